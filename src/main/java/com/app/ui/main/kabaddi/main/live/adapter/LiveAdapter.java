/*
 * Binds a list of matches to rows built from the item_fixtures layout for the live tab. The
 * adapter keeps the list reference it is given; getDataCount and getItem read it. Each
 * ViewHolder's setData fills one row from the MatchModel at its position: the series name shown or
 * hidden, both team logos, the names, the match type, and remaining-time text computed against the
 * server date.
 */
package com.app.ui.main.kabaddi.main.live.adapter;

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

public class LiveAdapter extends AppBaseRecycleAdapter {
    private List<MatchModel> list;

    /**
     * A null list is allowed and counts as zero rows.
     */
    public LiveAdapter(List<MatchModel> list) {
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_fixtures));
    }

    public int getDataCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Returns null only when the list is null; an index outside the list throws.
     */
    public MatchModel getItem(int pos) {
        return list == null ? null : list.get(pos);
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private TextView tv_series_name, tv_match_name;
        private TextView tv_team_one, tv_team_two, tv_match_type, tv_match_start_time;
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


        /**
         * Returns without touching the views when the list or the item is null, so a recycled row
         * then keeps whatever it showed last. getSeriesname() must not return null, since
         * isEmpty() is called on it.
         */
        public void setData(final int position) {
            if (list == null) {
                return;
            }

            final MatchModel item = list.get(position);
            if (item == null) {
                return;
            }
            // An empty series name collapses its row with GONE, so the card loses that space. The
            // loadImage calls that follow cast getContext() to AppBaseActivity, which throws for
            // any other context, and use dummy_logo as the placeholder.
            if (!item.getSeriesname().isEmpty()) {
                updateViewVisibitity(tv_series_name, View.VISIBLE);
                tv_series_name.setText(item.getSeriesname());
            } else {
                updateViewVisibitity(tv_series_name, View.GONE);
            }

            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_first, pb_image_first, item.getTeam1logo(), R.drawable.dummy_logo, 200);
            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_second, pb_image_second, item.getTeam2logo(), R.drawable.dummy_logo, 200);
            tv_match_name.setText(item.getMatchname());
            tv_team_one.setText(item.getTeam1());
            tv_team_two.setText(item.getTeam2());
            tv_match_type.setText(item.capitalize(item.getMtype()));
            tv_match_start_time.setText(item.getRemainTimeText(MyApplication.getInstance().getServerdate()));
            // The text colour is the resource id from getTimerColor, resolved through the row's
            // context.
            tv_match_start_time.setTextColor(getContext().getResources().getColor(item.getTimerColor()));
        }
    }
}
