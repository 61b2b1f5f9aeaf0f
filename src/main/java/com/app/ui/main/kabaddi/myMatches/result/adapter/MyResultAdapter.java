/*
 * Adapter for the finished-match rows. It holds the fragment's own list object rather than a copy,
 * so rows change when the fragment edits that list and calls notify. When loadMore is on, one
 * load-more footer row follows the last match: getDataCount counts it and getViewType reports 404
 * for its position, which getViewHolder maps to the load-more holder, while type 1 gets a match
 * row. Each match row shows series, teams, logos, match type, date and a status text styled by
 * review or cancel state.
 */
package com.app.ui.main.kabaddi.myMatches.result.adapter;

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

public class MyResultAdapter extends AppBaseRecycleAdapter {
    /**
     * The same object as the fragment's list; it is null until updateData is called, and the
     * methods here treat null as having no rows.
     */
    private List<MatchModel> list;
    private Context context;
    private boolean loadMore;

    public MyResultAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<MatchModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * The footer sits just after the last match, at index list.size(), and is inserted or removed
     * only when it is not already shown or hidden. Returns false and leaves loadMore as it was
     * when no list has been set yet.
     */
    public boolean setLoadMore(boolean loadMore) {
        if (list == null) {
            return false;
        }
        // Skipping repeats keeps inserts and removes paired; two inserts in a row would report two
        // new rows while getDataCount adds only one.
        if (this.loadMore == loadMore) {
            return true;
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
        } else if (loadMore && position == list.size()) {
            // extra row at the end shows the load-more indicator
            return 404;

        } else {
            return 1;
        }
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder(ViewGroup parent, int layoutType) {
        // Any type other than 1, here only 404, gets the load-more holder.
        if (1 == layoutType) {
            return new ViewHolder(inflateLayout(R.layout.item_fixtures));
        } else {
            return new BaseRecycleAdapter.LoadMoreViewHolder(inflateLayout(R.layout.adapter_item_load_more));
        }
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return null;
    }

    @Override
    public int getDataCount() {
        if (list == null) {
            return 0;
        }
        // For example, 10 matches with loadMore on give 11 rows: positions 0 to 9 are matches and
        // 10 is the footer.
        int dataCount = list.size();
        if (loadMore) {
            dataCount++;
        }
        return dataCount;
    }

    public MatchModel getItem(int position) {
        // There is no bounds check; the fragment's click handler filters out the footer position
        // before calling this.
        return list.get(position);
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private ImageView iv_image_first, iv_image_second;
        private ProgressBar pb_image_first, pb_image_second;
        private TextView tv_team_one, tv_team_two, tv_match_name, tv_vs, tv_match_type, tv_match_start_time, tv_series_name;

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
            // Padding values are in pixels, as setPadding takes them.
            tv_match_start_time.setPadding(15, 5, 15, 5);
            tv_series_name = itemView.findViewById(R.id.tv_series_name);
            tv_vs = itemView.findViewById(R.id.tv_vs);
        }

        @Override
        public void setData(int position) {
            // A null list or null item leaves the recycled row showing whatever it held before.
            if (list == null) {
                return;
            }
            MatchModel item = list.get(position);
            if (item == null) {
                return;
            }
            // The series line is hidden when the name is empty, so rows without a series take less
            // height.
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

            // The date text goes into the view named for the versus label.
            tv_vs.setText(item.capitalize(item.getFormattedDate(1)));

            // The status text is worked out against the server date kept by the application, not
            // the device clock.
            tv_match_start_time.setText(item.getRemainTimeText(MyApplication.getInstance().getServerdate()));
            // Matches under review or canceled show plain text in the color the match picks; all
            // others get a green badge with white text.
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
