/*
 * Feeds the results tab with rows of finished matches, plus an optional load-more footer at the
 * end of the list. updateData swaps in a new list and redraws everything. setLoadMore turns the
 * footer on or off; getDataCount counts it as one extra item, and getViewType reports it as type
 * 404 at position list.size(). getViewHolder(parent, viewType) builds a match row for type 1 and a
 * LoadMoreViewHolder for any other type. Each row shows teams, logos, match type, a formatted date
 * and a status badge, styled by whether the match is under review or canceled.
 */
package com.app.ui.main.kabaddi.main.pastresult.adapter;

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
import com.base.BaseRecycleAdapter;
import com.bramero.R;

import java.util.List;

public class PastResultAdapter extends AppBaseRecycleAdapter {
    private List<MatchModel> list;
    private Context context;
    private boolean loadMore;

    public PastResultAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<MatchModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Does nothing and returns false while no list has been set, so the footer cannot be shown
     * before the first updateData. Otherwise it reports an insert or a removal at index
     * list.size(), the footer slot. With 10 matches, turning it on makes the count 11 and position
     * 10 the footer.
     */
    public boolean setLoadMore(boolean isLoading) {
        if (list == null)
            return false;
        loadMore = isLoading;
        if (loadMore)
            notifyItemInserted(list.size());
        else
            notifyItemRemoved(list.size());
        return true;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Rows are created by the two-argument overload below, which receives the view type; this
        // overload returns null.
        return null;
    }

    @Override
    public int getViewType(int position) {

        if (list == null)
            return 1;

        // The footer is only the slot just past the last match, and only while loadMore is set.
        if (loadMore && position == list.size())
            return 404;

        return 1;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return 1 == viewType ? new ViewHolder(inflateLayout(R.layout.item_fixtures)) :
                new LoadMoreViewHolder(inflateLayout(R.layout.adapter_item_load_more));
    }

    public int getDataCount() {
        if (list == null) {
            return 0;
        }
        return loadMore ? list.size() + 1 : list.size();
    }


    public MatchModel getItem(int pos) {
        return list == null ? null : list.get(pos);
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private TextView tv_series_name, tv_match_name, tv_vs;
        private ProgressBar pb_image_first, pb_image_second;
        private TextView tv_team_one, tv_team_two, tv_match_type, tv_match_start_time;
        private ImageView iv_image_first, iv_image_second;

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
            tv_vs = itemView.findViewById(R.id.tv_vs);
            // Pixel padding around the status text, which setData gives a badge background.
            tv_match_start_time.setPadding(15, 5, 15, 5);
        }

        public void setData(final int position) {
            if (list == null) {
                return;
            }

            final MatchModel item = list.get(position);
            if (item == null) {
                return;
            }
            // An empty series name hides its row. The logos load with -1 as the last argument,
            // where the live list passes 200, and fall back to dummy_logo.
            if (!item.getSeriesname().isEmpty()) {
                updateViewVisibitity(tv_series_name, View.VISIBLE);
                tv_series_name.setText(item.getSeriesname());
            } else {
                updateViewVisibitity(tv_series_name, View.GONE);
            }

            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_first, pb_image_first, item.getTeam1logo(), R.drawable.dummy_logo, -1);
            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_second, pb_image_second, item.getTeam2logo(), R.drawable.dummy_logo, -1);

            tv_match_name.setText(item.getMatchname());
            tv_team_one.setText(item.getTeam1());
            tv_team_two.setText(item.getTeam2());
            tv_match_type.setText(item.capitalize(item.getMtype()));
            // The tv_vs view holds the match date here, taken from getFormattedDate(1).
            tv_vs.setText(item.capitalize(item.getFormattedDate(1)));

            tv_match_start_time.setText(item.getRemainTimeText(MyApplication.getInstance().getServerdate()));

            // Under-review and canceled matches get no badge and the model's timer colour; every
            // other match gets a green badge with white text.
            if (item.isUnderReview() || item.isCanceled()) {
                tv_match_start_time.setBackgroundResource(R.drawable.bg_null);
                tv_match_start_time.setTextColor(getContext().getResources().getColor(item.getTimerColor()));
            } else {
                tv_match_start_time.setBackgroundResource(R.drawable.bg_green);
                tv_match_start_time.setTextColor(getContext().getResources().getColor(R.color.color_white));
            }
        }
    }
}
