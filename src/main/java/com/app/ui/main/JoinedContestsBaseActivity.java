/*
 * Lists the contests the user joined in the match the application holds as selected. Each resume
 * or swipe asks the web helper for them, and a reply to the joined contest request refills the
 * list the sport's adapter was built on. A row tap goes through onContestClicked, which passes the
 * contest id as a String in the DATA extra to the sport's detail screen; the my teams button opens
 * the sport's my teams screen. Subclasses supply the adapter and both target screens.
 */
package com.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.JoinContestResponseModel;
import com.app.ui.MyApplication;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The contests the user joined in the selected match, reloaded on every resume. A tap on a contest
 * opens its detail.
 */
public abstract class JoinedContestsBaseActivity extends AppBaseActivity {

    SwipeRefreshLayout swipeRefresh;
    RecyclerView recycler_view;
    TextView tv_no_record_found;
    AppBaseRecycleAdapter adapter;
    /**
     * Built once and handed to the adapter, so replies clear and refill this same list; a new list
     * object would leave the adapter showing the old one.
     */
    private List<ContestModel> joinedContestList = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_joined_contests;
    }

    /**
     * The sport's adapter must keep showing the list it is given, since later replies only refill
     * that list and call notifyDataSetChanged.
     */
    protected abstract AppBaseRecycleAdapter createAdapter(List<ContestModel> list);

    /**
     * The sport's contest detail screen.
     */
    protected abstract Class<?> getDetailScreen();

    /**
     * The sport's my teams screen.
     */
    protected abstract Class<?> getMyTeamsScreen();

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        if (getMatchModel() != null) {
            setHeaderTitle(getMatchModel().getMatchname());
        }
        // The activity itself is the listener; onClick tells the my teams button apart by its id.
        findViewById(R.id.tv_my_teams).setOnClickListener(this);
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        // Hidden until a reply arrives, so the empty state never shows before the first load ends.
        updateViewVisibility(tv_no_record_found, View.GONE);
        setupSwipeLayout();
        initializeRecyclerView();
    }

    private void setupSwipeLayout() {
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getJoinedContestList();
            }
        });
    }

    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        adapter = createAdapter(joinedContestList);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Positions come from rows of joinedContestList, the list the adapter was built
                // on, so they index the same entries.
                ContestModel contestModel = joinedContestList.get(position);
                // A null entry in the reply is skipped rather than opened.
                if (contestModel == null) {
                    return;
                }
                onContestClicked(v, contestModel);
            }
        });
    }

    /**
     * Read from the application on every call, so a match chosen elsewhere applies here; it may be
     * null, which each caller checks.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    private void getJoinedContestList() {
        // Without a selected match nothing is asked for, and the spinner is stopped so a swipe
        // does not leave it turning.
        if (getMatchModel() == null) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        swipeRefresh.setRefreshing(true);
        getWebRequestHelper().getJoinedContests(getMatchModel(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so a contest joined on the detail or team screens shows when
        // the user comes back.
        getJoinedContestList();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Stopped on any reply before its id is checked, since this screen sends only the joined
        // contests request.
        swipeRefresh.setRefreshing(false);
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_JOINED_CONTEST:
                handleJoinedContestsResponse(webRequest);
                break;
        }
    }

    private void handleJoinedContestsResponse(WebRequest webRequest) {
        JoinContestResponseModel joinContestResponseModel = webRequest.getResponsePojo(JoinContestResponseModel.class);
        if (joinContestResponseModel == null) {
            return;
        }
        if (!joinContestResponseModel.isError()) {
            List<ContestModel> contestModelList = joinContestResponseModel.getData();
            // Cleared only on a reply without error, so a failed reload keeps the last list on
            // screen; a null data list leaves it empty.
            joinedContestList.clear();
            if (contestModelList != null) {
                joinedContestList.addAll(contestModelList);
            }
            // The list is already refilled here, but no view is touched once the activity is
            // finishing.
            if (isFinishing()) {
                return;
            }
            adapter.notifyDataSetChanged();
            // An empty reply, for example, clears the list and shows the no record text.
            updateViewVisibility(tv_no_record_found, joinedContestList.size() > 0 ? View.GONE : View.VISIBLE);
        } else {
            String msg = joinContestResponseModel.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_my_teams) {
            // The user's teams of this match, with their previews and, once it has started, the
            // players' points.
            startActivity(new Intent(this, getMyTeamsScreen()));
        }
    }

    /**
     * A tap on the row or on its fee (a multi-join contest) opens the contest detail, where the
     * user can join it again.
     */
    protected void onContestClicked(View v, ContestModel contestModel) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", String.valueOf(contestModel.getId()));
        goToContestsDetailActivity(bundle);
    }

    private void goToContestsDetailActivity(Bundle bundle) {
        // ContestsDetailBaseActivity parses the DATA string back into a long and treats a missing
        // or non-numeric one as -1.
        Intent intent = new Intent(this, getDetailScreen());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Fade animations replace the default transition.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
