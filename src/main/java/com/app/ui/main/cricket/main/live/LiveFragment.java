/*
 * Lists live cricket matches through the shared match-list fragment, using the LIVE request with
 * false as the flag and LiveAdapter over the base class's list.
 */
package com.app.ui.main.cricket.main.live;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.main.MatchListFragment;
import com.app.ui.main.cricket.main.live.adapter.LiveAdapter;
import com.rest.WebRequestConstants;

/**
 * The sport's matches being played now.
 */
public class LiveFragment extends MatchListFragment {

    public LiveFragment() {
        super(WebRequestConstants.LIVE, false, "No live matches");
    }

    @Override
    protected AppBaseRecycleAdapter createAdapter() {
        return new LiveAdapter(list);
    }
}
