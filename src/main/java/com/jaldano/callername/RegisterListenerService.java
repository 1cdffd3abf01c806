/*
 * Keeps one CallListener registered for call-state changes while the service runs: onStart
 * subscribes it with LISTEN_CALL_STATE and onDestroy unsubscribes it with LISTEN_NONE.
 */
package com.jaldano.callername;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class RegisterListenerService extends Service {

	/**
	 * Both listen calls must receive the same listener object, so it is created once per service
	 * instance.
	 */
	private CallListener cl = new CallListener(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony != null)
			telephony.listen(cl, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony != null)
			telephony.listen(cl, PhoneStateListener.LISTEN_CALL_STATE);

	}
}
