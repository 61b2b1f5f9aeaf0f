/*
 * Fills in cricket's adapter and target screens for the shared contests list, and adds the private
 * contest cards to it. The click handler takes the two card ids and hands every other id to the
 * base class, so the base class's own buttons keep working. The invite code card opens joining by
 * code; the create card opens private contest creation, told whether the user already has a team.
 */
package com.app.ui.main.cricket.contests;

import android.content.Intent;
import android.view.View;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.ui.main.ContestsBaseActivity;
import com.app.ui.main.cricket.allContest.AllContestsActivity;
import com.app.ui.main.cricket.contestDetail.ContestsDetailActivity;
import com.app.ui.main.cricket.contests.adapter.ContestsAdapter;
import com.app.ui.main.cricket.joinedContests.JoinedContestsActivity;
import com.app.ui.main.cricket.myteam.chooseTeam.ChooseTeamActivity;
import com.app.ui.main.cricket.myteam.myTeams.MyTeamsActivity;
import com.app.ui.main.cricket.privateContests.InviteCodeActivity;
import com.app.ui.main.cricket.privateContests.PrivateContestActivity;
import com.bramero.R;

import java.util.List;

/**
 * The cricket contests of the selected match. Its private contest cards open contest creation
 * and joining by invite code.
 */
public class ContestsActivity extends ContestsBaseActivity {

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The private contest cards' container is made visible for cricket.
        updateViewVisibility(findViewById(R.id.ll_coupon), View.VISIBLE);
        findViewById(R.id.cv_contest_code).setOnClickListener(this);
        findViewById(R.id.cv_create_contest).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_contest_code:
                startActivity(new Intent(this, InviteCodeActivity.class));
                break;
            // Before the details reply arrives details is null and false is passed, the same as
            // for a user with no team.
            case R.id.cv_create_contest:
                // PrivateContestActivity reads "DATA" as whether the user already has a team.
                startActivity(new Intent(this, PrivateContestActivity.class)
                        .putExtra("DATA", details != null && details.getTotalteams() > 0));
                break;
            default:
                // Any other id goes to the base class handler.
                super.onClick(v);
                break;
        }
    }

    @Override
    protected AppBaseRecycleAdapter createAdapter(List<ContestCategoryModel> list) {
        return new ContestsAdapter(this, list) {
            @Override
            public ContestModel getJoinedContestModel(ContestModel contestModel) {
                return ContestsActivity.this.getJoinedContestModel(contestModel);
            }
        };
    }

    /**
     * These four screens are cricket's targets for the base class's navigation.
     */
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
