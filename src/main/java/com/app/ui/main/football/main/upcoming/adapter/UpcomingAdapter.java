/*
 * Binds a list of match models into item_fixtures rows for a recycler list. getViewHolder inflates
 * a row and the holder caches its views, getDataCount reports the row count, and setData fills one
 * row from the match at that position. Team logos load through the hosting activity's loadImage
 * with a placeholder, and the start-time text is worked out against the application's server date.
 */
package com.app.ui.main.football.main.upcoming.adapter;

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

public class UpcomingAdapter extends AppBaseRecycleAdapter {

    private List<MatchModel> list;

    /**
     * The list is stored as given, not copied, so later changes to it show up on the next bind; a
     * null list is accepted and shown as empty.
     */
    public UpcomingAdapter(List<MatchModel> list){
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_fixtures));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows rather than failing.
        return list==null?0:list.size();
    }

    public MatchModel getItem(int position) {
        // Returns null only when the list is null; a position outside the list still throws
        // IndexOutOfBoundsException from list.get.
        return list == null?null:list.get(position);
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder{
        private ImageView iv_image_first;
        private ImageView iv_image_second;
        private ProgressBar pb_image_first, pb_image_second;
        private TextView tv_team_one;
        private TextView tv_team_two;
        private TextView tv_match_name;
        private TextView tv_match_type;
        private TextView tv_match_start_time;
        private TextView tv_series_name;

        /**
         * Each view is looked up once per inflated row, so setData does not repeat findViewById on
         * every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            iv_image_first = itemView.findViewById(R.id.iv_image_first);
            pb_image_first = itemView.findViewById(R.id.pb_image_first);
            tv_team_one = itemView.findViewById(R.id.tv_team_one);
            iv_image_second = itemView.findViewById(R.id.iv_image_second);
            pb_image_second = itemView.findViewById(R.id.pb_image_second);
            tv_team_two = itemView.findViewById(R.id.tv_team_two);
            tv_match_name = itemView.findViewById(R.id.tv_match_name);
            tv_match_type = itemView.findViewById(R.id.tv_match_type);
            tv_match_start_time = itemView.findViewById(R.id.tv_match_start_time);
            tv_series_name = itemView.findViewById(R.id.tv_series_name);
        }

        @Override
        public void setData(int position) {
            if(list==null)
                return;
            MatchModel matchModel = list.get(position);
            // A null entry returns early and leaves the row's views as an earlier binding left
            // them.
            if(matchModel==null)
                return;
            // getSeriesname must not return null; an empty name sets the label to GONE so it takes
            // no space in the row.
            if(!matchModel.getSeriesname().isEmpty()){
                updateViewVisibitity(tv_series_name,View.VISIBLE);
                tv_series_name.setText(matchModel.getSeriesname());
            }else{
                updateViewVisibitity(tv_series_name,View.GONE);
            }
            ((AppBaseActivity) getContext()).loadImage(getContext(),iv_image_first, pb_image_first, matchModel.getTeam1logo(),R.drawable.dummy_logo);
            ((AppBaseActivity) getContext()).loadImage(getContext(),iv_image_second, pb_image_second, matchModel.getTeam2logo(),R.drawable.dummy_logo);

            tv_match_name.setText(matchModel.getMatchname());
            tv_team_one.setText(matchModel.getTeam1());
            tv_team_two.setText(matchModel.getTeam2());
            tv_match_type.setText(matchModel.capitalize(matchModel.getMtype()));
            // Remaining time is measured from the server date held by the application, not from
            // the device clock.
            tv_match_start_time.setText(matchModel.getRemainTimeText(MyApplication.getInstance().getServerdate()));
            // Every row here uses the fixed color_timer, unlike MyLiveAdapter, which picks a color
            // per match.
            tv_match_start_time.setTextColor(getContext().getResources().getColor(R.color.color_timer));
        }
    }
}
