/*
 * Lists the user's saved teams for the selected match and lets the user edit, clone or preview any
 * of them. On start it requests all teams, and onWebRequestResponse sends each reply, by request
 * id, to a handler. One handler refreshes the shared myTeams list and the create button. The other
 * three turn the server's PlayerPreviewModel rows into PlayerModel objects. Edit and clone pass
 * those players as JSON in a Bundle to the create-team screen, while preview groups them by role
 * into a DataBean shown in TeamPreviewDialog. A successful result from the create-team screen
 * triggers a fresh fetch of all teams.
 */
package com.app.ui.main.cricket.myteam.myTeams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.PlayerPreviewModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.PlayerPreviewResponseModel;
import com.app.model.webresponsemodel.PlayerTypeResponseModel;
import com.app.model.webresponsemodel.PlayersResponseModel;
import com.app.model.webresponsemodel.TeamResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.myteam.myTeams.adapter.MyTeamsAdapter;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyTeamsActivity extends AppBaseActivity {

    RecyclerView recycler_view;
    MyTeamsAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced; click positions index straight into it.
     */
    List<TeamModel> myTeams = new ArrayList<>();
    TextView tv_create_team,tv_no_record_found;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_teams;
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    private PlayerTypeResponseModel.DataBean getPlayerTypeModel() {
        return MyApplication.getInstance().getPlayerTypeModels();
    }

    /**
     * Both the create button and the empty-state text start hidden; the button appears only after
     * the team list arrives and updateButton allows it.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = findViewById(R.id.recycler_view);
        tv_create_team = findViewById(R.id.tv_create_team);
        tv_no_record_found=findViewById(R.id.tv_no_record_found);
        updateViewVisibility(tv_no_record_found, View.GONE);
        tv_create_team.setOnClickListener(this);
        updateViewVisibility(tv_create_team, View.GONE);
        initializeRecyclerView();
        getAllTeam();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_create_team) {
                goToCreateTeamActivity(null);
        }
    }

    private void initializeRecyclerView() {

        recycler_view = findViewById(R.id.recycler_view);
        adapter = new MyTeamsAdapter(this, myTeams);
        // The layout manager and nested scrolling are both set before any data arrives, so the
        // first notifyDataSetChanged lays out all rows.
        final LinearLayoutManager layoutManager = getFullHeightLinearLayoutManager();
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        // The position indexes myTeams, and v is the child view tapped inside the row; the switch
        // on its id picks the action, and taps on any other view do nothing.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                TeamModel teamModel = myTeams.get(position);
                switch (v.getId()) {
                    case R.id.ll_edit:
                        editPlayers(teamModel);
                        break;
                    case R.id.ll_preview:
                        getTeamPlayers(teamModel);
                        break;
                    case R.id.ll_clone:

                        // a hidden create button means the team limit is reached
                        if (tv_create_team.getVisibility()== View.GONE){
                            showErrorMsg("No more clone available");
                        }else{
                            cloneTeam(teamModel);
                        }

                        break;
                }
            }
        });
    }

    /**
     * Shows a blocking progress indicator; the reply comes back through onWebRequestResponse as
     * ID_EDIT_PLAYERS, and that handler reads the team from the request's "DATA" extra.
     */
    private void editPlayers(TeamModel teamModel) {
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().editPlayers(teamModel, this);
    }

    /**
     * Clone and preview follow the same pattern, with replies identified as ID_CLONE_TEAM and
     * ID_TEAM_PLAYERS.
     */
    private void cloneTeam(TeamModel teamModel) {
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().cloneTeam(teamModel, this);
    }

    private void getTeamPlayers(TeamModel teamModel) {
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getTeamPlayers(teamModel, this);
    }

    /**
     * Uses the match selected application-wide; this also runs again after a create-team result.
     */
    private void getAllTeam() {
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getAllTeam(matchModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress indicator is dismissed before dispatch, so it closes for every reply,
        // including error replies and ids not listed below.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_ALL_TEAM:
                handleAllTeamsResponse(webRequest);
                break;
            case WebRequestConstants.ID_EDIT_PLAYERS:
                handleEditPlayersResponse(webRequest);
                break;
            case WebRequestConstants.ID_CLONE_TEAM:
                handleCloneTeamResponse(webRequest);
                break;
            case WebRequestConstants.ID_TEAM_PLAYERS:
                handleTeamPlayersResponse(webRequest);
                break;
        }
    }

    /**
     * A null response or null data leaves the list and button unchanged; a server error shows its
     * message only when isValidString accepts it.
     */
    private void handleAllTeamsResponse(WebRequest webRequest) {
        TeamResponseModel webResponse = webRequest.getResponsePojo(TeamResponseModel.class);
        if (webResponse == null) {
            return;
        }
        if (!webResponse.isError()) {
            TeamResponseModel.DataBean result = webResponse.getData();
            if (result == null) {
                return;
            }
            List<TeamModel> teams = result.getTeams();
            // Clearing before adding means a null or empty team list empties the screen instead of
            // keeping old rows.
            myTeams.clear();
            if (teams != null && teams.size() > 0) {
                myTeams.addAll(teams);
            }
            // The list is still refilled when the activity is finishing, but the adapter and
            // button are left alone.
            if (isFinishing()) {
                return;
            }
            adapter.notifyDataSetChanged();
            updateButton();
        } else {
            String msg = webResponse.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    /**
     * The label shows the number the next team would get; with 2 saved teams it reads "Create Team
     * (3)". The button is hidden when the player-type config is missing or the count reaches
     * getMaxteam; for example, maxteam 6 with 6 teams hides it. The clone click path depends on
     * this visibility.
     */
    private void updateButton() {
        tv_create_team.setText("Create Team (" + (myTeams.size() + 1) + ")");
        if (getPlayerTypeModel() == null || myTeams.size() >= getPlayerTypeModel().getMaxteam()) {
            updateViewVisibility(tv_create_team, View.GONE);
        } else {
            updateViewVisibility(tv_create_team, View.VISIBLE);
        }
    }

    private void handleEditPlayersResponse(WebRequest webRequest) {
        // The team from the "DATA" extra is dereferenced for every player below, so it must be
        // non-null whenever the result has rows.
        TeamModel teamModel = (TeamModel) webRequest.getExtraData("DATA");
        PlayerPreviewResponseModel webResponse = webRequest.getResponsePojo(PlayerPreviewResponseModel.class);
        if (webResponse == null) {
            return;
        }
        if (!webResponse.isError()) {
            List<PlayerPreviewModel> result = webResponse.getData();
            if (result == null) {
                return;
            }

            // Every player is marked selected, so the create-team screen receives the team's
            // current players already picked.
            List<PlayerModel> playerModelList = new ArrayList<>();
            for (PlayerPreviewModel previewModel : result) {
                PlayerModel playerModel = new PlayerModel();
                playerModel.setPid(previewModel.getPid());
                playerModel.setTeamname(previewModel.getTeamname());
                playerModel.setPts(previewModel.getPts());
                playerModel.setCredit(previewModel.getCredit());
                playerModel.setIscap(previewModel.getIscap());
                playerModel.setIsvcap(previewModel.getIsvcap());
                playerModel.setPlayertype(previewModel.getPlayertype());
                playerModel.setPimg(previewModel.getPimg());
                // Here fullname is copied from pname; clone and preview copy getFullname instead.
                playerModel.setFullname(previewModel.getPname());
                playerModel.setPname(previewModel.getPname());
                playerModel.setSelected(true);
                playerModel.setTeam_id(String.valueOf(teamModel.getId()));
                playerModel.setTeam_name(String.valueOf(teamModel.getTeamname()));
                // Edit never copies the server's ptype, so a player matching none of the four role
                // checks keeps whatever ptype PlayerModel starts with. The order matters: a player
                // flagged for more than one role gets the first match, WK before BAT before AR
                // before BOWL.
                if (previewModel.isWicketKeeper()) {
                    playerModel.setPtype("WK");
                } else if (previewModel.isBatsmen()) {
                    playerModel.setPtype("BAT");
                } else if (previewModel.isAllRounder()) {
                    playerModel.setPtype("AR");
                } else if (previewModel.isBowler()) {
                    playerModel.setPtype("BOWL");
                }
                playerModelList.add(playerModel);
            }

            PlayersResponseModel playersResponseModel = new PlayersResponseModel();
            playersResponseModel.setData(playerModelList);

            // Edit sends EDIT true plus the team itself as DATA1 JSON next to the players in DATA.
            Bundle bundle = new Bundle();
            bundle.putBoolean("EDIT", true);
            bundle.putString("DATA", new Gson().toJson(playersResponseModel));
            bundle.putString("DATA1", new Gson().toJson(teamModel));
            goToCreateTeamActivity(bundle);
        } else {
            String msg = webResponse.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    private void handleCloneTeamResponse(WebRequest webRequest) {
        // Clone builds the same selected list but copies more fields than edit, including the
        // server's ptype, ptypename, isplaying and points.
        TeamModel teamModel = (TeamModel) webRequest.getExtraData("DATA");
        PlayerPreviewResponseModel webResponse = webRequest.getResponsePojo(PlayerPreviewResponseModel.class);
        if (webResponse == null) {
            return;
        }
        if (!webResponse.isError()) {
            List<PlayerPreviewModel> result = webResponse.getData();
            if (result == null) {
                return;
            }

            List<PlayerModel> playerModelList = new ArrayList<>();
            for (PlayerPreviewModel previewModel : result) {
                PlayerModel playerModel = new PlayerModel();
                playerModel.setPid(previewModel.getPid());
                playerModel.setTeamname(previewModel.getTeamname());
                playerModel.setPts(previewModel.getPts());
                playerModel.setCredit(previewModel.getCredit());
                playerModel.setIscap(previewModel.getIscap());
                playerModel.setIsvcap(previewModel.getIsvcap());
                playerModel.setPname(previewModel.getPname());
                playerModel.setFullname(previewModel.getFullname());
                playerModel.setPtypename(previewModel.getPtypename());
                playerModel.setPtype(previewModel.getPtype());
                playerModel.setPlayertype(previewModel.getPlayertype());
                playerModel.setIsplaying(previewModel.getIsplaying());
                playerModel.setPimg(previewModel.getPimg());
                playerModel.setPoints(previewModel.getPoints());
                playerModel.setSelected(true);
                playerModel.setTeam_id(String.valueOf(teamModel.getId()));
                playerModel.setTeam_name(String.valueOf(teamModel.getTeamname()));
                Log.e("Team___ID",""+String.valueOf(teamModel.getId()));

                // The server's ptype, set above, is kept only when none of the role checks match;
                // otherwise it is replaced in the same WK, BAT, AR, BOWL order.
                if (previewModel.isWicketKeeper()) {
                    playerModel.setPtype("WK");
                } else if (previewModel.isBatsmen()) {
                    playerModel.setPtype("BAT");
                } else if (previewModel.isAllRounder()) {
                    playerModel.setPtype("AR");
                } else if (previewModel.isBowler()) {
                    playerModel.setPtype("BOWL");
                }
                playerModelList.add(playerModel);
            }

            PlayersResponseModel playersResponseModel = new PlayersResponseModel();
            playersResponseModel.setData(playerModelList);

            Bundle bundle = new Bundle();
            // Clone sends only the EDIT flag, set to false, and the player JSON; unlike edit, no
            // DATA1 team JSON goes with it.
            bundle.putBoolean("EDIT", false);
            bundle.putString("DATA", new Gson().toJson(playersResponseModel));
            goToCreateTeamActivity(bundle);
        } else {
            String msg = webResponse.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    /**
     * Builds a preview of one team: players are sorted into four role lists, and the captain and
     * vice-captain ids are taken from the raw rows.
     */
    private void handleTeamPlayersResponse(WebRequest webRequest) {
        TeamModel teamModel = (TeamModel) webRequest.getExtraData("DATA");
        PlayerPreviewResponseModel webResponse = webRequest.getResponsePojo(PlayerPreviewResponseModel.class);
        if (webResponse == null) {
            return;
        }
        if (!webResponse.isError()) {
            List<PlayerPreviewModel> result = webResponse.getData();
            if (result == null) {
                return;
            }

            List<PlayerModel> wicketKeeperModelList = new ArrayList<>();
            List<PlayerModel> bowlerModelList = new ArrayList<>();
            List<PlayerModel> batsmenModelList = new ArrayList<>();
            List<PlayerModel> allRounderModelList = new ArrayList<>();
            for (PlayerPreviewModel previewModel : result) {
                PlayerModel playerModel = new PlayerModel();
                playerModel.setPid(previewModel.getPid());
                playerModel.setTeamname(previewModel.getTeamname());
                playerModel.setPts(previewModel.getPts());
                playerModel.setCredit(previewModel.getCredit());
                playerModel.setIscap(previewModel.getIscap());
                playerModel.setIsvcap(previewModel.getIsvcap());
                playerModel.setPname(previewModel.getPname());
                playerModel.setFullname(previewModel.getFullname());
                playerModel.setPtypename(previewModel.getPtypename());
                playerModel.setPtype(previewModel.getPtype());
                playerModel.setPlayertype(previewModel.getPlayertype());
                playerModel.setIsplaying(previewModel.getIsplaying());
                playerModel.setPimg(previewModel.getPimg());
                playerModel.setPoints(previewModel.getPoints());
                // Unlike edit and clone, players are not marked selected here, because they are
                // only displayed.
                playerModel.setTeam_id(String.valueOf(teamModel.getId()));
                playerModel.setTeam_name(String.valueOf(teamModel.getTeamname()));

                // A player matching none of the four role checks is added to no list, so it does
                // not appear in the preview.
                if (previewModel.isWicketKeeper()) {
                    playerModel.setPtype("WK");
                    wicketKeeperModelList.add(playerModel);
                } else if (previewModel.isBatsmen()) {
                    playerModel.setPtype("BAT");
                    batsmenModelList.add(playerModel);
                } else if (previewModel.isAllRounder()) {
                    playerModel.setPtype("AR");
                    allRounderModelList.add(playerModel);
                } else if (previewModel.isBowler()) {
                    playerModel.setPtype("BOWL");
                    bowlerModelList.add(playerModel);
                }
            }

            PlayerPreviewResponseModel.DataBean.PlayersBean playersBean = new PlayerPreviewResponseModel.DataBean.PlayersBean();
            playersBean.setWicketkeeper(wicketKeeperModelList);
            playersBean.setBatsman(batsmenModelList);
            playersBean.setAllrounder(allRounderModelList);
            playersBean.setBowler(bowlerModelList);
            PlayerPreviewResponseModel.DataBean dataBean = new PlayerPreviewResponseModel.DataBean();
            dataBean.setId(String.valueOf(teamModel.getId()));
            // getMatchModel reads the application-wide selected match, which must be non-null here
            // for the team names.
            dataBean.setTeam1_name(getMatchModel().getTeam1());
            dataBean.setTeam2_name(getMatchModel().getTeam2());
            dataBean.setPlayers(playersBean);
            dataBean.setName(teamModel.getTeamname());
            // A second pass over the raw rows; an iscap or isvcap value of exactly 1 marks the
            // role. If several rows are flagged, the last one wins; if none is, the id is left
            // unset.
            for (PlayerPreviewModel previewModel : result) {
                if (previewModel.getIscap()==1) {
                    dataBean.setCaptainid(previewModel.getPid());
                }
                if (previewModel.getIsvcap()==1) {
                    dataBean.setVicecaptainid(previewModel.getPid());
                }
            }
            // The team must be set before show so the dialog has its data when it is displayed.
            TeamPreviewDialog fragment = TeamPreviewDialog.getInstance(null);
            fragment.setTeam(dataBean);
            fragment.show(getFm(), fragment.getClass().getSimpleName());
        } else {
            String msg = webResponse.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the create-team request triggers a refetch; a cancelled return
        // keeps the current list and button state.
        if (requestCode == REQUEST_CREATE_TEAM && resultCode == Activity.RESULT_OK) {
            getAllTeam();
        }
    }

}
