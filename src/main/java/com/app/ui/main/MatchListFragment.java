/*
 * Shows one tab of matches for the application's current game type in one state, with a separate
 * request for the user's own matches. Creation, a swipe and selecting the tab all call reload,
 * which resets paging; callNextApi sends one request, and its reply replaces or extends the shared
 * list under the application lock, stores the server time and starts the application timer. The
 * timer's ticks redraw the rows while the fragment is resumed. Only the results tab pages:
 * scrolling to the last row asks for the next page until an empty page lowers totalPages.
 */
package com.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MatchModel;
import com.app.model.webrequestmodel.TransactionRequestModel;
import com.app.model.webresponsemodel.MatchResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of matches of the chosen sport in one state (fixtures, live or results), either all
 * matches or only the user's. Results come 10 a page, the next page loading when the list is
 * scrolled to its end. Countdowns follow the application's server clock.
 */
public abstract class MatchListFragment extends AppBaseFragment implements MatchTimerListener {

    /**
     * Sent as the limit with each results request; the other tabs get one unpaged list.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Changed under the application lock, the same lock held while the server time is set; the
     * adapter is built on this list, so it is only cleared and refilled.
     */
    protected final List<MatchModel> list = new ArrayList<>();
    private AppBaseRecycleAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recycler_view;
    private LinearLayout ll_no_record_found;
    private TextView tv_no_record_found;
    /**
     * totalPages is lowered to the last page once an empty page (or an error) arrives.
     */
    private int totalPages = 1000, currentPage = 0;
    /**
     * One page is asked for at a time; a reload asked for while a later page loads waits for it.
     */
    private boolean loadingNextData, reloadRequested;

    private final String atype;
    private final boolean myMatches;
    private final String emptyText;

    /**
     * atype is FIXTURES, LIVE or RESULTS; myMatches keeps only the user's joined matches.
     */
    protected MatchListFragment(String atype, boolean myMatches, String emptyText) {
        this.atype = atype;
        this.myMatches = myMatches;
        this.emptyText = emptyText;
    }

    /**
     * The adapter, built on `list`.
     */
    protected abstract AppBaseRecycleAdapter createAdapter();

    /**
     * Shows or hides the loading row below the list, for adapters that have one.
     */
    protected void setLoadMore(boolean loadMore) {
    }

    /**
     * The screen a tapped match opens, or null for none.
     */
    protected Class<?> getMatchScreen() {
        return null;
    }

    /**
     * A tapped match becomes the selected one, and its screen opens.
     */
    protected void onMatchClicked(MatchModel model) {
        MyApplication.getInstance().setSelectedMatch(model);
        // With no screen the tap still changes the selected match.
        if (getMatchScreen() != null) {
            startActivity(new Intent(getActivity(), getMatchScreen()));
        }
    }

    private boolean isPaged() {
        return WebRequestConstants.RESULTS.equals(atype);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        swipeRefresh = getView().findViewById(R.id.swipeRefresh);
        recycler_view = getView().findViewById(R.id.recycler_view);
        ll_no_record_found = getView().findViewById(R.id.ll_no_record_found);
        tv_no_record_found = getView().findViewById(R.id.tv_no_record_found);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        adapter = createAdapter();
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Positions beyond the matches, such as a loading row, are ignored.
                if (position < list.size()) onMatchClicked(list.get(position));
            }
        });
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Runs on every scroll step once the last match is visible; loadingNextData and
                // the checks in callNextApi keep it to one request at a time and stop it after the
                // last page. With 10 matches loaded, showing row 9 asks for page 2.
                if (isPaged() && !loadingNextData && layoutManager.findLastVisibleItemPosition() >= list.size() - 1) {
                    callNextApi();
                }
            }
        });
        // The first load starts as soon as the views exist.
        reload();
    }

    @Override
    public void onPageSelected() {
        reload();
    }

    private void reload() {
        if (loadingNextData) {
            // During a first-page load the reload is dropped, since that load already brings page
            // 1; during a later page it waits for the reply. currentPage 3 sets the flag,
            // currentPage 1 clears it.
            reloadRequested = currentPage > 1;
            return;
        }
        // 1000 stands in as no known last page until an empty page or an error lowers it.
        totalPages = 1000;
        currentPage = 0;
        callNextApi();
    }

    private void callNextApi() {
        // Non-paged tabs stop after their first request; the results tab stops once currentPage
        // reaches totalPages.
        if (isFinishing() || loadingNextData || currentPage >= totalPages || (currentPage > 0 && !isPaged())) return;
        // Raised before the request, so the reply handler reads the page that reply belongs to.
        currentPage++;
        setLoadingNextData(true);
        // The game type is read per request, so a change of sport shows on the next load.
        String gameId = MyApplication.getInstance().getGemeType();
        if (isPaged()) {
            TransactionRequestModel model = new TransactionRequestModel();
            model.page = currentPage;
            model.limit = PAGE_SIZE;
            model.gameid = gameId;
            model.atype = atype;
            getWebRequestHelper().getResultsMatches(model, this);
        } else if (myMatches) {
            getWebRequestHelper().getMyMatches(gameId, atype, this);
        } else {
            getWebRequestHelper().getListMatchFront(gameId, atype, this);
        }
    }

    private void setLoadingNextData(boolean loading) {
        loadingNextData = loading;
        // The swipe spinner stops when any load ends; the loading row is used only for pages after
        // the first.
        if (!loading) swipeRefresh.setRefreshing(false);
        if (currentPage > 1) setLoadMore(loading);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (isFinishing()) return;
        setLoadingNextData(false);
        // A reload held during a later page discards that page's reply and starts again from page
        // 1.
        if (reloadRequested) {
            reloadRequested = false;
            reload();
            return;
        }
        MatchResponseModel pojo = webRequest.getResponsePojo(MatchResponseModel.class);
        if (pojo == null) return;
        if (pojo.isError()) {
            // An error ends paging, so scrolling asks for nothing more until a reload.
            totalPages = 0;
            showErrorMsg(pojo.getMsg());
            return;
        }
        List<MatchModel> data = pojo.getData();
        synchronized (MyApplication.getInstance().getLock()) {
            MyApplication.getInstance().setServerdate(pojo.getServertime());
            // An empty page marks the current page as the last: an empty page 4 sets totalPages to
            // 4 and further scrolling sends nothing.
            if (data == null || data.isEmpty()) totalPages = currentPage;
            // Page 1 replaces the list; later pages append to it.
            if (currentPage == 1) list.clear();
            if (data != null) list.addAll(data);
            adapter.notifyDataSetChanged();
            MyApplication.getInstance().startTimer();
        }
        tv_no_record_found.setText(emptyText);
        updateViewVisibitity(ll_no_record_found, list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMatchTimeUpdate() {
        // Redraws every row on each timer tick so the countdowns move.
        if (!isFinishing()) adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment listens to the timer only while resumed, and onPause removes it again.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_matches;
    }
}
