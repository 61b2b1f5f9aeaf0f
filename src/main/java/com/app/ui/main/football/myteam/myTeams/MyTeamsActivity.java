/*
 * Lists the user's saved teams for the match stored as selected in MyApplication and handles
 * editing, cloning and previewing them. Each action shows a progress bar and starts a request
 * through the web request helper; every reply comes back through onWebRequestResponse, which
 * dismisses the bar and routes the reply by request id. Edit and clone replies turn the server's
 * player previews into selected PlayerModels, serialize them to JSON and open the create-team
 * screen. Preview replies group the players by position into a TeamPreviewDialog. myTeams is
 * shared with the adapter, and the create button's visibility doubles as the flag for whether
 * another team, including a clone, is allowed. A successful return from team creation reloads the
 * list.
 */
package com.app.ui.main.football.myteam.myTeams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.PlayerPreviewFootballResponseModel;
import com.app.model.PlayerPreviewModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.PlayerPreviewResponseModel;
import com.app.model.webresponsemodel.PlayerTypeResponseModel;
import com.app.model.webresponsemodel.PlayersResponseModel;
import com.app.model.webresponsemodel.TeamResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.football.myteam.myTeams.adapter.MyTeamsAdapter;
import com.app.ui.main.football.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyTeamsActivity extends AppBaseActivity {
    RecyclerView recycler_view;
    TextView tv_create_team, tv_no_record_found;
    MyTeamsAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so responses refill it with clear and
     * addAll rather than replacing it; assigning a new list would leave the adapter showing the
     * old one.
     */
    List<TeamModel> myTeams = new ArrayList<>();

    private PlayerTypeResponseModel.DataBean getPlayerTypeModel() {
        return MyApplication.getInstance().getPlayerTypeModels();
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_teams;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = findViewById(R.id.recycler_view);
        tv_create_team = findViewById(R.id.tv_create_team);
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        updateViewVisibility(tv_no_record_found, View.GONE);
        tv_create_team.setOnClickListener(this);
        // Kept hidden until the team list arrives and updateButton compares the count with the
        // allowed maximum.
        updateViewVisibility(tv_create_team, View.GONE);
        initializeRecyclerView();
        getAllTeam();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_create_team) {
            goToCreateTeamActivity(null);
        }
    }

    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new MyTeamsAdapter(this, myTeams);
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        // The click listener receives the specific child view that was tapped, and its id selects
        // the action; position indexes myTeams, which matches the adapter's rows.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                TeamModel model = myTeams.get(position);
                int id = v.getId();
                if (id == R.id.ll_edit) {
                    editPlayers(model);
                } else if (id == R.id.ll_preview) {
                    getTeamPlayers(model);
                } else if (id == R.id.ll_clone) {
                    // The clone check reuses the create button's visibility, which updateButton
                    // sets from the team limit; for example, with a maximum of 3 and 3 saved teams
                    // the button is GONE, so cloning shows an error message instead of sending a
                    // request.
                    if (tv_create_team.getVisibility() == View.GONE) {
                        showErrorMsg("No more clone available");
                        return;
                    }
                    cloneTeam(model);
                }
            }
        });

    }

    private void editPlayers(TeamModel model) {
        // The progress bar is shown before each request and removed at the start of
        // onWebRequestResponse, whichever request replies.
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().editPlayers(model, this);
    }

    private void cloneTeam(TeamModel model) {
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().cloneTeam(model, this);
    }

    private void getTeamPlayers(TeamModel model) {
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getTeamPlayers(model, this);
    }

    private void getAllTeam() {
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        displayProgressBar(false, "Wait...");
        // Loads the teams for the currently selected match; this runs on startup and again after a
        // successful create or edit.
        getWebRequestHelper().getAllTeam(matchModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissal happens first, so the bar also closes for request ids that this switch does
        // not handle.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        int requestId = webRequest.getWebRequestId();
        switch (requestId) {
            case WebRequestConstants.ID_TEAM_PLAYERS:
                handleTeamPlayersResponse(webRequest);
                break;
            case WebRequestConstants.ID_ALL_TEAM:
                handleAllTeamsResponse(webRequest);
                break;
            case WebRequestConstants.ID_EDIT_PLAYERS:
                handleEditPlayersResponse(webRequest);
                break;
            case WebRequestConstants.ID_CLONE_TEAM:
                handleCloneTeamResponse(webRequest);
                break;
        }
    }

    private void handleAllTeamsResponse(WebRequest webRequest) {
        TeamResponseModel teamResponse = webRequest.getResponsePojo(TeamResponseModel.class);
        // A null reply or null data returns before clearing, so the teams already on screen
        // remain.
        if (teamResponse == null) return;
        if (!teamResponse.isError()) {
            TeamResponseModel.DataBean data = teamResponse.getData();
            if (data == null) return;
            List<TeamModel> teams = data.getTeams();
            // The list is cleared even when the server sends no teams, so an empty reply empties
            // the screen instead of keeping stale rows.
            myTeams.clear();
            if (teams != null && teams.size() > 0) {
                myTeams.addAll(teams);
            }
            // If the activity is finishing, the views are left untouched; myTeams has already been
            // refilled at this point.
            if (isFinishing()) return;
            adapter.notifyDataSetChanged();
            updateButton();
        } else {
            String errorMsg = teamResponse.getMsg();
            if (isValidString(errorMsg)) {
                showErrorMsg(errorMsg);
            }
        }
    }

    private void updateButton() {
        // The label shows the number the next team would get; with 2 saved teams it reads "Create
        // Team (3)". The button is visible only when the player-type config is loaded and the
        // count is below its maxteam value; a null config hides it.
        tv_create_team.setText("Create Team (" + (myTeams.size() + 1) + ")");
        if (getPlayerTypeModel() != null && myTeams.size() < getPlayerTypeModel().getMaxteam()) {
            updateViewVisibility(tv_create_team, View.VISIBLE);
        } else {
            updateViewVisibility(tv_create_team, View.GONE);
        }
    }

    private void handleEditPlayersResponse(WebRequest webRequest) {
        // The originating TeamModel is read back from the request's extras under "DATA"; its id
        // and name are stamped on every converted player.
        TeamModel teamModel = (TeamModel) webRequest.getExtraData("DATA");
        PlayerPreviewResponseModel response = webRequest.getResponsePojo(PlayerPreviewResponseModel.class);
        if (response == null) return;
        if (!response.isError()) {
            List<PlayerPreviewModel> data = response.getData();
            if (data == null) return;
            List<PlayerModel> playerModels = new ArrayList<>();
            PlayerModel playerModel;
            // Each preview becomes a PlayerModel marked selected. ptype is first copied from the
            // server and then replaced by GK, DEF, MID or FWD when a position check matches;
            // otherwise the server's ptype is kept.
            for (PlayerPreviewModel model : data) {
                playerModel = new PlayerModel();
                playerModel.setPid(model.getPid());
                playerModel.setTeamname(model.getTeamname());
                playerModel.setPts(model.getPts());
                playerModel.setCredit(model.getCredit());
                playerModel.setIscap(model.getIscap());
                playerModel.setIsvcap(model.getIsvcap());
                playerModel.setPname(model.getPname());
                playerModel.setFullname(model.getFullname());
                playerModel.setPtypename(model.getPtypename());
                playerModel.setPtype(model.getPtype());
                playerModel.setPlayertype(model.getPlayertype());
                playerModel.setIsplaying(model.getIsplaying());
                playerModel.setPimg(model.getPimg());
                playerModel.setPoints(model.getPoints());
                playerModel.setSelected(true);
                playerModel.setTeam_id(String.valueOf(teamModel.getId()));
                playerModel.setTeam_name(String.valueOf(teamModel.getTeamname()));
                if (model.isGoalKeeper()) {
                    playerModel.setPtype("GK");
                } else if (model.isDefender()) {
                    playerModel.setPtype("DEF");
                } else if (model.isMidFielder()) {
                    playerModel.setPtype("MID");
                } else if (model.isForward()) {
                    playerModel.setPtype("FWD");
                }
                playerModels.add(playerModel);
            }
            PlayersResponseModel playersResponseModel = new PlayersResponseModel();
            playersResponseModel.setData(playerModels);

            // EDIT true plus DATA1, the team's JSON, gives the create screen the team being edited
            // along with its player list in DATA.
            Bundle bundle = new Bundle();
            bundle.putBoolean("EDIT", true);
            bundle.putString("DATA", new Gson().toJson(playersResponseModel));
            bundle.putString("DATA1", new Gson().toJson(teamModel));
            goToCreateTeamActivity(bundle);
        } else {
            String errorMsg = response.getMsg();
            if (isValidString(errorMsg)) {
                showErrorMsg(errorMsg);
            }
        }
    }

    private void handleCloneTeamResponse(WebRequest webRequest) {
        TeamModel teamModel = (TeamModel) webRequest.getExtraData("DATA");
        PlayerPreviewResponseModel response = webRequest.getResponsePojo(PlayerPreviewResponseModel.class);
        if (response == null) return;
        if (!response.isError()) {
            List<PlayerPreviewModel> data = response.getData();
            if (data == null) return;
            List<PlayerModel> playerModels = new ArrayList<>();
            PlayerModel playerModel;
            // Fewer fields are copied than in the edit path: fullname is taken from pname, and
            // points, playing status and ptypename are not set. ptype is assigned only when a
            // position check matches.
            for (PlayerPreviewModel model : data) {
                playerModel = new PlayerModel();
                playerModel.setPid(model.getPid());
                playerModel.setTeamname(model.getTeamname());
                playerModel.setPts(model.getPts());
                playerModel.setCredit(model.getCredit());
                playerModel.setIscap(model.getIscap());
                playerModel.setIsvcap(model.getIsvcap());
                playerModel.setPlayertype(model.getPlayertype());
                playerModel.setPimg(model.getPimg());
                playerModel.setFullname(model.getPname());
                playerModel.setPname(model.getPname());
                playerModel.setSelected(true);
                playerModel.setTeam_id(String.valueOf(teamModel.getId()));
                playerModel.setTeam_name(String.valueOf(teamModel.getTeamname()));
                if (model.isGoalKeeper()) {
                    playerModel.setPtype("GK");
                } else if (model.isDefender()) {
                    playerModel.setPtype("DEF");
                } else if (model.isMidFielder()) {
                    playerModel.setPtype("MID");
                } else if (model.isForward()) {
                    playerModel.setPtype("FWD");
                }
                playerModels.add(playerModel);
            }
            PlayersResponseModel playersResponseModel = new PlayersResponseModel();
            playersResponseModel.setData(playerModels);

            Bundle bundle = new Bundle();
            // EDIT false and no DATA1 entry, so the create screen gets only the cloned players and
            // no existing team.
            bundle.putBoolean("EDIT", false);
            bundle.putString("DATA", new Gson().toJson(playersResponseModel));
            goToCreateTeamActivity(bundle);
        } else {
            String errorMsg = response.getMsg();
            if (isValidString(errorMsg)) {
                showErrorMsg(errorMsg);
            }
        }
    }

    private void handleTeamPlayersResponse(WebRequest webRequest) {
        TeamModel teamModel = (TeamModel) webRequest.getExtraData("DATA");
        PlayerPreviewResponseModel response = webRequest.getResponsePojo(PlayerPreviewResponseModel.class);
        if (response == null) return;
        if (!response.isError()) {
            List<PlayerPreviewModel> data = response.getData();
            if (data == null) return;
            List<PlayerModel> keeperList = new ArrayList<>();
            List<PlayerModel> defenderList = new ArrayList<>();
            List<PlayerModel> midFieldersList = new ArrayList<>();
            List<PlayerModel> forwardsList = new ArrayList<>();
            PlayerModel playerModel;
            // Players are split into four position lists for the preview dialog; a player that
            // matches no position check is left out of the preview.
            for (PlayerPreviewModel model : data) {
                playerModel = new PlayerModel();
                playerModel.setPid(model.getPid());
                playerModel.setTeamname(model.getTeamname());
                playerModel.setPts(model.getPts());
                playerModel.setCredit(model.getCredit());
                playerModel.setIscap(model.getIscap());
                playerModel.setIsvcap(model.getIsvcap());
                playerModel.setPlayertype(model.getPlayertype());
                playerModel.setPimg(model.getPimg());
                playerModel.setFullname(model.getPname());
                playerModel.setPname(model.getPname());
                playerModel.setPoints(model.getPoints());
                playerModel.setTeam_id(String.valueOf(teamModel.getId()));
                playerModel.setTeam_name(String.valueOf(teamModel.getTeamname()));
                if (model.isGoalKeeper()) {
                    playerModel.setPtype("GK");
                    keeperList.add(playerModel);
                } else if (model.isDefender()) {
                    playerModel.setPtype("DEF");
                    defenderList.add(playerModel);
                } else if (model.isMidFielder()) {
                    playerModel.setPtype("MID");
                    midFieldersList.add(playerModel);
                } else if (model.isForward()) {
                    playerModel.setPtype("FWD");
                    forwardsList.add(playerModel);
                }
            }

            PlayerPreviewFootballResponseModel.DataBean.PlayersBean playersBean = new PlayerPreviewFootballResponseModel.DataBean.PlayersBean();
            playersBean.setGoalKeeper(keeperList);
            playersBean.setDefender(defenderList);
            playersBean.setMidDefender(midFieldersList);
            playersBean.setForward(forwardsList);

            PlayerPreviewFootballResponseModel.DataBean dataBean = new PlayerPreviewFootballResponseModel.DataBean();
            dataBean.setId(String.valueOf(teamModel.getId()));
            // Team names come from the currently selected match, not from the reply.
            dataBean.setTeam1_name(getMatchModel().getTeam1());
            dataBean.setTeam2_name(getMatchModel().getTeam2());
            dataBean.setPlayers(playersBean);
            dataBean.setName(teamModel.getTeamname());

            // A second pass sets captain and vice-captain ids; if more than one player has the
            // flag set to 1, the last one in the reply wins.
            for (PlayerPreviewModel model : data) {
                if (model.getIscap() == 1) {
                    dataBean.setCaptainid(model.getPid());
                }
                if (model.getIsvcap() == 1) {
                    dataBean.setVicecaptainid(model.getPid());
                }
            }

            // The dialog is created with no arguments and gets its team through setTeam before it
            // is shown.
            TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(null);
            teamPreviewDialog.setTeam(dataBean);
            teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
        } else {
            String errorMsg = response.getMsg();
            if (isValidString(errorMsg)) {
                showErrorMsg(errorMsg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the create-team request triggers a reload; a cancelled return
        // leaves the current list as it is.
        if (requestCode == REQUEST_CREATE_TEAM && resultCode == Activity.RESULT_OK) {
            getAllTeam();
        }
    }

}
