package com.app.ui.main.navmenu.livescore.adapter;

import android.view.View;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.LiveDataModel;
import com.app.model.MatchModel;
import com.bramero.R;

import java.util.List;

/**
 * Binds each live match to an item_live_score row: both sides with their scores and the full
 * score card link, whose tap reports the row position through performItemClick. It keeps the
 * caller's list, and a null list gives zero rows.
 */
public class LiveScoreAdapter extends AppBaseRecycleAdapter {

    private List<LiveDataModel> list;

    /**
     * matchModel is the match the screen was opened for (null from the dashboard's menu); the rows
     * do not use it.
     */
    public LiveScoreAdapter(List<LiveDataModel> list, MatchModel matchModel) {
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_live_score));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns null when there is no list. A position outside the list still throws.
     */
    public LiveDataModel getItem(int position) {
        return list == null ? null : list.get(position);
    }

    private class ViewHolder extends BaseViewHolder {
        private TextView tv_team_one;
        private TextView tv_team_one_score;
        private TextView tv_team_two;
        private TextView tv_team_two_score;
        private TextView tv_full_score_card;

        public ViewHolder(View view) {
            super(view);
            tv_team_one = view.findViewById(R.id.tv_team_one);
            tv_team_one_score = view.findViewById(R.id.tv_team_one_score);
            tv_team_two = view.findViewById(R.id.tv_team_two);
            tv_team_two_score = view.findViewById(R.id.tv_team_two_score);
            tv_full_score_card = view.findViewById(R.id.tv_full_score_card);
        }

        @Override
        public void setData(int position) {
            if (list == null)
                return;

            LiveDataModel model = list.get(position);
            tv_team_one.setText(model.getTeam1());
            tv_team_one_score.setText(model.getTeam1score());
            tv_team_two.setText(model.getTeam2());
            tv_team_two_score.setText(model.getTeam2score());

            // The link stores its row position, which onClick reads back.
            tv_full_score_card.setTag(position);
            tv_full_score_card.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
