package com.app.appbase;

import android.app.Application;

import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.bramero.BuildConfig;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the application: keeps the single instance and the user preferences, sees every web
 * reply first, and signs each request with the stored user's token.
 */
public class AppBaseApplication extends Application implements WebServiceResponseListener, WebRequest.HeaderProvider {

    protected static AppBaseApplication instance;
    private UserPrefs userPrefs;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        userPrefs = new UserPrefs(this);
    }

    public UserPrefs getUserPrefs() {
        return userPrefs;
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
        UserModel user = userPrefs.getLoggedInUser();
        if (user != null) {
            headers.put("token", user.getToken());
        }
        return headers;
    }
}
