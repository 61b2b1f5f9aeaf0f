/*
 * Lists finished matches through the shared match-list base with the RESULTS request. It keeps a
 * reference to its adapter so that the base's load-more signal can be passed on to it.
 */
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

    public PastResultFragment() {
        super(WebRequestConstants.RESULTS, false, "No results yet");
    }

    @Override
    protected AppBaseRecycleAdapter createAdapter() {
        adapter = new PastResultAdapter(getActivity());
        adapter.updateData(list);
        return adapter;
    }

    /**
     * This relies on createAdapter having run first, because adapter is assigned only there.
     */
    @Override
    protected void setLoadMore(boolean loadMore) {
        adapter.setLoadMore(loadMore);
    }
}
