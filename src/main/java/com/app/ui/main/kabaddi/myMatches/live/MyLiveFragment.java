/*
 * Uses the same LIVE request as the kabaddi live list, but passes true as the base's flag, its own
 * empty text and a my-live adapter.
 */
package com.app.ui.main.kabaddi.myMatches.live;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.main.MatchListFragment;
import com.app.ui.main.kabaddi.joinedContests.JoinedContestsActivity;
import com.app.ui.main.kabaddi.myMatches.live.adapter.MyLiveAdapter;
import com.rest.WebRequestConstants;

/**
 * The live matches whose contests the user has joined.
 */
public class MyLiveFragment extends MatchListFragment {

    public MyLiveFragment() {
        super(WebRequestConstants.LIVE, true, "You haven't joined any live contests");
    }

    @Override
    protected AppBaseRecycleAdapter createAdapter() {
        return new MyLiveAdapter(list);
    }

    /**
     * Points to the kabaddi joined-contests screen rather than the contests list that the upcoming
     * list uses.
     */
    @Override
    protected Class<?> getMatchScreen() {
        return JoinedContestsActivity.class;
    }
}
