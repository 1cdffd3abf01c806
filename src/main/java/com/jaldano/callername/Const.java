/*
 * Gathers fixed voice pitch and speed values along with a few mutable static settings shared by
 * other classes.
 */
package com.jaldano.callername;

public class Const {

	public static final float PITCH_VERY_LOW  = 0.5f;
	public static final float PITCH_LOW = 0.7f;
	public static final float PITCH_NORMAL = 1.0f;
	public static final float PITCH_HIGH = 1.4f;
	public static final float PITCH_VERY_HIGH = 1.7f;

	/**
	 * Lists the five pitches from lowest to highest, so index 2 is the normal pitch of 1.0.
	 */
	public static final float[] PITCH_OPTIONS = new float[] {
			PITCH_VERY_LOW,PITCH_LOW,PITCH_NORMAL,PITCH_HIGH, PITCH_VERY_HIGH
	};

	public static final float SPEED_VERY_SLOW = 0.5f;
	public static final float SPEED_SLOW = 0.1f;
	public static final float SPEED_NORMAL = 1.0f;
	public static final float SPEED_FAST = 1.5f;
	public static final float SPEED_VERY_FAST = 2.7f;
    /**
     * delaySeconds is written by CustomOnItemSelectedListener and value1 by
     * CustomOnItemSelectedListener1. They are static fields held only in memory.
     */
    public static int delaySeconds;
    public static int value1;
    /**
     * SPPED1, language and SPEED start at 0, null and 0.0 until assigned, since nothing here
     * initialises them.
     */
    public static int SPPED1;
    public static String language;
    public static float SPEED;

	/**
	 * Holds only SPEED_NORMAL, so 0 is its one valid index.
	 */
	public static final float[] SPEED_OPTIONS = new float[] {
			SPEED_NORMAL
	};

	public static float SPEED_FAST(int i) {
		return 0.0f;
	}
}
