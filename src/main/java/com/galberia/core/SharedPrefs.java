package com.galberia.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one private preference file, the same store whichever context opens it.
 */
public class SharedPrefs {
    private static final String PREFS_NAME = "galberia_prefs";
    private final SharedPreferences preferences;

    private SharedPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPrefs from(Context context) {
        // Same name, same file: every SharedPrefs from any context in this app shares its entries.
        return new SharedPrefs(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    /** Null when the key is absent. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and disk later, so a read right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
