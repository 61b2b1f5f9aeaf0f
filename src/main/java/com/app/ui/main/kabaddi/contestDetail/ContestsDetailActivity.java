/*
 * Supplies kabaddi versions of the contest-detail base screen's hooks. Each override returns
 * either a new adapter over the list it is given or the class of the kabaddi team-choice screen,
 * and the class keeps no state of its own.
 */
package com.app.ui.main.kabaddi.contestDetail;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PriceBreakUpModel;
import com.app.model.TeamsPointModel;
import com.app.ui.main.ContestsDetailBaseActivity;
import com.app.ui.main.kabaddi.contestDetail.adapter.ContestsDetailAdapter;
import com.app.ui.main.kabaddi.contestDetail.adapter.PricePoolBreakupAdapter;
import com.app.ui.main.kabaddi.myteam.chooseTeam.ChooseTeamActivity;

import java.util.List;

/**
 * A kabaddi contest's detail, with the sport's breakup and leaderboard rows and its team choice.
 */
public class ContestsDetailActivity extends ContestsDetailBaseActivity {

    @Override
    protected AppBaseRecycleAdapter createBreakupAdapter(List<PriceBreakUpModel> list) {
        return new PricePoolBreakupAdapter(this, list);
    }

    /**
     * teamname is passed on unchanged to the kabaddi leaderboard adapter, which gets this activity
     * as its context.
     */
    @Override
    protected AppBaseRecycleAdapter createLeaderboardAdapter(List<TeamsPointModel> list, String teamname) {
        return new ContestsDetailAdapter(this, list, teamname);
    }

    @Override
    protected Class<?> getChooseTeamScreen() {
        return ChooseTeamActivity.class;
    }
}
