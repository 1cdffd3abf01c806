/*
 * Reacts to phone-state broadcasts by their EXTRA_STATE: only the ringing state starts PhoneCall,
 * so off-hook and idle broadcasts do nothing here.
 */
package com.jaldano.callername;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Opens the incoming-call screen, with the caller's number in the "number" extra, when the phone
 * starts ringing.
 */
public class MyPhoneReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent
				.getStringExtra(TelephonyManager.EXTRA_STATE))) {
			Intent i = new Intent(context, PhoneCall.class);
			// Android requires a new task when an activity is started from a context that is not
			// an activity, as a receiver's is.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The incoming-number extra can be absent, so PhoneCall may get null here; the tests
			// ring with null.
			i.putExtra("number",
					intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
			context.startActivity(i);
		}
	}
}
