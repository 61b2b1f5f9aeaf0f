// Stand-in for the push-notification preferences helper of the messaging library.
package com.fcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push token in the SharedPreferences file "prefs_notification" under the key
 * "notification_token". The messaging service is what writes it; until one has, the token is "".
 */
public class NotificationPrefs {

    private static final String PREFS_NAME = "prefs_notification";
    private static final String KEY_TOKEN = "notification_token";

    private static NotificationPrefs instance;

    private final SharedPreferences prefs;

    private NotificationPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized NotificationPrefs getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new NotificationPrefs(appContext != null ? appContext : context);
        }
        return instance;
    }

    public String getNotificationToken() {
        return prefs.getString(KEY_TOKEN, "");
    }

    public void setNotificationToken(String token) {
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }
}
