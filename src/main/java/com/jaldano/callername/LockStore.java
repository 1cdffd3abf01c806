/*
 * Keeps call settings in one SharedPreferences file. Each getter opens the file and returns the
 * stored value or a fixed default, and each setter opens it, writes a single key and commits. No
 * value is cached in this class, so a getter sees whatever the last commit left. CallListener
 * reads the before and after messages to wrap its caller text. MODE_MULTI_PROCESS asks the
 * platform to reload the file when another process has changed it.
 */
package com.jaldano.callername;

import android.content.Context;
import android.content.SharedPreferences;

public class LockStore {

	/**
	 * Name of the preferences file. Every other method spells the same name as a literal, so a
	 * rename must change all of them together or the settings split across two files.
	 */
	private static final String KEY = "CallerName";

	private static final String KEY_VOICE_SPEED = "VoiceSpeed";
	private static final String KEY_VOICE_PITCH = "VoicePitch";
	private static final String KEY_INITIAL_DELAY = "InitialDelay";
  
	private static final String KEY_ENABLE = "EnableCallConfirm";
	private static final String KEY_LOWER_RINGTONE = "LowerRingtone";
	private static final String KEY_REPEAT_SPEAKER = "RepeatSpeaker";
	
	private static final String KEY_MESSAGE_BEFORE = "MsgBefore";
	private static final String KEY_MESSAGE_AFTER = "MsgAfter";

	private static final int INITIAL_DELAY_DEFAULT = 5;
	
	/**
	 * Defaults for the three switches, so each one is on until a setter writes false.
	 */
	private static final boolean ENABLE_DEFAULT = true;
	private static final boolean LOWER_RINGTONE_DEFAULT = true;
	private static final boolean REPEAT_SPEAKER_DEFAULT = true;

	/**
	 * Opens the same file as the other methods, with the same mode flag.
	 */
	public static int getInitialDelay(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_MULTI_PROCESS);

		return prefs.getInt(KEY_INITIAL_DELAY, INITIAL_DELAY_DEFAULT);
	}

	public static String getMsgAfter(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("CallerName",
				Context.MODE_MULTI_PROCESS);

		// Defaults to "Calling" while the before-message defaults to "", so CallListener's text
		// reads " <caller> Calling" until either message is saved.
		return prefs.getString(KEY_MESSAGE_AFTER, "Calling");
	}

	public static String getMsgBefore(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("CallerName",
				Context.MODE_MULTI_PROCESS);

		return prefs.getString(KEY_MESSAGE_BEFORE, "");
	}

	public static int getVoicePitch(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("CallerName",
				Context.MODE_MULTI_PROCESS);
		// Returns the saved int as is, or 3 when unset; this class does no conversion to the float
		// values in Const.
		return prefs.getInt(KEY_VOICE_PITCH, 3);
	}

	public static int getVoiceSpeed(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("CallerName",
				Context.MODE_MULTI_PROCESS);

		// Works like the pitch getter, returning 1 when unset.
		return prefs.getInt(KEY_VOICE_SPEED, 1);
	}

	public static boolean isCallSpeakerEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("CallerName",
				Context.MODE_MULTI_PROCESS);
		// Reads the EnableCallConfirm key, which is the same key setEnableCallSpeaker writes.
		return prefs.getBoolean(KEY_ENABLE, ENABLE_DEFAULT);
	}

	public static boolean isLowerRingtone(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("CallerName",
				Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean(KEY_LOWER_RINGTONE, LOWER_RINGTONE_DEFAULT);
	}

	public static boolean isSpeakerRepeat(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("CallerName",
				Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean(KEY_REPEAT_SPEAKER, REPEAT_SPEAKER_DEFAULT);
	}

	public static void setEnableCallSpeaker(Context context, boolean enable) {
		SharedPreferences prefs = context.getSharedPreferences("CallerName",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_ENABLE, enable);
		// commit() writes before returning, but its boolean result is dropped, so a failed write
		// is not reported to the caller. Every setter below follows this pattern.
		editor.commit();
	}

	public static void setInitialDelay(Context context, int delay) {
		SharedPreferences prefs = context.getSharedPreferences("CallerName",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		// Stores any int, negatives included, with no range check.
		editor.putInt(KEY_INITIAL_DELAY, delay);
		editor.commit();
	}

	public static void setLowerRingtone(Context context, boolean enable) {
		SharedPreferences prefs = context.getSharedPreferences("CallerName",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_LOWER_RINGTONE, enable);
		editor.commit();
	}
	
	public static void setMsgAfter(Context context, String msg) {
		SharedPreferences prefs = context.getSharedPreferences("CallerName",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		// Passing null removes the key, so getMsgAfter goes back to "Calling".
		editor.putString(KEY_MESSAGE_AFTER, msg);
		editor.commit();
	}
	
	public static void setMsgBefore(Context context, String msg) {
		SharedPreferences prefs = context.getSharedPreferences("CallerName",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		// Passing null removes the key, and getMsgBefore then returns its default.
		editor.putString(KEY_MESSAGE_BEFORE, msg);
		editor.commit();
	}

	public static void setSpeakerRepeat(Context context, boolean enable) {
		SharedPreferences prefs = context.getSharedPreferences("CallerName",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_REPEAT_SPEAKER, enable);
		editor.commit();
	}

	public static void setVoicePitch(Context context, int pitch) {
		SharedPreferences prefs = context.getSharedPreferences("CallerName",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_VOICE_PITCH, pitch);
		editor.commit();
	}

	public static void setVoiceSpeed(Context context, int speed) {
		SharedPreferences prefs = context.getSharedPreferences("CallerName",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_VOICE_SPEED, speed);
		editor.commit();
	}
}
