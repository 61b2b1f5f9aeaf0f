/*
 * Lets the user pick one of their teams for a match. In join mode, set by the boolean DATA extra,
 * the picked team is entered into a contest. In switch mode it replaces a team already entered in
 * that contest. On start it fetches the teams already joined, keeps their ids as a comma-separated
 * string, then fetches all of the user's teams so joined ones can be kept unselectable. Joining
 * runs in two stages: a confirmation dialog first, then the real join request, with a detour to
 * the low balance screen whose OK result restarts the pre-join. Every web response returns through
 * onWebRequestResponse, which dismisses the progress bar and dispatches by request id.
 */
package com.app.ui.main.football.myteam.chooseTeam;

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
import com.app.model.PlayerPreviewFootballResponseModel;
import com.app.model.PlayerPreviewModel;
import com.app.model.TeamModel;
import com.app.model.webrequestmodel.JoinContestRequestModel;
import com.app.model.webrequestmodel.SwitchTeamRequestModel;
import com.app.model.webresponsemodel.EmptyResponseModel;
import com.app.model.webresponsemodel.JoinedTeamResponseModel;
import com.app.model.webresponsemodel.PlayerPreviewResponseModel;
import com.app.model.webresponsemodel.PlayerTypeResponseModel;
import com.app.model.webresponsemodel.PreJoinResponseModel;
import com.app.model.webresponsemodel.TeamResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.SelectTeamDialog;
import com.app.ui.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.dialogs.selection.DataDialog;
import com.app.ui.main.football.myteam.chooseTeam.adapter.ChooseTeamAdapter;
import com.app.ui.main.football.myteam.playerpreview.TeamPreviewDialog;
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
    LinearLayout ll_heading;
    TextView tv_no_record_found;
    LinearLayout ll_option_team_name;
    TextView tv_switch_team_name;
    ImageView iv_switch_team_name;
    LinearLayout ll_join_contest;
    TextView tv_join_contest;
    LinearLayout ll_create_team;
    TextView tv_my_teams_total;
    LinearLayout ll_switch_team;
    TextView tv_switch_team;

    /**
     * Handed to the adapter when it is built, and later cleared and refilled in place rather than
     * replaced by the all-teams handler.
     */
    List<TeamModel> myAllTeams = new ArrayList<>();
    /**
     * Player-type settings kept by MyApplication; only the maximum team count is read here, and
     * callers check it for null.
     */
    private PlayerTypeResponseModel.DataBean getPlayerTypeModel() {
        return MyApplication.getInstance().getPlayerTypeModels();
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Parses the contest from JSON in the DATA2 extra, returning null when there are no extras or
     * the string fails isValidString.
     */
    private ContestModel getContestModel() {
        if (getIntent().getExtras() != null) {
            String json = getIntent().getExtras().getString("DATA2");
            if (isValidString(json))
                return new Gson().fromJson(json, ContestModel.class);
        }
        return null;
    }

    /**
     * The DATA1 extra carries the pool contest id that every join, pre-join and switch request
     * sends.
     */
    private String getMatchContestId() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA1");
        }
        return "";
    }

    /**
     * The DATA boolean chooses join mode (true) or switch mode (false or absent).
     */
    private boolean isJoin() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getBoolean("DATA", false);
        }
        return false;
    }

    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    /**
     * Id of the joined team a switch replaces; it defaults to the first joined id and changes when
     * the user picks another in the teams dialog.
     */
    String old_team_id = "";
    ChooseTeamAdapter adapter;
    /**
     * Empty until the joined-teams response arrives, so until then no team counts as joined.
     */
    String alreadyJoinedTeams = "";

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
        // The create-team button starts hidden; updateButton shows it once the team count is
        // known.
        updateViewVisibility(ll_create_team, View.GONE);
        tv_my_teams_total = findViewById(R.id.tv_my_teams_total);
        ll_switch_team = findViewById(R.id.ll_switch_team);
        tv_switch_team = findViewById(R.id.tv_switch_team);

        ll_option_team_name.setOnClickListener(this);
        tv_join_contest.setOnClickListener(this);
        ll_create_team.setOnClickListener(this);
        ll_switch_team.setOnClickListener(this);
        initializeRecyclerView();
        // Starts the load chain: the all-teams request is sent only from the joined-teams handler,
        // so joined ids exist before the list is filled.
        getJoinedTeam();
        // Join mode shows the join button and hides the heading and switch button; switch mode
        // does the reverse.
        if (isJoin()) {
            updateViewVisibility(ll_join_contest, View.VISIBLE);
            updateViewVisibility(ll_heading, View.GONE);
            updateViewVisibility(ll_switch_team, View.GONE);
        } else {
            updateViewVisibility(ll_join_contest, View.GONE);
            updateViewVisibility(ll_heading, View.VISIBLE);
            updateViewVisibility(ll_switch_team, View.VISIBLE);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_team;
    }

    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        // The anonymous subclass gives the adapter its joined-team check, which reads the
        // activity's current alreadyJoinedTeams on each call.
        adapter = new ChooseTeamAdapter(this, myAllTeams) {
            @Override
            public boolean isTeamAlreadyJoined(String teamId) {
                // alreadyJoinedTeams is a comma-separated list of team ids
                return Arrays.asList(alreadyJoinedTeams.split(",")).contains(teamId);
            }
        };
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // A tap on the preview area opens the team preview. A tap elsewhere selects the
                // team only if it is not already joined, so joined teams cannot be picked by
                // tapping.
                TeamModel model = myAllTeams.get(position);
                if (v.getId() != R.id.ll_preview) {
                    if (!adapter.isTeamAlreadyJoined(String.valueOf(model.getId()))) {
                        adapter.setSelectedTeam(position);
                        setupUi();
                    }
                } else {
                    getTeamPlayers(model);
                }
            }
        });
    }

    /**
     * The switch button is activated only while the adapter reports a selected team id; activation
     * is only a visual state, and onClick checks the selection again.
     */
    private void setupUi() {
        if (adapter != null) {
            if (isValidString(adapter.getSelectedTeam())) {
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
            case R.id.ll_option_team_name:
                showTeamsDialog();
                break;

            case R.id.tv_join_contest:
                // Join needs a selected team; an empty selection shows an error and sends nothing.
                if (TextUtils.isEmpty(adapter.getSelectedTeam())) {
                    showErrorMsg("Please select Team for join");
                    return;
                }
                preJoinContest();
                break;
            case R.id.ll_create_team:
                goToCreateTeamActivity(null);
                break;

            case R.id.ll_switch_team:
                // Switch needs a selected team to swap in; an empty selection stops here with an
                // error.
                if (TextUtils.isEmpty(adapter.getSelectedTeam())) {
                    showErrorMsg("Please select Team for switch");
                    return;
                }
                callSwitchTeam();
                break;

            default:
                break;
        }
    }

    /**
     * Opens only when more than one team is joined, because an empty or single id gives a split of
     * length one. Example: "5,9" gives two ids, so the dialog lists teams 5 and 9 from myAllTeams,
     * and picking 9 sets old_team_id to "9" and refreshes the heading.
     */
    private void showTeamsDialog() {
        String[] joinedTeamIds = alreadyJoinedTeams.split(",");
        if (joinedTeamIds.length > 1) {
            hideKeyboard();
            List<TeamModel> alreadySelectedTeam = new ArrayList<>();
            for (int i = 0; i < myAllTeams.size(); i++) {
                if (adapter.isTeamAlreadyJoined(String.valueOf(myAllTeams.get(i).getId())))
                    alreadySelectedTeam.add(myAllTeams.get(i));
            }
            SelectTeamDialog selectTeamDialog = new SelectTeamDialog();
            selectTeamDialog.setDataList(alreadySelectedTeam);
            selectTeamDialog.setOnItemSelectedListeners(new DataDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelectedListener(int position) {
                    selectTeamDialog.dismiss();
                    old_team_id = String.valueOf(alreadySelectedTeam.get(position).getId());
                    setHeading();
                }
            });
            selectTeamDialog.show(getFm(), selectTeamDialog.getClass().getSimpleName());
        }
    }

    /**
     * Shows the dropdown arrow only when there are two or more joined ids, then puts in the
     * heading the name of the team whose id matches old_team_id. If none matches, the name comes
     * from a fresh TeamModel.
     */
    private void setHeading() {
        if (alreadyJoinedTeams.split(",").length > 1) {
            updateViewVisibility(iv_switch_team_name, View.VISIBLE);
        } else {
            updateViewVisibility(iv_switch_team_name, View.GONE);
        }
        TeamModel model = new TeamModel();
        if (myAllTeams != null || myAllTeams.size() > 0) {
            for (int i = 0; i < myAllTeams.size(); i++) {
                // Ids are compared as strings ignoring case, and the loop does not break, so the
                // last match wins.
                if (String.valueOf(myAllTeams.get(i).getId()).equalsIgnoreCase(old_team_id)) {
                    model = myAllTeams.get(i);
                }
            }
            if (model != null)
                tv_switch_team_name.setText(model.getTeamname());
        }
    }

    /**
     * Only builds the "prejoin" request and opens the confirmation dialog; this step sends
     * nothing. The dialog calls joinContest() when the user proceeds.
     */
    private void preJoinContest() {
        // Without a contest id there is nothing to join, so no dialog opens.
        if (TextUtils.isEmpty(getMatchContestId()))
            return;
        String uteamid = adapter.getSelectedTeam();
        if (uteamid == null)
            return;
        JoinContestRequestModel requestModel = new JoinContestRequestModel();
        requestModel.atype = "prejoin";
        requestModel.matchid = getMatchModel().getMatchid();
        requestModel.poolcontestid = getMatchContestId();
        requestModel.uteamid = uteamid;
        // The fee comes from the contest passed in the DATA2 extra.
        requestModel.fees = String.valueOf(getContestModel().getJoinfee());
        openConfirmJoinContest(requestModel);
    }

    /**
     * Sends the same fields as the pre-join, but with atype "join". It is reached from the
     * confirmation dialog's proceed callback, and its answer arrives as ID_JOIN_CONTEST.
     */
    private void joinContest() {

        if (TextUtils.isEmpty(getMatchContestId()))
            return;
        String uteamid = adapter.getSelectedTeam();
        if (uteamid == null)
            return;
        // The progress bar shown here is dismissed by onWebRequestResponse when any answer comes
        // back.
        displayProgressBar(false);
        JoinContestRequestModel requestModel = new JoinContestRequestModel();
        requestModel.atype = "join";
        requestModel.matchid = getMatchModel().getMatchid();
        requestModel.poolcontestid = getMatchContestId();
        requestModel.uteamid = uteamid;
        requestModel.fees = String.valueOf(getContestModel().getJoinfee());
        getWebRequestHelper().joinContest(requestModel, this);
    }

    /**
     * Asks the server to replace old_team_id with the selected team in this contest. Example:
     * old_team_id "5" and a selected team "12" send uteamid 5 and switchteamid 12.
     */
    private void callSwitchTeam() {
        if (getMatchModel() == null)
            return;
        if (TextUtils.isEmpty(getMatchContestId()))
            return;
        String uteamid = adapter.getSelectedTeam();
        if (uteamid == null)
            return;
        displayProgressBar(false);
        SwitchTeamRequestModel requestModel = new SwitchTeamRequestModel();
        requestModel.matchid = getMatchModel().getMatchid();
        requestModel.poolcontestid = getMatchContestId();
        requestModel.uteamid = old_team_id;
        requestModel.switchteamid = uteamid;
        getWebRequestHelper().switchTeam(requestModel, this);
    }

    /**
     * Also called after a team is created, which reruns the whole joined-teams then all-teams
     * chain.
     */
    private void getJoinedTeam() {
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getJoinedTeam(matchModel, getMatchContestId(), this);
    }

    /**
     * Only reached from handleJoinedTeamResponse, so the list never loads before the joined ids
     * are set.
     */
    private void getAllTeam() {
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getAllTeam(matchModel, this);
    }

    /**
     * handleTeamPlayersResponse reads the tapped team back from the request's DATA extra and casts
     * it to TeamModel.
     */
    private void getTeamPlayers(TeamModel model) {
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getTeamPlayers(model, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every response before dispatch; ids not listed in the
        // switch are ignored.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_JOIN_CONTEST:
                handleJoinContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_ALL_TEAM:
                handleAllTeamResponse(webRequest);
                break;
            case WebRequestConstants.ID_TEAM_PLAYERS:
                handleTeamPlayersResponse(webRequest);
                break;
            case WebRequestConstants.ID_SWITCH_TEAM:
                handleSwitchTeamResponse(webRequest);
                break;
            case WebRequestConstants.ID_JOINED_TEAM:
                handleJoinedTeamResponse(webRequest);
                break;
        }
    }

    /**
     * Builds alreadyJoinedTeams as comma-separated ids, for example ids 5 and 9 give "5,9". A null
     * model, an error response or a null data list leaves it empty and still goes on to load all
     * teams.
     */
    private void handleJoinedTeamResponse(WebRequest webRequest) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        JoinedTeamResponseModel model = webRequest.getResponsePojo(JoinedTeamResponseModel.class);
        if (model != null)
            if (!model.isError()) {
                List<JoinedTeamModel> list = model.getData();
                if (list == null)
                    list = new ArrayList<>();
                for (JoinedTeamModel joinedTeamModel : list) {
                    // A comma is added only before the second and later ids, so the string never
                    // starts with a separator.
                    if (sb.length() > 0) {
                        sb.append(",");
                        sb.append(joinedTeamModel.getUteamid());
                    } else {
                        sb.append(joinedTeamModel.getUteamid());
                    }
                }
            }
        alreadyJoinedTeams = sb.toString();
        // split always yields at least one element, even for an empty string, so joinedTeamIds[0]
        // cannot go out of bounds. The first joined team is the default team to switch out.
        String[] joinedTeamIds = alreadyJoinedTeams.split(",");
        old_team_id = joinedTeamIds[0];
        // Chains straight into the all-teams request, whatever the joined-teams result was.
        getAllTeam();
    }

    /**
     * On success, shows the server message and leaves the screen through onBackPressed; on error,
     * shows the message and stays so the user can retry.
     */
    private void handleSwitchTeamResponse(WebRequest webRequest) {
        EmptyResponseModel model = webRequest.getResponsePojo(EmptyResponseModel.class);
        if (model == null)
            return;
        if (!model.isError()) {
            String msg = model.getMsg();
            if (isValidString(msg)) {
                showCustomToast(msg);
            }
            onBackPressed();
        } else {
            String msg = model.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    /**
     * Replaces the team list in place. A null model or null data returns before setHeading, while
     * an error response shows its message and still refreshes the heading.
     */
    private void handleAllTeamResponse(WebRequest webRequest) {
        TeamResponseModel model = webRequest.getResponsePojo(TeamResponseModel.class);
        if (model == null)
            return;
        if (!model.isError()) {
            TeamResponseModel.DataBean dataBean = model.getData();
            if (dataBean == null)
                return;
            List<TeamModel> myTeams = dataBean.getTeams();
            myAllTeams.clear();
            if (myTeams != null && myTeams.size() > 0) {
                myAllTeams.addAll(myTeams);
            }
            // Once the activity is finishing, the list and button updates are skipped.
            if (isFinishing())
                return;
            adapter.notifyDataSetChanged();
            updateButton();
        } else {
            String msg = model.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
        setHeading();
    }

    private void updateButton() {
        // The create button shows only while the user has fewer teams than the maximum. For
        // example, with a maximum of 6 it shows at 5 teams and hides at 6. It also stays hidden
        // when the player-type settings are missing.
        if (getPlayerTypeModel() != null && myAllTeams.size() < getPlayerTypeModel().getMaxteam()) {
            updateViewVisibility(ll_create_team, View.VISIBLE);
        } else {
            updateViewVisibility(ll_create_team, View.GONE);
        }
    }

    /**
     * Turns the flat player list for one team into a football preview grouped by role, with
     * captain and vice-captain ids, and shows it in TeamPreviewDialog.
     */
    private void handleTeamPlayersResponse(WebRequest webRequest) {
        TeamModel selectTeamModel = (TeamModel) webRequest.getExtraData("DATA");
        PlayerPreviewResponseModel model = webRequest.getResponsePojo(PlayerPreviewResponseModel.class);
        if (model == null)
            return;
        if (!model.isError()) {
            List<PlayerPreviewModel> list = model.getData();
            if (list == null)
                return;
            List<PlayerModel> all_goal_keeper = new ArrayList<>();
            List<PlayerModel> all_defenders = new ArrayList<>();
            List<PlayerModel> all_mid_fielders = new ArrayList<>();
            List<PlayerModel> all_forwards = new ArrayList<>();
            for (PlayerPreviewModel player : list) {
                PlayerModel playerModel = new PlayerModel();
                playerModel.setPid(player.getPid());
                playerModel.setTeamname(player.getTeamname());
                playerModel.setPts(player.getPts());
                playerModel.setCredit(player.getCredit());
                playerModel.setIscap(player.getIscap());
                playerModel.setIsvcap(player.getIsvcap());
                playerModel.setPname(player.getPname());
                playerModel.setFullname(player.getFullname());
                playerModel.setPtypename(player.getPtypename());
                playerModel.setPtype(player.getPtype());
                playerModel.setPlayertype(player.getPlayertype());
                playerModel.setIsplaying(player.getIsplaying());
                playerModel.setPimg(player.getPimg());
                playerModel.setPoints(player.getPoints());
                // Every player is tagged with the tapped team's id and name taken from the request
                // extra.
                playerModel.setTeam_id(String.valueOf(selectTeamModel.getId()));
                playerModel.setTeam_name(String.valueOf(selectTeamModel.getTeamname()));
                // Role checks run in order, so a player matching several counts only once, and a
                // player matching none is left out of every group. ptype is overwritten with the
                // short code GK, DEF, MID or FWD.
                if (player.isGoalKeeper()) {
                    playerModel.setPtype("GK");
                    all_goal_keeper.add(playerModel);
                } else if (player.isDefender()) {
                    playerModel.setPtype("DEF");
                    all_defenders.add(playerModel);
                } else if (player.isMidFielder()) {
                    playerModel.setPtype("MID");
                    all_mid_fielders.add(playerModel);
                } else if (player.isForward()) {
                    playerModel.setPtype("FWD");
                    all_forwards.add(playerModel);
                }
            }

            PlayerPreviewFootballResponseModel.DataBean.PlayersBean playersBean = new PlayerPreviewFootballResponseModel.DataBean.PlayersBean();
            playersBean.setGoalKeeper(all_goal_keeper);
            playersBean.setDefender(all_defenders);
            playersBean.setMidDefender(all_mid_fielders);
            playersBean.setForward(all_forwards);

            PlayerPreviewFootballResponseModel.DataBean footballModel = new PlayerPreviewFootballResponseModel.DataBean();
            footballModel.setId(String.valueOf(selectTeamModel.getId()));
            footballModel.setTeam1_name(getMatchModel().getTeam1());
            footballModel.setTeam2_name(getMatchModel().getTeam2());
            footballModel.setPlayers(playersBean);
            footballModel.setName(selectTeamModel.getTeamname());
            // A second pass sets captain and vice-captain from the flags equal to 1; if several
            // players are flagged, the last one wins.
            for (PlayerPreviewModel player : list) {
                if (player.getIscap() == 1) {
                    footballModel.setCaptainid(player.getPid());
                }
                if (player.getIsvcap() == 1) {
                    footballModel.setVicecaptainid(player.getPid());
                }
            }
            // The dialog is built with no arguments and gets its data through setTeam before being
            // shown.
            TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(null);
            dialog.setTeam(footballModel);
            dialog.show(getFm(), dialog.getClass().getSimpleName());

        } else {
            String msg = model.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }


    /**
     * Request code 106 is the one onActivityResult matches to retry the pre-join after a top-up.
     */
    private void goToLowBalanceActivity(Bundle bundle) {
        Intent intent = new Intent(this, LowBalanceActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        // Starting a new screen is skipped if this activity is already finishing.
        if (isFinishing())
            return;
        startActivityForResult(intent, 106);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Passes the pre-join request to the dialog as JSON under DATA; the listener decides whether
     * to join or go to the low balance screen.
     */
    private void openConfirmJoinContest(JoinContestRequestModel preJoinedModel) {
        if (!isValidString(getMatchContestId()))
            return;

        Bundle b = new Bundle();
        b.putString("DATA", new Gson().toJson(preJoinedModel));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(b);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                joinContest();
            }

            @Override
            public void lowBalance(PreJoinResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                goToLowBalanceActivity(bundle);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Same handling as the switch response: on success, a toast and back navigation; on error, the
     * message only.
     */
    private void handleJoinContestResponse(WebRequest webRequest) {
        EmptyResponseModel model = webRequest.getResponsePojo(EmptyResponseModel.class);
        if (model == null)
            return;
        if (!model.isError()) {
            String msg = model.getMsg();
            if (isValidString(msg)) {
                showCustomToast(msg);
            }
            onBackPressed();
        } else {
            String msg = model.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A team created from here triggers a reload of joined teams and then all teams, so
            // the new team shows in the list.
            case REQUEST_CREATE_TEAM:
                if (resultCode == RESULT_OK) {
                    getJoinedTeam();
                }
                break;
            case 106:
                // returning from the low balance screen
                if (resultCode == RESULT_OK) {
                    // Repeats the pre-join with the team still selected, which opens a fresh
                    // confirmation dialog.
                    preJoinContest();
                }
                break;
        }
    }
}
