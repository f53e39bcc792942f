package com.tools.photolab.effect.utils;

/**
 * Intent extra keys. KEY_SOURCE names the editor that started the eraser, given as one of the
 * KEY_ values below.
 */
public class Constants {
    public static final String KEY_SOURCE = "key_source";
    public static final String KEY_NEON = "neon";
    public static final String KEY_FRAMES = "frames";
    public static final String KEY_WINGS = "wings";
    public static final String KEY_DRIP = "drip";
    public static final String KEY_MOTION = "motion";
}
