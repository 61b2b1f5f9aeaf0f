package com.app.ui.main.dashboard;

import com.app.appbase.AppBaseActivity;
import com.bramero.R;

/**
 * Home of a signed-in user.
 */
public class DashboardActivity extends AppBaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_dashboard;
    }
}
