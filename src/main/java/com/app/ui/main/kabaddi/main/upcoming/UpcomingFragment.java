package com.app.ui.main.kabaddi.main.upcoming;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.main.MatchListFragment;
import com.app.ui.main.kabaddi.main.upcoming.adapter.UpcomingAdapter;
import com.rest.WebRequestConstants;

/**
 * The sport's coming matches, each counting down to its start.
 */
public class UpcomingFragment extends MatchListFragment {

    @Override
    protected AppBaseRecycleAdapter createAdapter() {
        return new UpcomingAdapter(list);
    }

    @Override
    protected String getAtype() {
        return WebRequestConstants.FIXTURES;
    }

    @Override
    protected boolean isMyMatches() {
        return false;
    }

    @Override
    protected String getEmptyText() {
        return "No upcoming matches";
    }
}
