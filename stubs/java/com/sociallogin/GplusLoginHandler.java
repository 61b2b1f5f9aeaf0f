// Stand-in for the Google sign-in handler of the social login library.
package com.sociallogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Without Google Play services no account picker is shown: a login hands the listener, on the
 * main thread, the account named by the "sociallogin.account" setting (see SocialData), as the
 * real sign-in would after the user picks that account. Nothing is handed when no account is set.
 */
public class GplusLoginHandler {

    private final Handler mainHandler;
    private SocialLoginListener socialLoginListener;

    public GplusLoginHandler(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void setSocialLoginListner(SocialLoginListener socialLoginListener) {
        this.socialLoginListener = socialLoginListener;
    }

    public void callLogin(Activity activity) {
        final SocialData data = SocialData.fromSetting("google");
        if (data == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (socialLoginListener != null) {
                    socialLoginListener.socialLoginSuccess(data);
                }
            }
        });
    }

    public void callLogout() {
        // No session is kept by this stand-in, so there is nothing to forget.
    }

    public void onActivityResult(Intent data) {
        // The stand-in starts no activity, so no result is expected here.
    }
}
