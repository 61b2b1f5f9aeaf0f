/*
 * Lets the user pick a captain and vice captain from a player list passed in as JSON, then sends
 * the team to the server. The intent's "DATA" extra holds the players, "DATA1" holds the existing
 * team, and "EDIT" chooses an update over a create. initializeComponent builds the adapter, seeds
 * it from the players' captain flags and sets the save button state. Taps on a row's captain or
 * vice captain badge go to the adapter and refresh the save button. Save builds a request from the
 * adapter's choices, and onWebRequestResponse closes the screen with RESULT_OK on success. While
 * resumed, the activity listens to the shared match timer to refresh the countdown header.
 */
package com.app.ui.main.kabaddi.myteam.selectcaption;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.app.model.webrequestmodel.CreateTeamRequestModel;
import com.app.model.webresponsemodel.EmptyResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.kabaddi.myteam.selectcaption.adapter.ChooseCaptionAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ChooseCaptionActivity extends AppBaseActivity implements MatchTimerListener {

    TextView tv_team_one, tv_timer_time;
    RecyclerView recycler_view;
    ChooseCaptionAdapter adapter;
    LinearLayout ll_timer;
    ImageView iv_clock;
    TextView tv_save;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_caption;
    }

    /**
     * Defaults to false when the intent has no extras or no "EDIT" flag. saveTeam reads it both to
     * attach the team id and to pick the update request over the create request.
     */
    public boolean isEdit() {

        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getBoolean("EDIT", false);
        }

        return false;
    }

    /**
     * Read from the application-wide selected match on every call, so it reflects whichever match
     * is current; callers null-check it.
     */
    private MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Parses the "DATA" JSON into a new list on every call, so the adapter's list and the lists
     * walked in initializeRecyclerView and saveTeam are separate objects, and flag changes the
     * adapter makes to its models are not seen here. Returns null when the string fails
     * isValidString.
     */
    public List<PlayerModel> getSelectedPlayer() {
        String data = getIntent().getExtras().getString("DATA");

        if (isValidString(data)) {
            return new Gson().fromJson(data, new TypeToken<List<PlayerModel>>() {
            }.getType());
        }

        return null;
    }

    /**
     * Parsed from the "DATA1" extra; only its id is used, and only in edit mode.
     */
    public TeamModel getTeamModel() {
        String data = null;
        if (getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("DATA1");
            if (isValidString(data)) {
                return new Gson().fromJson(data, TeamModel.class);
            }
        }
        return null;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_team_one = findViewById(R.id.tv_team_one);
        ll_timer = findViewById(R.id.ll_timer);
        iv_clock = findViewById(R.id.iv_clock);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        tv_save = findViewById(R.id.tv_save);
        // The activity itself handles this click in onClick.
        tv_save.setOnClickListener(this);
        initializeRecyclerView();
        // Runs after initializeRecyclerView, so a captain and vice captain seeded from the player
        // flags already activate the save button.
        setupUi();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            saveTeam();
        }
    }

    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new ChooseCaptionAdapter(getSelectedPlayer());
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        // Both badges forward their row position through performItemClick, so the clicked view's
        // id is what tells which role was picked.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                switch (view.getId()) {
                    case R.id.tv_captain:

                        adapter.updateCaption(position);
                        // Refresh after every change, because choosing one role can clear the
                        // other inside the adapter.
                        setupUi();

                        break;
                    case R.id.tv_vice_captain:

                        adapter.updateVcCaption(position);
                        setupUi();

                        break;
                }
            }
        });

        // Seeds the selection from the players' flags before the first bind. Because of the else,
        // a player flagged as both becomes captain only.
        for (PlayerModel model : getSelectedPlayer()) {
            if (model.getIscap() == 1) {
                adapter.setCaption(model.getPid());
            } else if (model.getIsvcap() == 1) {
                adapter.setVcCaption(model.getPid());
            }
        }
    }

    /**
     * Save shows as active only when both roles are chosen; a null adapter counts as incomplete.
     */
    private void setupUi() {

        if (adapter != null) {
            if (adapter.getCaption() != null && adapter.getVcCaption() != null) {
                tv_save.setActivated(true);
            } else {
                tv_save.setActivated(false);
            }
        } else {
            tv_save.setActivated(false);
        }
    }

    private void saveTeam() {

        // Without a selected match or a logged-in user the tap does nothing and shows no message.
        if (getMatchModel() == null || getUserModel() == null) {
            return;
        }

        if (adapter.getCaption() == null) {
            showCustomToast("please select captaion");
            return;
        } else if (adapter.getVcCaption() == null) {
            showCustomToast("please select vise captaion");
            return;
        }

        CreateTeamRequestModel createTeamRequestModel = new CreateTeamRequestModel();
        createTeamRequestModel.gameid = MyApplication.getInstance().getGemeType();
        createTeamRequestModel.matchid = getMatchModel().getMatchid();
        List<String> userteamplayers = new ArrayList<>();

        // Collects every pid and copies the chosen ones into the request. For example, pids 11 and
        // 12 with captain "12" and vice captain "11" give iscap "12", isvcap "11" and
        // userteamplayers ["11", "12"].
        for (PlayerModel model : getSelectedPlayer()) {
            String pid = String.valueOf(model.getPid());
            // Compared in string form, which matches how the adapter stores its choices.
            if (pid.equals(adapter.getCaption())) {
                createTeamRequestModel.iscap = pid;
            }

            if (pid.equals(adapter.getVcCaption())) {
                createTeamRequestModel.isvcap = pid;
            }

            if (isEdit()) {
                createTeamRequestModel.userteamid = String.valueOf(getTeamModel().getId());
            }

            userteamplayers.add(pid);
        }

        createTeamRequestModel.userteamplayers = userteamplayers;

        // The progress bar is removed in onWebRequestResponse before any response handling.
        displayProgressBar(false, "Wait...");

        if (isEdit()) {
            getWebRequestHelper().updateTeam(createTeamRequestModel, this);
        } else {
            getWebRequestHelper().createTeam(createTeamRequestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // Dismissed first so the progress bar goes away for every request id, including ids the
        // switch does not handle.
        dismissProgressBar();
        super.onWebRequestResponse(request);
        switch (request.getWebRequestId()) {
            // create and update team requests share the same response handling
            case WebRequestConstants.ID_CREATE_TEAM:
            case WebRequestConstants.ID_UPDATE_PLAYERS:

                handleCreateResponse(request);

                break;
        }
    }

    private void handleCreateResponse(WebRequest request) {
        EmptyResponseModel model = request.getResponsePojo(EmptyResponseModel.class);
        if (model == null) {
            return;
        }

        // On success the activity returns RESULT_OK with empty extras so the caller knows the team
        // was saved, then it closes.
        if (!model.isError()) {
            String message = model.getMsg();
            if (isValidString(message)) {
                showCustomToast(message);
            }

            Bundle extras = new Bundle();
            Intent intent = new Intent();
            intent.putExtras(extras);
            setResult(RESULT_OK, intent);

            supportFinishAfterTransition();
        } else {
            String message = model.getMsg();
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }
    }


    private void handleUpdatePlayersResponse(WebRequest request) {
        EmptyResponseModel model = request.getResponsePojo(EmptyResponseModel.class);
        if (model == null) {
            return;
        }

        if (!model.isError()) {
            String message = model.getMsg();
            if (isValidString(message)) {
                showCustomToast(message);
            }
            Bundle extras = new Bundle();

            Intent intent = new Intent();
            intent.putExtras(extras);
            setResult(RESULT_OK, intent);

            supportFinishAfterTransition();
        } else {
            String message = model.getMsg();
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered while in the foreground and removed in onPause, so ticks stop reaching this
        // screen once it is paused.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    /**
     * Called on each tick of the shared timer. It rewrites the header with the remaining time and
     * redraws the match line; in this class setMatchData is called only from here.
     */
    @Override
    public void onMatchTimeUpdate() {
        if (getMatchModel() == null) {
            return;
        }
        setHeaderTitle(getMatchModel().getRemainTimeText(MyApplication.getInstance().getServerdate()));
        setMatchData();
    }

    private void setMatchData() {

        if (getMatchModel() != null) {
            tv_team_one.setText(getMatchModel().getTeam1() + " vs " + getMatchModel().getTeam2());
            tv_timer_time.setText(getMatchModel().getRemainTimeText(MyApplication.getInstance().getServerdate()));
            // The match supplies a color resource id, which tints both the countdown text and the
            // clock icon.
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor()));
            iv_clock.setColorFilter(ContextCompat.getColor(this, getMatchModel().getTimerColor()));
        }
    }
}
