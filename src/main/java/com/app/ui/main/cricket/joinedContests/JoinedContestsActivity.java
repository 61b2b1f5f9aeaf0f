/*
 * Supplies the cricket pieces to the shared joined-contests screen: the list adapter, the contest
 * detail screen and the my-teams screen. Taps on a contest row pass through onContestClicked,
 * which handles the share icon here and leaves every other view to the base activity.
 */
package com.app.ui.main.cricket.joinedContests;

import android.content.Intent;
import android.view.View;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestModel;
import com.app.ui.main.JoinedContestsBaseActivity;
import com.app.ui.main.cricket.contestDetail.ContestsDetailActivity;
import com.app.ui.main.cricket.joinedContests.adapter.JoinedContestsAdapter;
import com.app.ui.main.cricket.myteam.myTeams.MyTeamsActivity;
import com.app.ui.main.cricket.privateContests.ShareActivity;
import com.bramero.R;
import com.google.gson.Gson;

import java.util.List;

/**
 * The cricket contests the user joined in the selected match. The share icon of a private
 * contest shares its invite code.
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

    @Override
    protected void onContestClicked(View v, ContestModel contestModel) {
        if (v.getId() == R.id.iv_share) {
            Intent intent = new Intent(this, ShareActivity.class);
            // The whole contest travels as JSON under the "DATA" key, and ShareActivity reads it
            // back from there.
            intent.putExtra("DATA", new Gson().toJson(contestModel));
            startActivity(intent);
            overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        } else {
            // Any other tapped view keeps the base behaviour.
            super.onContestClicked(v, contestModel);
        }
    }
}
