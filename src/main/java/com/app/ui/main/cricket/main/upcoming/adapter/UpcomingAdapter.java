/*
 * Shows upcoming matches as fixture rows, using a list fixed at construction. There is one row
 * type, so the no-argument getViewHolder builds every row from the fixture layout, and
 * getDataCount and setData both read the same list field. Each row loads both team logos through
 * the hosting activity, which must be an AppBaseActivity for the cast to succeed.
 */
package com.app.ui.main.cricket.main.upcoming.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MatchModel;
import com.app.ui.MyApplication;
import com.bramero.R;

import java.util.List;

public class UpcomingAdapter extends AppBaseRecycleAdapter {

    /**
     * Set once in the constructor and never replaced here; null means the list shows no rows.
     */
    private List<MatchModel> list;

    public UpcomingAdapter(List<MatchModel> list) {
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_fixtures));
    }

    @Override
    public int getDataCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Returns null only when no list was given; any other index must lie below list.size().
     */
    public MatchModel getItem(int position) {
        if (list == null) {
            return null;
        }
        return list.get(position);
    }


    private class ViewHolder extends BaseViewHolder {

        private TextView tv_series_name, tv_match_name, tv_team_one, tv_team_two, tv_match_type, tv_match_start_time;
        private ImageView iv_image_first, iv_image_second;
        private ProgressBar pb_image_first, pb_image_second;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_series_name = itemView.findViewById(R.id.tv_series_name);
            iv_image_first = itemView.findViewById(R.id.iv_image_first);
            pb_image_first = itemView.findViewById(R.id.pb_image_first);
            tv_team_one = itemView.findViewById(R.id.tv_team_one);
            iv_image_second = itemView.findViewById(R.id.iv_image_second);
            pb_image_second = itemView.findViewById(R.id.pb_image_second);
            tv_team_two = itemView.findViewById(R.id.tv_team_two);
            tv_match_name = itemView.findViewById(R.id.tv_match_name);
            tv_match_type = itemView.findViewById(R.id.tv_match_type);
            tv_match_start_time = itemView.findViewById(R.id.tv_match_start_time);

        }

        @Override
        public void setData(int position) {
            // An early return keeps whatever a recycled holder last showed.
            if (list == null) return;
            MatchModel model = list.get(position);
            if (model == null) return;

        // getSeriesname() must not return null; an empty name collapses the label with GONE.
        if (!model.getSeriesname().isEmpty()) {
            updateViewVisibitity(tv_series_name, View.VISIBLE);
            tv_series_name.setText(model.getSeriesname());
        }else {
            updateViewVisibitity(tv_series_name, View.GONE);
        }

            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_first, pb_image_first, model.getTeam1logo(), R.drawable.dummy_logo);
            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_second, pb_image_second, model.getTeam2logo(), R.drawable.dummy_logo);
            tv_match_name.setText(model.getMatchname());
            tv_team_one.setText(model.getTeam1());
            tv_team_two.setText(model.getTeam2());
            tv_match_type.setText(model.capitalize(model.getMtype()));
            // Remaining time is computed against the server time from the application singleton,
            // so all rows share one clock.
            tv_match_start_time.setText(model.getRemainTimeText(MyApplication.getInstance().getServerdate()));
            // Every upcoming row uses the timer colour, and unlike past results the background is
            // never changed here.
            tv_match_start_time.setTextColor(getContext().getResources().getColor(R.color.color_timer));
        }
    }
}
