/*
 * Looks up a number in the device contacts through the PhoneLookup filter URI. It returns the
 * first match's display name, null when nothing matches, or an empty string when any step throws,
 * including a null cursor.
 */
package com.jaldano.callername;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class CallUtils {


	public static String lookup(Context act, String incomingNumber) {

		String callerName = null;

		try {
			ContentResolver cr = act.getContentResolver();
			Uri uri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(incomingNumber));
			Cursor c = cr.query(uri, null, null, null, null);

			if (c.moveToFirst()) {




				callerName = c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			}
			c.close();
		} catch (Exception e) {
			callerName = "";
		}
		return callerName;
	}

}
