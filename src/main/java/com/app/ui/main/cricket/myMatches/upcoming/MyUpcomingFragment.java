package com.app.ui.main.cricket.myMatches.upcoming;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.main.MatchListFragment;
import com.app.ui.main.cricket.myMatches.upcoming.adapter.MyUpcomingAdapter;
import com.rest.WebRequestConstants;

/**
 * The coming matches whose contests the user has joined.
 */
public class MyUpcomingFragment extends MatchListFragment {

    @Override
    protected AppBaseRecycleAdapter createAdapter() {
        return new MyUpcomingAdapter(list);
    }

    @Override
    protected String getAtype() {
        return WebRequestConstants.FIXTURES;
    }

    @Override
    protected boolean isMyMatches() {
        return true;
    }

    @Override
    protected String getEmptyText() {
        return "You haven't joined any upcoming contests";
    }
}
