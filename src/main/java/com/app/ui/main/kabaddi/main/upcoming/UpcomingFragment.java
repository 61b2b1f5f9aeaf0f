/*
 * Lists coming kabaddi matches from the FIXTURES request through the shared match-list base, with
 * a false flag, and shows the base's list in an upcoming-match adapter.
 */
package com.app.ui.main.kabaddi.main.upcoming;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.main.MatchListFragment;
import com.app.ui.main.kabaddi.contests.ContestsActivity;
import com.app.ui.main.kabaddi.main.upcoming.adapter.UpcomingAdapter;
import com.rest.WebRequestConstants;

/**
 * The sport's coming matches, each counting down to its start.
 */
public class UpcomingFragment extends MatchListFragment {

    public UpcomingFragment() {
        super(WebRequestConstants.FIXTURES, false, "No upcoming matches");
    }

    @Override
    protected AppBaseRecycleAdapter createAdapter() {
        return new UpcomingAdapter(list);
    }

    /**
     * Returns the kabaddi contests screen class as this list's match screen, in the same way as
     * the football upcoming list.
     */
    @Override
    protected Class<?> getMatchScreen() {
        return ContestsActivity.class;
    }
}
