/*
 * Announces the caller's name or number aloud with text-to-speech. onStartCommand replaces any
 * earlier engine with a new one, reads the intent extras and saves the ring and voice-call
 * volumes. The engine then calls onInit, which loads speech settings from the default preferences,
 * picks a locale, raises the voice-call stream and, when the silent setting is "0", schedules
 * speakOut on the shared timer. The spoken text comes from the static CallListener.nameOrNumber,
 * not from this service's own field. onDestroy stops the engine, cancels the timer and puts both
 * saved volumes back.
 */
package com.jaldano.callername;

import android.app.Service;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each start replaces the speech engine and re-reads the volumes, so the values restored in
 * onDestroy are the ones read at the latest start.
 */
public class PhoneService extends Service implements
        SharedPreferences.OnSharedPreferenceChangeListener, KeyEvent.Callback,
        TextToSpeech.OnInitListener, View.OnTouchListener {

    /**
     * Extra key whose string value onStartCommand stores in nameOrNumber.
     */
    public static String NAME_KEY = "NAME_KEY";
    /**
     * Extra key for a boolean stored in isCall; if the extra is absent, isCall becomes false.
     */
    public static String KEY_CALL_SMS = "CallOrSms";
    /**
     * Stays -1 until onStartCommand reads the ring stream. speakOut mutes the ring only when this
     * saved value is above 1, and onDestroy writes it back.
     */
    private int currentRingVolume = -1;
    /**
     * Voice-call volume saved in onStartCommand before onInit raises it to the maximum, and
     * written back in onDestroy.
     */
    private int currentVoiceVolume = -1;
    private float speechRate;
    private int amount;
    /**
     * Index from 0 to 20 into the locale chain in onInit. The default preference "4" selects
     * Locale.ENGLISH, and a value outside 0 to 20 leaves the engine's language unchanged.
     */
    private int languages;
    private View handler;
    private AudioManager audioManager;
    private View touchedView;
    MotionEvent Event;
    private int status;
    private InterstitialAd interstitial;
    private AdRequest adRequest;
    private boolean soundplay;
    private ContextWrapper context;
    private String nameOrNumber = null;
    private boolean isCall;
    /**
     * speakOut and speakOut1 share this timer, and its single background thread runs their tasks
     * one after another.
     */
    private Timer timer = new Timer();
    String Language = "English";
    private Intent intent;
    MyPhoneReceiver myphone = new MyPhoneReceiver();

    private boolean longClick;
    private boolean spechvibration;
    private boolean spechsilent;
    /**
     * True when the "speech_silent" preference is "0". onInit schedules the announcement only when
     * this is true.
     */
    private boolean silent_on = false;
    private float pitch = 0.2f;
    UserSettingActivity service = new UserSettingActivity();
    private int state = 0;
    private boolean stopservice = false;
    private boolean silent_off;
    String state1;
    /**
     * The field is static, so onStartCommand can still reach and shut down an engine made at an
     * earlier start before it creates a new one.
     */
    public static TextToSpeech mTts;
    public boolean languagesupport;
    public Bundle extras;
    MainActivity main;
    boolean checkedornot1;
    int keycode;
    private int sb2value;
    private View view1;
    int counter11 = 0;

    /**
     * Speaks the caller's name or number after the configured delay.
     */
    private void speakOut(final int status) {

        // The task runs on the timer's thread, not the main thread, once the delay has passed.
        TimerTask task = new TimerTask() {

            public void run() {
                // All four speak calls below share the one utterance id "stringId".
                HashMap<String, String> speechParams = new HashMap();
                speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringId");

                // The ring is muted only when three things hold: the lower-ringtone setting is on,
                // the saved ring volume is above 1, and there is text to speak. A saved volume of
                // 5 passes this test and a volume of 1 does not.
                if(LockStore.isLowerRingtone(getBaseContext())&&currentRingVolume>1 && (!CallListener.nameOrNumber.equalsIgnoreCase(""))) {
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
                }

                // When the text is empty, the ring stream is set to level 4 instead of being
                // muted.
                if(CallListener.nameOrNumber.equalsIgnoreCase("")) {
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, 4, AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
                }

                // With QUEUE_ADD the four utterances play back to back and none flushes the one
                // before it.
                for(int i = 0; i < 4; i++) {
                    mTts.speak(CallListener.nameOrNumber, TextToSpeech.QUEUE_ADD, speechParams);
                }
            }
        };
        // The timer takes milliseconds; for example a Const.delaySeconds of 3 gives 3000 ms. The
        // shared timer throws IllegalStateException if a task is scheduled after
        // onDestroy has cancelled it.
        timer.schedule(task, Const.delaySeconds * 1000);
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Shows the ad only after it has finished loading. The AdListeners set in
     * onSharedPreferenceChanged call this.
     */
    private void displayInterstitial() {

        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Stops and releases the speech engine and cancels the timer, so no pending announcement runs
     * after the service is gone. The ring and voice-call volumes saved at start are restored.
     */
    @Override
    public void onDestroy() {
        // Because mTts is static, these calls act on the engine made by the latest onStartCommand.
        mTts.stop();
        mTts.shutdown();
        timer.cancel();
        audioManager.setStreamVolume(AudioManager.STREAM_RING, currentRingVolume, AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currentVoiceVolume, AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
        super.onDestroy();
    }

    /**
     * The engine calls this once it is ready, with status SUCCESS or ERROR. The speech settings
     * and the announcement wait for this callback because they need a working engine.
     */
    public void onInit(int status) {

        // Preferences for my speech engine
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Registering here means later edits reach onSharedPreferenceChanged while the service
        // runs.
        preferences.registerOnSharedPreferenceChangeListener(this);
        // Each setting is stored as a string and parsed below. A non-numeric value makes parseInt
        // or parseFloat throw, which ends onInit before the engine is configured.
        String amountStr = preferences.getString("speech_start_from_seconds",
                "0");
        // These defaults apply when a key was never saved. Float.parseFloat accepts a trailing f,
        // so "1.0f" gives a rate of 1.0 and "0.1f" gives a pitch of 0.1.
        String speedStr = preferences.getString("speech_speed", "1.0f");
        String languagesStr = preferences.getString("select_languages", "4");
        String SilentStr = preferences.getString("speech_silent", "0");
        String SpeechPitchstr = preferences.getString("speech_pitch", "0.1f");

        // A silent value of "0" turns announcements on, and any other value turns them off.
        if (SilentStr.equals("0")) {
            silent_on = true;
        } else {
            silent_on = false;
        }
        speechRate = Float.parseFloat(speedStr);
        amount = Integer.parseInt(amountStr);
        languages = Integer.parseInt(languagesStr);
        pitch = Float.parseFloat(SpeechPitchstr);

         // The ad is built here, but it is loaded only when the silent or pitch preference
         // changes.
         interstitial = new InterstitialAd(this);

        adRequest = new AdRequest.Builder().build();

        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        main = new MainActivity();

        // Every step that touches the engine is inside this branch, so with ERROR nothing is
        // configured or spoken.
        if (status == TextToSpeech.SUCCESS) {

            // Each index maps to one fixed Locale. setLanguage runs only when isLanguageAvailable
            // returns a non-negative code, so if the data is missing (-1) or the language is
            // unsupported (-2), the engine keeps its current language.
            if(languages==0){
                int result = mTts.isLanguageAvailable(Locale.CANADA);
                if(result>=0){
                    mTts.setLanguage(Locale.CANADA);
                }
            }else if(languages==1){
                int result = mTts.isLanguageAvailable(Locale.CANADA_FRENCH);
                if(result>=0){
                    mTts.setLanguage(Locale.CANADA_FRENCH);
                }
            }else if(languages==2){
                int result = mTts.isLanguageAvailable(Locale.CHINA);
                if(result>=0){
                    mTts.setLanguage(Locale.CHINA);
                }
            }else if(languages==3){
                int result = mTts.isLanguageAvailable(Locale.CHINESE);
                if(result>=0){
                    mTts.setLanguage(Locale.CHINESE);
                }
            }else if(languages==4){
                int result = mTts.isLanguageAvailable(Locale.ENGLISH);
                if(result>=0){
                    mTts.setLanguage(Locale.ENGLISH);
                }
            }else if(languages==5){
                int result = mTts.isLanguageAvailable(Locale.FRANCE);
                if(result>=0){
                    mTts.setLanguage(Locale.FRANCE);
                }
            }else if(languages==6){
                int result = mTts.isLanguageAvailable(Locale.FRENCH);
                if(result>=0){
                    mTts.setLanguage(Locale.FRENCH);
                }
            }else if(languages==7){
                int result = mTts.isLanguageAvailable(Locale.GERMAN);
                if(result>=0){
                    mTts.setLanguage(Locale.GERMAN);
                }
            }else if(languages==8){
                int result = mTts.isLanguageAvailable(Locale.GERMANY);
                if(result>=0){
                    mTts.setLanguage(Locale.GERMANY);
                }
            }else if(languages==9){
                int result = mTts.isLanguageAvailable(Locale.ITALIAN);
                if(result>=0){
                    mTts.setLanguage(Locale.ITALIAN);
                }
            }else if(languages==10){
                int result = mTts.isLanguageAvailable(Locale.ITALY);
                if(result>=0){
                    mTts.setLanguage(Locale.ITALY);
                }
            }else if(languages==11){
                int result = mTts.isLanguageAvailable(Locale.JAPAN);
                if(result>=0){
                    mTts.setLanguage(Locale.JAPAN);
                }
            }else if(languages==12){
                int result = mTts.isLanguageAvailable(Locale.JAPANESE);
                if(result>=0){
                    mTts.setLanguage(Locale.JAPANESE);
                }
            }else if(languages==13){
                int result = mTts.isLanguageAvailable(Locale.KOREA);
                if(result>=0){
                    mTts.setLanguage(Locale.KOREA);
                }
            }else if(languages==14){
                int result = mTts.isLanguageAvailable(Locale.KOREAN);
                if(result>=0){
                    mTts.setLanguage(Locale.KOREAN);
                }
            }else if(languages==15){
                int result = mTts.isLanguageAvailable(Locale.PRC);
                if(result>=0){
                    mTts.setLanguage(Locale.PRC);
                }
            }else if(languages==16){
                int result = mTts.isLanguageAvailable(Locale.US);
                if(result>=0){
                    mTts.setLanguage(Locale.US);
                }
            }else if(languages==17){
                int result = mTts.isLanguageAvailable(Locale.SIMPLIFIED_CHINESE);
                if(result>=0){
                    mTts.setLanguage(Locale.SIMPLIFIED_CHINESE);
                }
            }else if(languages==18){
                int result = mTts.isLanguageAvailable(Locale.TAIWAN);
                if(result>=0){
                    mTts.setLanguage(Locale.TAIWAN);
                }
            }else if(languages==19){
                int result = mTts.isLanguageAvailable(Locale.TRADITIONAL_CHINESE);
                if(result>=0){
                    mTts.setLanguage(Locale.TRADITIONAL_CHINESE);
                }
            }else if(languages==20){
                int result = mTts.isLanguageAvailable(Locale.UK);
                if(result>=0){
                    mTts.setLanguage(Locale.UK);
                }
            }

            System.out.println("value.  "+languages);
            AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Raises the voice-call stream to its maximum before the announcement; onDestroy
            // restores it.
            audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE | AudioManager.FLAG_ALLOW_RINGER_MODES);
            // Rate and pitch are multipliers where 1.0 is normal; with the preference defaults the
            // rate is normal and the pitch is 0.1.
            mTts.setSpeechRate(speechRate);
            mTts.setPitch(pitch);
            if (isCall )
                LockStore.getInitialDelay(this);

            // This tests the status field, not the parameter. The field is never assigned in this
            // class, so it stays 0, which equals TextToSpeech.SUCCESS. US speech data is only
            // checked here, so the language chosen above stays. languagesupport becomes true when
            // US speech data is missing or unsupported.
            if(this.status == TextToSpeech.SUCCESS) {
                int result = mTts.isLanguageAvailable(Locale.US);
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    languagesupport = true;

                }
            }
            // Any exception thrown while scheduling is caught and dropped here, so onInit still
            // returns normally.
            if (silent_on) {
                try {
                    if (isCall )
                        LockStore.getInitialDelay(this);

                    speakOut(status);// reading the name or number
                } catch (Exception e) {
                }

            }

        }

        // invalidate has an empty body, so an engine error leaves the service unchanged.
        if (status == TextToSpeech.ERROR) {
            invalidate();
        }

    }

    /**
     * Schedules a different announcement: a short silence, a bundled chime, a ten-second silence
     * on the engine, a muted alarm stream, then the text queued four times. Before the task runs,
     * this method shows a toast with CallListener.isoncall1 and then clears that flag.
     */
    private void speakOut1(final int status) {
        // Preferences for my speech engine
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
        final String amountStr = preferences.getString(
                "speech_start_from_seconds", "0");

        amount = Integer.parseInt(amountStr);

        TimerTask task = new TimerTask() {
            public void run() {
                mTts.playSilence(20, 10, null);

                MediaPlayer mp1 = MediaPlayer.create(context, R.raw.ding2);
                mp1.start();
                mTts.playSilence(10000, 10, null);
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                        0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE | AudioManager.FLAG_ALLOW_RINGER_MODES);
                mTts.speak(CallListener.nameOrNumber, TextToSpeech.QUEUE_ADD,
                        null);
                mTts.speak(CallListener.nameOrNumber, TextToSpeech.QUEUE_ADD,
                        null);
                mTts.speak(CallListener.nameOrNumber, TextToSpeech.QUEUE_ADD,
                        null);
                mTts.speak(CallListener.nameOrNumber, TextToSpeech.QUEUE_ADD,
                        null);

                int counter = 0;
                counter++;
                System.out.println("counter " + counter);

                HashMap<String, String> speechParams = new HashMap();
                speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                        "stringId");

            }
        };
        // The delay is 500000 ms, that is 500 seconds.
        timer.schedule(task, 500000);

        Toast.makeText(getApplicationContext(),
                "CallListener11111111" + CallListener.isoncall1,
                Toast.LENGTH_LONG).show();

        // The flag is cleared at once, without waiting for the scheduled task to run.
        CallListener.isoncall1 = false;

    }

    /**
     * The engine is built first, after the one left by an earlier start is shut down. onInit is
     * delivered later, after this method has set audioManager and currentRingVolume, which the
     * timer task reads.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If anything below throws, the catch leaves res unchanged and -1 is returned.
        int res = -1;

        try {
            if (mTts != null)
                mTts.shutdown();
            // Passing this as the listener makes the engine call onInit once it is ready.
            mTts = new TextToSpeech(this, this);

            // With a null intent, nameOrNumber and isCall keep the values from the previous start.
            if (intent != null) {
                nameOrNumber = intent
                        .getStringExtra(PhoneService.NAME_KEY);
                isCall = intent
                        .getBooleanExtra(PhoneService.KEY_CALL_SMS,
                                false);
            }

            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Both volumes are saved before anything changes them, so onDestroy can restore them
            // after onInit raises the voice-call stream and speakOut mutes the ring.
            currentRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            currentVoiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            // The start mode returned comes from the base Service.
            res = super.onStartCommand(intent, flags, startId);
        } catch (Exception e) {
        }
        return res;
    }

    private void invalidate() {
    }

    // Keeps the speech settings in sync with the preferences
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Only the fields change here; nothing calls setSpeechRate, setPitch or setLanguage, so
        // new values reach the engine at the next onInit. Each branch uses the same string
        // defaults as onInit, except pitch, whose default here is "2".
        if (key.equals("speech_speed")) {
            String speedStr = sharedPreferences.getString(key, "1.0f");
            speechRate = Float.parseFloat(speedStr);

        } else if (key.equals("speech_start_from_seconds")) {
            String amountStr = sharedPreferences.getString(key, "0");
            amount = Integer.parseInt(amountStr);

        }  else if (key.equals("select_languages")) {
            String languagesStr = sharedPreferences.getString(key, "4");
            languages = Integer.parseInt(languagesStr);

        }else if (key.equals("speech_silent")) {
            // interstitial is created in onInit, so this branch and the pitch branch need onInit
            // to have run. Each change starts an ad load, and the listener set right after shows
            // the ad when it loads.
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });
            String SilentStr = sharedPreferences.getString(key, "0");
            if (SilentStr.equals("0")) {
                silent_on = true;
            } else {
                silent_on = false;
            }

        }

        else if (key.equals("speech_pitch")) {
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });
            String SpeechPitchstr = sharedPreferences.getString(key, "2");
            pitch = Float.parseFloat(SpeechPitchstr);

        }
    }

    /**
     * Only sets stopservice; the service itself keeps running.
     */
    public void finish() {
        stopservice = true;
    }

    /**
     * Every key callback returns false, reporting the event as not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Returns false, so the touch is reported as not handled.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {

        return false;
    }



}
