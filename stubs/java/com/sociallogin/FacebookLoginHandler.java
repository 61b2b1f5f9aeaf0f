// Stand-in for the Facebook login handler of the social login library.
package com.sociallogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.List;

/**
 * Without the Facebook SDK no sign-in screen is shown: a login hands the listener, on the main
 * thread, the account named by the "sociallogin.account" setting (see SocialData), as the real
 * sign-in would after the user picks that account. Nothing is handed when no account is set.
 */
public class FacebookLoginHandler {

    /**
     * The Facebook SDK's default login request code (0xface).
     */
    private static final int FB_LOGIN_REQUEST_CODE = 0xface;

    private final Handler mainHandler;
    private SocialLoginListener socialLoginListener;

    public FacebookLoginHandler(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public static int fbLoginRequestCode() {
        return FB_LOGIN_REQUEST_CODE;
    }

    public void setSocialLoginListner(SocialLoginListener socialLoginListener) {
        this.socialLoginListener = socialLoginListener;
    }

    /**
     * When "email" is asked for but the account has none, the listener gets
     * fbLoginPermissionError, as when the user declines the email permission.
     */
    public void callLoginWithRead(Activity activity, final List<String> permissions) {
        final SocialData data = SocialData.fromSetting("facebook");
        if (data == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (socialLoginListener == null) {
                    return;
                }
                if (permissions != null && permissions.contains("email") && data.getEmail().isEmpty()) {
                    socialLoginListener.fbLoginPermissionError();
                } else {
                    socialLoginListener.socialLoginSuccess(data);
                }
            }
        });
    }

    public void callLogout() {
        // No session is kept by this stand-in, so there is nothing to forget.
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The stand-in starts no activity, so no result is expected here.
    }
}
