// Stand-in for the MMKV key-value store (its native library cannot load here). It keeps the
// project's shrunk member names and persists into the SharedPreferences of the context given to
// initialize().
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static MMKV defaultInstance;
    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static String initialize(Context context) {
        defaultInstance = new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    /** The default instance. */
    public static MMKV h() {
        if (defaultInstance == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return defaultInstance;
    }

    /** decodeBool */
    public boolean c(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /** decodeInt */
    public int d(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /** decodeString */
    public String e(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /** encode(String, boolean) */
    public boolean o(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    /** encode(String, int) */
    public boolean l(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    /** encode(String, String); null removes the key. */
    public boolean m(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }
}
