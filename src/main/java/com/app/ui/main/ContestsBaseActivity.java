/*
 * Shows the contests of the match currently selected in MyApplication and leaves the
 * sport-specific rows and target screens to subclasses through the abstract methods. Loading runs
 * in two chained requests: getJoinedContestList fills joinedContestList, and its reply always
 * triggers getContestMatchList, whose reply fills contestCategoryModels and details and then
 * redraws the adapter and header counts. contestCategoryModels is one list instance shared by the
 * adapter and the section decoration, so it is only ever cleared and refilled in place. Taps on
 * rows and header links build Bundles under the keys DATA, DATA1 and DATA2 and open the subclass
 * screens. Between onResume and onPause the activity is registered as a match timer listener that
 * rewrites the match header on each tick.
 */
package com.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.JoinContestResponseModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.navmenu.ToolBarFragment;
import com.app.ui.main.navmenu.myaccount.MyAccountActivity;
import com.app.uitilites.RecyclerSectionItemDecoration;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Contests of the selected match grouped by category, with shortcuts to teams, joined contests
 * and the wallet; each sport gives its own rows and screens. Each load asks for the joined
 * contests first, then the contest list, so the adapter can mark joined contests.
 */
public abstract class ContestsBaseActivity extends AppBaseActivity implements MatchTimerListener, ToolBarFragment.ToolbarFragmentInterFace {

    TextView tv_team_one;
    ImageView iv_clock;
    TextView tv_timer_time;
    LinearLayout ll_coupon;
    TextView tv_entry_fees;
    TextView tv_contest_size;
    SwipeRefreshLayout swipeRefresh;
    TextView tv_no_record_found;
    /**
     * The adapter and the section callback both hold this exact instance, so assigning a new list
     * here would leave them drawing stale data.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    AppBaseRecycleAdapter adapter;
    RecyclerView recycler_view;
    LinearLayout ll_create_team;
    TextView tv_my_teams_total;
    LinearLayout ll_joined_contests;
    TextView tv_joined_contests_total;
    /**
     * Refilled by each successful joined-contests reply; a null or error reply keeps the entries
     * from the previous load.
     */
    private List<ContestModel> joinedContestList = new ArrayList<>();
    /**
     * Null until the first successful contest reply, which is why the click handlers and
     * updateData check it before reading team counts.
     */
    protected MatchContestResponseModel.Details details;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest;
    }

    /**
     * The sport's contest list, whose rows ask getJoinedContestModel whether a contest is joined.
     */
    protected abstract AppBaseRecycleAdapter createAdapter(List<ContestCategoryModel> list);

    /**
     * The joined entry of this contest, matched through ContestModel.equals; null when the user has
     * not joined it.
     */
    protected ContestModel getJoinedContestModel(ContestModel contestModel) {
        // indexOf returns -1 when no element is equal, which maps to null; if two equal entries
        // exist, the first one is returned.
        int index = joinedContestList.indexOf(contestModel);
        return index == -1 ? null : joinedContestList.get(index);
    }

    /**
     * Each of these screen classes is started by the matching goTo method below: detail for a row
     * tap, choose-team and my-teams for existing teams, all-contests for the sort links and
     * joined-contests for the joined link.
     */
    protected abstract Class<?> getDetailScreen();

    protected abstract Class<?> getChooseTeamScreen();

    protected abstract Class<?> getMyTeamsScreen();

    protected abstract Class<?> getAllContestsScreen();

    protected abstract Class<?> getJoinedContestsScreen();

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_team_one = findViewById(R.id.tv_team_one);
        iv_clock = findViewById(R.id.iv_clock);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        ll_coupon = findViewById(R.id.ll_coupon);
        // The private contest cards show only where a sport offers them.
        updateViewVisibility(ll_coupon, View.GONE);
        tv_entry_fees = findViewById(R.id.tv_entry_fees);
        tv_contest_size = findViewById(R.id.tv_contest_size);
        setupSwipeLayout();
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        updateViewVisibility(tv_no_record_found, View.GONE);
        ll_create_team = findViewById(R.id.ll_create_team);
        tv_my_teams_total = findViewById(R.id.tv_my_teams_total);
        ll_joined_contests = findViewById(R.id.ll_joined_contests);
        tv_joined_contests_total = findViewById(R.id.tv_joined_contests_total);
        // Stays hidden until updateData finds at least one team for this match.
        updateViewVisibility(ll_joined_contests, View.GONE);
        tv_entry_fees.setOnClickListener(this);
        tv_contest_size.setOnClickListener(this);
        ll_create_team.setOnClickListener(this);
        ll_joined_contests.setOnClickListener(this);
        initializeRecyclerView();
    }

    private void setupSwipeLayout() {
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                // A pull restarts the whole two-step load, beginning with the joined contests, so
                // joined markers and the list are refreshed together.
                getJoinedContestList();
            }
        });
    }

    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        // The adapter gets the shared list itself, so the in-place refill in
        // handleContestsResponse followed by notifyDataSetChanged is all it needs.
        adapter = createAdapter(contestCategoryModels);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        int height = getResources().getDimensionPixelOffset(R.dimen.dp40);
        RecyclerSectionItemDecoration sectionItemDecoration =
                new RecyclerSectionItemDecoration(this,
                        height,
                        true,
                        getSectionCallback(contestCategoryModels));
        recycler_view.addItemDecoration(sectionItemDecoration);
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                // groupPosition indexes the category list and childPosition indexes that
                // category's contest pools.
                ContestCategoryModel contestCategoryModel = contestCategoryModels.get(groupPosition);
                if (contestCategoryModel == null) {
                    return;
                }
                ContestModel contestModel = contestCategoryModel.getContestPools().get(childPosition);
                if (contestModel == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                switch (v.getId()) {
                    case R.id.tv_entry_fees:
                        // No team count before the contest list has loaded.
                        if (details == null) {
                            break;
                        }
                        // For example, with totalteams 2 the choose-team screen gets DATA true,
                        // the contest id as a string in DATA1 and the contest as JSON in DATA2;
                        // with 0 the create-team flow gets only DATA2.
                        if (details.getTotalteams() > 0) {
                            bundle.putBoolean("DATA", true);
                            bundle.putString("DATA2", new Gson().toJson(contestModel));
                            bundle.putString("DATA1", String.valueOf(contestModel.getId()));
                            goToSwitchTeamActivity(bundle);
                        } else {
                            bundle.putString("DATA2", new Gson().toJson(contestModel));
                            goToCreateTeamActivity(bundle);
                        }
                        break;
                    // Any other view in the row, including the row itself, opens the detail screen
                    // with the contest id as a string under DATA.
                    default:
                        bundle.putString("DATA", String.valueOf(contestModel.getId()));
                        goToContestsDetailActivity(bundle);
                        break;
                }
            }
        };
    }

    private RecyclerSectionItemDecoration.SectionCallback getSectionCallback(final List<ContestCategoryModel> categoryModels) {
        return new RecyclerSectionItemDecoration.SectionCallback() {
            @Override
            public boolean isSection(int position) {
                // A new header wherever the title differs from the previous category's title.
                return position == 0
                        || !TextUtils.equals(categoryModels.get(position).getTitle(),
                        categoryModels.get(position - 1).getTitle());
            }

            @Override
            public String getSectionImage(int position) {
                // The image, header and subheader are all read from the same shared list at the
                // given position, so the list must not shrink while the decoration is drawing.
                return categoryModels.get(position).getContestlogo();
            }

            @Override
            public CharSequence getSectionHeader(int position) {
                return categoryModels.get(position).getTitle();
            }

            @Override
            public CharSequence getSectionSubHeader(int position) {
                return categoryModels.get(position).getSubtitle();
            }
        };
    }

    public MatchModel getMatchModel() {
        // Read from the application on every call; when no match is selected, both load methods
        // return without sending a request.
        return MyApplication.getInstance().getSelectedMatch();
    }

    private void getJoinedContestList() {
        if (getMatchModel() == null) {
            return;
        }
        swipeRefresh.setRefreshing(true);
        getWebRequestHelper().getJoinedContests(getMatchModel(), this);
    }

    private void getContestMatchList() {
        if (getMatchModel() == null) {
            return;
        }

        swipeRefresh.setRefreshing(true);
        getWebRequestHelper().getMatchContestListFront(getMatchModel(), this);
    }

    //region Web Response
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner stops on every reply, including the one between the two steps;
        // getContestMatchList turns it back on for the second request.
        swipeRefresh.setRefreshing(false);
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_CONTEST_FRONT:
                handleContestsResponse(webRequest);
                break;
            case WebRequestConstants.ID_JOINED_CONTEST:
                handleJoinedContestsResponse(webRequest);
                break;
        }
    }

    private void handleJoinedContestsResponse(WebRequest webRequest) {
        JoinContestResponseModel joinContestResponseModel = webRequest.getResponsePojo(JoinContestResponseModel.class);
        if (joinContestResponseModel != null && !joinContestResponseModel.isError()) {
            List<ContestModel> contestModelList = joinContestResponseModel.getData();
            // The old joined entries are dropped only after a successful reply, so a failed reply
            // leaves the previous markers in place.
            joinedContestList.clear();
            if (contestModelList != null && contestModelList.size() > 0) {
                joinedContestList.addAll(contestModelList);
            }
        }
        // The contest list loads next, whatever the joined reply was.
        getContestMatchList();
    }

    private void handleContestsResponse(WebRequest webRequest) {
        MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        // A reply that cannot be parsed leaves details, the list and the screen as they were.
        if (matchContestResponseModel == null) {
            return;
        }
        if (!matchContestResponseModel.isError()) {
            details = matchContestResponseModel.getDetails();
            List<ContestCategoryModel> categoryList = matchContestResponseModel.getData();
            // The list is emptied before the check, so an empty or null category list clears the
            // screen, but then the header counts are not recomputed.
            contestCategoryModels.clear();
            if (categoryList != null && categoryList.size() > 0) {
                contestCategoryModels.addAll(categoryList);
                updateData();
            }
            // The adapter is not notified once the activity is finishing, although the shared list
            // has already been refilled.
            if (isFinishing()) {
                return;
            }
            adapter.notifyDataSetChanged();
        } else {
            String msg = matchContestResponseModel.getMsg();
            // The server message is shown only when isValidString accepts it; otherwise an error
            // reply changes nothing on screen.
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }
    //endregion

    private void goToSwitchTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, getChooseTeamScreen());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * For example, 1 team shows "My Team (1)" and 3 teams show "My Teams (3)"; 0 teams shows
     * "Create Team" and hides the joined link; the joined count is shown in brackets only when it
     * is above 0 and is otherwise blank.
     */
    private void updateData() {
        if (details == null) {
            return;
        }
        int totalTeams = details.getTotalteams();
        int totalJoinedContest = details.getTotaljc();
        if (totalTeams > 0) {
            if (totalTeams == 1) {
                tv_my_teams_total.setText("My Team (" + totalTeams + ")");
            } else {
                tv_my_teams_total.setText("My Teams (" + totalTeams + ")");
            }
            updateViewVisibility(ll_joined_contests, View.VISIBLE);
            if (totalJoinedContest > 0) {
                tv_joined_contests_total.setText("(" + details.getTotaljc() + ")");
            } else {
                tv_joined_contests_total.setText("");
            }
        } else {
            tv_my_teams_total.setText("Create Team");
            updateViewVisibility(ll_joined_contests, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // "DATA" tells all contests which sort to start with: true entry fee, false size.
            case R.id.tv_entry_fees:
                bundle.putBoolean("DATA", true);
                goToAllContestActivity(bundle);
                break;
            case R.id.tv_contest_size:
                bundle.putBoolean("DATA", false);
                goToAllContestActivity(bundle);
                break;
            case R.id.ll_create_team:
                // Before the contest list loads, details is null, so this link leads to team
                // creation even if the user already has teams.
                if (details != null && details.getTotalteams() > 0) {
                    goToMyTeamsActivity(null);
                } else {
                    goToCreateTeamActivity(null);
                }
                break;
            case R.id.ll_joined_contests:
                goToJoinedContestsActivity(null);
                break;
        }
    }

    private void goToContestsDetailActivity(Bundle bundle) {
        // Every goTo method follows the same steps: attach extras only when a bundle is given,
        // start the screen, then apply the alpha fade transition.
        Intent intent = new Intent(this, getDetailScreen());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToMyTeamsActivity(Bundle bundle) {
        Intent intent = new Intent(this, getMyTeamsScreen());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToAllContestActivity(Bundle bundle) {
        Intent intent = new Intent(this, getAllContestsScreen());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToJoinedContestsActivity(Bundle bundle) {
        Intent intent = new Intent(this, getJoinedContestsScreen());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume so joins and teams made elsewhere show here.
        getJoinedContestList();
        // The listener is added here and removed in onPause, so timer ticks only reach the screen
        // while it is in the foreground.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onMatchTimeUpdate() {
        // Each tick rewrites the whole match header, including the team names, from the currently
        // selected match.
        setMatchData();
    }

    private void setMatchData() {
        if (getMatchModel() != null) {
            tv_team_one.setText(getMatchModel().getTeam1() + " vs " + getMatchModel().getTeam2());
            // The remaining-time text and its colour are computed against the server date held by
            // the application, not the device clock.
            tv_timer_time.setText(getMatchModel().getRemainTimeText(MyApplication.getInstance().getServerdate()));
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor()));
            iv_clock.setColorFilter(ContextCompat.getColor(this, getMatchModel().getTimerColor()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CREATE_TEAM:
                // Team creation hands back the contest it was opened for in DATA2.
                if (resultCode == Activity.RESULT_OK && getContestModel(data) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("DATA", true);
                    bundle.putString("DATA2", new Gson().toJson(getContestModel(data)));
                    bundle.putString("DATA1", String.valueOf(getContestModel(data).getId()));
                    goToSwitchTeamActivity(bundle);
                    supportFinishAfterTransition();
                }
                break;
        }
    }

    public ContestModel getContestModel(Intent intent) {
        // A null intent, missing extras or a DATA2 value that isValidString rejects all yield
        // null, which onActivityResult treats as no contest.
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle != null) {
            String contestJson = bundle.getString("DATA2");
            if (isValidString(contestJson)) {
                return new Gson().fromJson(contestJson, ContestModel.class);
            }
        }
        return null;
    }

    @Override
    public void onToolbarItemClick(View view) {
        switch (view.getId()) {
            // Only the wallet icon is handled; clicks on other toolbar items are ignored.
            case R.id.iv_wallet:
                goToMyAccountActivity(null);
                break;
        }
    }

    private void goToMyAccountActivity(Bundle bundle) {
        Intent intent = new Intent(this, MyAccountActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
