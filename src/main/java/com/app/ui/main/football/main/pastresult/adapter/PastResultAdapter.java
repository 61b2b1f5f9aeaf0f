/*
 * Lists finished matches as rows of R.layout.item_fixtures and can append one extra load-more
 * footer row after them. The list arrives through updateData, which redraws everything; until then
 * the adapter reports no rows. The loadMore flag drives getDataCount, getViewType and
 * getViewHolder together. When it is set, the count is one larger, and the position equal to the
 * list size becomes the footer type built from adapter_item_load_more. Match rows show teams,
 * logos, date and a status whose styling depends on review or cancel state.
 */
package com.app.ui.main.football.main.pastresult.adapter;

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

    private List<MatchModel> list;
    private Context context;
    /**
     * When true, the adapter exposes one footer row at index list.size().
     */
    private boolean loadMore;

    public PastResultAdapter(Context context){
        this.context=context;
    }

    /**
     * Replaces the whole list and refreshes all rows; loadMore keeps its current value across the
     * swap.
     */
    public void updateData(List<MatchModel> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

        /**
         * Returns false and leaves the flag unchanged when no list has been set. Otherwise the
         * footer's insertion or removal is reported at index list.size(). With 10 matches, the
         * footer sits at position 10 and the count goes from 10 to 11, or back.
         */
        public boolean setLoadMore(boolean loadMore) {
        if (this.list == null) {
            return false;
        }
        this.loadMore = loadMore;

        if (this.loadMore) {
            notifyItemInserted(this.list.size());
        } else {
            notifyItemRemoved(this.list.size());
        }

        return true;
    }

    @Override
    public int getViewType(int position) {

        // Without a list every position counts as a match row, though getDataCount then reports
        // none.
        if (this.list == null) {
            return 1;
        }

        // 404 marks the load-more footer row after the last match
        if (loadMore && position == this.list.size()) {
            return 404;
        } else {
            return 1;
        }
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets the load-more holder, and getViewType's only other value is
        // the 404 footer type.
        if (1 == viewType) {
            return new ViewHolder(inflateLayout(R.layout.item_fixtures));

        } else {
            return new LoadMoreViewHolder(inflateLayout(R.layout.adapter_item_load_more));

        }
    }

    @Override
    public int getDataCount() {
        if (this.list == null) {
            return 0;
        }

        int size = this.list.size();
        if (loadMore) {
            // The extra slot is the footer; its position equals the list size, so it never maps
            // onto a match.
            return size + 1;
        } else {
            return size;
        }
    }

    /**
     * Uses the same lookup as the row binder; the footer position is past the end of the list, so
     * List.get would throw there.
     */
    public MatchModel getItem(int position) {
        return this.list == null ? null : this.list.get(position);
    }


    private class ViewHolder extends BaseViewHolder {
        private TextView tv_series_name, tv_team_one, tv_team_two, tv_vs, tv_match_name, tv_match_type, tv_match_start_time;
        private ImageView iv_image_first, iv_image_second;
        private ProgressBar pb_image_first, pb_image_second;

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
            tv_vs = itemView.findViewById(R.id.tv_vs);

            // These values are pixels, since setPadding takes pixel values.
            tv_match_start_time.setPadding(15, 5, 15, 5);
        }

        @Override
        public void setData(final int position) {

            if (list == null) {
                return;
            }
            MatchModel model = list.get(position);
            if (model == null) {
                return;
            }

            if (!model.getSeriesname().isEmpty()) {
                updateViewVisibitity(tv_series_name, View.VISIBLE);
                tv_series_name.setText(model.getSeriesname());
            } else {
                updateViewVisibitity(tv_series_name, View.GONE);
            }

            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_first, pb_image_first, model.getTeam1logo(), R.drawable.dummy_logo, -1);
            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_second, pb_image_second, model.getTeam2logo(), R.drawable.dummy_logo, -1);

            tv_match_name.setText(model.getMatchname());
            tv_team_one.setText(model.getTeam1());
            tv_team_two.setText(model.getTeam2());
            tv_match_type.setText(model.capitalize(model.getMtype()));
            // The label found as tv_vs shows the model's formatted date here.
            tv_vs.setText(model.capitalize(model.getFormattedDate(1)));

            tv_match_start_time.setText(model.getRemainTimeText(MyApplication.getInstance().getServerdate()));


            // Under-review or cancelled matches show plain time text in the model's timer colour;
            // all others get the green background with white text. Both branches set background
            // and colour, so a reused row does not keep the previous match's styling.
            if (model.isUnderReview() || model.isCanceled()) {

                tv_match_start_time.setBackgroundResource(R.drawable.bg_null);
                tv_match_start_time.setTextColor(getContext().getResources().getColor(model.getTimerColor()));

            } else {

                tv_match_start_time.setBackgroundResource(R.drawable.bg_green);
                tv_match_start_time.setTextColor(getContext().getResources().getColor(R.color.color_white));

            }

        }

    }

}
