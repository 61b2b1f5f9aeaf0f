/*
 * Pages through the user's finished matches ten at a time into one list shared with
 * MyResultAdapter, with swipe-to-refresh and load-on-scroll. Page selection and refresh set
 * currentPage to 0, so callNextApi restarts at page 1 with a 1000-page ceiling. Scrolling near the
 * end asks for the next page while totalPages is above currentPage. Page 1 replaces the list and
 * later pages append to it. An empty page or an error lowers totalPages, which stops further
 * paging until the next reset.
 */
package com.app.ui.main.cricket.myMatches.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.webrequestmodel.TransactionRequestModel;
import com.app.model.webresponsemodel.MatchResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.joinedContests.JoinedContestsActivity;
import com.app.ui.main.cricket.myMatches.result.adapter.MyResultAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyResultFragment extends AppBaseFragment {

    SwipeRefreshLayout swipeRefresh;
    RecyclerView recycler_view;
    MyResultAdapter adapter;
    /**
     * The adapter stores this same list object, so updateData and addDataToList change what it
     * shows and then only need to notify it.
     */
    List<MatchModel> list = new ArrayList<>();

    /**
     * currentPage 0 means nothing is loaded yet. totalPages is a ceiling that replies lower: to
     * currentPage on an empty page, to 0 on an error.
     */
    private int totalPages = 1000, currentPage = 0;
    /**
     * The request of the page last asked for. A reply to an earlier one, sent before a page
     * selection or a refresh went back to page 1, is dropped and leaves the loading flag as it is.
     */
    private TransactionRequestModel pageRequest;
    /**
     * Stops the scroll listener from sending another request while one is pending.
     */
    boolean loadingNextData = false;
    CardView cv_view_upcoming_match;
    LinearLayout ll_no_record_found;
    TextView tv_no_record_found;
    ProgressBar pb_data;
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        setupSwipeLayout();
        pb_data =  getView().findViewById(R.id.pb_data);
        ll_no_record_found = getView().findViewById(R.id.ll_no_record_found);
        tv_no_record_found = getView().findViewById(R.id.tv_no_record_found);
        cv_view_upcoming_match = getView().findViewById(R.id.cv_view_upcoming_match);
        cv_view_upcoming_match.setOnClickListener(this);
        // The empty message stays hidden until the first reply decides between it and the list.
        updateViewVisibitity(ll_no_record_found,View.GONE);
        initializeRecyclerView();
    }

    private void setupSwipeLayout() {
        swipeRefresh = getView().findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorOrange,
                R.color.colorGreen,
                R.color.colorPrimary);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting the spinner first makes setLoadingNextData drive the spinner instead of
                // inserting the footer row during a refresh.
                swipeRefresh.setRefreshing(true);
                // With currentPage at 0, callNextApi asks for page 1 again, and that reply
                // replaces the list rather than appending.
                currentPage = 0;
                callNextApi();
            }
        });
    }

    @Override
    public void onPageSelected() {
        totalPages = 1000;
        currentPage = 0;
        callNextApi();
    }

    @Override
    public void onClick(View view) {
        // Only the view-upcoming card is handled here, and it simply goes back from this screen.
        switch (view.getId()){
            case R.id.cv_view_upcoming_match:
            getActivity().onBackPressed();
        break;
    }
    }

    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        adapter = new MyResultAdapter(getActivity());
        adapter.updateData(list);
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        //set adapter
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The load-more row after the last match has no match.
                if (position >= list.size()) return;
                MatchModel model = adapter.getItem(position);
                v.getId();
                // The chosen match is kept on the application instance, and the activity is
                // started with no extras.
                MyApplication.getInstance().setSelectedMatch(model);
                goToJoinedContestsActivity(null);
            }
        });
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This count includes the load-more footer while it is shown.
                int totalItemCount = recycler_view.getLayoutManager().getItemCount();

                // The cast assumes getFullHeightLinearLayoutManager returned a
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
                // Load the next page when within five items of the end
                if (!loadingNextData && totalItemCount <= layoutManager.findLastVisibleItemPosition() + 5) {
                    // Example: with 10 rows and position 5 the last visible, 10 <= 5 + 5, so the
                    // next page is requested.
                    callNextApi();
                }
            }
        });
    }

    private void callNextApi() {
        // No request is made once isFinishing reports true.
        if (isFinishing()) return;

        // Trace: after a reset, 0 becomes 1 and page 1 is sent. Later calls send 2, 3 and so on
        // until totalPages stops being greater.
        if (currentPage == 0) {
            this.currentPage = 1;
            this.totalPages = 1000;
            callApi();
        } else if (totalPages > currentPage) {
            this.currentPage = this.currentPage + 1;
            callApi();
        }
    }
    private void callApi() {
        // The flag is set before sending, so scroll events during the request cannot send a
        // duplicate.
        setLoadingNextData(true);

        TransactionRequestModel model = new TransactionRequestModel();
        model.page = currentPage;
        model.limit = 10;
        model.gameid = MyApplication.getInstance().getGemeType();
        model.atype = "results";
        // Kept before sending, because onWebRequestResponse compares the reply's "DATA" extra with
        // this object by identity.
        pageRequest = model;
        getWebRequestHelper().getMyMatchesResult(model, this);
    }

    /**
     * While the swipe spinner runs, the state goes to the spinner only. Otherwise it inserts or
     * removes the adapter's footer row.
     */
    public void setLoadingNextData(boolean loading) {
        if (isFinishing()) return;

        loadingNextData = loading;
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(loading);
        } else {
            if (null != adapter) {
                adapter.setLoadMore(loadingNextData);
            }
        }
    }

    public void updateData(List<MatchModel> data) {
        // The list is cleared even when finishing, since the adapter holds the same object. A null
        // page leaves it empty.
        list.clear();
        if (data != null) list.addAll(data);
        if (isFinishing()) return;

        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends after the rows already shown; null data adds nothing but still notifies.
     */
    public void addDataToList(List<MatchModel> data) {
        if (data != null) {
            list.addAll(data);
        }
        if (isFinishing()) return;
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }


    private void goToJoinedContestsActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), JoinedContestsActivity.class);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Only my-matches replies are checked. A stale one re-applies the current flag instead of
        // clearing it, so the pending request keeps its loading indicator.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_MY_MATCHES && webRequest.getExtraData("DATA") != pageRequest) {
            // The loading row and spinner follow the last request, not this one.
            setLoadingNextData(loadingNextData);
            return;
        }
        // Loading is cleared for every other response, before checking which request it answers.
        setLoadingNextData(false);
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_MY_MATCHES) {
            handleMatchListResponse(webRequest);
        }
    }

    private void handleMatchListResponse(WebRequest webRequest) {
        // With no parsed body, nothing changes except the loading flag, which has already been
        // cleared.
        MatchResponseModel pojo = webRequest.getResponsePojo(MatchResponseModel.class);
        if (null == pojo) return;

        if (!pojo.isError()) {
            // List updates and the timer start run under the application-wide lock from getLock.
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> data = pojo.getData();
                // Example: if page 3 comes back empty, totalPages becomes 3, and callNextApi's 3 >
                // 3 check stops paging. A null list does not stop it.
                if (null != data && data.size() == 0) {
                    totalPages = currentPage;
                }
                // Page 1 comes only after a reset, so its data replaces the list; later pages
                // append.
                if (currentPage == 1) {
                    updateData(data);
                } else {
                    addDataToList(data);
                }
                updateNoDataView();

                // Restarts the application timer after each successful page.
                MyApplication.getInstance().startTimer();
            }
            return;
        }
        if (isFinishing()) return;

        setLoadingNextData(false);
        // With totalPages at 0, no further page is requested until a refresh or page selection
        // sets currentPage back to 0.
        totalPages = 0;
    }

    private void updateNoDataView() {
        // The message is chosen from the shared list, so it reflects all pages loaded so far.
        if(list.size()>0){
            updateViewVisibitity(ll_no_record_found,View.GONE);
        }else{
            tv_no_record_found.setText("You haven't joined any past contests");
            updateViewVisibitity(ll_no_record_found,View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_result;
    }
}
