/*
 * Lets the user pick one of their teams for a contest of the selected match, either to join the
 * contest with it or to switch an already joined team to it. The boolean "DATA" extra sets the
 * mode, "DATA1" holds the pool contest id and "DATA2" the contest as JSON. Startup first loads the
 * joined team ids and then all teams, so the adapter can mark joined teams when the list is drawn.
 * Joining goes through prejoin, a confirmation dialog and then the join call. Switching sends
 * old_team_id with the selected team, and every server reply returns through onWebRequestResponse.
 */
package com.app.ui.main.kabaddi.myteam.chooseTeam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.model.ContestModel;
import com.app.model.JoinedTeamModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.PlayerPreviewModel;
import com.app.model.TeamModel;
import com.app.model.webrequestmodel.JoinContestRequestModel;
import com.app.model.webrequestmodel.SwitchTeamRequestModel;
import com.app.model.webresponsemodel.EmptyResponseModel;
import com.app.model.webresponsemodel.JoinedTeamResponseModel;
import com.app.model.webresponsemodel.PlayerPreviewKabaddiResponseModel;
import com.app.model.webresponsemodel.PlayerTypeResponseModel;
import com.app.model.webresponsemodel.PreJoinResponseModel;
import com.app.model.webresponsemodel.TeamResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.SelectTeamDialog;
import com.app.ui.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.dialogs.selection.DataDialog;
import com.app.ui.main.kabaddi.contests.ContestsActivity;
import com.app.ui.main.kabaddi.myteam.chooseTeam.adapter.ChooseTeamAdapter;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.navmenu.myaccount.LowBalanceActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseTeamActivity extends AppBaseActivity {

    RecyclerView recycler_view;
    TextView tv_my_teams_total, tv_no_record_found;
    LinearLayout ll_create_team, ll_switch_team, ll_heading;
    TextView tv_switch_team, tv_switch_team_name, tv_join_contest;
    LinearLayout ll_option_team_name, ll_join_contest;
    ImageView iv_switch_team_name;

    ChooseTeamAdapter adapter;
    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    /**
     * Backs the adapter's rows and is cleared and refilled in place by handleAllTeamResponse, so
     * the adapter keeps the same list reference.
     */
    List<TeamModel> myAllTeams = new ArrayList<>();
    /**
     * Joined team that the next switch replaces; it is set to the first joined id after loading
     * and changed by the team picker dialog.
     */
    String old_team_id = "";
    /**
     * Comma-joined ids of the teams already in this contest, e.g. "12,15", and empty when none are
     * joined.
     */
    String alreadyJoinedTeams = "";


    private PlayerTypeResponseModel.DataBean getPlayerTypeModel() {
        return MyApplication.getInstance().getPlayerTypeModels();
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Decodes the "DATA2" extra with Gson; it returns null when there are no extras or the string
     * fails isValidString.
     */
    private ContestModel getContestModel() {
        if (getIntent().getExtras() != null) {
            String json = getIntent().getExtras().getString("DATA2");
            if (isValidString(json)) {
                return new Gson().fromJson(json, ContestModel.class);
            }
        }
        return null;
    }

    /**
     * Pool contest id from "DATA1"; the prejoin, join and switch paths all return early when it is
     * empty.
     */
    private String getMatchContestId()
    {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA1");
        }
        return "";
    }

    /**
     * True puts the screen in join mode; missing extras or a missing key mean switch mode.
     */
    private boolean isJoin() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getBoolean("DATA",false);
        }
        return false;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = findViewById(R.id.recycler_view);
        ll_heading = findViewById(R.id.ll_heading);
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        updateViewVisibility(tv_no_record_found, View.GONE);

        ll_option_team_name = findViewById(R.id.ll_option_team_name);
        tv_switch_team_name = findViewById(R.id.tv_switch_team_name);
        iv_switch_team_name = findViewById(R.id.iv_switch_team_name);

        ll_join_contest = findViewById(R.id.ll_join_contest);
        tv_join_contest = findViewById(R.id.tv_join_contest);

        ll_create_team = findViewById(R.id.ll_create_team);
        // The create button stays hidden until updateButton compares the loaded team count with
        // the limit.
        updateViewVisibility(ll_create_team, View.GONE);

        tv_my_teams_total = findViewById(R.id.tv_my_teams_total);

        ll_switch_team = findViewById(R.id.ll_switch_team);
        tv_switch_team = findViewById(R.id.tv_switch_team);


        ll_option_team_name.setOnClickListener(this);
        tv_join_contest.setOnClickListener(this);
        ll_create_team.setOnClickListener(this);
        ll_switch_team.setOnClickListener(this);

        initializeRecyclerView();
        // Starts the load chain only after the adapter exists, because the replies refill the
        // adapter's list.
        getJoinedTeam();

        // Join mode shows only the join bar, and switch mode shows the heading and switch button
        // instead.
        if (isJoin())
        {
            updateViewVisibility(ll_join_contest, View.VISIBLE);

            updateViewVisibility(ll_heading, View.GONE);
            updateViewVisibility(ll_switch_team, View.GONE);
        }
        else {
            updateViewVisibility(ll_join_contest, View.GONE);

            updateViewVisibility(ll_heading, View.VISIBLE);
            updateViewVisibility(ll_switch_team, View.VISIBLE);
        }
    }


    /**
     * The adapter wraps myAllTeams itself, so later refills only need notifyDataSetChanged.
     */
    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        // alreadyJoinedTeams is the comma-joined id string built in handleJoinedTeamResponse. The
        // adapter reads it through this override, which compares whole ids.
        adapter = new ChooseTeamAdapter(this, myAllTeams) {

            @Override
            public boolean isTeamAlreadyJoined(String id) {
                // For example "12,125" splits into 12 and 125, so an id of 1 or 25 does not match.
                return Arrays.asList(alreadyJoinedTeams.split(",")).contains(id);
            }
        };
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                // A tap on the preview area fetches that team's players for a preview. Any other
                // tap selects the row, except on teams already joined, which cannot be selected.
                TeamModel model = myAllTeams.get(position);
                switch (v.getId()) {
                    case R.id.ll_preview:
                        getTeamPlayers(model);
                        break;
                    default:
                        if (!adapter.isTeamAlreadyJoined(String.valueOf(model.getId()))) {
                            adapter.setSelectedTeam(position);
                            setupUi();
                        }
                        break;
                }
            }
        });
    }

    /**
     * The switch button is activated only while the adapter holds a non-empty selected team id.
     */
    private void setupUi() {
        if (adapter != null) {
            String selectedTeam = adapter.getSelectedTeam();
            if (isValidString(selectedTeam)) {
                tv_switch_team.setActivated(true);
            } else {
                tv_switch_team.setActivated(false);
            }
        } else {
            tv_switch_team.setActivated(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_create_team:
                goToCreateTeamActivity(null);
                break;
            case R.id.ll_option_team_name: {
                showTeamsDialog();
            }
            break;
            case R.id.ll_switch_team: {
                // Switching needs a selected team; old_team_id supplies the joined team being
                // replaced.
                String selectedTeam = adapter.getSelectedTeam();
                if (TextUtils.isEmpty(selectedTeam)) {
                    showErrorMsg("Please select Team for switch");
                    return;
                }
                callSwitchTeam();
            }
            break;
            case R.id.tv_join_contest: {
                String selectedTeam = adapter.getSelectedTeam();
                if (TextUtils.isEmpty(selectedTeam)) {
                    showErrorMsg("Please select Team for join");
                    return;
                }
                preJoinContest();
            }
            break;

        }
    }

    /**
     * The picker opens only when more than one team is joined, since with a single joined team
     * old_team_id already holds it. It lists the entries of myAllTeams whose ids are in
     * alreadyJoinedTeams.
     */
    private void showTeamsDialog() {
        String[] teams = alreadyJoinedTeams.split(",");
        if (teams.length > 1) {
            hideKeyboard();

            final List<TeamModel> alreadySelectedTeam = new ArrayList<>();
            for (int i = 0; i < myAllTeams.size(); i++) {
                String id = String.valueOf(myAllTeams.get(i).getId());
                if (adapter.isTeamAlreadyJoined(id)) {
                    alreadySelectedTeam.add(myAllTeams.get(i));
                }
            }


            final SelectTeamDialog selectTeamDialog = new SelectTeamDialog();
            selectTeamDialog.setDataList(alreadySelectedTeam);

            selectTeamDialog.setOnItemSelectedListeners(new DataDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelectedListener(int position) {
                    selectTeamDialog.dismiss();
                    // The chosen joined team becomes the one the next switch call replaces, and
                    // the heading shows its name.
                    old_team_id = String.valueOf(alreadySelectedTeam.get(position).getId());
                    setHeading();
                }
            });

            selectTeamDialog.show(getFm(), selectTeamDialog.getClass().getSimpleName());
        }
    }

    /**
     * The drop-down icon appears only for two or more joined ids, the same test that lets
     * showTeamsDialog open. The name shown is that of the team whose id equals old_team_id,
     * ignoring case; with no match, the name of an empty TeamModel is set.
     */
    private void setHeading() {
        String[] teams = alreadyJoinedTeams.split(",");
        if (teams.length > 1) {
            updateViewVisibility(iv_switch_team_name, View.VISIBLE);
        } else {
            updateViewVisibility(iv_switch_team_name, View.GONE);
        }

        TeamModel myTeam = new TeamModel();
        if (myAllTeams != null || myAllTeams.size() > 0) {
            for (int i = 0; i < myAllTeams.size(); i++) {
                if (String.valueOf(myAllTeams.get(i).getId()).equalsIgnoreCase(old_team_id)) {
                    myTeam = myAllTeams.get(i);
                }
            }
            if (myTeam != null) {
                tv_switch_team_name.setText(myTeam.getTeamname());
            }
        }


    }

    /*************************************************
     * PreJoin API Call
     */
    private void preJoinContest() {
        // Builds a "prejoin" request with the selected team and the contest's join fee and hands
        // it to the confirmation dialog instead of sending it; only the dialog's proceed callback
        // leads to joinContest.
        String poolcontestid = getMatchContestId();

        if (TextUtils.isEmpty(poolcontestid)) {
            return;
        }
        String usedTeamId = adapter.getSelectedTeam();

        if (usedTeamId == null) {
            return;
        }

        JoinContestRequestModel model = new JoinContestRequestModel();
        model.atype = "prejoin";
        model.matchid = getMatchModel().getMatchid();
        model.poolcontestid = poolcontestid;
        model.uteamid = usedTeamId;
        model.fees = String.valueOf(getContestModel().getJoinfee());
        openConfirmJoinContest(model);
    }

    /**
     * Sends the same fields as preJoinContest but with atype "join"; the reply arrives as
     * ID_JOIN_CONTEST.
     */
    private void joinContest() {
        String poolcontestid = getMatchContestId();
        if (TextUtils.isEmpty(poolcontestid)) {
            return;
        }

        String usedTeamId = adapter.getSelectedTeam();
        if (usedTeamId == null) {
            return;
        }

        displayProgressBar(false);
        JoinContestRequestModel model = new JoinContestRequestModel();
        model.atype = "join";
        model.matchid = getMatchModel().getMatchid();
        model.poolcontestid = poolcontestid;
        model.uteamid = usedTeamId;
        model.fees = String.valueOf(getContestModel().getJoinfee());
        getWebRequestHelper().joinContest(model, this);
    }

    /**
     * Returns without a request if the match, the contest id or the selection is missing.
     */
    private void callSwitchTeam() {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            return;
        }

        String poolcontestid = getMatchContestId();
        if (TextUtils.isEmpty(poolcontestid)) {
            return;
        }

        String usedTeamId = adapter.getSelectedTeam();

        if (usedTeamId == null) {
            return;
        }
        displayProgressBar(false);
        // uteamid carries the joined team being replaced and switchteamid the newly selected team;
        // the reply arrives as ID_SWITCH_TEAM.
        SwitchTeamRequestModel model = new SwitchTeamRequestModel();
        model.matchid = matchModel.getMatchid();
        model.poolcontestid = poolcontestid;
        model.uteamid = old_team_id;
        model.switchteamid = usedTeamId;
        getWebRequestHelper().switchTeam(model, this);

    }

    /**
     * First step of the load chain: its reply sets alreadyJoinedTeams before getAllTeam runs, so
     * joined teams are known when the list is drawn. It also runs again after a team is created.
     */
    private void getJoinedTeam() {
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getJoinedTeam(matchModel, getMatchContestId(), this);
    }

    private void getAllTeam() {
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getAllTeam(matchModel, this);
    }


    /**
     * The reply arrives as ID_TEAM_PLAYERS and opens the preview dialog.
     */
    private void getTeamPlayers(TeamModel teamModel) {
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getTeamPlayers(teamModel, this);

    }

    /**********************************************************
     * WEb Service Response Here
     **/
    @Override
    public void onWebRequestResponse(WebRequest response) {
        // The progress bar is dismissed first for every reply, including ids this screen does not
        // handle, which fall through the switch.
        dismissProgressBar();
        super.onWebRequestResponse(response);
        switch (response.getWebRequestId()) {
            case WebRequestConstants.ID_JOIN_CONTEST:
                handleJoinContestResponse(response);
                break;
            case WebRequestConstants.ID_SWITCH_TEAM:
                handleSwitchTeamResponse(response);
                break;
            case WebRequestConstants.ID_TEAM_PLAYERS:
                handleTeamPlayersResponse(response);
                break;
            case WebRequestConstants.ID_JOINED_TEAM:
                handleJoinedTeamResponse(response);
                break;
            case WebRequestConstants.ID_ALL_TEAM:
                handleAllTeamResponse(response);
                break;
        }
    }

    private void handleJoinedTeamResponse(WebRequest response) {
        StringBuilder builder = new StringBuilder();
        builder.append("");
        JoinedTeamResponseModel resModel = response.getResponsePojo(JoinedTeamResponseModel.class);
        if (resModel != null) {
            if (!resModel.isError()) {
                List<JoinedTeamModel> list = resModel.getData();
                // A null list counts as no joined teams, and the team list still loads.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Builds the id string without a leading comma: ids 12 then 15 give "12,15".
                for (JoinedTeamModel model : list) {
                    if (builder.length() > 0) {
                        builder.append(",");
                        builder.append(model.getUteamid());
                    } else {
                        builder.append(model.getUteamid());
                    }
                }
            }
        }

        // Even after an error or an unparsable reply, the joined ids are replaced and getAllTeam
        // runs, so the list still loads. With no joined teams both the string and old_team_id are
        // empty; otherwise old_team_id takes the first id, e.g. 12 from "12,15".
        alreadyJoinedTeams = builder.toString();
        old_team_id = alreadyJoinedTeams.split(",")[0];
        getAllTeam();
    }

    /**
     * On success the server message is shown as a toast and the screen closes through
     * onBackPressed; on error the screen stays open and shows the message.
     */
    private void handleSwitchTeamResponse(WebRequest response) {
        EmptyResponseModel resModel = response.getResponsePojo(EmptyResponseModel.class);
        if (resModel == null) {
            return;
        }
        if (!resModel.isError()) {
            String msg = resModel.getMsg();
            if (isValidString(msg)) {
                showCustomToast(msg);
            }
            onBackPressed();
        } else {
            String msg = resModel.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    /**
     * myAllTeams is cleared before the refill, so a null or empty team list leaves no rows.
     * setHeading runs after both success and error replies, but not when the reply or its data is
     * null.
     */
    private void handleAllTeamResponse(WebRequest response) {
        TeamResponseModel resModel = response.getResponsePojo(TeamResponseModel.class);
        if (resModel == null) {
            return;
        }
        if (!resModel.isError()) {
            TeamResponseModel.DataBean data = resModel.getData();
            if (data == null) {
                return;
            }
            List<TeamModel> teams = data.getTeams();

            myAllTeams.clear();
            if (teams != null && teams.size() > 0) {
                myAllTeams.addAll(teams);
            }

            // A finishing activity skips the adapter and button updates after the list itself has
            // been refilled.
            if (isFinishing()) {
                return;
            }
            adapter.notifyDataSetChanged();
            updateButton();
        } else {
            String msg = resModel.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
        setHeading();
    }

    /**
     * With a limit of 6, five teams show the create button and six hide it; without player type
     * data the button stays hidden.
     */
    private void updateButton() {
        if (getPlayerTypeModel() == null) {
            updateViewVisibility(ll_create_team, View.GONE);
            return;
        }
        if (myAllTeams.size() < getPlayerTypeModel().getMaxteam()) {
            updateViewVisibility(ll_create_team, View.VISIBLE);
        } else {
            updateViewVisibility(ll_create_team, View.GONE);
        }
    }

    private void handleTeamPlayersResponse(WebRequest response) {
        // The team the preview was requested for, attached to the request as extra data under
        // "DATA"; its id and name are set on every player.
        TeamModel teamModel = (TeamModel) response.getExtraData("DATA");
        PlayerPreviewKabaddiResponseModel resModel = response.getResponsePojo(PlayerPreviewKabaddiResponseModel.class);
        if (resModel == null) {
            return;
        }
        if (!resModel.isError()) {
            List<PlayerPreviewModel> playerData = resModel.getData();
            if (playerData == null) {
                return;
            }

            List<PlayerModel> defender = new ArrayList<>();
            List<PlayerModel> raider = new ArrayList<>();
            List<PlayerModel> allRounder = new ArrayList<>();

            // Players are grouped into defender, raider and all-rounder lists; a player matching
            // none of the three checks is left out of the preview.
            for (PlayerPreviewModel player : playerData) {

                PlayerModel model = new PlayerModel();
                model.setPid(player.getPid());
                model.setTeamname(player.getTeamname());

                model.setPts(player.getPts());
                model.setCredit(player.getCredit());

                model.setIscap(player.getIscap());
                model.setIsvcap(player.getIsvcap());
                model.setPlayertype(player.getPlayertype());
                model.setPimg(player.getPimg());
                model.setFullname(player.getPname());
                model.setPname(player.getPname());

                model.setTeam_id(String.valueOf(teamModel.getId()));
                model.setTeam_name(String.valueOf(teamModel.getTeamname()));
                if (player.isDefender()) {
                    model.setPtype("DEF");
                    defender.add(model);
                } else if (player.isRaider()) {
                    model.setPtype("RAID");
                    raider.add(model);
                } else if (player.isAllRounderK()) {
                    model.setPtype("AR");
                    allRounder.add(model);
                }
            }

            PlayerPreviewKabaddiResponseModel.DataBean.PlayersBean playersBean = new PlayerPreviewKabaddiResponseModel.DataBean.PlayersBean();
            playersBean.setDefender(defender);
            playersBean.setRaider(raider);
            playersBean.setAllrounder(allRounder);

            // The preview team uses id "0" and the selected match's team names. The second loop
            // takes the captain and vice-captain ids, and if several players are flagged, the last
            // one wins.
            PlayerPreviewKabaddiResponseModel.DataBean team = new PlayerPreviewKabaddiResponseModel.DataBean();
            team.setId("0");
            team.setTeam1_name(getMatchModel().getTeam1());
            team.setTeam2_name(getMatchModel().getTeam2());
            team.setPlayers(playersBean);
            for (PlayerPreviewModel player : playerData) {
                if (player.getIscap() == 1) {
                    team.setCaptainid(player.getPid());
                }
                if (player.getIsvcap() == 1) {
                    team.setVicecaptainid(player.getPid());
                }
            }

            TeamPreviewDialog teamPreviewMatchDialog = TeamPreviewDialog.getInstance(null);
            teamPreviewMatchDialog.setTeam(team);
            teamPreviewMatchDialog.show(getFm(), teamPreviewMatchDialog.getClass().getSimpleName());

        } else {
            String msg = resModel.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    /**
     * Extras are copied before the finishing check; the result comes back to onActivityResult
     * under REQUEST_LOW_BALANCE.
     */
    private void goToLowBalanceActivity(Bundle bundle) {
        Intent intent = new Intent(this, LowBalanceActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) {
            return;
        }
        startActivityForResult(intent, ContestsActivity.REQUEST_LOW_BALANCE);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void openConfirmJoinContest(JoinContestRequestModel model) {
        // The request goes to the dialog as Gson JSON under "DATA". onProceed sends the real join,
        // and lowBalance closes the dialog and opens the low balance screen with the dialog's
        // prejoin data.
        String poolcontestid = getMatchContestId();
        if (!isValidString(poolcontestid)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(model));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                joinContest();
            }

            @Override
            public void lowBalance(PreJoinResponseModel.PreJoinedModel data) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(data));
                goToLowBalanceActivity(bundle);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    private void handleJoinContestResponse(WebRequest response) {
        EmptyResponseModel resModel = response.getResponsePojo(EmptyResponseModel.class);
        if (resModel == null) {
            return;
        }
        // Success shows the server message and leaves the screen; an error keeps it open with the
        // message.
        if (!resModel.isError()) {
            String msg = resModel.getMsg();
            if (isValidString(msg)) {
                showCustomToast(msg);
            }
            onBackPressed();
        } else {
            String msg = resModel.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A created team restarts loading from the joined ids step, so the new team appears with
        // correct joined marks. A successful low balance flow runs prejoin again with the team
        // that is still selected.
        if (requestCode == REQUEST_CREATE_TEAM) {
            if (resultCode == RESULT_OK) {
                getJoinedTeam();
            }
        } else if (requestCode == ContestsActivity.REQUEST_LOW_BALANCE) {
            if (resultCode == RESULT_OK) {
                preJoinContest();
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_team;
    }
}
