/*
 * Uses the FIXTURES request like the kabaddi upcoming list, but with the base's flag set to true,
 * its own empty-list text and a my-upcoming adapter over the base's list.
 */
package com.app.ui.main.kabaddi.myMatches.upcoming;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.main.MatchListFragment;
import com.app.ui.main.kabaddi.joinedContests.JoinedContestsActivity;
import com.app.ui.main.kabaddi.myMatches.upcoming.adapter.MyUpcomingAdapter;
import com.rest.WebRequestConstants;

/**
 * The coming matches whose contests the user has joined.
 */
public class MyUpcomingFragment extends MatchListFragment {

    public MyUpcomingFragment() {
        super(WebRequestConstants.FIXTURES, true, "You haven't joined any upcoming contests");
    }

    @Override
    protected AppBaseRecycleAdapter createAdapter() {
        return new MyUpcomingAdapter(list);
    }

    /**
     * Points to the same kabaddi joined-contests screen as the my-live list, not to the contests
     * list.
     */
    @Override
    protected Class<?> getMatchScreen() {
        return JoinedContestsActivity.class;
    }
}
