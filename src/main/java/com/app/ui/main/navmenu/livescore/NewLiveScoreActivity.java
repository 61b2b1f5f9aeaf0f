/*
 * Shows a list of live matches with pull-to-refresh and an empty-state message.
 * initializeComponent sets up the swipe layout, binds the views, wraps the list in the adapter and
 * sends the first live-data request. Every response arrives in onWebRequestResponse, which stops
 * the refresh spinner and routes by request id. A live-data response refills the shared list in
 * place and updates the empty state, while a scoreboard response only updates the empty state, and
 * only when it reports an error.
 */
package com.app.ui.main.navmenu.livescore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.appbase.AppBaseActivity;
import com.app.model.LiveDataModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.LiveDataResponseModel;
import com.app.model.webresponsemodel.ScoreBoardResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.navmenu.livescore.adapter.LiveScoreAdapter;
import com.app.ui.main.navmenu.livescore.details.LiveScoreDetailActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebServices;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists live matches. Tapping a row's full score card opens it in the web view, and the rest of
 * the row opens the match's scoreboard.
 */
public class NewLiveScoreActivity extends AppBaseActivity {

    /**
     * The adapter is built over this same instance, so it must be changed in place with clear and
     * addAll and never reassigned, or the adapter would keep showing the old list.
     */
    List<LiveDataModel> list = new ArrayList<>();

    ProgressBar pb_data;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recycler_view;
    LiveScoreAdapter adapter;
    TextView tv_live_score_card;

    /**
     * Parses the JSON string in the "DATA" extra into a MatchModel, and returns null when the
     * intent has no extras; the result goes to the adapter.
     */
    public MatchModel getMatchModel() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return new Gson().fromJson(bundle.getString("DATA"), MatchModel.class);
        }
        return null;
    }

    TextView tv_no_record_found;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Must run before getLiveMatches below, which uses swipeRefresh.
        setupSwipeLayout();


        tv_live_score_card = findViewById(R.id.tv_live_score_card);
        pb_data = findViewById(R.id.pb_data);
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        // Kept hidden until the first response decides whether the list is empty.
        updateViewVisibility(tv_no_record_found, View.GONE);

        initializeRecyclerView();
        getLiveMatches();
    }


    private void setupSwipeLayout() {
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                getLiveMatches();
            }
        });
    }


    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        // The adapter gets the shared list and the match parsed from the intent, if any.
        adapter = new LiveScoreAdapter(list, getMatchModel());
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                try {
                    // A null item ends the click. The catch below covers a position that no longer
                    // exists after the list has changed.
                    LiveDataModel model = adapter.getItem(position);
                    if (model == null) {
                        return;
                    }
                    // The full score card view opens the web score card; the rest of the row opens
                    // the match's scoreboard.
                    if (view.getId() == R.id.tv_full_score_card) {
                        Bundle bundle = new Bundle();
                        // The game type from the application and this row's match id fill the
                        // WebScoreUrl template, in that order.
                        String url = String.format(WebServices.WebScoreUrl(), MyApplication.getInstance().getGemeType(), model.getMatchid());
                        bundle.putString("DATA", url);
                        printLog("Url: ", url);
                        bundle.putString("DATA2", "Full Score Card");
                        goToWebViewActivity(bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        // The scoreboard screen receives only the match id, under "DATA".
                        bundle.putString("DATA", model.getMatchid());
                        goToLiveScoreDetailActivity(bundle);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getLiveMatches() {
        swipeRefresh.setRefreshing(true);
        // Turns on the spinner and passes this activity as the callback, so the reply comes back
        // to onWebRequestResponse.
        getWebRequestHelper().getLiveData("", "live", this);
    }

    public void getLiveScoreAll() {
        getWebRequestHelper().getLiveScoreAll("live", this);
    }

    @Override
    public void onWebRequestResponse(WebRequest objWebRequest) {
        super.onWebRequestResponse(objWebRequest);
        // Stops the spinner for any response, including errors and unrouted ids, before
        // dispatching by id.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        switch (objWebRequest.getWebRequestId()) {
            case WebRequestConstants.ID_LIVE_DATA:
                handleLiveDataResponse(objWebRequest);
                break;
            case WebRequestConstants.ID_LIVE_SCORE_BOARD:
                handleLiveScoreBoardResponse(objWebRequest);
                break;
        }
    }

    private void handleLiveScoreBoardResponse(WebRequest objWebRequest) {
        ScoreBoardResponseModel model = objWebRequest.getResponsePojo(ScoreBoardResponseModel.class);
        if (model != null) {
            if (model.isError()) {
                // Stops here if the activity is closing, so its views are not updated.
                if (isFinishing()) {
                    return;
                }
                updateNoDataView();
            }
        }
    }

    private void handleLiveDataResponse(WebRequest objWebRequest) {
        LiveDataResponseModel model = objWebRequest.getResponsePojo(LiveDataResponseModel.class);
        if (model == null) {
            return;
        }
        if (!model.isError()) {
            // Clears before reading the data, so a successful reply with no data empties the
            // screen: 3 shown matches plus a reply with a null data bean leave 0 rows and show "No
            // Live Score available".
            list.clear();
            LiveDataResponseModel.DataBean dataBean = model.getData();
            if (dataBean != null) {
                List<LiveDataModel> liveDataList = dataBean.getList();
                if (liveDataList != null && liveDataList.size() > 0) {
                    list.addAll(liveDataList);
                }
            }
            // The list is already refilled at this point; only the adapter refresh and view
            // changes are skipped for a closing activity.
            if (isFinishing()) {
                return;
            }
            adapter.notifyDataSetChanged();
            updateNoDataView();
        } else {
            // On an error reply the list is left as it was, so rows from an earlier load stay
            // visible and the empty message appears only if the list was already empty.
            if (isFinishing()) {
                return;
            }
            updateNoDataView();
        }
    }

    private void updateNoDataView() {
        // The score card label and the empty message are toggled as a pair: with 2 matches the
        // label shows and the message hides, and with 0 it is the other way round.
        if (list.size() > 0) {
            updateViewVisibility(tv_no_record_found, View.GONE);
            updateViewVisibility(tv_live_score_card, View.VISIBLE);
        } else {
            tv_no_record_found.setText("No Live Score available");
            updateViewVisibility(tv_no_record_found, View.VISIBLE);
            updateViewVisibility(tv_live_score_card, View.GONE);

        }
    }

    private void goToLiveScoreDetailActivity(Bundle bundle) {
        Intent intent = new Intent(NewLiveScoreActivity.this, LiveScoreDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_new_live_score;
    }
}
