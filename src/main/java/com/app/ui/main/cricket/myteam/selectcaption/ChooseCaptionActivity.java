/*
 * Lets the user pick a captain and vice-captain from a team's players and send the team to the
 * server. The player list arrives as JSON in the launching intent and is parsed into a
 * ChooseCaptionAdapter. Row clicks on the C and VC buttons change the adapter's chosen ids, and
 * then setupUi re-evaluates the save button. Saving builds a CreateTeamRequestModel from a freshly
 * parsed player list plus the adapter's ids, and calls updateTeam or createTeam depending on the
 * EDIT flag. A successful reply ends the screen with RESULT_OK, and while resumed the activity
 * listens for match timer ticks to refresh the header and countdown.
 */
package com.app.ui.main.cricket.myteam.selectcaption;

import android.app.Activity;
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
import com.app.ui.main.cricket.myteam.selectcaption.adapter.ChooseCaptionAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ChooseCaptionActivity extends AppBaseActivity implements MatchTimerListener {

    TextView tv_team_one,tv_timer_time;
    LinearLayout ll_timer;
    ImageView iv_clock;

    RecyclerView recycler_view;
    /**
     * Holds the current captain and vice-captain ids; the save-button state and the save request
     * both read them from here rather than from the player models.
     */
    ChooseCaptionAdapter adapter;

    TextView tv_save;

    /**
     * Reads the EDIT extra, defaulting to false when the intent has no extras. It decides whether
     * saveTeam sends userteamid and whether it calls updateTeam instead of createTeam.
     */
    public boolean isEdit() {
        if(getIntent().getExtras() != null)
            return  getIntent().getExtras().getBoolean("EDIT",false);
        return false;
    }

    /**
     * The match is looked up from the application-wide selection on each call. A null result makes
     * saveTeam return without feedback and makes the timer callbacks skip their updates.
     */
    private MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_caption;
    }

    /**
     * Parses the DATA extra into a new list on every call, so the adapter, the flag scan in
     * initializeRecyclerView and saveTeam each work on separate PlayerModel objects. Returns null
     * when the string fails isValidString.
     */
    public List<PlayerModel> getSelectedPlayer() {
        String json = getIntent().getExtras().getString("DATA");
        if (isValidString(json)) {
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<List<PlayerModel>>() {
            }.getType());
        }
        return null;
    }

    /**
     * Only used in edit mode, where its id becomes userteamid in the request. Returns null when
     * the extras or DATA1 are missing.
     */
    public TeamModel getTeamModel() {
        if(getIntent().getExtras() != null) {
            String json = getIntent().getExtras().getString("DATA1");
            if (isValidString(json)) {
                Gson gson = new Gson();
                return gson.fromJson(json, TeamModel.class);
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
        // The activity itself is the click listener, and onClick routes tv_save to saveTeam.
        tv_save.setOnClickListener(this);

        // Order matters: the adapter must exist, with any preselected captain applied, before
        // setupUi decides whether the save button starts activated.
        initializeRecyclerView();
        setupUi();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_save) {
            saveTeam();
        }
    }


    private void initializeRecyclerView() {

        recycler_view = findViewById(R.id.recycler_view);

        adapter = new ChooseCaptionAdapter(getSelectedPlayer());
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        // Clicks come from the row's own C or VC view, so switching on the view id tells the two
        // roles apart. setupUi runs after each change because picking one role can clear the
        // other.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {

                switch (view.getId()) {
                    case R.id.tv_captain:
                        adapter.updateCaption(position);
                        setupUi();
                        break;

                    case R.id.tv_vice_captain:
                        adapter.updateVcCaption(position);
                        setupUi();
                        break;
                }

            }
        });

        // Seeds the adapter from the incoming flags, such as those of a saved team. A player
        // flagged as both becomes captain only, and when several players carry the same flag the
        // last one in the list wins.
        for (PlayerModel player : getSelectedPlayer()) {
            if(player.getIscap() == 1 ) {
                adapter.setCaption(player.getPid());
            } else if(player.getIsvcap() == 1) {
                adapter.setVcCaption(player.getPid());
            }
        }
    }

    private void setupUi() {

        if (adapter != null) {

            // The save button is activated only when both roles hold an id. saveTeam repeats these
            // checks with toasts, so an inactive button still reaches them when tapped.
            boolean bothChosen = false;

            if (adapter.getCaption() != null && adapter.getVcCaption() != null) {
                bothChosen = true;
            }

            tv_save.setActivated(bothChosen);

        } else {
            tv_save.setActivated(false);
        }

    }

    private void saveTeam() {

        // With no match or no user there is nothing to submit, and the method returns silently.
        if (getMatchModel() == null || getUserModel() == null) return;

        if (adapter.getCaption() == null) {
            showCustomToast("please select caption");
            return;
        }

        if (adapter.getVcCaption() == null) {
            showCustomToast("please select vise caption");
            return;
        }

        CreateTeamRequestModel parameter = new CreateTeamRequestModel();
        parameter.gameid = MyApplication.getInstance().getGemeType();

        parameter.matchid = getMatchModel().getMatchid();

        List<String> userteamplayers = new ArrayList<>();

        // Every selected player id is sent, in list order. The role ids are copied into iscap and
        // isvcap only when they match a player in this list.
        for (PlayerModel model : getSelectedPlayer()) {
            String id = String.valueOf(model.getPid());
            if (id.equals(adapter.getCaption())) {
                parameter.iscap = id;
            }

            if (id.equals(adapter.getVcCaption())) {
                parameter.isvcap = id;
            }

            // In edit mode the same team id is assigned on each pass. This needs DATA1 to be
            // present.
            if(isEdit())
                parameter.userteamid = String.valueOf(getTeamModel().getId());

            userteamplayers.add(id);
        }
        parameter.userteamplayers = userteamplayers;

        // The progress bar is closed in onWebRequestResponse before any reply is handled, whatever
        // its id.
        displayProgressBar(false, "Wait...");
        if(isEdit())
            getWebRequestHelper().updateTeam(parameter,this);
        else
            getWebRequestHelper().createTeam(parameter, this);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        int id = webRequest.getWebRequestId();

        // Create and update replies go through the same handler, handleCreateResponse.
        switch (id) {
            case WebRequestConstants.ID_CREATE_TEAM:
                handleCreateResponse(webRequest);
                break;

            case WebRequestConstants.ID_UPDATE_PLAYERS:
                handleCreateResponse(webRequest);
                break;
        }
    }


    /**
     * On success it shows the server message, returns RESULT_OK with an empty bundle, and closes
     * via supportFinishAfterTransition. On error it shows the message through showErrorMsg. A
     * reply that does not parse gives no feedback, since the progress bar is already gone.
     */
    private void handleCreateResponse(WebRequest webRequest) {
        EmptyResponseModel response = webRequest.getResponsePojo(EmptyResponseModel.class);
        if (response == null) return;

        if (!response.isError()) {
            String msg = response.getMsg();
            if(isValidString(msg))
                showCustomToast(msg);

            Bundle bundle = new Bundle();
            Intent returnIntent = new Intent();
            returnIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, returnIntent);
            supportFinishAfterTransition();

        } else {
            String msg = response.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }

        }
    }

    /**
     * Gives the same outcome as handleCreateResponse: RESULT_OK and finish on success, an error
     * message otherwise, and nothing when the reply does not parse.
     */
    private void handleUpdatePlayersResponse(WebRequest webRequest) {
        EmptyResponseModel response = webRequest.getResponsePojo(EmptyResponseModel.class);
        if(response == null) return;

        if(!response.isError()) {
            String msg = response.getMsg();
            if (isValidString(msg))
                showCustomToast(msg);

            Bundle bundle = new Bundle();
            Intent returnIntent = new Intent();
            returnIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, returnIntent);
            supportFinishAfterTransition();

        } else {
            String msg = response.getMsg();
            if (isValidString(msg))
                showErrorMsg(msg);

        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so this screen listens for timer ticks
        // only while in the foreground.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onMatchTimeUpdate() {
        // Team names and the countdown are filled in only from here, so they appear with the first
        // tick after the screen resumes.
        if (getMatchModel() == null) return;
        setHeaderTitle(getMatchModel().getRemainTimeText(MyApplication.getInstance().getServerdate()));
        setMatchData();
    }

    private void setMatchData() {
        if(getMatchModel() != null) {
            tv_team_one.setText(getMatchModel().getTeam1() +" vs "+getMatchModel().getTeam2());
            tv_timer_time.setText(getMatchModel().getRemainTimeText(MyApplication.getInstance().getServerdate()));
            // The color resource from getTimerColor tints both the countdown text and the clock
            // icon.
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor() ));
            iv_clock.setColorFilter(ContextCompat.getColor(this, getMatchModel().getTimerColor() ));
        }

    }
}
