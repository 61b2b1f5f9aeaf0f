/*
 * Shows the user's transactions as a paged list, asking for 15 rows per request and growing one
 * shared list that the adapter reads directly. Loading starts once the recycler is built,
 * continues as scrolling nears the end, and restarts at page 1 on pull-to-refresh. callNextApi
 * advances currentPage and callApi sends the request. Replies arrive in onWebRequestResponse,
 * which clears the loading state and passes transaction replies to handleTransactionsResponse.
 * That method replaces or appends rows and toggles the empty message; an empty page caps
 * totalPages so paging stops, and an error reply sets it to 0.
 */
package com.app.ui.main.allTransaction;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.appbase.AppBaseActivity;
import com.app.model.TransactionModel;
import com.app.model.webrequestmodel.TransactionRequestModel;
import com.app.model.webresponsemodel.TransactionResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.allTransaction.adapter.AllTransactionsAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.List;

public class AllTransactionsActivity extends AppBaseActivity {

    /**
     * The adapter is handed this same instance in initializeRecyclerView, so the list is only
     * cleared and refilled in place; reassigning it would leave the adapter drawing stale rows.
     */
    List<TransactionModel> list = new ArrayList<TransactionModel>();
    RecyclerView recycler_view;
    TextView tv_no_record_found;
    AllTransactionsAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Page ceiling for callNextApi: reset to 1000 when paging restarts, lowered to currentPage
     * when a page comes back empty, and set to 0 after an error reply.
     */
    private int totalPages = 1000;
    /**
     * 0 means paging has not started, so the next callNextApi asks for page 1.
     */
    private int currentPage = 0;
    /**
     * The request of the page last asked for. A reply to an earlier one, sent before a refresh went
     * back to page 1, is dropped.
     */
    private TransactionRequestModel pageRequest;
    /**
     * True while a request is pending, so the scroll listener does not send a second page request
     * on every scroll event.
     */
    boolean loadingNextData = false;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        setupSwipeLayout();
        recycler_view = findViewById(R.id.recycler_view);
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        updateViewVisibility(tv_no_record_found, View.GONE);
        initializeRecyclerView();
    }

    private void setupSwipeLayout() {
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeping the refresh state on makes setLoadingNextData show progress on this
                // spinner instead of adding the adapter's footer row.
                swipeRefresh.setRefreshing(true);
                // Restarting at 0 makes the page 1 reply replace the list rather than append to
                // it.
                currentPage = 0;
                callNextApi();
            }
        });
    }

    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new AllTransactionsAdapter(this);
        adapter.updateData(list);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int itemCount = recycler_view.getLayoutManager().getItemCount();
                int lastPosition = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();
                // Example: with 30 items and last visible position 25, 30 <= 30 loads the next
                // page; at position 24, 30 <= 29 does not. So loading starts once at most four
                // items remain below the last visible one.
                if (!loadingNextData && (itemCount <= lastPosition + 5)) {
                    callNextApi();
                }
            }
        });
        // currentPage is still 0 here, so this loads page 1.
        callNextApi();
    }

    /**
     * Does nothing once currentPage reaches totalPages; for example, an empty page 4 sets
     * totalPages to 4, and 4 > 4 fails.
     */
    private void callNextApi() {
        if (isFinishing()) {
            return;
        }
        if (currentPage == 0) {
            currentPage = 1;
            // The large bound is restored so an earlier cap or error cannot block a fresh start.
            totalPages = 1000;
            callApi();
            return;
        }
        if (totalPages > currentPage) {
            currentPage++;
            callApi();
        }
    }

    private void callApi() {
        setLoadingNextData(true);
        TransactionRequestModel requestModel = new TransactionRequestModel();
        requestModel.page = currentPage;
        requestModel.limit = 15;
        requestModel.gameid = MyApplication.getInstance().getGemeType();
        pageRequest = requestModel;
        getWebRequestHelper().getTransactions(requestModel, this);
    }

    /**
     * While a refresh is showing, the spinner carries the loading state; otherwise the adapter's
     * load-more footer does.
     */
    public void setLoadingNextData(boolean flag) {
        if (isFinishing()) {
            return;
        }
        this.loadingNextData = flag;
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(flag);
        } else if (adapter != null) {
            adapter.setLoadMore(loadingNextData);
        }
    }

    /**
     * Used for page 1: old rows are cleared even when the new list is null, and the redraw is
     * skipped if the activity is finishing.
     */
    public void updateData(List<TransactionModel> transactionList) {
        list.clear();
        if (transactionList != null) {
            list.addAll(transactionList);
        }
        if (isFinishing()) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Used for later pages; rows are appended so earlier pages keep their order.
     */
    public void addDataToList(List<TransactionModel> transactionList) {
        if (transactionList != null) {
            list.addAll(transactionList);
        }
        if (isFinishing()) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // This runs for every reply, whatever its id, before the base class handles it.
        setLoadingNextData(false);
        super.onWebRequestResponse(webRequest);

        if (webRequest.getWebRequestId() == WebRequestConstants.ID_MY_TRANSACTION) {
            handleTransactionsResponse(webRequest);
        }
    }

    private void handleTransactionsResponse(WebRequest webRequest) {
        // Compared by reference, not by content, so only the reply to the latest request counts.
        if (webRequest.getExtraData("DATA") != pageRequest) {
            return;
        }
        TransactionResponseModel transactionResponse = webRequest.getResponsePojo(TransactionResponseModel.class);
        if (transactionResponse == null) {
            return;
        }

        if (!transactionResponse.isError()) {
            List<TransactionModel> transactionList = transactionResponse.getData().getList();
            // A null list leaves the ceiling alone; only a non-null empty page stops further
            // paging.
            if (transactionList != null && transactionList.size() == 0) {
                totalPages = currentPage;
            }

            if (currentPage == 1) {
                updateData(transactionList);
            } else {
                addDataToList(transactionList);
            }
            // The whole accumulated list is checked, so the message shows only when no rows are
            // loaded at all.
            updateView(list);
        } else {
            if (isFinishing()) {
                return;
            }
            setLoadingNextData(false);
            // With totalPages at 0, callNextApi cannot advance until a refresh resets currentPage
            // to 0.
            totalPages = 0;
        }
    }

    private void updateView(List<TransactionModel> transactionList) {
        if (transactionList == null || transactionList.size() <= 0) {
            updateViewVisibility(tv_no_record_found, View.VISIBLE);
        } else {
            updateViewVisibility(tv_no_record_found, View.GONE);
        }
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_all_transactions;
    }
}
