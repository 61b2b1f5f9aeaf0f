package com.app.appbase;

import android.app.Application;

import com.app.fcm.AppNotificationMessagingService;
import com.app.fcm.AppNotificationModel;
import com.app.model.NotificationModel;
import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.bramero.BuildConfig;
import com.fcm.PushNotificationHelper;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the application: keeps the single instance and the user preferences, sees every web
 * reply first, and signs each request with the stored user's token.
 */
public class AppBaseApplication extends Application implements WebServiceResponseListener, WebRequest.HeaderProvider,
        UserPrefs.UserPrefsListener {

    public static AppBaseApplication instance;
    private UserPrefs userPrefs;
    private UserModel userModel;
    private PushNotificationHelper<AppNotificationModel> pushNotificationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        userPrefs = new UserPrefs(this);
        userPrefs.addListener(this);
        pushNotificationHelper = new PushNotificationHelper<>(this);
        AppNotificationMessagingService.createNotificationChannel(this);
    }

    /**
     * Tells the open screens of each push message.
     */
    public PushNotificationHelper<AppNotificationModel> getPushNotificationHelper() {
        return pushNotificationHelper;
    }

    public UserPrefs getUserPrefs() {
        return userPrefs;
    }

    /**
     * The signed-in user, read from the preferences once and then kept, so that a change made on
     * it stays until it is written back with UserPrefs.updateLoggedInUser.
     */
    public UserModel getUserModel() {
        if (userModel == null) {
            userModel = userPrefs.getLoggedInUser();
        }
        return userModel;
    }

    @Override
    public void userLoggedIn(UserModel loggedInUser) {
        userModel = loggedInUser;
    }

    @Override
    public void loggedInUserUpdate(UserModel loggedInUser) {
        userModel = loggedInUser;
    }

    @Override
    public void loggedInUserClear() {
        userModel = null;
    }

    @Override
    public void soundSettingUpdate(boolean isSoundOn) {
    }

    @Override
    public void jackpotSettingUpdate(boolean isJackpot) {
    }

    @Override
    public void notificationListUpdate(List<NotificationModel> notificationList) {
    }

    public boolean isDebugBuild() {
        return BuildConfig.DEBUG;
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
    }

    @Override
    public Map<String, String> getWebRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        UserModel user = getUserModel();
        if (user != null) {
            headers.put("token", user.getToken());
        }
        return headers;
    }
}
