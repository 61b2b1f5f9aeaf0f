package com.app.ui.main.football.main.pastresult;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.main.MatchListFragment;
import com.app.ui.main.football.main.pastresult.adapter.PastResultAdapter;
import com.rest.WebRequestConstants;

/**
 * The sport's finished matches, 10 a page.
 */
public class PastResultFragment extends MatchListFragment {

    private PastResultAdapter adapter;

    @Override
    protected AppBaseRecycleAdapter createAdapter() {
        PastResultAdapter adapter = new PastResultAdapter(getActivity());
        adapter.updateData(list);
        this.adapter = adapter;
        return adapter;
    }

    @Override
    protected void setLoadMore(boolean loadMore) {
        adapter.setLoadMore(loadMore);
    }

    @Override
    protected String getAtype() {
        return WebRequestConstants.RESULTS;
    }

    @Override
    protected boolean isMyMatches() {
        return false;
    }

    @Override
    protected String getEmptyText() {
        return "No results yet";
    }
}
