/*
 * Binds a list of past matches to fixture rows, with an optional load-more footer after the last
 * match. updateData swaps in a new list and redraws, and setLoadMore adds or removes the footer at
 * index list.size(). getDataCount, getViewType and the two-argument getViewHolder all read the
 * same loadMore flag, so the footer (view type 404) and match rows (type 1) stay in step. Each
 * match row reads the adapter's list at bind time, loads both team logos through the hosting
 * activity, and styles the start-time label by match status.
 */
package com.app.ui.main.cricket.main.pastresult.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MatchModel;
import com.app.ui.MyApplication;
import com.bramero.R;

import java.util.List;

public class PastResultAdapter extends AppBaseRecycleAdapter {

    private Context context;
    private List<MatchModel> list;
    /**
     * When true, one extra footer row follows the last match; only setLoadMore changes it, so the
     * row count and view types shift together.
     */
    private boolean loadMore;

    public PastResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given reference as is and redraws every row; passing null makes the adapter
     * report zero rows.
     */
    public void updateData(List<MatchModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    /**
     * Returns false and leaves the flag untouched while no list is set. Otherwise the footer sits
     * at index list.size(), so with 10 matches it is inserted or removed at position 10.
     */
    public boolean setLoadMore(boolean loadMore) {
        if (list == null) {
            return false;
        }
        this.loadMore = loadMore;
        if (loadMore) {
            notifyItemInserted(list.size());
        } else {
            notifyItemRemoved(list.size());
        }

        return true;
    }

    @Override
    public int getViewType(int position) {
        if (list == null) {
            return 1;
        }
        // Only index list.size() with loadMore set gets the footer type; every other index is a
        // match row.
        return loadMore && position == list.size() ? 404 : 1;
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new ViewHolder(inflateLayout(R.layout.item_fixtures));
            // Any view type other than 1 inflates the load-more footer.
            default: // case 404:
                return new LoadMoreViewHolder(inflateLayout(R.layout.adapter_item_load_more));
        }
    }


    @Override
    public int getDataCount() {
        if (list == null) {
            return 0;
        }
        // With loadMore set, 10 matches give 11 rows; without it, 10.
        return list.size() + (loadMore ? 1 : 0);
    }

    /**
     * Meant for match indices below list.size(); the footer position has no entry in the list.
     */
    public MatchModel getItem(int position) {
        if (list == null) {
            return null;
        }
        return list.get(position);
    }

    private class ViewHolder extends BaseViewHolder {

        private TextView tv_series_name, tv_match_name, tv_team_one, tv_team_two, tv_match_type, tv_vs, tv_match_start_time;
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
            tv_vs = itemView.findViewById(R.id.tv_vs);
            tv_match_start_time = itemView.findViewById(R.id.tv_match_start_time);
            // Fixed pixel padding keeps the start-time text inset from the green or transparent
            // background chosen in setData.
            tv_match_start_time.setPadding(15,5,15,5);

        }

        @Override
        public void setData(int position) {
            // Holders are recycled, so returning early on a null list or entry leaves the row
            // showing what it last bound.
            if (list == null) return;
            MatchModel model = list.get(position);
            if (model == null) return;

            // getSeriesname() must not return null; an empty name hides the label with GONE so it
            // takes no space.
            if (!model.getSeriesname().isEmpty()) {
                updateViewVisibitity(tv_series_name, View.VISIBLE);
                tv_series_name.setText(model.getSeriesname());
            }else {
                updateViewVisibitity(tv_series_name, View.GONE);
            }
            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_first, pb_image_first, model.getTeam1logo(), R.drawable.dummy_logo,-1);
            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_second, pb_image_second, model.getTeam2logo(), R.drawable.dummy_logo,-1);
            tv_match_name.setText(model.getMatchname());
            tv_team_one.setText(model.getTeam1());
            tv_team_two.setText(model.getTeam2());
            tv_match_type.setText(model.capitalize(model.getMtype()));
            // tv_vs shows the match date from getFormattedDate(1), capitalized, not a fixed label.
            tv_vs.setText(model.capitalize(model.getFormattedDate(1)));
            // The countdown or status text is measured against the server time held by the
            // application singleton, not the device clock.
            tv_match_start_time.setText(model.getRemainTimeText(MyApplication.getInstance().getServerdate()));

            // Under-review or cancelled matches drop the green background and use the model's
            // timer colour; all others show white text on green.
            if(model.isUnderReview() || model.isCanceled()){
                tv_match_start_time.setBackgroundResource(R.drawable.bg_null);
                tv_match_start_time.setTextColor(getContext().getResources().getColor(model.getTimerColor()));
            }else{
                tv_match_start_time.setBackgroundResource(R.drawable.bg_green);
                tv_match_start_time.setTextColor(getContext().getResources().getColor(R.color.color_white));
            }

        }
    }
}
