package com.app.ui.main.cricket.myMatches.live;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.main.MatchListFragment;
import com.app.ui.main.cricket.myMatches.live.adapter.MyLiveAdapter;
import com.rest.WebRequestConstants;

/**
 * The live matches whose contests the user has joined.
 */
public class MyLiveFragment extends MatchListFragment {

    @Override
    protected AppBaseRecycleAdapter createAdapter() {
        return new MyLiveAdapter(list);
    }

    @Override
    protected String getAtype() {
        return WebRequestConstants.LIVE;
    }

    @Override
    protected boolean isMyMatches() {
        return true;
    }

    @Override
    protected String getEmptyText() {
        return "You haven't joined any live contests";
    }
}
