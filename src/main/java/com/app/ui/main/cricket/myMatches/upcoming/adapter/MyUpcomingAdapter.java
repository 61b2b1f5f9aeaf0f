/*
 * Shows upcoming matches in a recycler list, one item_fixtures row per MatchModel. The base
 * adapter takes the row count from getDataCount, builds holders through getViewHolder and calls
 * each holder's setData with a position. setData reads the shared list field and fills in the
 * series name, team names and logos, the match type, and a countdown text measured against the
 * application's server date. The list is kept by reference, so a caller that changes it must
 * trigger a rebind itself.
 */
package com.app.ui.main.cricket.myMatches.upcoming.adapter;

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

public class MyUpcomingAdapter extends AppBaseRecycleAdapter {

    /**
     * May be null, which the adapter treats as an empty list.
     */
    private List<MatchModel> list;

    public MyUpcomingAdapter(List<MatchModel> list) {
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        View view = inflateLayout(R.layout.item_fixtures);
        return new ViewHolder(view);
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * No bounds or null check here, so pos must be a valid index into a non-null list.
     */
    public MatchModel getItem(int pos) {

        return list.get(pos);
    }


    private class ViewHolder extends BaseViewHolder {
        private ImageView iv_image_first;
        private ImageView iv_image_second;

        private ProgressBar pb_image_first;
        private ProgressBar pb_image_second;


        private TextView tv_series_name;
        private TextView tv_match_name;
        private TextView tv_team_one;
        private TextView tv_team_two;
        private TextView tv_match_type;
        private TextView tv_match_start_time;

        /**
         * Views are looked up once per holder so that each rebind of a recycled row only sets
         * values.
         */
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

        /**
         * The adapter's context must be an AppBaseActivity, because the logo loading below casts
         * getContext() to it.
         */
        @Override
        public void setData(int pos) {

            if (list == null) {
                return;
            }
            MatchModel matchModel = list.get(pos);

            // A null entry returns early and leaves whatever a recycled holder last showed.
            if (matchModel == null) {
                return;
            }

            // GONE, not INVISIBLE, so an empty series name takes no space in the row.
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
            // The remaining time is measured from the server date held by MyApplication, not from
            // the device clock.
            tv_match_start_time.setText(matchModel.getRemainTimeText(MyApplication.getInstance().getServerdate()));
            // getTimerColor supplies a colour resource id, which is resolved through the context's
            // resources.
            tv_match_start_time.setTextColor(getContext().getResources().getColor(matchModel.getTimerColor()));
        }
    }
}
