/*
 * Fills the contests base screen's hooks for football: one adapter over the match's contest
 * categories, and the classes of five screens (contest detail, team choice, my teams, all contests
 * and joined contests). The adapter is the only hook with logic, a lookup back into this activity.
 */
package com.app.ui.main.football.contests;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.ui.main.ContestsBaseActivity;
import com.app.ui.main.football.allContest.AllContestsActivity;
import com.app.ui.main.football.contestDetail.ContestsDetailActivity;
import com.app.ui.main.football.contests.adapter.ContestsAdapter;
import com.app.ui.main.football.joinedContests.JoinedContestsActivity;
import com.app.ui.main.football.myteam.chooseTeam.ChooseTeamActivity;
import com.app.ui.main.football.myteam.myTeams.MyTeamsActivity;

import java.util.List;

/**
 * The football contests of the selected match.
 */
public class ContestsActivity extends ContestsBaseActivity {

    @Override
    protected AppBaseRecycleAdapter createAdapter(List<ContestCategoryModel> list) {
        return new ContestsAdapter(this, list) {
            // The adapter's getJoinedContestModel is overridden to forward to the activity method
            // of the same name. The qualified ContestsActivity.this is needed because an
            // unqualified call would resolve to this override and recurse.
            @Override
            public ContestModel getJoinedContestModel(ContestModel contestModel) {
                return ContestsActivity.this.getJoinedContestModel(contestModel);
            }
        };
    }

    @Override
    protected Class<?> getDetailScreen() {
        return ContestsDetailActivity.class;
    }

    @Override
    protected Class<?> getChooseTeamScreen() {
        return ChooseTeamActivity.class;
    }

    @Override
    protected Class<?> getMyTeamsScreen() {
        return MyTeamsActivity.class;
    }

    @Override
    protected Class<?> getAllContestsScreen() {
        return AllContestsActivity.class;
    }

    @Override
    protected Class<?> getJoinedContestsScreen() {
        return JoinedContestsActivity.class;
    }
}
