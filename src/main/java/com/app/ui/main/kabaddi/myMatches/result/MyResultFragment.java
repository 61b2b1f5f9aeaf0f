/*
 * Shows the user's finished matches as a paged list that loads more rows while scrolling, reloads
 * on swipe and opens a match's joined contests on tap. Every page change goes through callNextApi,
 * which restarts at page 1 or steps forward while totalPages allows; callApi then sends a 10-item
 * request and keeps it in pageRequest. onWebRequestResponse drops replies to older requests, ends
 * the loading state and passes the matches on to be replaced or appended. The fragment and its
 * adapter share one list object, so each change clears or adds to that list and then notifies the
 * adapter.
 */
package com.app.ui.main.kabaddi.myMatches.result;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.app.ui.main.kabaddi.joinedContests.JoinedContestsActivity;
import com.app.ui.main.kabaddi.myMatches.result.adapter.MyResultAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyResultFragment extends AppBaseFragment {
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_result;
    }

    SwipeRefreshLayout swipeRefresh;
    ProgressBar pb_data;
    RecyclerView recycler_view;
    MyResultAdapter adapter;
    /**
     * Shared by reference with the adapter through adapter.updateData; it is only cleared and
     * appended to, never reassigned, so the adapter keeps seeing the current rows.
     */
    List<MatchModel> list = new ArrayList<>();
    LinearLayout ll_no_record_found;
    TextView tv_no_record_found;
    CardView cv_view_upcoming_match;

    /**
     * Limit on the page number to request; it starts high so paging is unlimited until a reply
     * lowers it to the page that came back empty, or to 0 after an error.
     */
    private int totalPages = 1000;
    /**
     * 0 means nothing requested yet or a restart; callNextApi turns it into 1.
     */
    private int currentPage = 0;
    /**
     * The request of the page last asked for. A reply to an earlier one, sent before a page
     * selection or a refresh went back to page 1, is dropped and leaves the loading flag as it is.
     */
    private TransactionRequestModel pageRequest;
    /**
     * True from callApi until the matching reply arrives, which keeps the scroll listener from
     * asking for another page meanwhile.
     */
    boolean loadingNextData = false;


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
                // Going back to page 0 makes callNextApi restart at page 1, whose reply replaces
                // the list instead of appending to it.
                currentPage = 0;
                callNextApi();

            }
        });
    }


    @Override
    public void onPageSelected() {
        // Both counters are reset so paging that an empty page or an error stopped starts over
        // from page 1.
        totalPages = 1000;
        currentPage = 0;
        callNextApi();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cv_view_upcoming_match) {
            // The card leads away from this screen by acting as the back button.
            getActivity().onBackPressed();
        }
    }

    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        adapter = new MyResultAdapter(getActivity());
        adapter.updateData(list);
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The load-more row after the last match has no match.
                if (position >= list.size()) {
                    return;
                }
                MatchModel match = adapter.getItem(position);

                switch (v.getId()) {
                    default: {
                        // The tapped match reaches the next screen through the application object;
                        // the intent carries no extras here.
                        MyApplication.getInstance().setSelectedMatch(match);
                        goToJoinedContestsActivity(null);
                        break;
                    }
                }
            }
        });
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, with 20 rows and row 15 last visible, 20 <= 20 asks for the next
                // page; with row 14 last visible, 20 <= 19 fails and nothing is sent.
                int totalItem = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();

                Log.e("Total", "" + totalItem);
                Log.e("Lastvisibile", "" + lastVisibleItem);

                // load the next page when the last visible item is within 5 of the end
                if (!loadingNextData && totalItem <= lastVisibleItem + 5) {
                    callNextApi();
                }
            }
        });
    }

    private void callNextApi() {
        if (isFinishing()) {
            return;
        }
        // Page 0 restarts at page 1 with the limit reset. Otherwise the page steps forward only
        // while it is below totalPages; after page 3 came back empty, totalPages is 3 and nothing
        // more is requested.
        if (currentPage == 0) {
            currentPage = 1;
            totalPages = 1000;
            callApi();
        } else if (totalPages > currentPage) {
            currentPage++;
            callApi();
        }

    }

    private void callApi() {
        // The flag is set before sending, so scrolling while the request is out does not send a
        // second one.
        setLoadingNextData(true);
        TransactionRequestModel request = new TransactionRequestModel();
        request.page = currentPage;
        request.limit = 10;
        request.gameid = MyApplication.getInstance().getGemeType();
        request.atype = "results";
        // Kept so onWebRequestResponse can tell by identity whether a reply belongs to this
        // request.
        pageRequest = request;
        getWebRequestHelper().getMyMatchesResult(request, this);
    }

    public void setLoadingNextData(boolean isLoadingNextData) {
        if (isFinishing()) {
            return;
        }
        this.loadingNextData = isLoadingNextData;
        // While a swipe refresh runs, its spinner stands in for the footer, and the footer is left
        // untouched; otherwise the adapter's footer row shows the loading state.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(isLoadingNextData);
        } else {
            if (adapter != null) {
                adapter.setLoadMore(loadingNextData);
            }
        }
    }

    public void updateData(List<MatchModel> list) {
        // The list is emptied even when the fragment is finishing; only the adapter notification
        // is skipped then.
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        if (isFinishing()) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addDataToList(List<MatchModel> list) {
        if (list != null) {
            this.list.addAll(list);
        }
        if (isFinishing()) {
            return;
        }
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
        // A reply counts as current only when the object in its "DATA" extra is the very request
        // last stored in pageRequest.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_MY_MATCHES && webRequest.getExtraData("DATA") != pageRequest) {
            // The loading row and spinner follow the last request, not this one.
            setLoadingNextData(loadingNextData);
            return;
        }
        // The current reply ends loading before the data is handled, so the footer row is removed
        // before new rows are added.
        setLoadingNextData(false);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MY_MATCHES: {
                handleMatchListResponse(webRequest);
                break;
            }
        }
    }

    private void handleMatchListResponse(WebRequest webRequest) {
        MatchResponseModel responsePojo = webRequest.getResponsePojo(MatchResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> list = responsePojo.getData();
                // An empty page marks the end: totalPages becomes the current page, so callNextApi
                // stops. A null data list does not end paging; on page 1 it just clears the rows.
                if (list != null && list.size() == 0) {
                    totalPages = currentPage;
                }
                // Page 1 replaces the rows and later pages append; currentPage matches this reply
                // because stale replies were dropped earlier.
                if (currentPage == 1) {
                    updateData(list);
                } else {
                    addDataToList(list);
                }
                updateNoDataView();
                MyApplication.getInstance().startTimer();
            }
        } else {
            if (isFinishing()) {
                return;
            }
            setLoadingNextData(false);
            // An error stops paging until a refresh or a page selection sets currentPage back to
            // 0.
            totalPages = 0;
            updateNoDataView();
        }
    }

    private void updateNoDataView() {
        if (list.size() > 0) {
            updateViewVisibitity(ll_no_record_found, View.GONE);
        } else {
            // An empty list, whether from no data, an error on page 1 or a null reply, shows the
            // no-record message.
            tv_no_record_found.setText("You haven't joined any past contests");
            updateViewVisibitity(ll_no_record_found, View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
