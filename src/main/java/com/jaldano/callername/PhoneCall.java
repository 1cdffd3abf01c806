/*
 * Shows an incoming-call screen for the number in the launching intent's "number" extra. The
 * screen is labelled with the matching contact name when the contacts lookup finds one, over a
 * background image whose path is kept in shared preferences. Answer sends a headset-hook key
 * release as a media-button broadcast. Reject ends the call, and sendsms ends it and texts a
 * chosen canned reply to the caller. How a call is ended depends on the API level: on 14 and 15
 * airplane mode is toggled on and back off, elsewhere ITelephony.endCall is reached by reflection.
 * A PhoneStateListener, registered outside 14 and 15, closes the screen when the line goes idle.
 */
package com.jaldano.callername;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressWarnings({ "deprecation", "rawtypes", "unchecked" })
public class PhoneCall extends Activity {

    ImageButton answer, reject, sendsms;
    TextView incomephone;
    Sensor sensor;

    // Holds the most recently created instance, set at the start of onCreate and cleared when
    // that instance is destroyed.
    public static PhoneCall phonecall;
    // Action names for the broadcasts the system fires when each SMS part is sent and when it is
    // delivered.
    String SENT = "SMS_SENT";
    String DELIVERED = "SMS_DELIVERED";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any view work, so the reference exists even while the rest of setup
        // runs.
        phonecall = this;
        setContentView(R.layout.phonecall);
        RelativeLayout relativelayout = this.findViewById(R.id.linearLayout1);
        Resources res = getResources();
        @SuppressWarnings("deprecation")
        Drawable defaultBackground = res.getDrawable(R.drawable.btn);
        SharedPreferences imagePrefs = this.getSharedPreferences("imagedata", MODE_PRIVATE);
        if (imagePrefs.getString("imagepath", null) != null) {

            // createFromPath returns null when the file cannot be decoded, and passing that null
            // leaves the layout with no background.
            Drawable mDrawable = Drawable.createFromPath(imagePrefs.getString("imagepath", null));
            relativelayout.setBackgroundDrawable(mDrawable);
        }
        else {


            relativelayout.setBackgroundDrawable(defaultBackground);
        }










        incomephone = findViewById(R.id.incomingnum);
        answer = this.findViewById(R.id.answer);
        reject = this.findViewById(R.id.reject);
        sendsms = this.findViewById(R.id.sendsms);
        // The launching intent must carry extras with a "number" entry, since getExtras is
        // dereferenced directly.
        String phoneNumber = getIntent().getExtras().getString("number");
        // A null result means no contact matched, so the raw number is shown; for an unknown
        // "5551234" the label reads "5551234 calling....".
        String person = getContactNamefromNumber(phoneNumber);
        if (person == null) {
            callerLabel = phoneNumber + " calling....";
        }
        else {
            callerLabel = person + " calling....";
        }
        incomephone.setText(callerLabel);
        // The font is read from the app's assets, and createFromAsset throws if that asset is
        // absent.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "agencyfbregular.ttf");
        incomephone.setTextColor(Color.RED);
        incomephone.setTypeface(typeface);
        // The call-state listener is registered only below API 14 or from API 16 up. On 14 and 15
        // this screen does not close itself when the call ends. onDestroy unregisters it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            phoneListener = new PhoneCallListener();
            TelephonyManager telephonyManager =
                    (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        answer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // Builds the key-release event a wired headset button sends for
                // KEYCODE_HEADSETHOOK. The ordered broadcast reaches only receivers holding
                // CALL_PRIVILEGED. finish then closes this screen without waiting to see whether
                // the call was picked up.
                Intent headsetHookIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                KeyEvent hookReleaseEvent = new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_HEADSETHOOK);
                headsetHookIntent.putExtra(Intent.EXTRA_KEY_EVENT, hookReleaseEvent);
                sendOrderedBroadcast(headsetHookIntent,
                        "android.permission.CALL_PRIVILEGED");
                finish();
            }
        });
        reject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // On API 14 and 15, reject cuts the call by switching airplane mode on and back
                // off. Below 14 and from 16 up, it ends the call through the ITelephony interface
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {



                    // The ringer is silenced first so the phone stops ringing while the radio
                    // cycles. The saved mode is restored at the end.
                    AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // The saved mode is restored below whatever it was. Only normal mode is
                    // switched to silent, so a phone in vibrate mode keeps vibrating while the
                    // radio cycles.
                    int ringermode = audio.getRingerMode();
                    if (ringermode == AudioManager.RINGER_MODE_NORMAL) {
                        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    }
                    // Each toggle reads the current setting and writes its inverse, and it is done
                    // twice, so the setting ends where it began. If airplane mode starts off, the
                    // first write sets 1 and the second, rereading 1, sets 0. A changed-mode
                    // broadcast follows each write with state true, then false.
                    boolean isEnabled =
                            Settings.System.getInt(getContentResolver(),
                                    Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                    Settings.System.putInt(getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);
                    Intent planeintent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                    planeintent.putExtra("state", true);
                    sendBroadcast(planeintent);
                    boolean isEnab =
                            Settings.System.getInt(getContentResolver(),
                                    Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                    Settings.System.putInt(getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, isEnab ? 0 : 1);
                    Intent planeinte = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                    planeinte.putExtra("state", false);
                    sendBroadcast(planeinte);
                    audio.setRingerMode(ringermode);
                    finish();
                } else {


                    TelephonyManager telephonyManager =
                            (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                    try {
                        // getITelephony is not public, so it is found with getDeclaredMethod on
                        // the runtime class and made accessible before invoke.
                        Class c =
                                Class.forName(telephonyManager.getClass()
                                        .getName());
                        Method m =
                                c.getDeclaredMethod("getITelephony");
                        m.setAccessible(true);
                        telephonyService = (ITelephony) m.invoke(telephonyManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("error",
                                "FATAL ERROR: could not connect to telephony subsystem");
                        Log.e("Exception", "Exception object: " + e);
                    }
                    try {
                        // finish runs only when endCall returned without throwing.
                        telephonyService.endCall();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });




        sendsms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // The last entry of the bundled list is replaced by the user's custom reply from
                // the "template" preferences, or "Now i am Busy" by default. With four entries,
                // index 3 is replaced. The array needs at least one entry, since index intlen - 1
                // is written.
                String[] items =
                        getResources().getStringArray(R.array.items);
                int intlen = items.length;

                SharedPreferences customprefs = getSharedPreferences("template", MODE_PRIVATE);
                items[intlen - 1] =
                        customprefs.getString("custommsg", "Now i am Busy");

                AlertDialog.Builder builder = new AlertDialog.Builder(PhoneCall.this);
                builder.setTitle("Select message");

                builder.setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int item) {
                        // item is the position tapped in the dialog, which indexes the same array
                        // it was built from.
                        String smsText = items[item];
                        SmsManager smsmanager = SmsManager.getDefault();

                        // Ends the call the same ways as reject, but without silencing the ringer.
                        // On the reflection path finish runs before the text is sent. finish only
                        // marks the activity to close, so the sending code below still runs on
                        // both paths.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {



                            boolean isEnabled =
                                    Settings.System.getInt(getContentResolver(),
                                            Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                            Settings.System.putInt(getContentResolver(),
                                    Settings.System.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);
                            Intent planeintent =
                                    new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                            planeintent.putExtra("state", true);
                            sendBroadcast(planeintent);
                            boolean isEnab =
                                    Settings.System.getInt(getContentResolver(),
                                            Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                            Settings.System.putInt(getContentResolver(),
                                    Settings.System.AIRPLANE_MODE_ON, isEnab ? 0 : 1);
                            Intent planeinte =
                                    new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                            planeinte.putExtra("state", false);
                            sendBroadcast(planeinte);
                        } else {


                            TelephonyManager telephonyManager =
                                    (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                            try {
                                Class c =
                                        Class.forName(telephonyManager.getClass()
                                                .getName());
                                Method m =
                                        c.getDeclaredMethod("getITelephony");
                                m.setAccessible(true);
                                telephonyService = (ITelephony) m.invoke(telephonyManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("error",
                                        "FATAL ERROR: could not connect to telephony subsystem");
                                Log.e("Exception", "Exception object: " + e);
                            }
                            try {
                                telephonyService.endCall();
                                finish();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Both use request code 0 and no flags. Each part of the message is given
                        // the same sent intent and the same delivered intent.
                        PendingIntent sentPI =
                                PendingIntent.getBroadcast(getApplicationContext(), 0,
                                        new Intent(SENT), 0);
                        PendingIntent deliveredPI =
                                PendingIntent.getBroadcast(getApplicationContext(), 0,
                                        new Intent(DELIVERED), 0);
                        Log.d("smsbody", smsText + phoneNumber);

                        // divideMessage splits the text into pieces that each fit one SMS, so a
                        // short reply yields a single part.
                        ArrayList<String> multipartSmsText = smsmanager.divideMessage(smsText);
                        int smsSize = multipartSmsText.size();
                        ArrayList<PendingIntent> sentPiList = new ArrayList<PendingIntent>(smsSize);
                        ArrayList<PendingIntent> deliverPiList = new ArrayList<PendingIntent>(smsSize);

                        // The lists must match the part count one-for-one, as
                        // sendMultipartTextMessage pairs each part with the intent at the same
                        // index.
                        for (int i = 0; i < multipartSmsText.size(); i++) {
                            sentPiList.add(sentPI);
                            deliverPiList.add(deliveredPI);
                        }

                        // phoneNumber is the value read from the launching intent in onCreate,
                        // captured by this inner listener.
                        smsmanager.sendMultipartTextMessage(phoneNumber, null, multipartSmsText,
                                sentPiList, deliverPiList);


                        finish();

                    }

                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });


    }

    IntentFilter filter;
    // The text shown on the screen: the contact name or raw number followed by " calling....".
    String callerLabel;
    PhoneCallListener phoneListener;

    // A non-static inner class, so finish and getApplicationContext here act on the enclosing
    // screen.
    private class PhoneCallListener extends PhoneStateListener {


        String TAG = "DEBUG";
        private boolean isPhoneCalling = false;

        @Override
        public void onCallStateChanged(final int state, String incomingNumber) {
            // Idle means the call has ended, by either side, so the screen closes itself.
            if (TelephonyManager.CALL_STATE_IDLE == state) {
                Log.i(TAG, "IDLE");
                finish();
            }

            // Off hook means the call is now active. A toast is shown and the running
            // PhoneService's speech engine (a static field) is stopped.
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                Toast.makeText(getApplicationContext(), "Phone is Currently in A call",
                        Toast.LENGTH_LONG).show();
                // mTts is a static field of PhoneService that must be set by then, as it is
                // dereferenced without a check.
                PhoneService.mTts.stop();
            }


        }

    }

    private String getContactNamefromNumber(final String number) {
        // PhoneLookup matches a phone number against the contacts. The number is URI-encoded so
        // characters such as '+' or '#' survive as one path segment.
        Uri uri =
                Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cur =
                getApplicationContext().getContentResolver().query(uri,
                        new String[] {
                                PhoneLookup.DISPLAY_NAME
                        }, null, null, null);
        String contactname = null;
        // The name is read only from the first matching row. When no contact matches, the method
        // returns null.
        if (cur.getCount() > 0) {
            if (cur.moveToFirst()) {
                contactname = cur.getString(0);
            }
            Log.d("contactname", contactname);
        }
        // Closed on every path that reaches it, including a lookup that found nothing.
        cur.close();
        return contactname;

    }

    // Filled by reflection in the reject and reply handlers, and kept across clicks.
    ITelephony telephonyService;
    AnimationDrawable drawable;

    @Override
    protected void onDestroy() {
        // phoneListener stays null on API 14 and 15, where it is never created. Elsewhere
        // LISTEN_NONE unregisters it so telephony stops calling into a destroyed screen.
        if (phoneListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                    .listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        if (phonecall == this) {
            phonecall = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only API 15 passes this test, being above 14 and below 16. On every other level back is
        // swallowed, so the screen closes only through its buttons or the end of the call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            super.onBackPressed();
        }
    }




}
