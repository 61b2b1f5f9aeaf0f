/*
 * Copies a push message's data fields into one object and back out again. The constructor reads
 * each key once from RemoteMessage.getData, and the getters turn a missing value into "".
 * generateBundle writes the present values back under the same keys. A null field therefore marks
 * a key the message did not carry, which is why the bundle skips it instead of storing empty text.
 */
package com.app.fcm;

import android.os.Bundle;

import com.app.appbase.AppBaseModel;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import static com.app.fcm.AppNotificationMessagingService.KEY_IMAGE;
import static com.app.fcm.AppNotificationMessagingService.KEY_IMAGE_LARGE;
import static com.app.fcm.AppNotificationMessagingService.KEY_IMAGE_SMALL;
import static com.app.fcm.AppNotificationMessagingService.KEY_JSON_DATA;
import static com.app.fcm.AppNotificationMessagingService.KEY_NOTIFICATION_MESSAGE;
import static com.app.fcm.AppNotificationMessagingService.KEY_NOTIFICATION_TIME;
import static com.app.fcm.AppNotificationMessagingService.KEY_NOTIFICATION_TITLE;
import static com.app.fcm.AppNotificationMessagingService.KEY_NOTIFICATION_TYPE;

/**
 * One push message, read from the RemoteMessage's data under the KEY_ names of
 * AppNotificationMessagingService. A key the message lacks reads as "".
 */
public class AppNotificationModel extends AppBaseModel {
    /**
     * Each field stays null when its key is absent; only the getters and putIfPresent deal with
     * that.
     */
    private String title;
    private String message;
    private String image;
    private String imageSmall;
    private String imageLarge;
    private String type;
    private String time;
    private String jsonData;

    public AppNotificationModel(RemoteMessage remoteMessage) {
        // Only the data payload is read; the title and body of a notification payload are not
        // looked at.
        Map<String, String> data = remoteMessage.getData();
        title = data.get(KEY_NOTIFICATION_TITLE);
        message = data.get(KEY_NOTIFICATION_MESSAGE);
        image = data.get(KEY_IMAGE);
        imageSmall = data.get(KEY_IMAGE_SMALL);
        imageLarge = data.get(KEY_IMAGE_LARGE);
        type = data.get(KEY_NOTIFICATION_TYPE);
        time = data.get(KEY_NOTIFICATION_TIME);
        jsonData = data.get(KEY_JSON_DATA);
    }

    public String getTitle() {
        return getValidString(title);
    }

    public String getMessage() {
        return getValidString(message);
    }

    public String getImage() {
        return getValidString(image);
    }

    /**
     * The message's values under the same keys, for the screen that a tap on the notification
     * opens; a key the message lacks is left out.
     */
    public Bundle generateBundle() {
        // For example, a message carrying only a title and a type gives a bundle of two entries.
        Bundle bundle = new Bundle();
        putIfPresent(bundle, KEY_NOTIFICATION_TITLE, title);
        putIfPresent(bundle, KEY_NOTIFICATION_MESSAGE, message);
        putIfPresent(bundle, KEY_IMAGE, image);
        putIfPresent(bundle, KEY_IMAGE_SMALL, imageSmall);
        putIfPresent(bundle, KEY_IMAGE_LARGE, imageLarge);
        putIfPresent(bundle, KEY_NOTIFICATION_TYPE, type);
        putIfPresent(bundle, KEY_NOTIFICATION_TIME, time);
        putIfPresent(bundle, KEY_JSON_DATA, jsonData);
        return bundle;
    }

    private void putIfPresent(Bundle bundle, String key, String value) {
        // Skipping nulls lets the receiving screen tell an absent key, where getString returns
        // null, from an empty one.
        if (value != null) {
            bundle.putString(key, value);
        }
    }
}
