/*
 * Gives the joined-contests base screen its football pieces: an adapter built over the given
 * contest list, the contest-detail class for a chosen contest, and the football my-teams class.
 * Unlike the contests screen, its adapter needs no callback into the activity.
 */
package com.app.ui.main.football.joinedContests;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestModel;
import com.app.ui.main.JoinedContestsBaseActivity;
import com.app.ui.main.football.contestDetail.ContestsDetailActivity;
import com.app.ui.main.football.joinedContests.adapter.JoinedContestsAdapter;
import com.app.ui.main.football.myteam.myTeams.MyTeamsActivity;

import java.util.List;

/**
 * The football contests the user joined in the selected match.
 */
public class JoinedContestsActivity extends JoinedContestsBaseActivity {

    @Override
    protected AppBaseRecycleAdapter createAdapter(List<ContestModel> list) {
        return new JoinedContestsAdapter(this, list);
    }

    @Override
    protected Class<?> getDetailScreen() {
        return ContestsDetailActivity.class;
    }

    @Override
    protected Class<?> getMyTeamsScreen() {
        return MyTeamsActivity.class;
    }
}
