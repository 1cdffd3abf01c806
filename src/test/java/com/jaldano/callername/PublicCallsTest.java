/*
 * Checks static helpers used across the app: the contact lookup in CallUtils, the initial delay
 * kept by LockStore, and Utils, which starts or stops a service depending on whether
 * ActivityManager lists it as running.
 */
package com.jaldano.callername;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void lookupGivesEmptyOnErrorAndNullWithoutMatch() {
		// No Phone exists yet, so no contacts provider is registered and the lookup fails, giving
		// an empty string rather than null.
		assertEquals("", CallUtils.lookup(app, "+441234567890"));

		new Phone().addContact("Alice Example", "+441234567890");
		// With the provider registered and a contact added, a number that matches no contact gives
		// null.
		assertNull(CallUtils.lookup(app, "+449876543210"));
	}

	@Test
	public void initialDelayReadsOnCurrentPlatforms() {
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		// The delay is 5 before any value is saved.
		assertEquals(5, LockStore.getInitialDelay(app));
		LockStore.setInitialDelay(app, 10);
		assertEquals(10, LockStore.getInitialDelay(app));
	}

	@Test
	public void utilsStartOnlyWhatIsNotRunningAndStopOnlyWhatIs() {
		Utils.stopService(app, PhoneService.class);
		assertNull(shadowOf(app).getNextStoppedService());
		Utils.startService(app, PhoneService.class);
		assertEquals(PhoneService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Once ActivityManager lists PhoneService as running, starting it records no start, while
		// stopping it records a stop.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, PhoneService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Arrays.asList(running));
		Utils.startService(app, PhoneService.class);
		assertNull(shadowOf(app).getNextStartedService());
		Utils.stopService(app, PhoneService.class);
		assertEquals(PhoneService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
