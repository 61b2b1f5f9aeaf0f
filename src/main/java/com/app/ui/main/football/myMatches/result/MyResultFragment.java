/*
 * Shows the user's past matches as a paged list that grows as it is scrolled and can be swiped to
 * reload. Each request goes through callNextApi, which picks the page, then callApi, which builds
 * a ten-item request and records it in pageRequest. onWebRequestResponse drops replies to
 * superseded requests and hands the rest to handleMatchListResponse. Page 1 replaces the list and
 * later pages append to it. The list object is the one the adapter holds, so changes made here
 * reach the rows after a notify. loadingNextData, currentPage and totalPages together decide when
 * another page may be asked for.
 */
package com.app.ui.main.football.myMatches.result;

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
import com.app.ui.main.football.joinedContests.JoinedContestsActivity;
import com.app.ui.main.football.myMatches.result.adapter.MyResultAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyResultFragment extends AppBaseFragment {
    MyResultAdapter adapter;
    RecyclerView recycler_view;
    CardView cv_view_upcoming_match;
    ProgressBar pb_data;
    LinearLayout ll_no_record_found;
    SwipeRefreshLayout swipeRefresh;
    TextView tv_no_record_found;

    /**
     * Same object handed to the adapter in initializeRecyclerView, so it is only changed in place
     * and never reassigned.
     */
    List<MatchModel> list = new ArrayList<>();
    /**
     * Upper bound on pages. It stays at 1000 until an empty page sets it to that page number or an
     * error sets it to 0; after that callNextApi asks for nothing more until paging restarts at
     * page 1.
     */
    private int totalPages = 1000;
    /**
     * 0 means no page has been asked for yet; callNextApi turns it into 1.
     */
    private int currentPage = 0;
    /**
     * The request of the page last asked for. A reply to an earlier one, sent before a page
     * selection or a refresh went back to page 1, is dropped and leaves the loading flag as it is.
     */
    private TransactionRequestModel pageRequest;
    /**
     * Set by callApi and cleared by a reply to the latest request; the scroll listener sends no
     * request while it is true.
     */
    boolean loadingNextData = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_result;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        setupSwipeLayout();
        pb_data = getView().findViewById(R.id.pb_data);
        ll_no_record_found = getView().findViewById(R.id.ll_no_record_found);
        tv_no_record_found = getView().findViewById(R.id.tv_no_record_found);

        cv_view_upcoming_match = getView().findViewById(R.id.cv_view_upcoming_match);
        cv_view_upcoming_match.setOnClickListener(this);
        updateViewVisibitity(ll_no_record_found, View.GONE);
        initializeRecyclerView();
    }

    private void setupSwipeLayout() {
        swipeRefresh = getView().findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                // Resetting to 0 makes callNextApi request page 1 again and lift the page cap back
                // to 1000.
                currentPage = 0;
                callNextApi();
            }
        });
    }

    @Override
    public void onPageSelected() {
        // Paging starts over from page 1 each time this page is selected, so its list is reloaded
        // every time.
        totalPages = 1000;
        currentPage = 0;
        callNextApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_view_upcoming_match:
                // The card leads back by acting as a back press on the host activity.
                getActivity().onBackPressed();
                break;
        }
    }

    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        adapter = new MyResultAdapter(getActivity());
        // The adapter gets this fragment's own list, so later edits to list need only a notify to
        // show.
        adapter.updateData(list);

        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        recycler_view.setNestedScrollingEnabled(true);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The load-more row after the last match has no match.
                if (position >= list.size()) return;
                MatchModel model = adapter.getItem(position);
                switch (v.getId()) {
                    default:
                        // Stores the tapped match in the application instance, then opens
                        // JoinedContestsActivity with no extras.
                        MyApplication.getInstance().setSelectedMatch(model);
                        goToJoinedContestsActivity(null);
                        break;
                }
            }
        });

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);

                // This count includes the load-more row while it is shown.
                int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                // The cast requires getFullHeightLinearLayoutManager to return a
                // LinearLayoutManager.
                int lastVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();

                // Load the next page when within five items of the end
                if (!loadingNextData && (totalItemCount <= (lastVisibleItem + 5))) {
                    // With 10 rows, a last visible position of 5 gives 10 <= 10 and loads; at
                    // position 4 it does not. callNextApi still refuses once currentPage has
                    // reached totalPages.
                    callNextApi();
                }
            }
        });
    }

    private void callNextApi() {
        if (isFinishing()) return;

        // A reset state always asks for page 1 and lifts the cap, so a refresh still works after
        // an error set totalPages to 0.
        if (currentPage == 0) {
            currentPage = 1;
            totalPages = 1000;
            callApi();
            return;
        }

        // Later pages are asked for only while below the cap: after page 3 came back empty,
        // totalPages is 3 and nothing more is sent.
        if (totalPages > currentPage) {
            currentPage = currentPage + 1;
            callApi();
        }
    }

    private void callApi() {
        // Set before sending, so scrolling cannot trigger a second request for the same page.
        setLoadingNextData(true);

        TransactionRequestModel model= new TransactionRequestModel();
        model.page = currentPage;
        model.limit = 10;
        model.gameid = MyApplication.getInstance().getGemeType();
        model.atype = "results";
        // Kept by reference, because onWebRequestResponse compares the reply's DATA extra against
        // it by identity.
        pageRequest = model;
        getWebRequestHelper().getMyMatchesResult(model, this);
    }

    /**
     * While the swipe spinner is active, only the spinner shows loading and the load-more row is
     * left alone. Otherwise the adapter's trailing row is shown or hidden.
     */
    public void setLoadingNextData(boolean isLoading) {
        if (isFinishing()) return;

        loadingNextData = isLoading;
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(isLoading);
        } else if (adapter != null) {
            adapter.setLoadMore(loadingNextData);
        }
    }

    public void updateData(List<MatchModel> matches) {
        // The list is changed even when the fragment is finishing; only the notify is skipped. A
        // null argument leaves it empty.
        list.clear();
        if (matches != null) {
            list.addAll(matches);
        }

        if (isFinishing()) return;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addDataToList(List<MatchModel> matches) {

        // Appends a later page; null adds nothing.
        if (matches != null) {
            list.addAll(matches);
        }

        if (isFinishing()) return;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void goToJoinedContestsActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), JoinedContestsActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The request is matched by object identity, not by page number.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_MY_MATCHES && webRequest.getExtraData("DATA") != pageRequest) {
            // The loading row and spinner follow the last request, not this one.
            setLoadingNextData(loadingNextData);
            return;
        }

        // Every other response clears the loading flag, whatever its request id.
        setLoadingNextData(false);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MY_MATCHES:
                handleMatchListResponse(webRequest);
                break;
        }
    }

    private void handleMatchListResponse(WebRequest webRequest) {
        MatchResponseModel model = webRequest.getResponsePojo(MatchResponseModel.class);
        if (model == null) return;
        if (model.isError()) {
            if (isFinishing()) return;
            setLoadingNextData(false);
            // With totalPages at 0, callNextApi sends no more pages until paging restarts at page
            // 1.
            totalPages = 0;
        } else {
            // The list change and the timer start happen while holding the application's shared
            // lock.
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> listResponse= model.getData();
                // An empty page caps paging at the current page; a null list leaves the cap
                // unchanged.
                if (listResponse != null && listResponse.size() == 0) {
                    totalPages = currentPage;
                }

                // Page 1 replaces whatever was shown, which also covers a refresh; any other page
                // appends.
                if (currentPage == 1) {
                    updateData(listResponse);
                } else {
                    addDataToList(listResponse);
                }

                // Runs after the list update, so the empty message reflects the merged list.
                updateNoDataView();

                MyApplication.getInstance().startTimer();
            }
        }
    }

    private void updateNoDataView() {
        if (list.size() > 0) {
            updateViewVisibitity(ll_no_record_found, View.GONE);
        } else {
            // Shown only when no matches are held after the reply.
            tv_no_record_found.setText("You haven't joined any past contests");
            updateViewVisibitity(ll_no_record_found, View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
