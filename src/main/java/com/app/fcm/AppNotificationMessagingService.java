/*
 * Turns each incoming push message into a system notification and then hands the message to the
 * application's notification listener. getNotificationModal wraps the RemoteMessage in an
 * AppNotificationModel, and pushMessageReceived posts the notification before triggering the
 * listener. When the model carries a non-blank image, GeneratePictureNotification downloads it
 * with Glide on a background thread and posts the notification from onPostExecute. In that case
 * the listener can fire before the notification appears. Otherwise the notification is posted at
 * once without a picture. Notifications use a channel whose id is the app name string, and on
 * Android O and later createNotificationChannel registers that channel.
 */
package com.app.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.app.appbase.AppBaseApplication;
import com.app.ui.MyApplication;
import com.app.ui.splash.SplashActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fcm.NotificationMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bramero.R;

import java.util.concurrent.ExecutionException;

public class AppNotificationMessagingService extends NotificationMessagingService<AppNotificationModel>
        implements AppNotificationType {

    /**
     * Payload key names exposed for other classes; nothing in this class reads them.
     */
    public static final String KEY_NOTIFICATION_TITLE = "title";
    public static final String KEY_NOTIFICATION_MESSAGE = "body";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_IMAGE_SMALL = "noti_thumb";
    public static final String KEY_IMAGE_LARGE = "noti_large";
    public static final String KEY_NOTIFICATION_TYPE = "noti_type";
    public static final String KEY_NOTIFICATION_TIME = "noti_time";
    public static final String KEY_JSON_DATA = "json_data";

    @Override
    public AppNotificationModel getNotificationModal(RemoteMessage remoteMessage) {
        return new AppNotificationModel(remoteMessage);
    }

    @Override
    public void pushMessageReceived(AppNotificationModel appNotificationModel) {
        // A null model is ignored: no notification is shown and the listener is not triggered.
        if (appNotificationModel != null) {
            generatePushNotification(appNotificationModel);
            AppBaseApplication.instance.getPushNotificationHelper()
                    .triggerNotificationListener(appNotificationModel);
        }
    }

    @Override
    public void generatePushNotification(AppNotificationModel appNotificationModel) {
        String image = appNotificationModel.getImage();

        if (image != null && image.trim().length() > 0) {
            new GeneratePictureNotification(appNotificationModel).execute();
        } else {
            sendNotification(appNotificationModel, null);
        }
    }

    /**
     * Registers a high-importance channel that uses the app name as its id, name and description.
     * Does nothing below Android O or when context is null.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context == null) {
                return;
            }
            String name = context.getString(R.string.app_name);
            String channelId = name;
            String description = channelId;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            createNotificationChannel(context, channelId, name, importance, description);
        }
    }

    /**
     * Builds a notification that opens SplashActivity with the model's bundle as extras. It plays
     * the default notification sound and is dismissed when tapped.
     */
    private void sendNotification(AppNotificationModel appNotificationModel, Bitmap bitmap) {
        String title = appNotificationModel.getTitle();
        String message = appNotificationModel.getMessage();
        Bundle bundle = appNotificationModel.generateBundle();

        Intent intent = new Intent(this, SplashActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced by those of the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id here matches the one registered by createNotificationChannel.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher_notification)
                .setAutoCancel(true)
                .setSound(defaultSoundUri);

        notificationBuilder.setContentTitle(title)
                .setContentText(message);

        // With a bitmap, the picture shows as the large icon when the notification is collapsed
        // and as the big picture when it is expanded; bigLargeIcon(null) hides the large icon in
        // the expanded view.
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap);
            NotificationCompat.BigPictureStyle bigPictureStyle =
                    new NotificationCompat.BigPictureStyle(notificationBuilder).bigPicture(bitmap).bigLargeIcon(null);
            notificationBuilder.setStyle(bigPictureStyle);
        }

        notificationBuilder.setContentIntent(pendingIntent);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            notificationBuilder.setColor(getResources().getColor(R.color.colorAccent));
        }

        NotificationManager notificationManager= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the fixed id 0, so each new notification replaces the one before it.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Loads the image off the main thread, then posts the notification on the main thread once
     * loading is done.
     */
    public class GeneratePictureNotification extends AsyncTask<Void, Void, Bitmap> {

        AppNotificationModel appNotificationModel;

        public GeneratePictureNotification(AppNotificationModel notificationModel) {
            this.appNotificationModel = notificationModel;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap bitmap = null;
            String url = appNotificationModel.getImage();

            if (url != null && url.trim().length() > 0) {
                RequestManager requestManager = Glide.with(MyApplication.getInstance());

                // override(400) asks Glide for a 400 by 400 pixel target, which keeps the bitmap
                // small.
                RequestOptions requestOptions = new RequestOptions()
                        .override(400)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .priority(Priority.HIGH);

                try {
                    // get() blocks until loading ends, which is allowed because this runs in the
                    // background. On failure the error is printed and bitmap stays null, so the
                    // notification is posted without a picture.
                    bitmap = requestManager.asBitmap()
                            .load(url)
                            .apply(requestOptions)
                            .submit()
                            .get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            sendNotification(appNotificationModel, bitmap);
        }
    }
}
