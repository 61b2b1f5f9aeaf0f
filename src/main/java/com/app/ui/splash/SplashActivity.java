/*
 * Waits SPLASH_DELAY milliseconds on the main thread, then opens the dashboard when getUserModel()
 * returns a user and the login screen otherwise, with a fade, and closes itself so Back does not
 * come back here.
 */
package com.app.ui.splash;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.app.appbase.AppBaseActivity;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.bramero.R;

/**
 * Launcher screen: after a moment it opens the dashboard when a user is stored, else the login
 * screen.
 */
public class SplashActivity extends AppBaseActivity {

    public static final long SPLASH_DELAY = 1500;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the screen is already closing when the delay ends, no next screen is started.
                if (isFinishing()) return;
                Class<?> next = getUserModel() != null ? DashboardActivity.class : LoginActivity.class;
                startActivity(new Intent(SplashActivity.this, next));
                overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
                finish();
            }
        }, SPLASH_DELAY);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_splash;
    }
}
