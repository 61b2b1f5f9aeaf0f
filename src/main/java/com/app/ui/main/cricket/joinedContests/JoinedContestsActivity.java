package com.app.ui.main.cricket.joinedContests;

import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.MatchModel;
import com.app.ui.MyApplication;
import com.bramero.R;

/**
 * The contests the user joined in the selected match. For now it names the match; its list comes
 * with the contests screens.
 */
public class JoinedContestsActivity extends AppBaseActivity {

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        MatchModel match = MyApplication.getInstance().getSelectedMatch();
        if (match != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(match.getMatchname());
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_joined_contests;
    }
}
