/*
 * Binds a list of MatchModel fixtures into rows inflated from item_fixtures. The base adapter
 * takes the row count from getDataCount, creates holders through getViewHolder and calls setData
 * for each position. setData reads the same list field that was passed to the constructor. getItem
 * lets callers fetch the model behind a position.
 */
package com.app.ui.main.kabaddi.main.upcoming.adapter;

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

public class UpcomingAdapter extends AppBaseRecycleAdapter{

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
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder{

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
            // Both guards return early, and the recycled row keeps whatever it showed for an
            // earlier position.
            if(list == null)
                return;
            final MatchModel item = list.get(position);
            if(item == null)
                return;
            // An empty series name collapses the view with GONE. A non-empty one must set VISIBLE
            // again, because a recycled holder may have been hidden for an earlier row.
            if (!item.getSeriesname().isEmpty()) {
                updateViewVisibitity(tv_series_name, View.VISIBLE);
                tv_series_name.setText(item.getSeriesname());
            } else {
                updateViewVisibitity(tv_series_name, View.GONE);
            }

            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_first, pb_image_first, item.getTeam1logo(), R.drawable.dummy_logo);
            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_second, pb_image_second, item.getTeam2logo(), R.drawable.dummy_logo);
            // The logo loads above cast the context to AppBaseActivity, so this list must be shown
            // inside one; dummy_logo is handed over as the drawable for each team.
            tv_match_name.setText(item.getMatchname());
            tv_team_one.setText(item.getTeam1());
            tv_team_two.setText(item.getTeam2());
            tv_match_type.setText(item.capitalize(item.getMtype()));
            // The model works out the countdown text from the server date held by the application
            // singleton, not the device clock, and the text is always drawn in color_timer.
            tv_match_start_time.setText(item.getRemainTimeText((MyApplication.getInstance().getServerdate())));
            tv_match_start_time.setTextColor(getContext().getResources().getColor(R.color.color_timer));
        }
    }

    /**
     * Returns null when no list was supplied; otherwise position must lie within 0 to
     * getDataCount()-1.
     */
    public MatchModel getItem(int position) {
        return list == null ? null : list.get(position);
    }
}
