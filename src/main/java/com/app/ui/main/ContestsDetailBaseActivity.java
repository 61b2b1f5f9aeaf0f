package com.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestModel;
import com.app.model.JoinedTeamModel;
import com.app.model.MatchModel;
import com.app.model.PriceBreakUpModel;
import com.app.model.TeamModel;
import com.app.model.TeamsPointModel;
import com.app.model.webrequestmodel.ContestDetailRequestModel;
import com.app.model.webresponsemodel.ContestDetailResponseModel;
import com.app.model.webresponsemodel.JoinedTeamResponseModel;
import com.app.model.webresponsemodel.LeaderboardCountResponseModel;
import com.app.model.webresponsemodel.TeamResponseModel;
import com.app.model.webresponsemodel.TeamsPointResponseModel;
import com.app.ui.MyApplication;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * One contest of the selected match: its summary, prize breakup and leaderboard. The contest id
 * comes as a String in the DATA extra. A fee tap joins the contest as the contests list does: with
 * a team the user picks one, without one a team is created first. A tap on the user's own team in
 * the leaderboard switches it for another of the user's teams.
 */
public abstract class ContestsDetailBaseActivity extends AppBaseActivity {

    SwipeRefreshLayout swipeRefresh;
    TextView tv_total_winning;
    TextView tv_winners;
    TextView tv_entry_fees;
    ProgressBar progressBar;
    TextView tv_left_team;
    TextView tv_total_team;
    TextView tv_leaderboard;
    TextView tv_no_record_found;
    RecyclerView recycler_view_breakup;
    RecyclerView recycler_view;
    AppBaseRecycleAdapter breakupAdapter;
    AppBaseRecycleAdapter adapter;
    List<PriceBreakUpModel> breakupList = new ArrayList<>();
    List<TeamsPointModel> teamsPointList = new ArrayList<>();
    private ContestModel contestModel;
    private boolean joined;
    // -1 until the user's teams of the match have loaded.
    private int totalTeams = -1;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contests_detail;
    }

    /**
     * The sport's prize breakup list.
     */
    protected abstract AppBaseRecycleAdapter createBreakupAdapter(List<PriceBreakUpModel> list);

    /**
     * The sport's leaderboard, marking the rows whose team name starts with teamname.
     */
    protected abstract AppBaseRecycleAdapter createLeaderboardAdapter(List<TeamsPointModel> list, String teamname);

    /**
     * The sport's team choice screen.
     */
    protected abstract Class<?> getChooseTeamScreen();

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        if (getMatchModel() != null) {
            setHeaderTitle(getMatchModel().getMatchname());
        }
        tv_total_winning = findViewById(R.id.tv_total_winning);
        tv_winners = findViewById(R.id.tv_winners);
        tv_entry_fees = findViewById(R.id.tv_entry_fees);
        progressBar = findViewById(R.id.progressBar);
        tv_left_team = findViewById(R.id.tv_left_team);
        tv_total_team = findViewById(R.id.tv_total_team);
        tv_leaderboard = findViewById(R.id.tv_leaderboard);
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        updateViewVisibility(tv_no_record_found, View.GONE);
        setupSwipeLayout();
        initializeRecyclerViews();
    }

    private void setupSwipeLayout() {
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContest();
            }
        });
    }

    private void initializeRecyclerViews() {
        recycler_view_breakup = findViewById(R.id.recycler_view_breakup);
        breakupAdapter = createBreakupAdapter(breakupList);
        recycler_view_breakup.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view_breakup.setAdapter(breakupAdapter);
        recycler_view_breakup.setNestedScrollingEnabled(false);

        recycler_view = findViewById(R.id.recycler_view);
        // The user's own teams are the rows whose name starts with the user's team name.
        String teamname = getUserModel() == null ? "" : getUserModel().getTeamname();
        adapter = createLeaderboardAdapter(teamsPointList, teamname);
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(false);
        // A tap on one of the user's own teams (named after the user's team name), before the match
        // starts, switches it for another team.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (contestModel != null && isValidString(teamname) && getMatchModel() != null && getMatchModel().isFixtureMatch()
                        && teamsPointList.get(position).getTeamname().startsWith(teamname)) {
                    goToChooseTeamActivity(contestModel, false);
                }
            }
        });
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * The contest id from the DATA extra, or -1 when it is missing or not a number.
     */
    private long getContestId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String id = bundle.getString("DATA");
            if (isValidString(id)) {
                try {
                    return Long.parseLong(id.trim());
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Asks for the contest, the user's teams joined in it, all of the user's teams of the match,
     * the leaderboard and its count. Each reply fills its own part of the screen.
     */
    private void loadContest() {
        if (getMatchModel() == null || getContestId() == -1) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        swipeRefresh.setRefreshing(true);
        String poolContestId = String.valueOf(getContestId());
        ContestDetailRequestModel requestModel = new ContestDetailRequestModel();
        requestModel.matchid = getMatchModel().getMatchid();
        requestModel.poolcontestid = getContestId();
        getWebRequestHelper().getContestDetail(requestModel, this);
        getWebRequestHelper().getJoinedTeam(getMatchModel(), poolContestId, this);
        getWebRequestHelper().getAllTeam(getMatchModel(), this);
        getWebRequestHelper().getContestJoinedTeamsAll(requestModel, this);
        getWebRequestHelper().getLeaderboardCount(getMatchModel().getMatchid(), poolContestId, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so a join or a new team made on another screen shows here.
        loadContest();
    }

    //region Web Response
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        swipeRefresh.setRefreshing(false);
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_CONTEST_DETAIL:
                handleContestDetailResponse(webRequest);
                break;
            case WebRequestConstants.ID_JOINED_TEAM:
                handleJoinedTeamResponse(webRequest);
                break;
            case WebRequestConstants.ID_ALL_TEAM:
                handleAllTeamResponse(webRequest);
                break;
            case WebRequestConstants.ID_GET_JOINED_CONTENTS_TEAM_ALL:
                handleLeaderboardResponse(webRequest);
                break;
            case WebRequestConstants.ID_LEADERBOARD_COUNT:
                handleLeaderboardCountResponse(webRequest);
                break;
        }
    }

    private void handleContestDetailResponse(WebRequest webRequest) {
        ContestDetailResponseModel responseModel = webRequest.getResponsePojo(ContestDetailResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            contestModel = responseModel.getData();
            breakupList.clear();
            if (responseModel.getBreakup() != null) {
                breakupList.addAll(responseModel.getBreakup());
            }
            if (isFinishing()) {
                return;
            }
            setContestData();
            breakupAdapter.notifyDataSetChanged();
        } else {
            String msg = responseModel.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    private void handleJoinedTeamResponse(WebRequest webRequest) {
        JoinedTeamResponseModel responseModel = webRequest.getResponsePojo(JoinedTeamResponseModel.class);
        if (responseModel != null && !responseModel.isError()) {
            List<JoinedTeamModel> list = responseModel.getData();
            joined = list != null && list.size() > 0;
            if (isFinishing()) {
                return;
            }
            updateJoinButton();
        }
    }

    private void handleAllTeamResponse(WebRequest webRequest) {
        TeamResponseModel responseModel = webRequest.getResponsePojo(TeamResponseModel.class);
        if (responseModel != null && !responseModel.isError()) {
            TeamResponseModel.DataBean dataModel = responseModel.getData();
            List<TeamModel> teams = dataModel == null ? null : dataModel.getTeams();
            totalTeams = teams == null ? 0 : teams.size();
        }
    }

    private void handleLeaderboardResponse(WebRequest webRequest) {
        TeamsPointResponseModel responseModel = webRequest.getResponsePojo(TeamsPointResponseModel.class);
        if (responseModel == null || responseModel.isError()) {
            return;
        }
        teamsPointList.clear();
        if (responseModel.getData() != null) {
            teamsPointList.addAll(responseModel.getData());
        }
        if (isFinishing()) {
            return;
        }
        adapter.notifyDataSetChanged();
        updateViewVisibility(tv_no_record_found, teamsPointList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void handleLeaderboardCountResponse(WebRequest webRequest) {
        LeaderboardCountResponseModel responseModel = webRequest.getResponsePojo(LeaderboardCountResponseModel.class);
        if (responseModel == null || responseModel.isError() || isFinishing()) {
            return;
        }
        tv_leaderboard.setText(getString(R.string.contest_detail_leaderboard_count, responseModel.getData()));
    }
    //endregion

    private void setContestData() {
        if (contestModel == null) {
            return;
        }
        String symbol = getString(R.string.currency_symbol) + " ";
        tv_total_winning.setText(symbol + contestModel.digitToText());
        tv_winners.setText(String.valueOf(contestModel.getWinners()));
        progressBar.setMax(contestModel.getMaxteams());
        // Filled spots, e.g. 100 max teams with 40 left gives 60.
        progressBar.setProgress(contestModel.getMaxteams() - contestModel.getJoinleft());
        tv_left_team.setText(contestModel.getTeamLeft());
        tv_total_team.setText(contestModel.getTotalTeam());
        updateJoinButton();
    }

    /**
     * The fee is a join button only while the match is a fixture, the contest has spots left and
     * the user may still enter it (not joined yet, or a multi-join contest). A joined contest that
     * takes no further entry shows "Joined"; a fixture contest that is full shows its fee without
     * a listener; any other contest of a started match hides the button.
     */
    private void updateJoinButton() {
        if (contestModel == null) {
            return;
        }
        boolean fixture = getMatchModel() != null && getMatchModel().isFixtureMatch();
        boolean canJoin = fixture && !contestModel.isContestFull() && (!joined || contestModel.isMultiJoin());
        String symbol = getString(R.string.currency_symbol) + " ";
        if (canJoin) {
            tv_entry_fees.setText(symbol + contestModel.get_entry_feesText());
            tv_entry_fees.setOnClickListener(this);
            tv_entry_fees.setBackground(getResources().getDrawable(R.drawable.button_bg));
            tv_entry_fees.setTextColor(getResources().getColor(R.color.color_white));
            updateViewVisibility(tv_entry_fees, View.VISIBLE);
        } else if (joined || fixture) {
            tv_entry_fees.setText(joined ? getString(R.string.contest_detail_joined) : symbol + contestModel.get_entry_feesText());
            tv_entry_fees.setOnClickListener(null);
            tv_entry_fees.setBackground(getResources().getDrawable(R.drawable.blank_bg));
            tv_entry_fees.setTextColor(getResources().getColor(R.color.color_green_dark));
            updateViewVisibility(tv_entry_fees, View.VISIBLE);
        } else {
            updateViewVisibility(tv_entry_fees, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_entry_fees:
                // Until the user's teams have loaded there is no team count, so a fee tap does
                // nothing. With a team the user picks one for this contest; with none a team is
                // created and only the contest JSON is passed on.
                if (contestModel == null || totalTeams == -1) {
                    break;
                }
                if (totalTeams > 0) {
                    goToChooseTeamActivity(contestModel, true);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA2", new Gson().toJson(contestModel));
                    goToCreateTeamActivity(bundle);
                }
                break;
        }
    }

    /**
     * Team choice: DATA true to join, false to switch a joined team; DATA2 the contest JSON,
     * DATA1 its id.
     */
    private void goToChooseTeamActivity(ContestModel contestModel, boolean join) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("DATA", join);
        bundle.putString("DATA2", new Gson().toJson(contestModel));
        bundle.putString("DATA1", String.valueOf(contestModel.getId()));
        Intent intent = new Intent(this, getChooseTeamScreen());
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
