// Stand-in for the phone's contacts database, which the device provides and Robolectric lacks.
// It answers PhoneLookup queries from the contacts inserted into it (DISPLAY_NAME and NUMBER): a
// contact matches when the digits of one number end with the digits of the other. The start and
// the tests register it for ContactsContract.AUTHORITY.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import java.util.ArrayList;
import java.util.List;

public class ContactsStandIn extends ContentProvider {

	private final List<String> names = new ArrayList<String>();
	private final List<String> numbers = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		names.add(values.getAsString(PhoneLookup.DISPLAY_NAME));
		numbers.add(digits(values.getAsString(PhoneLookup.NUMBER)));
		return ContentUris.withAppendedId(uri, names.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String wanted = digits(uri.getLastPathSegment());
		// A null projection gives only _ID and DISPLAY_NAME, and any other requested column is
		// null in every row, whereas the platform's contacts provider returns all PhoneLookup
		// columns.
		String[] columns = projection != null ? projection
				: new String[] { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME };
		MatrixCursor cursor = new MatrixCursor(columns);
		for (int i = 0; i < names.size(); i++) {
			String number = numbers.get(i);
			if (wanted.isEmpty() || number.isEmpty()
					|| !(number.endsWith(wanted) || wanted.endsWith(number)))
				continue;
			Object[] row = new Object[columns.length];
			for (int c = 0; c < columns.length; c++) {
				if (PhoneLookup._ID.equals(columns[c]))
					row[c] = i + 1;
				else if (PhoneLookup.DISPLAY_NAME.equals(columns[c]))
					row[c] = names.get(i);
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	private static String digits(String number) {
		return number == null ? "" : number.replaceAll("\\D", "");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
