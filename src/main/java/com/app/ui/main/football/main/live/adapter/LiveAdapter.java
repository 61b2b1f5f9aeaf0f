/*
 * Shows live matches as rows of R.layout.item_fixtures with the series name, both teams with
 * logos, the match name and type, and a time text. The list is fixed at construction and read at
 * every bind. A null list yields zero rows, a null getItem result and binds that do nothing. Each
 * bind loads the logos through the hosting activity, so the context must be an AppBaseActivity.
 * The time text and its colour both come from the model, computed against the application's server
 * date.
 */
package com.app.ui.main.football.main.live.adapter;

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

    public LiveAdapter(List<MatchModel> list){
        this.list=list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_fixtures));
    }

    @Override
    public int getDataCount() {
        return list==null?0:list.size();
    }

    /**
     * Returns null only when there is no list; an out-of-range position still throws from
     * List.get.
     */
    public MatchModel getItem(int position){
        return list==null?null:list.get(position);
    }

    private class ViewHolder extends BaseViewHolder{
        private TextView tv_series_name,tv_team_one,tv_team_two,tv_match_name,tv_match_type,tv_match_start_time;
        private ImageView iv_image_first, iv_image_second;
        private ProgressBar pb_image_first, pb_image_second;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image_first=itemView.findViewById(R.id.iv_image_first);
            pb_image_first=itemView.findViewById(R.id.pb_image_first);
            tv_team_one=itemView.findViewById(R.id.tv_team_one);
            iv_image_second=itemView.findViewById(R.id.iv_image_second);
            pb_image_second=itemView.findViewById(R.id.pb_image_second);
            tv_team_two=itemView.findViewById(R.id.tv_team_two);
            tv_match_name=itemView.findViewById(R.id.tv_match_name);
            tv_match_type=itemView.findViewById(R.id.tv_match_type);
            tv_match_start_time=itemView.findViewById(R.id.tv_match_start_time);
            tv_series_name=itemView.findViewById(R.id.tv_series_name);
        }

        @Override
        public void setData(final int position) {

            if(list==null){return;}
            MatchModel model = list.get(position);
            // A null entry returns early, leaving the row showing whatever it was last bound to.
            if(model==null){return;}

            // getSeriesname must not return null, since isEmpty is called on it directly. An empty
            // name makes the label gone instead of leaving a blank gap.
            if (!model.getSeriesname().isEmpty()){
                updateViewVisibitity(tv_series_name,View.VISIBLE);
                tv_series_name.setText(model.getSeriesname());
            } else {
                updateViewVisibitity(tv_series_name,View.GONE);
            }

            ((AppBaseActivity)getContext()).loadImage(getContext(), iv_image_first, pb_image_first, model.getTeam1logo(), R.drawable.dummy_logo, 200);
            ((AppBaseActivity)getContext()).loadImage(getContext(), iv_image_second, pb_image_second, model.getTeam2logo(), R.drawable.dummy_logo, 200);

            tv_match_name.setText(model.getMatchname());
            tv_team_one.setText(model.getTeam1());
            tv_team_two.setText(model.getTeam2());
            tv_match_type.setText(model.capitalize(model.getMtype()));

            // The time text is computed against the application's server date rather than the
            // device clock. Its colour resource also comes from the model, so both change together
            // with the match state.
            tv_match_start_time.setText(model.getRemainTimeText(MyApplication.getInstance().getServerdate()));
            tv_match_start_time.setTextColor(getContext().getResources().getColor(model.getTimerColor()));

        }

    }

}
