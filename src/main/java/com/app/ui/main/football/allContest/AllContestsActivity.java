package com.app.ui.main.football.allContest;

import com.app.ui.main.AllContestsBaseActivity;
import com.app.ui.main.football.contestDetail.ContestsDetailActivity;
import com.app.ui.main.football.myteam.chooseTeam.ChooseTeamActivity;

/**
 * Every football contest of the selected match, sorted as the header taps ask.
 */
public class AllContestsActivity extends AllContestsBaseActivity {

    @Override
    protected Class<?> getDetailScreen() {
        return ContestsDetailActivity.class;
    }

    @Override
    protected Class<?> getChooseTeamScreen() {
        return ChooseTeamActivity.class;
    }
}
