package com.app.ui.main.cricket.allContest;

import com.app.ui.main.AllContestsBaseActivity;
import com.app.ui.main.cricket.contestDetail.ContestsDetailActivity;
import com.app.ui.main.cricket.myteam.chooseTeam.ChooseTeamActivity;

/**
 * Every cricket contest of the selected match, sorted as the header taps ask.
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
