/*
 * Lets the user pick one of their saved teams for a match contest, either to join the contest (a
 * public one, an existing private one or a private one being created) or to swap a team already in
 * the contest for another. Loading runs as a chain. initializeComponent asks for the teams already
 * joined, and that response fills alreadyJoinedTeams and old_team_id and then asks for all the
 * user's teams. That second response fills myAllTeams, refreshes the adapter and sets the heading
 * and buttons. Mode and request data come from intent extras "DATA" to "DATA5", read again on each
 * call; joining goes through a confirmation dialog built from a prejoin request, and proceeding
 * sends the real request.
 */
package com.app.ui.main.cricket.myteam.chooseTeam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.app.model.webresponsemodel.PlayerPreviewResponseModel;
import com.app.model.webresponsemodel.PlayerTypeResponseModel;
import com.app.model.webresponsemodel.PreJoinResponseModel;
import com.app.model.webresponsemodel.TeamResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.SelectTeamDialog;
import com.app.ui.dialogs.joinconfirmdialog.ConfirmationCreatePrivateContestDialog;
import com.app.ui.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.dialogs.selection.DataDialog;
import com.app.ui.main.cricket.myteam.chooseTeam.adapter.ChooseTeamAdapter;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.navmenu.myaccount.LowBalanceActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseTeamActivity extends AppBaseActivity {
    LinearLayout ll_option_team_name, ll_join_contest, ll_heading, ll_create_team, ll_switch_team;
    RecyclerView recycler_view;
    TextView tv_join_contest, tv_my_teams_total, tv_switch_team, tv_no_record_found;
    TextView tv_switch_team_name;
    /**
     * Shown beside the heading when more than one team is already joined, the case in which
     * tapping the heading opens the team picker.
     */
    ImageView iv_switch_team_name;

    ChooseTeamAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced; click positions from the recycler view index straight into it.
     */
    List<TeamModel> myAllTeams = new ArrayList<>();
    /**
     * Kept in a field so the low-balance callback, which runs inside the dialog's listener, can
     * dismiss the dialog before leaving for the balance screen.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    /**
     * Id of the joined team that a switch replaces; sent as uteamid by callSwitchTeam and shown by
     * name in the heading. It is set to the first joined id after loading and changed through the
     * team picker.
     */
    String old_team_id = "";
    /**
     * Comma-separated ids of this user's teams already in the contest, rebuilt by
     * handleJoinedTeamResponse; for example "12,15" when teams 12 and 15 have joined.
     */
    String alreadyJoinedTeams = "";

    /**
     * Read from the application object; its getMaxteam caps how many teams the user may create,
     * and it can be null, which updateButton checks before use.
     */
    private PlayerTypeResponseModel.DataBean getPlayerTypeModel() {
        return MyApplication.getInstance().getPlayerTypeModels();
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Parses the "DATA4" extra as JSON. Gson builds a new object on every call, so changes made to
     * the returned request (as joinPrivateContest does) never reach the intent or later calls.
     * Returns null when there are no extras or the string is not valid.
     */
    private JoinContestRequestModel getJoinPrivateContestRequestModel() {

        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA4");

            if (isValidString(data)) {
                Gson gson = new Gson();
                return gson.fromJson(data, JoinContestRequestModel.class);
            }
        }
        return null;
    }


    /**
     * Same as the DATA4 reader but for "DATA3", the request for a private contest being created; a
     * non-null result here takes precedence in the join tap.
     */
    private JoinContestRequestModel getCreatePrivateContestRequestModel() {
        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA3");
            if (isValidString(data)) {
                Gson gson = new Gson();
                return gson.fromJson(data, JoinContestRequestModel.class);
            }
        }
        return null;
    }

    /**
     * Parses the "DATA2" extra; the public join flow reads the join fee from it, and a null result
     * makes those calls throw.
     */
    private ContestModel getContestModel() {
        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA2");
            if (isValidString(data)) {
                Gson gson = new Gson();
                return gson.fromJson(data, ContestModel.class);
            }
        }
        return null;
    }

    /**
     * With extras present but no "DATA1" key, Bundle.getString gives null; TextUtils.isEmpty
     * treats that like an empty id, so the join and switch calls stop early.
     */
    private String getMatchContestId() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA1");
        } else {
            return "";
        }
    }

    /**
     * True selects join mode (join button, no switch bar); false or absent selects switch mode.
     */
    private boolean isJoin() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getBoolean("DATA", false);
        }
        return false;
    }

    /**
     * Controls the first visibility of the create-team bar; updateButton overrides it once teams
     * have loaded.
     */
    private boolean isJoinPrivateContest() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getBoolean("DATA5", false);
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

        // Hidden at first so the create option does not appear before the team count is known.
        updateViewVisibility(ll_create_team, View.GONE);
        tv_my_teams_total = findViewById(R.id.tv_my_teams_total);
        ll_switch_team = findViewById(R.id.ll_switch_team);
        tv_switch_team = findViewById(R.id.tv_switch_team);

        ll_option_team_name.setOnClickListener(this);
        tv_join_contest.setOnClickListener(this);
        ll_create_team.setOnClickListener(this);
        ll_switch_team.setOnClickListener(this);
        // The adapter is built before the first request so that the joined-team and all-team
        // responses can use it.
        initializeRecyclerView();
        getJoinedTeam();
        // In join mode the heading and switch bar go away; in switch mode the join bar goes away.
        // updateButton later revisits the join bar only.
        if (isJoin()) {
            updateViewVisibility(ll_join_contest, View.VISIBLE);
            updateViewVisibility(ll_heading, View.GONE);
            updateViewVisibility(ll_switch_team, View.GONE);
        } else {
            updateViewVisibility(ll_join_contest, View.GONE);

            updateViewVisibility(ll_heading, View.VISIBLE);
            updateViewVisibility(ll_switch_team, View.VISIBLE);

        }

        if (isJoinPrivateContest()) {
            updateViewVisibility(ll_create_team, View.VISIBLE);
        } else {
            updateViewVisibility(ll_create_team, View.GONE);
        }

    }

    /**
     * Wires the adapter to myAllTeams and routes row taps either to the team preview or to
     * selection.
     */
    private void initializeRecyclerView() {

        recycler_view = findViewById(R.id.recycler_view);
        // Overrides the joined check to use alreadyJoinedTeams. The string is split into whole
        // ids, so "1" does not match "12,15" while "12" does.
        adapter = new ChooseTeamAdapter(this, myAllTeams) {
            @Override
            public boolean isTeamAlreadyJoined(String teamId) {

                // alreadyJoinedTeams is a comma separated list of team ids
                if (Arrays.asList(alreadyJoinedTeams.split(",")).contains(teamId)) {
                    return true;
                } else {
                    return false;
                }
            }

        };
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        // Taps on a row's preview view load that team's players; any other tap selects the row,
        // unless the team has already joined, so a switch can never target a team already in the
        // contest.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                TeamModel item = myAllTeams.get(position);
                if (view.getId() == R.id.ll_preview) {
                    getTeamPlayers(item);
                } else {
                    if (!(adapter.isTeamAlreadyJoined(String.valueOf(item.getId())))) {
                        adapter.setSelectedTeam(position);
                        // Refreshes the switch button's activated look after the selection
                        // changes.
                        setupUi();
                    }
                }
            }
        });
    }

    /**
     * Marks the switch button activated only while the adapter reports a non-empty selected team
     * id.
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
    public void onClick(View view) {
        switch ((view.getId())) {
            case R.id.ll_create_team: {
                goToCreateTeamActivity(null);
                break;
            }
            case R.id.ll_option_team_name: {
                showTeamsDialog();
                break;
            }
            // A switch needs a selected team; the team being replaced comes from old_team_id.
            case R.id.ll_switch_team: {
                if (TextUtils.isEmpty(adapter.getSelectedTeam())) {
                    showErrorMsg("Please select Team for switch");
                } else {
                    callSwitchTeam();
                }
                break;
            }
            // The join path is picked in this order: create-private request from DATA3, then
            // join-private request from DATA4, and otherwise the public contest. onActivityResult
            // replays this same tap to redo the choice.
            case R.id.tv_join_contest: {
                if (TextUtils.isEmpty(adapter.getSelectedTeam())) {
                    showErrorMsg("Please select Team for join");
                } else {
                    if (getCreatePrivateContestRequestModel() != null) {
                        preJoinCreatePrivateContest();
                    } else if (getJoinPrivateContestRequestModel() != null) {
                        preJoinPrivateContest();
                    } else {
                        preJoinContest();
                    }

                }
                break;
            }
        }
    }

    /**
     * Opens a picker of joined teams only when at least two ids are listed; for "12,15" the split
     * gives length 2 and the dialog lists teams 12 and 15 in myAllTeams order, while "12" alone
     * gives length 1 and nothing opens.
     */
    private void showTeamsDialog() {

        String[] alJoinedTeam = alreadyJoinedTeams.split(",");
        if (alJoinedTeam.length > 1) {
            hideKeyboard();
            // Filled with TeamModel objects from myAllTeams whose ids are in alreadyJoinedTeams;
            // the raw list is cast back to TeamModel on selection.
            final List alreadySelectedTeam = new ArrayList();
            for (int i = 0; i < myAllTeams.size(); i++) {
                if (adapter.isTeamAlreadyJoined(String.valueOf(myAllTeams.get(i).getId()))) {
                    alreadySelectedTeam.add(myAllTeams.get(i));
                }
            }
            final SelectTeamDialog selectTeamDialog = new SelectTeamDialog();
            selectTeamDialog.setDataList(alreadySelectedTeam);
            selectTeamDialog.setOnItemSelectedListeners(new DataDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelectedListener(int position) {

                    selectTeamDialog.dismiss();
                    // The chosen joined team becomes the one a later switch replaces, and the
                    // heading is redrawn to show it.
                    old_team_id = String.valueOf(((TeamModel) alreadySelectedTeam.get(position)).getId());
                    setHeading();
                }
            });

            selectTeamDialog.show(getFm(), selectTeamDialog.getClass().getSimpleName());
        }

    }

    /**
     * Shows the picker arrow when more than one team is joined, then writes the name of the team
     * whose id equals old_team_id, compared ignoring case, into the heading.
     */
    private void setHeading() {
        String[] alJoinedTeam = alreadyJoinedTeams.split(",");
        if (alJoinedTeam.length > 1) {
            updateViewVisibility(iv_switch_team_name, View.VISIBLE);
        } else {
            updateViewVisibility(iv_switch_team_name, View.GONE);

        }

        TeamModel teamModel = new TeamModel();
        if (myAllTeams != null || myAllTeams.size() > 0) {
            for (int i = 0; i < myAllTeams.size(); i++) {
                // Every team is checked, so if two entries carried the same id the later one would
                // supply the name.
                if ((String.valueOf(myAllTeams.get(i).getId())).equalsIgnoreCase(old_team_id)) {

                    teamModel = myAllTeams.get(i);
                }
            }
            if (teamModel != null) {
                tv_switch_team_name.setText(teamModel.getTeamname());
            }
        }
    }


    /**
     * Builds a "prejoin" request that is used only to fill the confirmation dialog. joinContest
     * sends the real "join" once the user proceeds. The fee comes from the contest model in
     * "DATA2".
     */
    private void preJoinContest() {
        // Any exception while building the request, such as from a missing match or contest model,
        // ends the method without opening the dialog.
        try {
            if (TextUtils.isEmpty(getMatchContestId())) {
                return;
            }
            // The adapter returns the selected team's id as a string; null means nothing is
            // selected and nothing happens.
            String selectedTeam = adapter.getSelectedTeam();
            if (selectedTeam == null) {
                return;
            }

            JoinContestRequestModel model = new JoinContestRequestModel();
            model.atype = "prejoin";
            model.matchid = getMatchModel().getMatchid();
            model.poolcontestid = getMatchContestId();
            model.uteamid = selectedTeam;
            // Fee from the contest model, turned into a string; the dialog shows it, and
            // joinContest sends the same value.
            model.fees = String.valueOf(getContestModel().getJoinfee());


            Log.e("Get_Joinfee", "" + String.valueOf(getContestModel().getJoinfee()));

            // The dialog's proceed callback calls joinContest, which repeats these fields with
            // atype "join".
            openConfirmJoinContest(model);
        } catch (Exception e) {

        }
    }

    /**
     * Sends the real public join once the user proceeds in the confirmation dialog. The team is
     * read from the adapter again at this point, and the reply comes back as ID_JOIN_CONTEST.
     */
    private void joinContest() {

        if (TextUtils.isEmpty(getMatchContestId())) {
            return;
        }
        String selectedTeam = adapter.getSelectedTeam();

        if (selectedTeam == null) {
            return;
        }
        // The progress bar shown here is dismissed at the top of onWebRequestResponse when the
        // reply arrives.
        displayProgressBar(false);
        JoinContestRequestModel model = new JoinContestRequestModel();
        model.atype = "join";
        model.matchid = getMatchModel().getMatchid();
        model.poolcontestid = getMatchContestId();
        model.uteamid = selectedTeam;
        model.fees = String.valueOf(getContestModel().getJoinfee());


        getWebRequestHelper().joinContest(model, this);
    }


    /**
     * Asks the server to swap the joined team old_team_id for the selected team in this contest;
     * for example old team 12 and selection 20 send uteamid "12" and switchteamid "20". The reply
     * comes back as ID_SWITCH_TEAM.
     */
    private void callSwitchTeam() {

        if (getMatchModel() == null) {
            return;
        }
        if (TextUtils.isEmpty(getMatchContestId())) {
            return;
        }
        String selectedTeam = adapter.getSelectedTeam();
        if (selectedTeam == null) {
            return;
        }

        displayProgressBar(false);
        SwitchTeamRequestModel model = new SwitchTeamRequestModel();
        model.matchid = getMatchModel().getMatchid();
        model.poolcontestid = getMatchContestId();
        model.uteamid = old_team_id;
        model.switchteamid = selectedTeam;


        getWebRequestHelper().switchTeam(model, this);
    }


    /**
     * Passes the DATA3 request to the confirmation dialog as it stands; the selected team is added
     * only later, in createPrivateContest.
     */
    private void preJoinCreatePrivateContest() {
        if (getCreatePrivateContestRequestModel() == null) {
            return;
        }

        openConfirmCreatePrivateContest(getCreatePrivateContestRequestModel());
    }

    /**
     * Same as the create-private step but for the DATA4 request of an existing private contest.
     */
    private void preJoinPrivateContest() {
        if (getJoinPrivateContestRequestModel() == null) {
            return;
        }

        openConfirmJoinPrivateContest(getJoinPrivateContestRequestModel());
    }

    /**
     * Fills a fresh copy of the DATA4 request with atype "join" and the selected team and sends it
     * through the same join call as public contests, so handleJoinContestResponse handles its
     * reply.
     */
    private void joinPrivateContest() {
        String selectedTeam = adapter.getSelectedTeam();
        if (selectedTeam == null) {
            return;
        }
        displayProgressBar(false);
        JoinContestRequestModel model = getJoinPrivateContestRequestModel();
        if (model == null) {
            return;
        }
        model.atype = "join";
        model.uteamid = selectedTeam;

        getWebRequestHelper().joinContest(model, this);
    }

    /**
     * Fills a fresh copy of the DATA3 request with atype "join" and the selected team and sends it
     * to the create call, whose reply arrives as ID_CREATE_PRIVATE_CONTEST.
     */
    private void createPrivateContest() {
        String selectedTeam = adapter.getSelectedTeam();
        if (selectedTeam == null) {
            return;
        }
        displayProgressBar(false);
        JoinContestRequestModel model = getCreatePrivateContestRequestModel();
        if (model == null) {
            return;
        }
        model.atype = "join";
        model.uteamid = selectedTeam;

        getWebRequestHelper().createPrivateContest(model, this);
    }


    /**
     * First step of the load chain, also rerun after a new team is created; its reply leads on to
     * getAllTeam.
     */
    private void getJoinedTeam() {
        MatchModel selectedMatch = MyApplication.getInstance().getSelectedMatch();
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getJoinedTeam(selectedMatch, getMatchContestId(), this);

    }

    /**
     * Second step of the load chain: all of the user's teams for the selected match, not only
     * those in this contest.
     */
    private void getAllTeam() {
        MatchModel selectedMatch = MyApplication.getInstance().getSelectedMatch();
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getAllTeam(selectedMatch, this);
    }

    /**
     * The reply handler reads this team back from the request's extra data under "DATA" to label
     * the preview.
     */
    private void getTeamPlayers(TeamModel teamModel) {
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getTeamPlayers(teamModel, this);
    }

    /**
     * Every reply first dismisses the progress bar and goes through the base class, then is
     * dispatched by request id; ids not listed are ignored here.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        int id = webRequest.getWebRequestId();
        switch (id) {
            // joined teams
            case WebRequestConstants.ID_JOINED_TEAM: {
                handleJoinedTeamResponse(webRequest);
                break;
            }
            // switch team
            case WebRequestConstants.ID_SWITCH_TEAM: {
                handleSwitchTeamResponse(webRequest);
                break;
            }

            // all teams
            case WebRequestConstants.ID_ALL_TEAM: {
                handleAllTeamResponse(webRequest);
                break;
            }
            // team players
            case WebRequestConstants.ID_TEAM_PLAYERS: {
                handleTeamPlayersResponse(webRequest);
                break;
            }
            // join contest
            case WebRequestConstants.ID_JOIN_CONTEST: {
                handleJoinContestResponse(webRequest);
                break;
            }

            // join private contest
            case WebRequestConstants.ID_CREATE_PRIVATE_CONTEST: {
                handleJoinPrivateContestResponse(webRequest);
                break;
            }
        }
    }

    /**
     * Turns the joined-team reply into alreadyJoinedTeams and old_team_id and then always moves on
     * to loading all teams.
     */
    private void handleJoinedTeamResponse(WebRequest webRequest) {
        // joinedIds starts empty, so the first id gets no leading comma. For example, ids 12 then 15
        // give "12,15".
        StringBuilder joinedIds = new StringBuilder();
        joinedIds.append("");
        JoinedTeamResponseModel responseModel = webRequest.getResponsePojo(JoinedTeamResponseModel.class);

        // A null or error reply leaves the builder empty, so alreadyJoinedTeams is cleared and the
        // chain still goes on.
        if (responseModel != null) {
            if (!responseModel.isError()) {
                List<JoinedTeamModel> data = responseModel.getData();
                // A null data list counts as no joined teams, and the team list still loads.
                if (data == null) {
                    data = new ArrayList<>();
                }
                for (JoinedTeamModel joinedTeamModel : data) {
                    if (joinedIds.length() > 0) {
                        joinedIds.append(",");
                        joinedIds.append(joinedTeamModel.getUteamid());
                    } else {
                        joinedIds.append(joinedTeamModel.getUteamid());
                    }
                }
            }
        }
        alreadyJoinedTeams = joinedIds.toString();
        String[] alJoinedTeam = alreadyJoinedTeams.split(",");
        // The first joined id becomes the default team to replace; for "12,15" it is "12".
        old_team_id = alJoinedTeam[0];
        // Called on every path, so the team list loads even when the joined-team request failed.
        getAllTeam();
    }

    /**
     * On success shows the server message and leaves the screen; on error shows the message and
     * stays, so another team can be chosen. A null reply does nothing.
     */
    private void handleSwitchTeamResponse(WebRequest webRequest) {
        EmptyResponseModel responseModel = webRequest.getResponsePojo(EmptyResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            String msg = responseModel.getMsg();
            if (isValidString(msg)) {
                showCustomToast(msg);
            }
            onBackPressed();
        } else {
            String msg = responseModel.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    /**
     * A null reply or null data returns before the heading and buttons are updated; an error reply
     * still updates them from the current list.
     */
    private void handleAllTeamResponse(WebRequest webRequest) {

        TeamResponseModel responseModel = webRequest.getResponsePojo(TeamResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {

            TeamResponseModel.DataBean response = responseModel.getData();
            if (response == null) {
                return;
            }

            List<TeamModel> data = response.getTeams();

            // The list is cleared before refilling so that a reload after team creation does not
            // duplicate rows; an empty or null teams list leaves it empty.
            myAllTeams.clear();
            if (data != null && data.size() > 0) {
                myAllTeams.addAll(data);
            }
            // Skips touching the adapter once the activity is closing.
            if (isFinishing()) return;
            adapter.notifyDataSetChanged();
            updateButton();
        } else {
            String msg = responseModel.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
        // Runs after myAllTeams is filled, because the heading name is looked up in that list.
        setHeading();
        updateButton();
    }

    private void updateButton() {
        // Create-team shows while the user has fewer teams than getMaxteam, e.g. 4 teams against a
        // limit of 6. In join mode the join button shows whenever any team exists; switch mode
        // keeps it hidden. Both override the visibility set in initializeComponent.
        if (getPlayerTypeModel() != null && myAllTeams.size() < getPlayerTypeModel().getMaxteam()) {
            updateViewVisibility(ll_create_team, View.VISIBLE);
        } else {
            updateViewVisibility(ll_create_team, View.GONE);
        }
        if (isJoin() && myAllTeams.size() > 0) {
            updateViewVisibility(ll_join_contest, View.VISIBLE);
        } else {
            updateViewVisibility(ll_join_contest, View.GONE);
        }
    }


    /**
     * Builds the preview model for one team: each returned player is copied into a PlayerModel,
     * tagged with this team's id and name, and placed in one role list.
     */
    private void handleTeamPlayersResponse(WebRequest webRequest) {
        TeamModel teamModel = (TeamModel) webRequest.getExtraData("DATA");
        PlayerPreviewResponseModel responseModel = webRequest.getResponsePojo(PlayerPreviewResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            List<PlayerPreviewModel> data = responseModel.getData();
            if (data == null) {
                return;
            }

            List<PlayerModel> playersWK = new ArrayList<>();
            List<PlayerModel> playersBowl = new ArrayList<>();
            List<PlayerModel> playersBat = new ArrayList<>();
            List<PlayerModel> playersAR = new ArrayList<>();


            for (PlayerPreviewModel previewModel : data) {
                PlayerModel model = new PlayerModel();
                model.setPid(previewModel.getPid());
                model.setTeamname(previewModel.getTeamname());
                model.setPts(previewModel.getPts());
                model.setCredit(previewModel.getCredit());
                model.setIscap(previewModel.getIscap());
                model.setIsvcap(previewModel.getIsvcap());
                model.setPname(previewModel.getPname());
                model.setFullname(previewModel.getFullname());
                model.setPtypename(previewModel.getPtypename());
                model.setPtype(previewModel.getPtype());
                model.setPlayertype(previewModel.getPlayertype());
                model.setIsplaying(previewModel.getIsplaying());
                model.setPimg(previewModel.getPimg());
                model.setPoints(previewModel.getPoints());

                model.setTeam_id(String.valueOf(teamModel.getId()));
                model.setTeam_name(String.valueOf(teamModel.getTeamname()));

                // Roles are tested in the order keeper, batsman, all-rounder, bowler; the first
                // match decides the list and overwrites ptype with the short code, and a player
                // matching none is left out of all four lists.
                if (previewModel.isWicketKeeper()) {
                    model.setPtype("WK");
                    playersWK.add(model);
                } else if (previewModel.isBatsmen()) {
                    model.setPtype("BAT");
                    playersBat.add(model);
                } else if (previewModel.isAllRounder()) {
                    model.setPtype("AR");
                    playersAR.add(model);
                } else if (previewModel.isBowler()) {
                    model.setPtype("BOWL");
                    playersBowl.add(model);
                }
            }
            PlayerPreviewResponseModel.DataBean.PlayersBean playersBean = new PlayerPreviewResponseModel.DataBean.PlayersBean();
            playersBean.setWicketkeeper(playersWK);
            playersBean.setBatsman(playersBat);
            playersBean.setAllrounder(playersAR);
            playersBean.setBowler(playersBowl);

            PlayerPreviewResponseModel.DataBean dataBean = new PlayerPreviewResponseModel.DataBean();
            dataBean.setId(String.valueOf(teamModel.getId()));
            // Team names come from the selected match held by the application object.
            dataBean.setTeam1_name(getMatchModel().getTeam1());
            dataBean.setTeam2_name(getMatchModel().getTeam2());
            dataBean.setPlayers(playersBean);
            dataBean.setName(teamModel.getTeamname());
            // Captain and vice-captain ids come from players flagged with 1; if more than one
            // player is flagged, the last one in the list wins.
            for (PlayerPreviewModel playerPreviewModel : data) {
                if (playerPreviewModel.getIscap() == 1) {
                    dataBean.setCaptainid(playerPreviewModel.getPid());
                }
                if (playerPreviewModel.getIsvcap() == 1) {
                    dataBean.setVicecaptainid(playerPreviewModel.getPid());
                }
            }

            TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(null);
            dialog.setTeam(dataBean);
            dialog.show(getFm(), dialog.getClass().getSimpleName());

        } else {
            String msg = responseModel.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    /**
     * Uses request code 106. A RESULT_OK return reruns the join tap's prejoin from onActivityResult.
     */
    private void goToLowBalanceActivity(Bundle bundle) {
        Intent intent = new Intent(this, LowBalanceActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Does not start the balance screen once this activity is closing.
        if (isFinishing()) return;
        startActivityForResult(intent, 106);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Serialises the prejoin request as JSON under "DATA" for the dialog. Proceeding calls
     * joinContest; a low balance dismisses the dialog and forwards the server's prejoin data, also
     * as JSON under "DATA", to the balance screen.
     */
    private void openConfirmJoinContest(JoinContestRequestModel data) {
        if (!isValidString(getMatchContestId())) {
            return;
        }

        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        String input = gson.toJson(data);

        bundle.putString("DATA", input);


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
                Gson gson = new Gson();
                String input = gson.toJson(data);

                bundle.putString("DATA", input);

                goToLowBalanceActivity(bundle);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Same wiring as the public confirmation but without the contest id check, and proceeding
     * calls joinPrivateContest.
     */
    private void openConfirmJoinPrivateContest(JoinContestRequestModel data) {

        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        String input = gson.toJson(data);

        bundle.putString("DATA", input);

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);

        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                printLog("1212121", "Join private contest");
                joinPrivateContest();
            }

            @Override
            public void lowBalance(PreJoinResponseModel.PreJoinedModel data) {

                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                String input = gson.toJson(data);

                bundle.putString("DATA", input);

                goToLowBalanceActivity(bundle);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    private void openConfirmCreatePrivateContest(JoinContestRequestModel data) {

        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        String input = gson.toJson(data);

        bundle.putString("DATA", input);

        // Held in a local variable that the listener captures, since this dialog type is not
        // stored in a field.
        ConfirmationCreatePrivateContestDialog confirmationJoinPrivateContestDialog = ConfirmationCreatePrivateContestDialog.getInstance(bundle);

        confirmationJoinPrivateContestDialog.setConfirmationJoinContestListener(new ConfirmationCreatePrivateContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                // Proceeding sends the create call with the selected team filled in.
                createPrivateContest();
            }

            @Override
            public void lowBalance(PreJoinResponseModel.PreJoinedModel data) {
                confirmationJoinPrivateContestDialog.dismiss();
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                String input = gson.toJson(data);

                bundle.putString("DATA", input);

                goToLowBalanceActivity(bundle);
            }
        });
        confirmationJoinPrivateContestDialog.show(getFm(), confirmationJoinPrivateContestDialog.getClass().getSimpleName());
    }

    /**
     * Handles replies for both public and private joins. Success shows the message, returns
     * RESULT_OK with "DATA" set to "REQUEST_CREATE_PRIVATE_CONTEST", and finishes; an error shows
     * the message and keeps the screen open.
     */
    private void handleJoinContestResponse(WebRequest webRequest) {
        EmptyResponseModel responseModel = webRequest.getResponsePojo(EmptyResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            String msg = responseModel.getMsg();
            if (isValidString(msg)) {
                showCustomToast(msg);
            }
            Intent intent = new Intent();
            intent.putExtra("DATA", "REQUEST_CREATE_PRIVATE_CONTEST");
            setResult(RESULT_OK, intent);

            supportFinishAfterTransition();
        } else {
            String msg = responseModel.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    /**
     * Same result and finish as a join, for the reply to creating a private contest.
     */
    private void handleJoinPrivateContestResponse(WebRequest webRequest) {
        EmptyResponseModel responseModel = webRequest.getResponsePojo(EmptyResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            String msg = responseModel.getMsg();
            if (isValidString(msg)) {
                showCustomToast(msg);
            }
            Intent intent = new Intent();
            intent.putExtra("DATA", "REQUEST_CREATE_PRIVATE_CONTEST");
            setResult(RESULT_OK, intent);

            supportFinishAfterTransition();
        } else {
            String msg = responseModel.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 103 reloads the joined teams and restarts the load chain. Code 106 reopens the
        // prejoin that the join tap chose (create-private, join-private or public); code 105
        // reopens the public prejoin flow.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CREATE_TEAM) {
                getJoinedTeam();
            } else if (requestCode == 106) {
                onClick(tv_join_contest);
            } else if (requestCode == 105) {
                preJoinContest();
            }

        }
    }

    /**
     * Layout inflated by the base activity; initializeComponent looks up its views by id.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_team;
    }
}
