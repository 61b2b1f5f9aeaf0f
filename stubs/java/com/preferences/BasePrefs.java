/*
 * Stand-in for the preferences library com.preferences: typed reads and writes of one
 * SharedPreferences file, named by the subclass.
 */
package com.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePrefs {

    public abstract Context getContext();

    public abstract String getPrefsName();

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    public boolean isValidString(String string) {
        return string != null && !string.trim().isEmpty();
    }

    /**
     * Returns whether the write reached storage.
     */
    public boolean setStringKeyValuePrefs(String key, String value) {
        return getPrefs().edit().putString(key, value).commit();
    }

    public String getStringKeyValuePrefs(String key) {
        return getPrefs().getString(key, null);
    }

    public boolean setBooleanKeyValuePrefs(String key, boolean value) {
        return getPrefs().edit().putBoolean(key, value).commit();
    }

    public boolean getBooleanKeyValuePrefs(String key) {
        return getPrefs().getBoolean(key, false);
    }
}
