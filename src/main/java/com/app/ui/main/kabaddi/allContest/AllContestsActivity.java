/*
 * Shows the contests offered for the currently selected match, loads them in two chained server
 * calls, and lets the user re-sort them by four columns. On resume or pull-to-refresh the sort
 * flags are cleared and the joined-contest request goes out. Its response fills joinedContestList
 * and then triggers the contest request, whose response flattens the category pools into
 * contestList, updates the count label and simulates a tap on one sort header. onClick and
 * updateSortArrow sort the list in place, show and rotate one arrow, and refresh the adapter. Row
 * taps lead to team choice, team creation or contest detail, and the match header is redrawn on
 * timer ticks only between onResume and onPause.
 */
package com.app.ui.main.kabaddi.allContest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.appbase.AppBaseActivity;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.JoinContestResponseModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.kabaddi.allContest.adapter.AllContestsAdapter;
import com.app.ui.main.kabaddi.contestDetail.ContestsDetailActivity;
import com.app.ui.main.kabaddi.myteam.chooseTeam.ChooseTeamActivity;
import com.app.ui.main.navmenu.ToolBarFragment;
import com.app.ui.main.navmenu.myaccount.MyAccountActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives web responses, match timer ticks and toolbar item taps, and the four sort headers send
 * their clicks to its onClick.
 */
public class AllContestsActivity extends AppBaseActivity implements MatchTimerListener, ToolBarFragment.ToolbarFragmentInterFace {

    RecyclerView recycler_view;
    SwipeRefreshLayout swipeRefresh;
    TextView tv_no_record_found;
    AllContestsAdapter adapter;

    private TextView tv_team_one;
    private ImageView iv_clock;
    private TextView tv_timer_time;
    private TextView tv_total_contests;

    private LinearLayout ll_filter_price_pool;
    private ImageView iv_price_pool_arrow;

    private LinearLayout ll_filter_spots;
    private ImageView iv_filter_spots_arrow;

    private LinearLayout ll_filter_winners;
    private ImageView iv_filter_winners_arrow;

    private LinearLayout ll_filter_entry;
    private ImageView iv_filter_entry_arrow;

    /**
     * Contests the user has already joined for this match, rebuilt from each successful
     * joined-contest response and read only by the adapter override for per-row lookups.
     */
    private List<ContestModel> joinedContestList = new ArrayList<>();
    /**
     * All contests shown in the list, rebuilt with clear and addAll rather than reassigned, and
     * sorted in place by onClick.
     */
    List<ContestModel> contestList = new ArrayList<>();

    /**
     * Per-column toggle state: while false, the next tap on that header sorts with comparator
     * argument true, and each tap flips it. All four are reset before each reload, but choosing
     * another column leaves the rest untouched, so returning to a column continues its own toggle.
     */
    boolean isPricePool, isSpots, isWinning, isEntry;
    /**
     * Details from the last successful contest load; while still null, a tap on a row's entry fee
     * does nothing.
     */
    private MatchContestResponseModel.Details details;

    /**
     * Reads the match held by the application object on every call, so the header and both
     * requests use whatever is selected at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_all_contests;
    }

    /**
     * True only when the launching intent carries a boolean extra "DATA" set to true; with no
     * extras or no such key it is false, and the default sort falls to spots.
     */
    private boolean isEntrySort() {
        boolean isSort = false;
        if (getIntent().getExtras() != null) {
        isSort = getIntent().getExtras().getBoolean("DATA") ;
        }
        return isSort;

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_team_one = findViewById(R.id.tv_team_one);
        iv_clock = findViewById(R.id.iv_clock);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        tv_total_contests = findViewById(R.id.tv_total_contests);
        // Stays hidden until a contest response yields at least one contest.
        updateViewVisibility(tv_total_contests, View.GONE);

        ll_filter_price_pool = findViewById(R.id.ll_filter_price_pool);
        iv_price_pool_arrow = findViewById(R.id.iv_price_pool_arrow);

        ll_filter_spots = findViewById(R.id.ll_filter_spots);
        iv_filter_spots_arrow = findViewById(R.id.iv_filter_spots_arrow);

        ll_filter_winners = findViewById(R.id.ll_filter_winners);
        iv_filter_winners_arrow = findViewById(R.id.iv_filter_winners_arrow);

        ll_filter_entry = findViewById(R.id.ll_filter_entry);
        iv_filter_entry_arrow = findViewById(R.id.iv_filter_entry_arrow);

        // swipeRefresh is assigned here because every request method and response handler toggles
        // its spinner.
        setupSwipeLayout();

        recycler_view = findViewById(R.id.recycler_view);
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        updateViewVisibility(tv_no_record_found, View.GONE);

        // The headers route to this activity's onClick, which is also how handleContestsResponse
        // applies its default sort through performClick.
        ll_filter_price_pool.setOnClickListener(this);
        ll_filter_spots.setOnClickListener(this);
        ll_filter_winners.setOnClickListener(this);
        ll_filter_entry.setOnClickListener(this);

        initializeRecyclerView();
    }

    private void setupSwipeLayout() {
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorPrimary);
        // A pull runs the same two-step load, joined contests first, with the sort flags cleared
        // as on resume.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                isPricePool = isSpots = isWinning = isEntry = false;
                getJoinedContestList();
            }
        });
    }



    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        // The anonymous override answers the adapter's per-row question of whether a contest was
        // joined by searching joinedContestList.
        adapter = new AllContestsAdapter(this, contestList) {
            @Override
            public ContestModel getJoinedContestModel(ContestModel model) {
                // indexOf relies on ContestModel equality, so a contest from the full list finds
                // its joined copy only as far as that equality matches; a miss gives null.
                int index = joinedContestList.indexOf(model);
                return index == -1 ? null : joinedContestList.get(index);
            }
        };
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                ContestModel contest = contestList.get(position);
                // A null entry ends the click without any navigation.
                if (contest == null) return;

                adapter.getJoinedContestModel(contest);
                Bundle bundle = new Bundle();

                // The tapped child view decides the destination: the entry-fee label starts
                // joining, any other view opens the contest detail.
                switch (v.getId()) {
                    case R.id.tv_entry_fees:
                        if (details != null) {
                            // With at least one team already made, the user goes straight to
                            // choosing a team, with the contest as JSON in "DATA2" and its id in
                            // "DATA1"; with zero teams only the JSON is passed on to team
                            // creation.
                            if (details.getTotalteams() > 0) {
                                bundle.putBoolean("DATA", true);
                                bundle.putString("DATA2", new Gson().toJson(contest));

                                bundle.putString("DATA1", String.valueOf(contest.getId()));
                                goToSwitchTeamActivity(bundle);

                            } else {
                                bundle.putString("DATA2", new Gson().toJson(contest));
                                goToCreateTeamActivity(bundle);
                            }
                        }
                        break;
                    default:
                        // Contest detail receives just the id, as a string under "DATA".
                        bundle.putString("DATA", String.valueOf(contest.getId()));
                        goToContestsDetailActivity(bundle);
                        break;
                }
            }
        });
    }


    private void goToSwitchTeamActivity(Bundle bundle) {
        Intent intent = new Intent(AllContestsActivity.this, ChooseTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestsDetailActivity(Bundle bundle) {
        Intent intent = new Intent(AllContestsActivity.this, ContestsDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    // Get joined contest list; the contest list is loaded once it arrives
    private void getJoinedContestList() {
        swipeRefresh.setRefreshing(true);
        // The result comes back through onWebRequestResponse under ID_JOINED_CONTEST.
        getWebRequestHelper().getJoinedContests(getMatchModel(), this);
    }

    private void getContestMatchList() {
        swipeRefresh.setRefreshing(true);
        getWebRequestHelper().getMatchContestListFront(getMatchModel(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner is stopped on every response; in the chained load it goes off after the
        // joined contests and straight back on when getContestMatchList starts.
        swipeRefresh.setRefreshing(false);
        super.onWebRequestResponse(webRequest);

        // Responses with any other id get only the base class handling above.
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_CONTEST_FRONT:
                handleContestsResponse(webRequest);
                break;
            case WebRequestConstants.ID_JOINED_CONTEST:
                handleJoinedContestsResponse(webRequest);
                break;
        }
    }

    private void handleContestsResponse(WebRequest webRequest) {
        MatchContestResponseModel contestListResponse = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (contestListResponse == null) return;

        // An error response leaves contestList and details as they were and only shows the message
        // when it is a valid string.
        if (!contestListResponse.isError()) {
            details = contestListResponse.getDetails();
            List<ContestCategoryModel> contestCategoryModels = contestListResponse.getData();
            contestList.clear();
            if (contestCategoryModels != null && contestCategoryModels.size() > 0) {
                // Each category adds its contest pools in order, so two categories holding 3 and 4
                // pools give 7 rows before sorting.
                for (ContestCategoryModel categoryModel : contestCategoryModels) {
                    List<ContestModel> contestModels = categoryModel.getContestPools();
                    contestList.addAll(contestModels);
                }
            }
            // When the activity is closing the method stops here, which also skips the count label
            // and the default sort.
            if (isFinishing()) return;

            adapter.notifyDataSetChanged();
        } else {
            String msg = contestListResponse.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }

        // Set no. of available contests
        if (contestList.size() > 0) {
            updateViewVisibility(tv_total_contests, View.VISIBLE);
            // With 12 contests the label reads "12 contests available"; because the error path
            // keeps the old list, the count can reflect an earlier load.
            tv_total_contests.setText(String.valueOf(contestList.size() + " contests available"));
        } else {
            updateViewVisibility(tv_total_contests, View.GONE);
        }

        // Sort on response
        if (isEntrySort()) {
            // performClick runs onClick with the flags cleared before the reload, so after a
            // normal refresh the first sort uses comparator argument true and a 90 degree arrow,
            // for example OrderMaxteams(true) for spots.
            ll_filter_entry.performClick();
        } else {
            ll_filter_spots.performClick();
        }
    }

    private void handleJoinedContestsResponse(WebRequest webRequest) {
        JoinContestResponseModel contestListResponse = webRequest.getResponsePojo(JoinContestResponseModel.class);
        // A null or error response keeps the previous joined list.
        if (contestListResponse != null) {
            if (!contestListResponse.isError()) {
                List<ContestModel> contestModels = contestListResponse.getData();
                joinedContestList.clear();
                if (contestModels != null && contestModels.size() > 0) {
                    joinedContestList.addAll(contestModels);
                }
            }
        }
        // The contest request runs whatever the joined response held, so the full list still loads
        // when the joined call fails.
        getContestMatchList();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 103 with RESULT_OK is acted on. The contest comes from the result's "DATA2"
        // extra. When that extra is missing or empty, nothing happens.
        if (requestCode == REQUEST_CREATE_TEAM && resultCode == RESULT_OK) {
            if (getContestModel(intent) != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("DATA", true);
                // The bundle has the same three extras as the entry-fee path for a user who
                // already has teams.
                bundle.putString("DATA2", new Gson().toJson(getContestModel(intent)));

                bundle.putString("DATA1", String.valueOf(getContestModel(intent).getId()));
                goToSwitchTeamActivity(bundle);

                // This screen is finished once team choice has been started.
                supportFinishAfterTransition();
            }
        }
    }

    /**
     * Builds a new model from the intent's JSON string on every call. Returns null when there are
     * no extras or "DATA2" is not a valid string.
     */
    public ContestModel getContestModel(Intent intent) {
        String contestJson = null;
        if (intent != null && intent.getExtras() != null) {
            contestJson = intent.getExtras().getString("DATA2");
            if (isValidString(contestJson)) {
                return new Gson().fromJson(contestJson, ContestModel.class);
            }
        }
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Flags are cleared before each reload so the default sort in handleContestsResponse
        // starts from a known state.
        isPricePool = isSpots = isWinning = isEntry = false;
        getJoinedContestList();
        // Registering here and removing in onPause keep header updates to the time the screen is
        // in front.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);

    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    private void setMatchData() {
        // Nothing is drawn when no match is selected.
        if (getMatchModel() != null) {
            tv_team_one.setText(getMatchModel().getTeam1() + " vs " + getMatchModel().getTeam2());
            // The remaining time is computed against the server date held by the application
            // object, and the text and clock icon share the match's timer colour.
            tv_timer_time.setText(getMatchModel().getRemainTimeText(MyApplication.getInstance().getServerdate()));
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor()));
            iv_clock.setColorFilter(ContextCompat.getColor(this, getMatchModel().getTimerColor()));
        }
    }

    @Override
    public void onClick(View view) {
        // Each header toggles its own flag and comparator argument: the first tap sorts with true
        // and turns the arrow to 90 degrees, the next with false and -90, and so on.
        switch (view.getId()) {
            case R.id.ll_filter_price_pool:
                // Shows only the tapped header's arrow before the sort runs.
                updateSortArrow(view);
                if (!isPricePool) {
                    isPricePool = true;
                    Collections.sort(contestList, new ContestModel.OrderTotalwining(true));
                    iv_price_pool_arrow.setRotation(90);
                } else {
                    isPricePool = false;
                    Collections.sort(contestList, new ContestModel.OrderTotalwining(false));
                    iv_price_pool_arrow.setRotation(-90);

                }
                break;
            case R.id.ll_filter_spots:
                updateSortArrow(view);
                if (!isSpots) {
                    isSpots = true;
                    Collections.sort(contestList, new ContestModel.OrderMaxteams(true));
                    iv_filter_spots_arrow.setRotation(90);
                } else {
                    isSpots = false;
                    Collections.sort(contestList, new ContestModel.OrderMaxteams(false));
                    iv_filter_spots_arrow.setRotation(-90);

                }
                break;
            case R.id.ll_filter_winners:
                updateSortArrow(view);
                if (!isWinning) {
                    isWinning = true;
                    Collections.sort(contestList, new ContestModel.OrderByMaxWinners(true));
                    iv_filter_winners_arrow.setRotation(90);
                } else {
                    isWinning = false;
                    Collections.sort(contestList, new ContestModel.OrderByMaxWinners(false));
                    iv_filter_winners_arrow.setRotation(-90);
                }
                break;
            case R.id.ll_filter_entry:
                updateSortArrow(view);
                if (!isEntry) {
                    isEntry = true;
                    Collections.sort(contestList, new ContestModel.OrderByFee(true));
                    iv_filter_entry_arrow.setRotation(90);

                } else {
                    isEntry = false;
                    Collections.sort(contestList, new ContestModel.OrderByFee(false));
                    iv_filter_entry_arrow.setRotation(-90);
                }
                break;
        }
        // Runs after every click, including ids that match no case, so the list is redrawn after
        // any sort.
        adapter.notifyDataSetChanged();
    }


    /**
     * For a sort header id exactly one of the four arrows stays visible; other ids change nothing.
     */
    private void updateSortArrow(View view) {
        switch (view.getId()) {
            case R.id.ll_filter_price_pool:
                updateViewVisibility(iv_price_pool_arrow, View.VISIBLE);
                updateViewVisibility(iv_filter_spots_arrow, View.GONE);
                updateViewVisibility(iv_filter_winners_arrow, View.GONE);
                updateViewVisibility(iv_filter_entry_arrow, View.GONE);
                break;
            case R.id.ll_filter_spots:
                updateViewVisibility(iv_price_pool_arrow, View.GONE);
                updateViewVisibility(iv_filter_spots_arrow, View.VISIBLE);
                updateViewVisibility(iv_filter_winners_arrow, View.GONE);
                updateViewVisibility(iv_filter_entry_arrow, View.GONE);
                break;
            case R.id.ll_filter_winners:
                updateViewVisibility(iv_price_pool_arrow, View.GONE);
                updateViewVisibility(iv_filter_spots_arrow, View.GONE);
                updateViewVisibility(iv_filter_winners_arrow, View.VISIBLE);
                updateViewVisibility(iv_filter_entry_arrow, View.GONE);
                break;
            case R.id.ll_filter_entry:
                updateViewVisibility(iv_price_pool_arrow, View.GONE);
                updateViewVisibility(iv_filter_spots_arrow, View.GONE);
                updateViewVisibility(iv_filter_winners_arrow, View.GONE);
                updateViewVisibility(iv_filter_entry_arrow, View.VISIBLE);
                break;
        }
    }

    @Override
    public void onToolbarItemClick(View view) {
        switch (view.getId()) {
            // Only the wallet icon is handled; it opens the account screen without extras.
            case R.id.iv_wallet:
                goToMyAccountActivity(null);
                break;
        }

    }

    private void goToMyAccountActivity(Bundle bundle) {
        Intent intent = new Intent(AllContestsActivity.this, MyAccountActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


}
