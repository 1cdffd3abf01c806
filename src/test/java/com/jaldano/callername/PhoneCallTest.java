/*
 * Checks the incoming-call screen on its own: what it shows, how Answer and Reject end the
 * ringing, and how it follows the call state while open and stops doing so once destroyed. Most
 * screens come from Phone.ring; one test builds a screen directly. The reject test changes
 * Build.VERSION.SDK_INT by reflection to reach the path for old platforms.
 */
package com.jaldano.callername;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallTest {

	private static final String NUMBER = "+441234567890";

	private final Phone phone = new Phone();

	@Test
	public void ringingShowsTheCaller() {
		phone.app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		PhoneCall call = phone.ring(NUMBER);
		assertEquals(NUMBER, call.getIntent().getStringExtra("number"));
		// Without a contact, the screen shows the raw number followed by " calling....".
		assertEquals(NUMBER + " calling....",
				((TextView) call.findViewById(R.id.incomingnum)).getText().toString());

		// A new ring opens a second screen, which looks the caller up again and now shows the
		// name.
		phone.addContact("Alice Example", NUMBER);
		assertEquals("Alice Example calling....",
				((TextView) phone.ring(NUMBER).findViewById(R.id.incomingnum)).getText().toString());
	}

	@Test
	public void answerSendsTheHeadsetHook() {
		PhoneCall call = phone.ring(NUMBER);
		call.findViewById(R.id.answer).performClick();

		// The answer click is the newest broadcast: a media-button intent carrying
		// KEYCODE_HEADSETHOOK.
		List<Intent> broadcasts = shadowOf(phone.app).getBroadcastIntents();
		Intent answer = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_BUTTON, answer.getAction());
		KeyEvent key = answer.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, key.getKeyCode());
		assertTrue(call.isFinishing());
	}

	@Test
	public void offHookStopsTheSpeechAndIdleCloses() {
		// The listener service must run for the off-hook state to reach PhoneService and its mTts
		// engine.
		phone.app.startService(new Intent(phone.app, RegisterListenerService.class));
		phone.run();
		PhoneCall call = phone.ring(NUMBER);

		phone.callState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals("Phone is Currently in A call", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(PhoneService.mTts).isStopped());
		// Going off hook only shows the toast and stops the speech; the screen closes when the
		// state returns to idle.
		assertFalse(call.isFinishing());

		phone.callState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(call.isFinishing());
	}

	@Test
	public void closedScreenNoLongerHearsTheCall() {
		// Built without Phone, so nothing else listens for the call; after destroy, going off hook
		// must show no toast at all.
		ActivityController<PhoneCall> screen = Robolectric.buildActivity(PhoneCall.class,
				new Intent().putExtra("number", NUMBER)).setup();
		screen.destroy();

		phone.callState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertNull(ShadowToast.getLatestToast());
	}

	/** Android 4.0 (API 14 and 15) cuts the call by cycling airplane mode. */
	@Test
	public void rejectOnApi14And15ClosesAndKeepsTheRingerMode() {
		AudioManager audio = (AudioManager) phone.app.getSystemService(Context.AUDIO_SERVICE);
		// The ringer mode is set to vibrate first so that the test can see that rejecting leaves
		// it unchanged.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		// Both screens are opened before SDK_INT is changed, so each reject click has a screen of
		// its own.
		PhoneCall first = phone.ring(NUMBER);
		PhoneCall second = phone.ring(NUMBER);
		// SDK_INT is a static field shared by the whole run, so the saved value is restored in
		// finally even when an assertion fails.
		int sdk = Build.VERSION.SDK_INT;
		try {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
			first.findViewById(R.id.reject).performClick();
			assertTrue(first.isFinishing());
			assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 14);
			second.findViewById(R.id.reject).performClick();
			assertTrue(second.isFinishing());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}
