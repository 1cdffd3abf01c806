/*
 * Checks the ways the incoming-call screen ends a call: Reject and the SMS reply both reach
 * endCall on the telephony binder, and without that service the screen stays open. Robolectric has
 * no telephony binder, so before each test a dynamic proxy for ITelephony is registered under
 * TELEPHONY_SERVICE. The proxy records the name of every method the app calls, which lets the
 * tests require exactly one endCall.
 */
package com.jaldano.callername;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.IInterface;
import android.telephony.SmsManager;

import com.android.internal.telephony.ITelephony;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Ending a call needs the hidden ITelephony.endCall, which Android 9 still has. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 28)
public class EndCallTest {

	private static final String NUMBER = "+441234567890";

	private final Phone phone = new Phone();
	private final List<String> telephonyCalls = new ArrayList<String>();

	/** The phone's telephony service, recording what the app calls on it. */
	@Before
	@SuppressWarnings("unchecked")
	public void telephony() {
		// Boolean methods answer true, so endCall reports that the call was ended; method names
		// are recorded in call order.
		Object telephony = Proxy.newProxyInstance(ITelephony.class.getClassLoader(),
				new Class<?>[] { ITelephony.class }, (proxy, method, args) -> {
					telephonyCalls.add(method.getName());
					return method.getReturnType() == boolean.class ? true : null;
				});
		ShadowServiceManager.addBinderService(Context.TELEPHONY_SERVICE, (Class) ITelephony.class,
				(IInterface) telephony);
	}

	@Test
	public void rejectEndsTheCall() {
		PhoneCall call = phone.ring(NUMBER);
		call.findViewById(R.id.reject).performClick();

		assertEquals(Arrays.asList("endCall"), telephonyCalls);
		assertTrue(call.isFinishing());
	}

	@Test
	public void rejectWithoutTelephonyKeepsTheScreen() {
		// Marking the service unavailable makes the lookup fail, so the click must leave the
		// screen open.
		ShadowServiceManager.setServiceAvailability(Context.TELEPHONY_SERVICE, false);
		PhoneCall call = phone.ring(NUMBER);
		call.findViewById(R.id.reject).performClick();

		assertFalse(call.isFinishing());
	}

	@Test
	public void replyBySmsSendsTheChosenMessage() {
		PhoneCall call = phone.ring(NUMBER);
		call.findViewById(R.id.sendsms).performClick();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		String[] items = call.getResources().getStringArray(R.array.items);
		// The dialog shows the items resource except for its last entry, which reads "Now i am
		// Busy"; that text is the one sent later.
		items[items.length - 1] = "Now i am Busy";
		assertEquals(Arrays.asList(items), Arrays.asList(shadowOf(dialog).getItems()));

		// Choosing the last item ends the call, sends its text as a multipart SMS to the caller's
		// number and closes the screen.
		shadowOf(dialog).clickOnItem(items.length - 1);
		assertEquals(Arrays.asList("endCall"), telephonyCalls);
		ShadowSmsManager.TextMultipartParams sms =
				shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals(NUMBER, sms.getDestinationAddress());
		assertEquals(Arrays.asList("Now i am Busy"), sms.getParts());
		assertTrue(call.isFinishing());
	}
}
