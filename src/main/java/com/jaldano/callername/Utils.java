/*
 * Starts or stops a service only after checking ActivityManager's running-service list for its
 * class name. A start is skipped when the service is already running, and a stop is skipped when
 * it is not.
 */
package com.jaldano.callername;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

public class Utils {

	public static boolean isMyServiceRunning(Context ctx, String serviceName) {
		ActivityManager manager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		boolean running = false;
		// Integer.MAX_VALUE asks for every entry. The loop goes on after a match, and the result
		// is true if any entry matches.
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceName.equals(service.service.getClassName())) {
				running = true;
			}
		}
		return running;
	}

	public static void startService(Context ctx, Class cls) {
		Intent i = new Intent(ctx, cls);
		if (!Utils.isMyServiceRunning(ctx, cls.getName()))
			ctx.startService(i);
	}

	public static void stopService(Context ctx, Class cls) {
		Intent i = new Intent(ctx, cls);
		if (Utils.isMyServiceRunning(ctx, cls.getName()))
			ctx.stopService(i);
	}
}
