/*
 * Each test builds one Phone and drives the app only through it. ring and callState change the
 * shadow TelephonyManager. run then drains the main looper and the recorded service and activity
 * starts and stops, one at a time, until none are left. services keeps the live controller for
 * each class name, so a second start of a running service goes to the same instance. opened keeps
 * every built component in order for find and for Start's output, and initialised records the
 * engine that has had onInit, so each engine gets it once.
 */
package com.jaldano.callername;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.android.providers.contacts.ContactsStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the phone's part under Robolectric, where startService and startActivity only record the
 * intent: it builds what the app started, destroys a service that the app stopped, rings and
 * answers, and calls the speech engine's onInit, which Robolectric's TextToSpeech never calls.
 */
class Phone {

	final Application app = RuntimeEnvironment.getApplication();
	final TelephonyManager telephony =
			(TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
	final Map<String, ServiceController<? extends Service>> services =
			new HashMap<String, ServiceController<? extends Service>>();
	final List<Object> opened = new ArrayList<Object>();
	private TextToSpeech initialised;

	Phone() {
		// Each Phone registers a new provider instance for the contacts authority, so the contacts
		// added through addContact are what the app's lookups find.
		Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
	}

	void addContact(String name, String number) {
		ContentValues values = new ContentValues();
		values.put(PhoneLookup.DISPLAY_NAME, name);
		values.put(PhoneLookup.NUMBER, number);
		// The name and number go into one row; later lookups match it by the number's digits.
		app.getContentResolver().insert(PhoneLookup.CONTENT_FILTER_URI, values);
	}

	/** Opens the app as the launcher does. */
	MainActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup takes MainActivity through create, start and resume, and run then builds what it
		// started, such as the listener service and the settings screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		opened.add(main);
		run();
		return main;
	}

	/** Rings the phone; returns the incoming-call screen that opened, if one did. */
	PhoneCall ring(String number) {
		// A real ringing phone does two things, so both are done here: the shadow call state
		// reaches listeners registered with TelephonyManager, and the broadcast reaches
		// MyPhoneReceiver, which starts PhoneCall.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		run();
		// find gives the newest PhoneCall, which is an earlier screen when this ring opened none.
		return find(PhoneCall.class);
	}

	void callState(int state) {
		shadowOf(telephony).setCallState(state);
		run();
	}

	/** Builds each service and activity that the app started, and destroys what it stopped. */
	@SuppressWarnings("unchecked")
	void run() {
		// Idling first runs tasks the app posted to the main thread, which may start services or
		// activities.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		// Only one item is handled per pass; the recursive call at the end repeats until every
		// queue is empty and no new engine waits for onInit.
		if ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				service = Robolectric.buildService((Class<? extends Service>) load(name), intent)
						.create();
				services.put(name, service);
				opened.add(service.get());
			}
			// A service that already runs gets onStartCommand again without a second onCreate,
			// with flags 0 and start id 1.
			service.withIntent(intent).startCommand(0, 1);
		} else if ((intent = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> service =
					services.remove(intent.getComponent().getClassName());
			// A stop for a service that was never built is ignored.
			if (service != null)
				service.destroy();
		} else if ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			opened.add(Robolectric.buildActivity((Class<? extends Activity>) load(
					intent.getComponent().getClassName()), intent).setup().get());
		} else {
			// Only the newest engine is checked; when it has already had onInit, nothing is left
			// to do and the recursion ends.
			TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
			if (engine == null || engine == initialised)
				return;
			initialised = engine;
			shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		}
		run();
	}

	/** What the engine was given to speak, once the announcement's delay is over. */
	List<String> spoken() throws InterruptedException {
		// This is a real-time wait of delaySeconds plus 500 ms; with delaySeconds 0 it lasts half
		// a second.
		Thread.sleep(Const.delaySeconds * 1000L + 500);
		// Reads only the engine that got onInit; until one has, the list is empty.
		return initialised == null ? new ArrayList<String>()
				: shadowOf(initialised).getSpokenTextList();
	}

	/** The last opened activity or service of that type. */
	<T> T find(Class<T> type) {
		// Searches newest first, so a later component of the same type wins.
		for (int i = opened.size() - 1; i >= 0; i--)
			if (type.isInstance(opened.get(i)))
				return type.cast(opened.get(i));
		return null;
	}

	private static Class<?> load(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Class names come from intents the app built, so a missing class is reported as an
			// unchecked state error.
			throw new IllegalStateException(e);
		}
	}
}
