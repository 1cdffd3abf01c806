/*
 * Runs as a Robolectric test only so that Android classes work without a device; it asserts
 * nothing and only prints.
 */
package com.jaldano.callername;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, which plays the phone: it launches the app as the launcher
 * does, rings the phone from -Dnumber (with -Dcontact added to the contacts first, when given)
 * and prints what opened, what the incoming-call screen shows and what was spoken.
 * Run: mvn -q test -Dtest=Start -Dnumber=+441234567890 -Dcontact="Alice Example"
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Phone phone = new Phone();
		// Without -Dnumber, a default number rings; without -Dcontact, the caller is unknown.
		String number = System.getProperty("number", "+441234567890");
		String contact = System.getProperty("contact", "");
		if (!contact.isEmpty())
			phone.addContact(contact, number);

		phone.launch();
		for (Object o : phone.opened)
			System.out.println("Opened: " + o.getClass().getSimpleName());

		// Remembers how many components were already open, so that only what the ring built is
		// printed.
		int before = phone.opened.size();
		PhoneCall call = phone.ring(number);
		for (Object o : phone.opened.subList(before, phone.opened.size()))
			System.out.println("Ringing from " + number + " opened: " + o.getClass().getSimpleName());

		// call is null when no incoming-call screen was opened.
		if (call != null)
			System.out.println("PhoneCall shows: "
					+ ((TextView) call.findViewById(R.id.incomingnum)).getText());
		// Const.delaySeconds is not set here, so the wait and the printed delay use whatever value
		// it already holds.
		System.out.println("Spoken after " + Const.delaySeconds + " s: " + phone.spoken());
	}
}
