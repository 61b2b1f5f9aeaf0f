/*
 * Lets the user pick a captain and vice captain from a team's players and saves the team to the
 * server. Players arrive as JSON under the "DATA" intent extra. When editing, the team also
 * arrives, under "DATA1". initializeComponent builds the list adapter, preselects any flagged
 * captain and vice captain, then sets the save button's activated state. Row taps update the
 * adapter's choice and re-run setupUi. Tapping save builds a CreateTeamRequestModel and sends
 * either a create or an update request, chosen by the "EDIT" extra. A successful response returns
 * RESULT_OK and closes the screen, while match timer ticks between onResume and onPause refresh
 * the match banner.
 */
package com.app.ui.main.football.myteam.selectcaption;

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
import com.app.ui.main.football.myteam.selectcaption.adapter.ChooseCaptionAdapter;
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
    LinearLayout ll_timer;
    ImageView iv_clock;
    TextView tv_save;
    RecyclerView recycler_view;
    ChooseCaptionAdapter adapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_caption;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_team_one = findViewById(R.id.tv_team_one);
        ll_timer = findViewById(R.id.ll_timer);
        iv_clock = findViewById(R.id.iv_clock);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        tv_save = findViewById(R.id.tv_save);
        // The activity itself is the click listener; onClick routes the save button by view id.
        tv_save.setOnClickListener(this);

        // Must run before setupUi, because the recycler setup preselects the captain and vice
        // captain, so setupUi can activate save straight away.
        initializeRecyclerView();
        setupUi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                saveTeam();
                break;
        }
    }


    /**
     * Edit mode comes from the boolean "EDIT" extra; with no extras or no such key it is false, so
     * saving creates a new team.
     */
    public boolean isEdit() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getBoolean("EDIT", false);
        }
        return false;
    }

    private MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    /**
     * Parses the "DATA" extra on every call, so each caller gets newly built PlayerModel objects.
     * The flags the adapter clears on its own copy therefore do not affect the list that saveTeam
     * iterates. Returns null when isValidString rejects the string.
     */
    public List<PlayerModel> getSelectedPlayer() {
        String playersJson = getIntent().getExtras().getString("DATA");
        if (isValidString(playersJson)) {
            return new Gson().fromJson(playersJson, new TypeToken<List<PlayerModel>>() {
            }.getType());
        }
        return null;
    }

    /**
     * Returns the team being edited, parsed from "DATA1", or null without extras or a valid
     * string; saveTeam reads its id only in edit mode.
     */
    public TeamModel getTeamModel() {

        if (getIntent().getExtras() != null) {
            String teamJson = getIntent().getExtras().getString("DATA1");
            if (isValidString(teamJson)) {
                return new Gson().fromJson(teamJson, TeamModel.class);
            }
        }
        return null;
    }

    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new ChooseCaptionAdapter(getSelectedPlayer());
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        // Row buttons report their position and view, and the view id tells captain from vice
        // captain. Each choice is stored in the adapter, then setupUi re-evaluates the save
        // button.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView rv, int position, View v) {
                int id = v.getId();
                switch (id) {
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

        // preselect captain and vice captain from the incoming players
        for (PlayerModel playerModel : getSelectedPlayer()) {
            // Because of the else-if, a player flagged as both captain and vice captain is taken
            // only as captain here.
            if (playerModel.getIscap()==1){
                adapter.setCaption(playerModel.getPid());
            }else if (playerModel.getIsvcap()==1){
                adapter.setVcCaption(playerModel.getPid());
            }
        }

    }

    /**
     * Save is activated only when both a captain and a vice captain are set, and with no adapter
     * it stays inactive. Activation does not block clicks, so saveTeam checks both choices again
     * itself.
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
        // Does nothing at all when there is no selected match or no user model.
        if (getMatchModel() != null && getUserModel() != null) {

            if (adapter.getCaption() == null) {
                showCustomToast("please select caption");
                return;
            }
            if (adapter.getVcCaption() == null) {
                showCustomToast("please select vise caption");
                return;
            }

            CreateTeamRequestModel createTeamRequestModel = new CreateTeamRequestModel();
            createTeamRequestModel.gameid = MyApplication.getInstance().getGemeType();
            createTeamRequestModel.matchid = getMatchModel().getMatchid();

            // Every player id is sent in list order, and the ids equal to the chosen captain and
            // vice captain also fill iscap and isvcap. Example: ids "5", "8", "9" with captain "8"
            // and vice "9" give userteamplayers [5, 8, 9], iscap "8", isvcap "9".
            List<String> playerIds = new ArrayList<>();
            for (PlayerModel playerModel : getSelectedPlayer()) {

                String playerId = String.valueOf(playerModel.getPid());

                if (playerId.equals(adapter.getCaption())) {
                    createTeamRequestModel.iscap = playerId;
                }
                if (playerId.equals(adapter.getVcCaption())) {
                    createTeamRequestModel.isvcap = playerId;
                }
                // In edit mode userteamid is set on each pass, always to the same team id.
                if (isEdit()) {
                    createTeamRequestModel.userteamid = String.valueOf(getTeamModel().getId());
                }
                playerIds.add(playerId);
            }

            createTeamRequestModel.userteamplayers = playerIds;

            // The progress bar stays up until onWebRequestResponse dismisses it.
            displayProgressBar(false, "Wait...");
            if (isEdit()) {
                getWebRequestHelper().updateTeam(createTeamRequestModel, this);
            } else {
                getWebRequestHelper().createTeam(createTeamRequestModel, this);
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed before the base class handles the response, whatever the
        // request id.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_CREATE_TEAM:
                handleCreateResponse(webRequest);
                break;
            // Update responses go through the same handler as creation, since both carry only an
            // error flag and a message.
            case WebRequestConstants.ID_UPDATE_PLAYERS:
                handleCreateResponse(webRequest);
                break;
        }
    }

    private void handleCreateResponse(WebRequest webRequest) {
        EmptyResponseModel emptyResponseModel = webRequest.getResponsePojo(EmptyResponseModel.class);
        if (emptyResponseModel == null) {
            return;
        }
        // On success the server message is toasted when present, and an empty RESULT_OK result
        // tells the caller the team was saved before the screen closes. On error the message is
        // shown and the screen stays open so the user can try again.
        if (!emptyResponseModel.isError()) {
            String responseMsg = emptyResponseModel.getMsg();
            if (isValidString(responseMsg)) {
                showCustomToast(responseMsg);
            }
            Bundle bundle = new Bundle();
            Intent returnIntent = new Intent();
            returnIntent.putExtras(bundle);
            setResult(RESULT_OK, returnIntent);
            supportFinishAfterTransition();
        } else {
            String errorMsg = emptyResponseModel.getMsg();
            if (isValidString(errorMsg)) {
                showErrorMsg(errorMsg);
            }
        }
    }

    private void handleUpdatePlayersResponse(WebRequest webRequest) {
        EmptyResponseModel emptyResponseModel = webRequest.getResponsePojo(EmptyResponseModel.class);
        if (emptyResponseModel == null) {
            return;
        }
        if (!emptyResponseModel.isError()) {
            String responseMsg = emptyResponseModel.getMsg();
            if (isValidString(responseMsg)) {
                showCustomToast(responseMsg);
            }
            Bundle bundle = new Bundle();
            Intent returnIntent = new Intent();
            returnIntent.putExtras(bundle);
            setResult(RESULT_OK, returnIntent);
            supportFinishAfterTransition();
        } else {
            String errorMsg = emptyResponseModel.getMsg();
            if (isValidString(errorMsg)) {
                showErrorMsg(errorMsg);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added here and removed in onPause, so timer ticks reach this screen only
        // while it is resumed.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onMatchTimeUpdate() {
        // Without a selected match, neither the header nor the banner is touched.
        if (getMatchModel() == null) return;
        setHeaderTitle(getMatchModel().getRemainTimeText(MyApplication.getInstance().getServerdate()));
        setMatchData();
    }

    private void setMatchData() {
        if (getMatchModel() != null) {
            tv_team_one.setText(getMatchModel().getTeam1() + " vs " + getMatchModel().getTeam2());
            tv_timer_time.setText(getMatchModel().getRemainTimeText(MyApplication.getInstance().getServerdate()));
            // The timer text and clock icon share the colour resource the match model picks, and
            // the remaining time is computed against the server date.
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor()));
            iv_clock.setColorFilter(ContextCompat.getColor(this, getMatchModel().getTimerColor()));
        }
    }
}
