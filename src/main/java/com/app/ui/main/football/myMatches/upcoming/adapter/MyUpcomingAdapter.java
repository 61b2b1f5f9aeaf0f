/*
 * Binds a list of MatchModel entries to item_fixtures rows, showing both team logos and names, the
 * match name and type, an optional series name and a remaining-time text. The outer adapter
 * reports the row count and hands out items, and each inner ViewHolder finds its views once when
 * created. setData then reads the match at its position from the same list the adapter holds.
 * Logos are loaded through the hosting AppBaseActivity, so the row context must be that activity.
 */
package com.app.ui.main.football.myMatches.upcoming.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MatchModel;
import com.app.ui.MyApplication;
import com.base.BaseRecycleAdapter;
import com.bramero.R;

import java.util.List;

public class MyUpcomingAdapter extends AppBaseRecycleAdapter {
    private List<MatchModel> list;

    public MyUpcomingAdapter(List<MatchModel> list) {
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_fixtures));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Unlike getDataCount this has no null guard, so callers must pass a position inside a
     * non-null list.
     */
    public MatchModel getItem(int position) {
        return list.get(position);
    }

    /**
     * Holds direct references to every row view so setData does no lookups on each bind.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private ImageView iv_image_first;
        private ProgressBar pb_image_first;
        private TextView tv_team_one;
        private ImageView iv_image_second;
        private ProgressBar pb_image_second;
        private TextView tv_team_two;
        private TextView tv_match_name;
        private TextView tv_match_type;
        private TextView tv_match_start_time;
        private TextView tv_series_name;

        public ViewHolder(View view) {
            super(view);
            iv_image_first = view.findViewById(R.id.iv_image_first);
            pb_image_first = view.findViewById(R.id.pb_image_first);
            tv_team_one = view.findViewById(R.id.tv_team_one);
            iv_image_second = view.findViewById(R.id.iv_image_second);
            pb_image_second = view.findViewById(R.id.pb_image_second);
            tv_team_two = view.findViewById(R.id.tv_team_two);
            tv_match_name = view.findViewById(R.id.tv_match_name);
            tv_match_type = view.findViewById(R.id.tv_match_type);
            tv_match_start_time = view.findViewById(R.id.tv_match_start_time);
            tv_series_name = view.findViewById(R.id.tv_series_name);
        }

        @Override
        public void setData(int position) {
            // A null list or null entry returns before binding anything, which leaves the row
            // showing whatever it held before.
            if (list == null)
                return;
            MatchModel matchModel = list.get(position);
            if (matchModel == null)
                return;

            // An empty series name sets the row to GONE, so the layout closes the gap instead of
            // leaving a blank line.
            if (!matchModel.getSeriesname().isEmpty()) {
                updateViewVisibitity(tv_series_name, View.VISIBLE);
                tv_series_name.setText(matchModel.getSeriesname());
            } else {
                updateViewVisibitity(tv_series_name, View.GONE);
            }

            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_first, pb_image_first, matchModel.getTeam1logo(), R.drawable.dummy_logo);
            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_second, pb_image_second, matchModel.getTeam2logo(), R.drawable.dummy_logo);
            tv_match_name.setText(matchModel.getMatchname());
            tv_team_one.setText(matchModel.getTeam1());
            tv_team_two.setText(matchModel.getTeam2());
            tv_match_type.setText(matchModel.capitalize(matchModel.getMtype()));
            // The remaining-time text is computed from the server date kept on MyApplication
            // rather than from a local time value.
            tv_match_start_time.setText(matchModel.getRemainTimeText(MyApplication.getInstance().getServerdate()));
            // getTimerColor supplies a color resource id, which is resolved to an actual color
            // through the context's resources.
            tv_match_start_time.setTextColor(getContext().getResources().getColor(matchModel.getTimerColor()));
        }
    }
}
