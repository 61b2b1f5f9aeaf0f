// Stand-in for the push-message base service of the messaging library, on the served
// firebase-messaging FirebaseMessagingService.
package com.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Turns each message the push service hands over into the app's model T through
 * getNotificationModal and passes it to pushMessageReceived; keeps each new push token in
 * NotificationPrefs.
 */
public abstract class NotificationMessagingService<T> extends FirebaseMessagingService {

    public abstract T getNotificationModal(RemoteMessage remoteMessage);

    public abstract void pushMessageReceived(T notificationModel);

    public abstract void generatePushNotification(T notificationModel);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        pushMessageReceived(getNotificationModal(remoteMessage));
    }

    @Override
    public void onNewToken(String token) {
        NotificationPrefs.getInstance(this).setNotificationToken(token);
    }

    /**
     * Creates (or updates) the channel that notifications posted with channelId go to; channels
     * exist from Android O on.
     */
    public static void createNotificationChannel(Context context, String channelId, String name, int importance,
                                                 String description) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
