// Stand-in for the push-notification helper of the messaging library.
package com.fcm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the open screens of each push message: every resumed activity that implements
 * NotificationListener gets the app's model of the message, on the main thread.
 */
public class PushNotificationHelper<T> {

    public interface NotificationListener<T> {
        void onNotificationReceived(T notificationModel);
    }

    private final List<Activity> openScreens = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PushNotificationHelper(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                openScreens.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                openScreens.remove(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * May be called from the push service's thread; the screens are told on the main thread.
     */
    @SuppressWarnings("unchecked")
    public void triggerNotificationListener(final T notificationModel) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Activity screen : new ArrayList<>(openScreens)) {
                    if (screen instanceof NotificationListener) {
                        ((NotificationListener<T>) screen).onNotificationReceived(notificationModel);
                    }
                }
            }
        });
    }
}
