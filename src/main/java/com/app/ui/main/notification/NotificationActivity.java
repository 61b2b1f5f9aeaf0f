/*
 * Shows the user's notifications as a paged list of ten per request, with pull-to-refresh,
 * mark-as-read on tap, and single delete or delete-all behind a confirmation dialog. Paging runs
 * from callNextApi to callApi, and every server reply comes back through onWebRequestResponse,
 * which dispatches by request id to a handler that edits the shared list. That list object is
 * handed once to NotificationAdapter and afterwards is only cleared or appended to in place, so
 * the adapter displays the same data the activity edits. currentPage, totalPages and
 * loadingNextData together decide whether another page may be requested.
 */
package com.app.ui.main.notification;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.appbase.AppBaseActivity;
import com.app.model.IdBean;
import com.app.model.MessageModel;
import com.app.model.webrequestmodel.NotiStatusRequestModel;
import com.app.model.webrequestmodel.TransactionRequestModel;
import com.app.model.webresponsemodel.EmptyResponseModel;
import com.app.model.webresponsemodel.MessageResponseModel;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.navmenu.ToolBarFragment;
import com.app.ui.main.notification.adapter.NotificationAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppBaseActivity implements ToolBarFragment.ToolbarFragmentInterFace {

    RecyclerView recycler_view;
    TextView tv_no_record_found;
    NotificationAdapter adapter;
    /**
     * Read from the launching intent; when true, pressing back also opens the dashboard.
     */
    boolean back_info;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Shared with the adapter by reference, so replacing this object instead of editing it would
     * leave the adapter showing the old list.
     */
    List<MessageModel.ListBean> list = new ArrayList<>();
    /**
     * currentPage 0 means the next call starts over at page 1. totalPages starts at a large
     * placeholder and is lowered to the last page once a page comes back empty, or to 0 after an
     * error; either change stops further paging.
     */
    private int totalPages = 1000, currentPage = 0;
    /**
     * The request of the page last asked for. A reply to an earlier one, sent before a refresh went
     * back to page 1, is dropped.
     */
    private TransactionRequestModel pageRequest;
    /**
     * True while a page request is outstanding; the scroll listener checks it so that one burst of
     * scrolling does not send several requests.
     */
    boolean loadingNextData = false;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Bundle bundle = getIntent().getExtras();
        // Expects the launching intent to carry extras, because getExtras() is read here without a
        // null check.
        back_info = bundle.getBoolean("notification_back");
        setupSwipeLayout();
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        updateViewVisibility(tv_no_record_found, View.GONE);
        initializeRecyclerView();
    }

    private void setupSwipeLayout() {
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen,
                R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                // Resetting to 0 makes callNextApi restart at page 1, and that page's reply
                // replaces the list rather than appending to it.
                currentPage = 0;
                callNextApi();
            }
        });
    }

    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new NotificationAdapter(this);
        // The adapter keeps this exact list object, so the later clear and addAll calls on it are
        // what the adapter displays.
        adapter.updateData(list);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                MessageModel.ListBean listBean = adapter.getItem(position);
                if (listBean == null) {
                    return;
                }
                int id = v.getId();
                // performItemClick passes the clicked view, so its id tells a header tap from a
                // delete tap. A tap on an item that is already read sends nothing.
                if (id == R.id.ll_header) {
                    if (!listBean.isRead()) {
                        updateStatus(listBean, "statusUpdate");
                    }
                } else if (id == R.id.iv_delete) {
                    addConfirmationDialog(listBean, "Are you sure want to delete?", false);
                }
            }
        });

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager recyclerLayoutManager = recycler_view.getLayoutManager();
                // Despite its name, this is the total item count, and it includes the load-more
                // row while that row is showing.
                int visibleItemCount = recyclerLayoutManager.getItemCount();

                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
                int itemsShown = mLinearLayoutManager.findLastVisibleItemPosition();

                // request the next page once the last visible item is within five of the end
                int nextRequestTriggerDiff = 5;
                boolean loadingNextData = NotificationActivity.this.loadingNextData;
                // Example: with 10 items loaded and the last visible position at 5, 5 + 5 >= 10,
                // so the next page is requested. The loading flag then blocks repeat requests
                // until the reply arrives.
                boolean next = (itemsShown + nextRequestTriggerDiff) >= visibleItemCount;
                if (!loadingNextData && next) {
                    callNextApi();
                }
            }
        });

        // Loads page 1 when the screen opens.
        callNextApi();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_notification;
    }

    @Override
    public void onToolbarItemClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_delete_all) {
            // Delete-all is offered only when something is loaded to delete.
            if (list.size() > 0) {
                addConfirmationDialog(null, "Are you sure want to deleteAll?", true);
            } else {
                showErrorMsg("Notification not found for delete.");
            }
        }
    }

    /**
     * listBean is null for delete-all and is read only on the single-item path.
     */
    private void addConfirmationDialog(MessageModel.ListBean listBean, String message, boolean deleteAll) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        ConfirmationDialog dialog = ConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (deleteAll) {
                        displayProgressBar(false);
                        getWebRequestHelper().deleteAllNotification("deleteAll", NotificationActivity.this);
                    } else {
                        updateStatus(listBean, "delete");
                    }
                }
                // The dialog is dismissed for any button, but only the positive button sends a
                // request.
                dialogInterface.dismiss();
            }
        });
        dialog.show(getFm(), "Confirm Logout");
    }

    private void callNextApi() {
        if (isFinishing()) {
            return;
        }
        // Starting over also resets totalPages, so a limit learned in an earlier pass does not
        // block page 1.
        if (currentPage == 0) {
            currentPage = 1;
            totalPages = 1000;
            callApi();
            return;
        }

        // Example: after page 3 comes back empty, totalPages is 3, so 3 > 3 fails and page 4 is
        // never requested.
        if (totalPages > currentPage) {
            currentPage = currentPage + 1;
            callApi();
        }
    }

    private void callApi() {
        setLoadingNextData(true);
        TransactionRequestModel requestModel = new TransactionRequestModel();
        requestModel.page = currentPage;
        requestModel.limit = 10;
        // Kept so that handleNotificationsResponse can match the reply to this exact object.
        pageRequest = requestModel;
        getWebRequestHelper().getNotification(requestModel, this);
    }

    public void setLoadingNextData(boolean isLoading) {
        if (isFinishing()) {
            return;
        }
        loadingNextData = isLoading;
        // While a pull-to-refresh is running, its spinner shows the loading state; otherwise the
        // adapter's footer row does.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(isLoading);
        } else if (adapter != null) {
            adapter.setLoadMore(loadingNextData);
        }
    }

    /**
     * Replaces the contents for page 1, while addDataToList appends later pages. Both edit the
     * list in place. A null list leaves it empty here and unchanged in addDataToList.
     */
    public void updateData(List<MessageModel.ListBean> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        if (!isFinishing() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addDataToList(List<MessageModel.ListBean> list) {
        if (list != null) {
            this.list.addAll(list);
        }
        if (!isFinishing() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * action is "statusUpdate" for mark-as-read or "delete" for removal. handleNotiStatusResponse
     * reads it back from the request to decide what to change locally.
     */
    private void updateStatus(MessageModel.ListBean listBean, String action) {
        NotiStatusRequestModel statusRequestModel = new NotiStatusRequestModel();
        statusRequestModel.sendAll = listBean.getSendAll();
        statusRequestModel.atype = action;
        if (listBean.get_id() != null) {
            statusRequestModel.id = listBean.get_id().get$oid();
        }
        displayProgressBar(false);
        getWebRequestHelper().updateNotiStatus(statusRequestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        // Runs for every reply, including status updates and delete-all, so any reply clears the
        // loading flag and the footer before dispatch.
        setLoadingNextData(false);
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_NOTIFICATION:
                handleNotificationsResponse(webRequest);
                break;
            case WebRequestConstants.ID_UPDATE_NOTI_STATUS:
                handleNotiStatusResponse(webRequest);
                break;
            case WebRequestConstants.ID_DELETE_ALL:
                handleDeleteAllResponse(webRequest);
                break;
        }
    }

    private void handleDeleteAllResponse(WebRequest webRequest) {
        EmptyResponseModel responseModel = webRequest.getResponsePojo(EmptyResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError()) {
            return;
        }
        if (adapter != null) {
            list.clear();
            adapter.notifyDataSetChanged();
            updateNoRecord();
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                showCustomToast(message);
            }
        }
    }

    private void handleNotificationsResponse(WebRequest webRequest) {
        // Compared by reference, not by page number: a reply whose request object is not the
        // latest pageRequest is ignored.
        if (webRequest.getExtraData("DATA") != pageRequest) {
            return;
        }
        MessageResponseModel responseModel = webRequest.getResponsePojo(MessageResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            setLoadingNextData(false);
            // An error ends paging for this pass; only a refresh, which resets currentPage, starts
            // it again.
            totalPages = 0;
            updateNoRecord();
        } else {
            MessageModel model = responseModel.getData();
            if (model == null) {
                return;
            }
            List<MessageModel.ListBean> list = model.getList();
            // An empty page marks the current page as the last one, but a null list is not treated
            // as the end.
            if (list != null && list.size() == 0) {
                totalPages = currentPage;
            }
            if (currentPage == 1) {
                updateData(list);
            } else {
                addDataToList(list);
            }
            updateNoRecord();
        }
        if (adapter != null) {
            // The loading footer was already turned off in onWebRequestResponse, so this count
            // covers the items alone.
            updateDeleteAllVisibility(adapter.getDataCount());
        }
    }

    private void updateNoRecord() {
        if (list.size() > 0) {
            updateViewVisibility(tv_no_record_found, View.GONE);
        } else {
            tv_no_record_found.setText("No notification found");
            updateViewVisibility(tv_no_record_found, View.VISIBLE);
        }
    }

    private void handleNotiStatusResponse(WebRequest webRequest) {
        NotiStatusRequestModel requestModel = (NotiStatusRequestModel) webRequest.getExtraData("DATA");
        // A probe bean that holds only the id. list.indexOf finds the match through ListBean's
        // equals, so the lookup depends on how that method compares beans.
        MessageModel.ListBean listBean = new MessageModel.ListBean();
        if (requestModel != null) {
            IdBean idBean = new IdBean();
            idBean.set$oid(requestModel.id);
            listBean.set_id(idBean);
            EmptyResponseModel responseModel = webRequest.getResponsePojo(EmptyResponseModel.class);
            if (responseModel == null) {
                return;
            }
            if (responseModel.isError()) {
                return;
            }
            if (adapter != null) {
                if (requestModel.atype.equalsIgnoreCase("delete")) {
                    int position = list.indexOf(listBean);
                    if (position >= 0) {
                        list.remove(position);
                        adapter.notifyItemRemoved(position);
                        // Rebinding the rows after the removed one refreshes the positions they
                        // store as click tags.
                        adapter.notifyItemRangeChanged(position, list.size());
                        String message = responseModel.getMessage();
                        if (isValidString(message)) {
                            showCustomToast(message);
                        }
                    }
                } else {
                    List<MessageModel.ListBean> list = adapter.getList();
                    if (list == null) {
                        return;
                    }
                    int position = list.indexOf(listBean);
                    if (position == -1) {
                        return;
                    }
                    // Changes the matched item and rebinds only that row.
                    list.get(position).setUserid("1");
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so this activity finishes even when the dashboard is then opened.
        super.onBackPressed();
        if (back_info) {
            goToDashboardActivity(getIntent().getExtras());
        }
    }

    private void goToDashboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, DashboardActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // NEW_TASK together with CLEAR_TASK clears the existing task, leaving the dashboard as the
        // only screen on the back stack. The original extras are passed on to it.
        intent
                .addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        supportFinishAfterTransition();
    }

}
