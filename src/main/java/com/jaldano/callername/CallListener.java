/*
 * Turns phone call state changes into a caller text for PhoneService. On each event it registers
 * itself for preference changes and rereads two saved switches. On a ringing call those switches
 * pick one of four modes: the contact name with the spaced digits as a fallback, the contact name
 * only, the spaced digits only for numbers not in the contacts, or nothing. The number is split
 * into digit pairs and looked up through CallUtils. A non-null result has each 0 replaced and is
 * wrapped in LockStore's before and after messages, then stored in nameOrNumber and sent to
 * PhoneService in a started Intent. Going off hook, idle or into any other state stops the
 * service, and a per-instance counter of ringing and off-hook events drives isoncall1.
 */
package com.jaldano.callername;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * One instance keeps repeatedno, the switch values and the pair fields from one call to the next
 * for as long as the same object receives callbacks.
 */
public class CallListener extends PhoneStateListener implements OnSharedPreferenceChangeListener {
    private Context context;
    String incoming;
    private String Numberwithdigits,Numberwithdigits1,incoming1, incoming2, incoming3, incoming4, incoming5, incoming6,incoming7,incoming8,incoming9,incoming10,incoming11,incoming12, incoming13, incoming14;
    public CallListener(Context context) {
        this.context = context;
    }

    /**
     * Set to the final caller text on each ringing event, including the empty string when nothing
     * is to be said, so other classes can read the last value.
     */
    public static String nameOrNumber = "";
    protected static boolean isoncall=false;
    public static String nameOrNumber1 = "";
    /**
     * Becomes true on a ringing event once repeatedno has reached 2; this class never sets it back
     * to false.
     */
    protected static boolean isoncall1=false;
    /**
     * Both flags start true and keep that value until the saved switches are read on each call
     * state event, or a preference change is received.
     */
    boolean unknowncall = true;
    boolean phonebook = true;
    /**
     * Keys of the two switches in the default SharedPreferences: "Numbers" fills unknowncall and
     * "phonebookNumbers" fills phonebook.
     */
    String PREF_Numbers_ENABLED = "Numbers";
    String PREF_PhoneBookNumbers_ENABLED = "phonebookNumbers";

    private SharedPreferences prefs;
    private boolean PhoneBookNumbers;
    private boolean Numbers;
    private int phone;
    private int Number;
    private int stesnext;
    int answered;
    protected static boolean answeredvalue;

    /**
     * Only RINGING builds a caller text. OFFHOOK stops PhoneService and counts the event, while
     * IDLE or any other state stops it without counting.
     */
    @Override
    public void onCallStateChanged(int phoneState, String inComingNumber) {

        // The listener is registered only here, so the saved switches are read here too.
        // Registering the same listener again does not add a second callback.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // prefs must be assigned before registering, because onSharedPreferenceChanged reads this
        // field rather than its parameter.
        prefs.registerOnSharedPreferenceChangeListener(this);
        // The current field values serve as defaults, so a missing key keeps whatever was read
        // last, which is true on the first call.
        unknowncall = prefs.getBoolean(PREF_Numbers_ENABLED, unknowncall);
        phonebook = prefs.getBoolean(PREF_PhoneBookNumbers_ENABLED, phonebook);

       	switch (phoneState) {
		case TelephonyManager.CALL_STATE_RINGING:
			// A hidden (null) or short number is padded with blanks to the 11 characters that the
			// pairs below take.
			inComingNumber = String.format("%-11s", inComingNumber == null ? "" : inComingNumber);
			Log.i("repeatedno value11 ", repeatedno + "," + inComingNumber);
			// repeatedno counts earlier RINGING and OFFHOOK events. For example, a first call that
			// rings (0 to 1) and is answered (1 to 2) makes the next ringing call set isoncall1.
			if (repeatedno >= 2) {
				isoncall1 = true;
				System.out.println("value displaying " + repeatedno);
			}

            // callerText ends up null when the mode says nothing, or else holds a contact name or
            // the spaced digits. spokenCaller is set only when callerText is not null.
            String callerText = null;
            String spokenCaller = null;

            // Both switches on: the contact name if the lookup finds one, otherwise the spaced
            // digits.
            if (phonebook == true && unknowncall == true) {

                if (TelephonyManager.CALL_STATE_RINGING == phoneState) {
                    // The first character is skipped. The rest is split into pairs at 1-3, 3-5,
                    // 5-7, 7-9 and 9-11, plus the remainder from 11.
                    incoming2 = inComingNumber.substring(1, 3);
                    incoming3 = inComingNumber.substring(3, 5);
                    incoming4 = inComingNumber.substring(5, 7);
                    incoming5 = inComingNumber.substring(7, 9);
                    incoming6 = inComingNumber.substring(9, 11);
                    incoming7 = inComingNumber
                            .substring(11, inComingNumber.length());
                    System.out.println("invcom numbers :  "
                            + inComingNumber.length());

                    // For +441234567890 the pairs are 44, 12, 34, 56 and 78, with 90 as the
                    // remainder, giving "44 12 34 56 78 90 null". For an 11-character number the
                    // remainder is empty and the text ends in extra blanks.
                    Numberwithdigits = incoming2 + " " + incoming3 + " "
                            + incoming4 + " " + incoming5 + " " + incoming6
                            + " " + incoming7 + " " + null;
                    // Concatenating null appends the text "null"; replacing it with a blank leaves
                    // the pairs followed by trailing spaces.
                    Numberwithdigits = Numberwithdigits.replace("null", " ");
                    // The copy with each 0 replaced by "zeero" is used only in the log line below.
                    Numberwithdigits1 = Numberwithdigits.replace("0", "zeero");
                    // indexOf(0) looks for the character with code 0, not the digit 0. Both
                    // branches run the same lookup and differ only in what they log.
                    if (Numberwithdigits.indexOf(0) == -1) {
                        // The lookup gets the spaced string, not the raw number. It returns null
                        // when no contact matches, or an empty string if the query throws.
                        callerText = CallUtils.lookup(context,
                                Numberwithdigits);
                        Log.d("valueouter1:=========================           "
                                + Numberwithdigits1, "Stringa 1value");
                    } else {
                        callerText = CallUtils.lookup(context,
                                Numberwithdigits);
                        Log.d("callerText:           " + callerText,
                                "Stringa 1value");
                    }
                }
                // An empty result from a failed lookup is the interned literal "", so the == test
                // matches it and the digits are used instead.
                if (callerText == null || callerText == "") {


                    callerText = Numberwithdigits;
                }
            } else if (phonebook == true && unknowncall == false) {
                if (TelephonyManager.CALL_STATE_RINGING == phoneState) {
                    incoming2 = inComingNumber.substring(1, 3);
                    incoming3 = inComingNumber.substring(3, 5);
                    incoming4 = inComingNumber.substring(5, 7);
                    incoming5 = inComingNumber.substring(7, 9);
                    incoming6 = inComingNumber.substring(9, 11);
                    incoming7 = inComingNumber
                            .substring(11, inComingNumber.length());
                    System.out.println("invcom numbers :  "
                            + inComingNumber.length());

                    Numberwithdigits = incoming2 + " " + incoming3 + " "
                            + incoming4 + " " + incoming5 + " " + incoming6
                            + " " + incoming7 + " " + null;
                    Numberwithdigits = Numberwithdigits.replace("null", " ");
                    Numberwithdigits1 = Numberwithdigits.replace("0", "zeero");
                    if (Numberwithdigits.indexOf(0) == -1) {
                        callerText = CallUtils.lookup(context,
                                Numberwithdigits);
                        Log.d("valueouter1:=========================           "
                                + Numberwithdigits1, "Stringa 1value");
                    } else {
                        callerText = CallUtils.lookup(context,
                                Numberwithdigits);
                        Log.d("callerText:           " + callerText,
                                "Stringa 1value");
                    }
                }

            } else if (phonebook == false && unknowncall == true) {
                // Only the numbers switch on: this lookup decides whether the caller is a contact.
                if (TelephonyManager.CALL_STATE_RINGING == phoneState) {
                    incoming2 = inComingNumber.substring(1, 3);
                    incoming3 = inComingNumber.substring(3, 5);
                    incoming4 = inComingNumber.substring(5, 7);
                    incoming5 = inComingNumber.substring(7, 9);
                    incoming6 = inComingNumber.substring(9, 11);
                    incoming7 = inComingNumber
                            .substring(11, inComingNumber.length());
                    System.out.println("invcom numbers :  "
                            + inComingNumber.length());

                    Numberwithdigits = incoming2 + " " + incoming3 + " "
                            + incoming4 + " " + incoming5 + " " + incoming6
                            + " " + incoming7 + " " + null;
                    Numberwithdigits = Numberwithdigits.replace("null", " ");
                    Numberwithdigits1 = Numberwithdigits.replace("0", "zeero");
                    if (Numberwithdigits.indexOf(0) == -1) {
                        callerText = CallUtils.lookup(context,
                                Numberwithdigits);
                        Log.d("valueouter1:=========================           "
                                + Numberwithdigits1, "Stringa 1value");
                    } else {
                        callerText = CallUtils.lookup(context,
                                Numberwithdigits);
                        Log.d("callerText:           " + callerText,
                                "Stringa 1value");
                    }
                }
                // A null lookup means no contact matched, and the text is rebuilt and set to the
                // spaced digits whatever the inner branch does. A failed lookup returns "", which
                // is not null, so it falls to the else branch and nothing is said.
                if (callerText == null) {
                    incoming2 = inComingNumber.substring(1, 3);
                    incoming3 = inComingNumber.substring(3, 5);
                    incoming4 = inComingNumber.substring(5, 7);
                    incoming5 = inComingNumber.substring(7, 9);
                    incoming6 = inComingNumber.substring(9, 11);
                    incoming7 = inComingNumber
                            .substring(11, inComingNumber.length());
                    System.out.println("invcom numbers :  "
                            + inComingNumber.length());

                    Numberwithdigits = incoming2 + " " + incoming3 + " "
                            + incoming4 + " " + incoming5 + " " + incoming6
                            + " " + incoming7 + " " + null;
                    Numberwithdigits = Numberwithdigits.replace("null", " ");
                    Numberwithdigits1 = Numberwithdigits.replace("0", "zeero");
                    if (Numberwithdigits.indexOf(0) == -1) {

                        callerText = Numberwithdigits;
                        Log.d("valueouter1:=========================           "
                                + Numberwithdigits1, "Stringa 1value");
                    } else {


                        callerText = CallUtils.lookup(context,
                                Numberwithdigits);
                        Log.d("callerText:           " + callerText,
                                "Stringa 1value");
                    }

                    callerText = Numberwithdigits;
                } else {
                    // Known contacts are not announced in this mode
                    callerText = null;
                }
            } else if (phonebook == false && unknowncall == false) {
                // Both switches off: the lookup and the rebuild still run, but every path below
                // ends with callerText null.
                if (TelephonyManager.CALL_STATE_RINGING == phoneState) {
                    incoming2 = inComingNumber.substring(1, 3);
                    incoming3 = inComingNumber.substring(3, 5);
                    incoming4 = inComingNumber.substring(5, 7);
                    incoming5 = inComingNumber.substring(7, 9);
                    incoming6 = inComingNumber.substring(9, 11);
                    incoming7 = inComingNumber
                            .substring(11, inComingNumber.length());
                    System.out.println("invcom numbers :  "
                            + inComingNumber.length());

                    Numberwithdigits = incoming2 + " " + incoming3 + " "
                            + incoming4 + " " + incoming5 + " " + incoming6
                            + " " + incoming7 + " " + null;
                    Numberwithdigits = Numberwithdigits.replace("null", " ");

                    if (Numberwithdigits.indexOf(0) == -1) {

                        callerText = CallUtils.lookup(context,
                                Numberwithdigits);
                        Log.d("valueouter1:=========================           "
                                + Numberwithdigits1, "Stringa 1value");
                    } else {

                        callerText = CallUtils.lookup(context,
                                Numberwithdigits);
                        Log.d("callerText:           " + callerText,
                                "Stringa 1value");
                    }
                }
                if (callerText == null) {
                    incoming2 = inComingNumber.substring(1, 3);
                    incoming3 = inComingNumber.substring(3, 5);
                    incoming4 = inComingNumber.substring(5, 7);
                    incoming5 = inComingNumber.substring(7, 9);
                    incoming6 = inComingNumber.substring(9, 11);
                    incoming7 = inComingNumber
                            .substring(11, inComingNumber.length());
                    System.out.println("invcom numbers :  "
                            + inComingNumber.length());

                    Numberwithdigits = incoming2 + " " + incoming3 + " "
                            + incoming4 + " " + incoming5 + " " + incoming6
                            + " " + incoming7 + " " + null;
                    Numberwithdigits = Numberwithdigits.replace("null", " ");
                    Numberwithdigits1 = Numberwithdigits.replace("0", "zeero");
                    if (Numberwithdigits.indexOf(0) == -1) {
                        callerText = Numberwithdigits;
                        Log.d("valueouter1:=========================           "
                                + Numberwithdigits1, "Stringa 1value");
                        callerText = Numberwithdigits;
                    } else {
                        callerText = Numberwithdigits;
                        Log.d("callerText:           " + callerText,
                                "Stringa 1value");
                        callerText = Numberwithdigits;
                    }
                    // With both switches off, unknown callers are not announced either.
                    callerText = null;

                } else {
                    callerText = null;
                }

            }

            // A null text is sent as "" and skips the message wrapping. Any non-null text, even
            // "", gets wrapped.
            if (callerText == null) callerText = "";
            else {
                // Each 0 character, in names as well as digits, becomes the text "zeero", so "12
                // 34 56 78 90" becomes "12 34 56 78 9zeero".
                if (callerText.indexOf(0) == -1)
                    spokenCaller = callerText.replace("0", "zeero");
                else spokenCaller = callerText;

                String value = LockStore.getMsgBefore(context);
				String value2 = LockStore.getMsgAfter(context);
				// With the defaults, an empty before-message and "Calling" after, a contact named
				// Office gives " Office Calling" with a leading blank.
				callerText = value + " " + spokenCaller + " " + value2;

				Log.d("value:           " + value, "Stringa 33value");
				Log.d("value1:           " + spokenCaller, "Stringa 1value");
				Log.d("value2:           " + value2, "Stringa 44value");
			}



			// The Intent carries the final text under NAME_KEY, with KEY_CALL_SMS set to true. An
			// empty text is sent as well.
			Intent i = new Intent(context, PhoneService.class);

			i.putExtra(PhoneService.NAME_KEY, callerText);
			nameOrNumber = callerText;
			i.putExtra(PhoneService.KEY_CALL_SMS, true);
			// At this point phoneState is RINGING, so the service is started here on every ringing
			// event.
			if(phoneState!=TelephonyManager.CALL_STATE_IDLE)
                context.startService(i);
            switch (phoneState) {
                case TelephonyManager.CALL_STATE_IDLE:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Utils.stopService(context, PhoneService.class);
                    break;
            }
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// Answering stops PhoneService, and the break then lets repeatedno count this event.
			context.stopService(new Intent(context, PhoneService.class));

			break;
		// IDLE and any other state stop the service too (a missed or rejected call never goes off
		// hook) and return here, before repeatedno is incremented.
		default:
			context.stopService(new Intent(context, PhoneService.class));
			return;
		}
		repeatedno++;
		Log.i("phonestate111111111111 ", phoneState + ","
				+ Numberwithdigits);

	}

    /**
     * Belongs to this listener instance and is never reset in this class, so it counts across all
     * calls the object sees.
     */
    int repeatedno=0;

    /**
     * Runs on a change to any key of the default preferences and rereads both switches.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // The defaults here are false, unlike the true defaults used on the first read, so a
        // switch whose key is removed reads as off.
        unknowncall = prefs.getBoolean(PREF_Numbers_ENABLED, false);
        phonebook = prefs.getBoolean(PREF_PhoneBookNumbers_ENABLED, false);
    }
}
