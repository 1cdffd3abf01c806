/*
 * Checks the spoken announcement of a ringing call from end to end through Phone. Before each test
 * the listener service is started. A ring then sets CallListener.nameOrNumber and makes
 * PhoneService speak, and going off hook destroys that service and its engine. Expectations follow
 * the app's own formatting, so names and the engine's spoken list are compared exactly, spaces
 * included. The switches, the messages around the name, the language, the ring volume and the
 * silent setting are all read from saved preferences.
 */
package com.jaldano.callername;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

	private static final String NUMBER = "+441234567890";
	/**
	 * The announcement the app builds for NUMBER, compared character for character, so any change
	 * to its spacing or wording must change this constant too.
	 */
	private static final String SPACED = " 44 12 34 56 78 9zeero   Calling";

	private final Phone phone = new Phone();
	private SharedPreferences prefs;

	@Before
	public void listen() {
		// Const.delaySeconds is static and ScreensTest sets it through the spinner, so each test
		// resets it; with 0, Phone.spoken waits only half a second.
		Const.delaySeconds = 0;
		prefs = PreferenceManager.getDefaultSharedPreferences(phone.app);
		// As the settings screen saves its switches when it first shows.
		prefs.edit().putBoolean("phonebookNumbers", true).putBoolean("Numbers", true).commit();
		// Started and run before any ring, so the call listener is in place when the call state
		// changes.
		phone.app.startService(new Intent(phone.app, RegisterListenerService.class));
		phone.run();
	}

	@Test
	public void ringingSpeaksTheNumberUntilOffHook() throws Exception {
		phone.ring(NUMBER);

		assertEquals(SPACED, CallListener.nameOrNumber);
		// The announcement was queued four times, with QUEUE_ADD, so each one is appended after
		// the one before instead of flushing it.
		assertEquals(Collections.nCopies(4, SPACED), phone.spoken());
		assertEquals(TextToSpeech.QUEUE_ADD,
				shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getQueueMode());
		// PhoneService runs only while the phone rings: going off hook destroys it and shuts down
		// its engine.
		assertTrue(phone.services.containsKey(PhoneService.class.getName()));

		phone.callState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(phone.services.containsKey(PhoneService.class.getName()));
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
	}

	@Test
	public void contactIsAnnouncedByNameWithTheMessages() throws Exception {
		phone.addContact("Alice Example", NUMBER);
		LockStore.setMsgBefore(phone.app, "Call from");
		LockStore.setMsgAfter(phone.app, "now");

		phone.ring(NUMBER);

		assertEquals(Collections.nCopies(4, "Call from Alice Example now"), phone.spoken());
	}

	@Test
	public void switchesPickWhoIsAnnounced() {
		phone.addContact("Alice Example", NUMBER);
		String unknown = "+449876543210";

		phone.ring(NUMBER);
		// Contacts and unknown callers each have their own switch, phonebookNumbers and Numbers;
		// when the switch for a case is off, the result is an empty string.
		assertEquals(" Alice Example Calling", CallListener.nameOrNumber);
		phone.ring(unknown);
		assertEquals(" 44 98 76 54 32 1zeero   Calling", CallListener.nameOrNumber);

		prefs.edit().putBoolean("Numbers", false).commit();
		phone.ring(unknown);
		assertEquals("", CallListener.nameOrNumber);

		prefs.edit().putBoolean("phonebookNumbers", false).putBoolean("Numbers", true).commit();
		phone.ring(NUMBER);
		assertEquals("", CallListener.nameOrNumber);
		phone.ring(unknown);
		assertEquals(" 44 98 76 54 32 1zeero   Calling", CallListener.nameOrNumber);

		prefs.edit().putBoolean("Numbers", false).commit();
		phone.ring(unknown);
		assertEquals("", CallListener.nameOrNumber);

		// The listener, started again, keeps the saved switches.
		phone.callState(TelephonyManager.CALL_STATE_IDLE);
		// The listener service is destroyed and started afresh, so the empty result below comes
		// from the saved preferences and not from the old instance.
		phone.services.remove(RegisterListenerService.class.getName()).destroy();
		phone.app.startService(new Intent(phone.app, RegisterListenerService.class));
		phone.run();
		phone.ring(NUMBER);
		assertEquals("", CallListener.nameOrNumber);
	}

	@Test
	public void shortAndHiddenNumbersAreAnnounced() {
		phone.ring("12345");
		// Runs of spaces are collapsed so that only the words are checked; the short number still
		// ends with the word Calling.
		assertEquals("23 45 Calling", CallListener.nameOrNumber.trim().replaceAll(" +", " "));
		// A hidden number arrives as null and is announced as the word alone.
		phone.ring(null);
		assertEquals("Calling", CallListener.nameOrNumber.trim());
	}

	@Test
	public void speechFollowsTheSettings() throws Exception {
		AudioManager audio = (AudioManager) phone.app.getSystemService(Context.AUDIO_SERVICE);
		ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
		// The stored language choice leads to Locale.FRANCE, which the shadow engine accepts only
		// because addLanguageAvailability added it.
		prefs.edit().putString("select_languages", "5").commit();
		LockStore.setLowerRingtone(phone.app, true);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);

		phone.ring(NUMBER);
		assertEquals(4, phone.spoken().size());
		assertEquals(Locale.FRANCE,
				shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
		// With lowerRingtone on, ringing sets the ring volume to 0, and idle brings back the 5
		// that was set before.
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		phone.callState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));

		// With this silent setting the engine is given nothing to speak while the phone rings.
		prefs.edit().putString("speech_silent", "1").commit();
		phone.ring(NUMBER);
		assertEquals(Arrays.asList(), phone.spoken());
	}
}
