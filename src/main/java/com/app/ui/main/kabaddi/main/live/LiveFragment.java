package com.app.ui.main.kabaddi.main.live;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.main.MatchListFragment;
import com.app.ui.main.kabaddi.main.live.adapter.LiveAdapter;
import com.rest.WebRequestConstants;

/**
 * The sport's matches being played now.
 */
public class LiveFragment extends MatchListFragment {

    @Override
    protected AppBaseRecycleAdapter createAdapter() {
        return new LiveAdapter(list);
    }

    @Override
    protected String getAtype() {
        return WebRequestConstants.LIVE;
    }

    @Override
    protected boolean isMyMatches() {
        return false;
    }

    @Override
    protected String getEmptyText() {
        return "No live matches";
    }
}
