/*
 * Binds a list of MatchModel entries to item_fixtures rows for upcoming matches. The base adapter
 * asks getDataCount for the row count, builds each row through getViewHolder and calls the
 * holder's setData with a position. The holder reads the outer adapter's list field, which is the
 * same list object the caller passed in, so changes to that list show up on the next bind.
 */
package com.app.ui.main.kabaddi.myMatches.upcoming.adapter;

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
        // A null list gives zero rows, so the adapter can be created before any data has arrived.
        return list == null ? 0 : list.size();
    }

    /**
     * Reads the same list that rows are bound from, so callers pass a position from 0 to
     * getDataCount() - 1 of a non-null list.
     */
    public MatchModel getItem(int index) {
        return list.get(index);
    }

    /**
     * Holds one row's views, looked up once when the row is created so that setData only fills
     * them.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_team_one, tv_team_two, tv_match_name, tv_match_start_time, tv_match_type, tv_series_name;
        ImageView iv_image_first, iv_image_second;
        ProgressBar pb_image_first, pb_image_second;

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
        public void setData(int index) {
            if (list == null) {
                return;
            }
            MatchModel model = list.get(index);
            if (model == null) {
                return;
            }

            // An empty series name sets the row to GONE, so it takes no space instead of leaving a
            // blank line.
            if (!model.getSeriesname().isEmpty()) {
                updateViewVisibitity(tv_series_name, View.VISIBLE);
                tv_series_name.setText(model.getSeriesname());
            } else {
                updateViewVisibitity(tv_series_name, View.GONE);
            }


            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_first, pb_image_first, model.getTeam1logo(), R.drawable.dummy_logo);
            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_second, pb_image_second, model.getTeam2logo(), R.drawable.dummy_logo);

            tv_match_name.setText(model.getMatchname());
            tv_team_one.setText(model.getTeam1());
            tv_team_two.setText(model.getTeam2());
            tv_match_type.setText(model.capitalize(model.getMtype()));
            // The remaining time is measured against MyApplication's server date, and the text
            // colour comes from the resource id the model gives for its timer state.
            tv_match_start_time.setText(model.getRemainTimeText(MyApplication.getInstance().getServerdate()));
            tv_match_start_time.setTextColor(getContext().getResources().getColor(model.getTimerColor()));
        }
    }
}
