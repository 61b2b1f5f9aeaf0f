/*
 * Binds a list of matches to result cards and can add one load-more row after the last match. The
 * list is the caller's object, held by reference. setLoadMore inserts or removes the extra row,
 * and getDataCount, getViewType and getViewHolder all follow the same loadMore flag, so that row's
 * count, type and holder agree. Match rows use view type 1 and the load-more row uses 404.
 */
package com.app.ui.main.football.myMatches.result.adapter;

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

public class MyResultAdapter extends AppBaseRecycleAdapter {
    /**
     * Null until updateData is called; getDataCount then reports zero rows.
     */
    private List<MatchModel> list;
    /**
     * True while the trailing load-more row is counted as a row.
     */
    private boolean loadMore;
    private Context context;
    public MyResultAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<MatchModel> list) {
        // The list is stored, not copied, so later changes the caller makes to it show after a
        // notify.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The flag is ignored and false is returned until a list has been set. The load-more row sits
     * right after the last match. With 10 matches it is inserted or removed at position 10, and
     * only when it is not already shown or hidden.
     */
    public boolean setLoadMore(boolean canLoadMore) {
        if (list == null) return false;
        if (loadMore == canLoadMore) return true;

        loadMore = canLoadMore;
        if (loadMore)
            notifyItemInserted(list.size());
        else
            notifyItemRemoved(list.size());

        return true;
    }

    @Override
    public int getViewType(int position) {
        if (list == null) return 1;
        // 404 marks the trailing load-more row
        return (loadMore && position == list.size()) ? 404 : 1;
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new ViewHolder(inflateLayout(R.layout.item_fixtures));

            // Any type other than 1, which here means 404, gets the load-more holder.
            default:
                return new LoadMoreViewHolder(inflateLayout(R.layout.adapter_item_load_more));
        }
    }

    @Override
    public int getDataCount() {
        // For example, 10 matches with loadMore set give 11 rows, the last one at position 10.
        return (list == null) ? 0 : loadMore ? list.size() + 1 : list.size();
    }

    public MatchModel getItem(int position) {
        // Only valid below the list size; the load-more row's position has no match.
        return list.get(position);
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    /**
     * Holds one match card's views, looked up once per holder. setData fills them for a position
     * and loads both team logos through the host activity, so the adapter's context must be an
     * AppBaseActivity or the cast throws.
     */
    private class ViewHolder extends BaseViewHolder {
        private TextView tv_vs;
        private ImageView iv_image_first;
        private ProgressBar pb_image_first;
        private TextView tv_team_one;

        private ImageView iv_image_second;
        private ProgressBar pb_image_second;
        private TextView tv_team_two;

        private TextView tv_match_name;
        private TextView tv_match_type;
        private TextView tv_match_start_time;
        private TextView tv_series_name;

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
            // Padding is in pixels: 15 left and right, 5 top and bottom.
            tv_match_start_time.setPadding(15,5,15,5);
            tv_series_name = itemView.findViewById(R.id.tv_series_name);
            tv_vs = itemView.findViewById(R.id.tv_vs);
        }

        @Override
        public void setData(int position) {
            if (list == null) return;
            MatchModel model = list.get(position);
            if(model==null) return;
            // The series label is hidden, not left blank, when the name is empty.
            if (!model.getSeriesname().isEmpty()) {
                updateViewVisibitity(tv_series_name,View.VISIBLE);
                tv_series_name.setText(model.getSeriesname());
            } else {
                updateViewVisibitity(tv_series_name,View.GONE);
            }

            ((AppBaseActivity) getContext()).loadImage(getContext(),iv_image_first,pb_image_first,model.getTeam1logo(),R.drawable.dummy_logo,200);
            ((AppBaseActivity) getContext()).loadImage(getContext(),iv_image_second,pb_image_second,model.getTeam2logo(),R.drawable.dummy_logo,200);

            tv_match_name.setText(model.getMatchname());
            tv_team_one.setText(model.getTeam1());
            tv_team_two.setText(model.getTeam2());
            tv_match_type.setText(model.capitalize(model.getMtype()));
            // The slot between the teams shows the match date in format 1 of getFormattedDate,
            // capitalised.
            tv_vs.setText(model.capitalize(model.getFormattedDate(1)));
            // The remaining-time text is computed from the server date kept by the application,
            // not from the device clock.
            tv_match_start_time.setText(model.getRemainTimeText(MyApplication.getInstance().getServerdate()));

            // Matches under review or canceled get no badge background and a text colour chosen by
            // the model; all others get a green badge with white text. Both branches set both
            // properties, so a recycled view never keeps the other state.
            if (model.isUnderReview() || model.isCanceled()) {
                tv_match_start_time.setBackgroundResource(R.drawable.bg_null);
                tv_match_start_time.setTextColor(MyResultAdapter.this.getContext().getResources().getColor(model.getTimerColor()));
            } else {
                tv_match_start_time.setBackgroundResource(R.drawable.bg_green);
                tv_match_start_time.setTextColor(MyResultAdapter.this.getContext().getResources().getColor(R.color.color_white));
            }
        }
    }
}
