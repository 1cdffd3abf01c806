/*
 * Checks the app's screens without a call: launching through Phone, MainActivity's settings button
 * and delay spinner, the settings screen's preferences, and Main's layout. Apart from the launch,
 * each screen is built directly by Robolectric, so whatever it starts is only recorded and then
 * read back from the shadow application.
 */
package com.jaldano.callername;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.SwitchPreference;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launchStartsTheListenerAndOpensTheSettings() {
		Phone phone = new Phone();
		MainActivity main = phone.launch();

		// Only the fullscreen bit is compared, so other window flags do not matter.
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// One launch both starts the listener service and opens the settings screen, because
		// Phone.run builds each of them.
		assertNotNull(phone.find(RegisterListenerService.class));
		assertNotNull(phone.find(UserSettingActivity.class));
	}

	@Test
	public void settingsButtonAndDelaySpinner() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drops what onCreate started, so the next started activity is the one opened by the
		// click.
		shadowOf(app).clearNextStartedActivities();

		ViewGroup content = main.findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
		ShadowActivity.IntentForResult settings =
				shadowOf(main).getNextStartedActivityForResult();
		assertEquals(UserSettingActivity.class.getName(),
				settings.intent.getComponent().getClassName());
		assertEquals(0, settings.requestCode);

		Spinner delay = main.findViewById(R.id.spinner1);
		// Position 2 holds "10"; idling delivers the selection, which sets the static
		// Const.delaySeconds to 10, and that value stays set after this test.
		delay.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("10", delay.getSelectedItem());
		assertEquals(10, Const.delaySeconds);
	}

	@Test
	public void settingsScreenShowsThePreferencesAndStartsTheListener() {
		UserSettingActivity settings =
				Robolectric.buildActivity(UserSettingActivity.class).setup().get();

		// The settings list has six entries, and the Numbers switch is on by default.
		assertEquals(6, settings.getListView().getAdapter().getCount());
		assertNotNull(settings.findViewById(R.id.adView));
		SwitchPreference unknown = (SwitchPreference) settings.getPreferenceScreen()
				.findPreference("Numbers");
		assertEquals(true, unknown.isChecked());
		ListPreference pitch = (ListPreference) settings.getPreferenceScreen()
				.findPreference("speech_pitch");
		// The first pitch value is Const.PITCH_VERY_LOW, written as a string.
		assertEquals(String.valueOf(Const.PITCH_VERY_LOW), pitch.getEntryValues()[0]);
		// Opening the settings screen starts the listener service.
		assertEquals(RegisterListenerService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void mainShowsItsLayout() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		ViewGroup content = main.findViewById(android.R.id.content);
		// Main's content holds one root view with no children.
		assertEquals(1, content.getChildCount());
		assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
	}
}
