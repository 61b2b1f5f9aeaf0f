/*
 * Shows the selected match and a private contest's invite code, and lets the user copy that code
 * or share it as text. The match comes from the MyApplication singleton, while the contest arrives
 * as JSON under the "DATA" intent extra and is parsed again on each getContestModel call.
 * initializeComponent binds the views, routes both buttons to onClick and fills the screen once
 * through setmatchModel. While resumed, the activity is registered as a match timer listener, and
 * each tick rewrites the start-time label.
 */
package com.app.ui.main.cricket.privateContests;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.appbase.AppBaseActivity;
import com.app.model.ContestModel;
import com.app.model.MatchModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.google.gson.Gson;
import com.bramero.R;

/**
 * Implements MatchTimerListener so MyApplication can push timer ticks to this screen; onResume and
 * onPause add and remove that registration.
 */
public class ShareActivity extends AppBaseActivity implements MatchTimerListener {

    private TextView tv_series_name,
            tv_team_one,
            tv_team_two,
            tv_match_name,
            tv_match_type,
            tv_match_start_time;

    private ImageView iv_image_first, iv_image_second;
    private ProgressBar pb_image_first, pb_image_second;
    TextView tv_invite_code;
    TextView tv_copy_code;
    TextView tv_share;


    /**
     * Returns null when there are no extras or the "DATA" string fails isValidString; otherwise a
     * new ContestModel is built with Gson from that JSON, so a caller that calls this twice parses
     * the JSON twice.
     */
    @Nullable
    private ContestModel getContestModel() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return null;
        }
        String json = bundle.getString("DATA");
        if (!isValidString(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, ContestModel.class);
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_share;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_series_name = findViewById(R.id.tv_series_name);
        iv_image_first = findViewById(R.id.iv_image_first);
        pb_image_first = findViewById(R.id.pb_image_first);
        tv_team_one = findViewById(R.id.tv_team_one);
        iv_image_second = findViewById(R.id.iv_image_second);
        pb_image_second = findViewById(R.id.pb_image_second);
        tv_team_two = findViewById(R.id.tv_team_two);
        tv_match_name = findViewById(R.id.tv_match_name);
        tv_match_type = findViewById(R.id.tv_match_type);
        tv_match_start_time = findViewById(R.id.tv_match_start_time);


        tv_invite_code = findViewById(R.id.tv_invite_code);
        tv_copy_code = findViewById(R.id.tv_copy_code);
        tv_share = findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        tv_copy_code.setOnClickListener(this);

        setmatchModel();
    }

    /**
     * A null selected match leaves every view as laid out; a missing contest leaves only the
     * invite code unset, because the contest check comes last.
     */
    private void setmatchModel() {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            return;
        }

        // An empty series name hides its label rather than showing a blank row.
        if (!matchModel.getSeriesname().isEmpty()) {
            updateViewVisibility(tv_series_name, View.VISIBLE);
            tv_series_name.setText(matchModel.getSeriesname());
        } else {
            updateViewVisibility(tv_series_name, View.GONE);
        }


        int imageSize = 200;
        loadImage(this, iv_image_first, pb_image_first, matchModel.getTeam1logo(), R.drawable.dummy_logo, imageSize);
        loadImage(this, iv_image_second, pb_image_second, matchModel.getTeam2logo(), R.drawable.dummy_logo, imageSize);


        tv_match_name.setText(matchModel.getMatchname());
        tv_team_one.setText(matchModel.getTeam1());
        tv_team_two.setText(matchModel.getTeam2());
        tv_match_type.setText(matchModel.capitalize(matchModel.getMtype()));
        // Sets the first countdown against the server date held by MyApplication; later ticks
        // replace it through setMatchData.
        tv_match_start_time.setText(matchModel.getRemainTimeText(MyApplication.getInstance().getServerdate()));
        tv_match_start_time.setTextColor(getResources().getColor(matchModel.getTimerColor()));


        if (getContestModel() == null) {
            return;
        }
        tv_invite_code.setText(getContestModel().getCcode());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Copy shows a toast only when copyToClipboard returns true; with no contest the tap
            // does nothing.
            case R.id.tv_copy_code:
                if (getContestModel() != null) {
                    boolean done = copyToClipboard(getContestModel().getCcode());
                    if (done) {
                        showCustomToast("Code Copied.");
                    }
                }
                break;

            case R.id.tv_share:
                String invitecode = tv_invite_code.getText().toString().trim();
                shareWithFriends(invitecode);
                break;
        }
    }

    @Override
    public void shareWithFriends(String invitecode) {
        try {
            MatchModel matchModel = getMatchModel();
            if (matchModel == null) {
                return;
            }

            if (getUserModel() == null) {
                return;
            }
            String appname = getResources().getString(R.string.app_name);
            String message = "You've been challenged!\nThink you can beat me? Join my Invite-Only Contest with %s on %s for %s match and prove it!";
            String code = tv_invite_code.getText().toString().trim();

            String matchstring = matchModel.getTeam1().toUpperCase() + " vs " + matchModel.getTeam2().toUpperCase();

            message = String.format(message, code, appname, matchstring);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(intent, "Share Via :"));
        } catch (Exception e) {
        }

    }


    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Uses the same label logic as setmatchModel, except that an under-review match shows fixed
     * text instead of the countdown; both branches take the color from getTimerColor.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            if (getMatchModel().isUnderReview()) {
                tv_match_start_time.setText("Under Review");
                tv_match_start_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor()));
            } else {
                tv_match_start_time.setText(getMatchModel().getRemainTimeText(MyApplication.getInstance().getServerdate()));
                tv_match_start_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor()));
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration here and removal in onPause limit the timer updates to the resumed state.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }


}
