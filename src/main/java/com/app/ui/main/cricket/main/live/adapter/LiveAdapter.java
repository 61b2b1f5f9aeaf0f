/*
 * Renders match models as fixture-style cards for the live list. Each card shows the series name,
 * both team names with logos, the match name and type, and a remaining-time line. The time text
 * and its colour come from the model, measured against the server date held by MyApplication.
 * Logos load through the hosting context cast to AppBaseActivity, so the adapter must run inside
 * such an activity. No click handling is set up here.
 */
package com.app.ui.main.cricket.main.live.adapter;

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

public class LiveAdapter extends AppBaseRecycleAdapter {


    private List<MatchModel> list;

    public LiveAdapter(List<MatchModel> list) {
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_fixtures));
    }

    @Override
    public int getDataCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    public MatchModel getItem(int position) {
        // Only a null list yields null. An index out of range still makes List.get throw.
        return list == null ? null : list.get(position);
    }

    private class ViewHolder extends BaseViewHolder {
        private TextView tv_series_name;
        private ImageView iv_image_first;
        private ProgressBar pb_image_first;
        private TextView tv_team_one;
        private ImageView iv_image_second;
        private ProgressBar pb_image_second;
        private TextView tv_team_two;
        private TextView tv_match_name;
        private TextView tv_match_type;
        private TextView tv_match_start_time;

        public ViewHolder(View view) {
            super(view);

            tv_series_name = view.findViewById(R.id.tv_series_name);
            iv_image_first = view.findViewById(R.id.iv_image_first);
            pb_image_first = view.findViewById(R.id.pb_image_first);
            tv_team_one = view.findViewById(R.id.tv_team_one);
            iv_image_second = view.findViewById(R.id.iv_image_second);
            pb_image_second = view.findViewById(R.id.pb_image_second);
            tv_team_two = view.findViewById(R.id.tv_team_two);
            tv_match_name = view.findViewById(R.id.tv_match_name);
            tv_match_type = view.findViewById(R.id.tv_match_type);
            tv_match_start_time = view.findViewById(R.id.tv_match_start_time);

        }

        @Override
        public void setData(int position) {
            if (list == null)
                return;

            MatchModel model = list.get(position);

            // Null entries are skipped, so the row's views keep whatever they held before.
            if (model == null)
                return;


            // getSeriesname must not return null. An empty name hides the line with GONE, so the
            // card closes the gap.
            if(!model.getSeriesname().isEmpty()) {
                updateViewVisibitity(tv_series_name, View.VISIBLE);
                tv_series_name.setText(model.getSeriesname());
            } else {
                updateViewVisibitity(tv_series_name, View.GONE);
            }

            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_first, pb_image_first, model.getTeam1logo(), R.drawable.dummy_logo, 200);
            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_second, pb_image_second, model.getTeam2logo(), R.drawable.dummy_logo, 200);

            tv_match_name.setText(model.getMatchname());
            tv_team_one.setText(model.getTeam1());
            tv_team_two.setText(model.getTeam2());
            // The match type is shown in the form returned by the model's capitalize method.
            tv_match_type.setText(model.capitalize(model.getMtype()));
            // The countdown is relative to the application's server date, not the device clock,
            // and is only as current as the last bind. getTimerColor returns a colour resource id,
            // which is resolved here.
            tv_match_start_time.setText(model.getRemainTimeText(MyApplication.getInstance().getServerdate()));
            tv_match_start_time.setTextColor(getContext().getResources().getColor(model.getTimerColor()));

        }


    }

}
