/*
 * Shows finished matches from a list handed over by reference, plus an optional trailing load-more
 * row switched by setLoadMore. While that row is on, the count is list.size() + 1. Position
 * list.size() gets view type 404, which builds a LoadMoreViewHolder; every other position uses the
 * fixtures layout and binds a match. Result rows add the formatted date, and a status badge whose
 * style depends on whether the match is under review or canceled.
 */
package com.app.ui.main.cricket.myMatches.result.adapter;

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
	private Context context;
	/**
	 * Null until updateData; afterwards it is the caller's own list, not a copy.
	 */
	private List<MatchModel> list;
	private boolean loadMore = false;

	public MyResultAdapter(Context context) {
		super();
		this.context=context;
	}

	/**
	 * Only the reference is stored. Later changes the caller makes to the list show up only after
	 * a notify call.
	 */
	public void updateData(List<MatchModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Ignored, returning false, until a list is set. The footer is inserted or removed at position
	 * list.size(), and only when it is not already shown or hidden.
	 */
	public boolean setLoadMore(boolean bLoadMore) {
		if (null == list) return false;
		if (loadMore == bLoadMore) return true;

		loadMore = bLoadMore;
		if (loadMore) {
			notifyItemInserted(list.size());
		} else {
			notifyItemRemoved(list.size());
		}

		return true;
	}

	@Override
	public int getViewType(int position) {
		// With no list, getDataCount returns 0, so this type is never used.
		if (list == null) return 1;
		// 404 marks the load-more row after the last item
		if (loadMore && position == list.size()) return 404;
		return 1;
	}

	@Override
	public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
		// Any type other than 1, in practice 404, gets the load-more row.
		if (1 == viewType) {
			return new ViewHolder(inflateLayout(R.layout.item_fixtures));
		}

		return new LoadMoreViewHolder(inflateLayout(R.layout.adapter_item_load_more));
	}

	@Override
	public BaseViewHolder getViewHolder() {
		return null;
	}

	@Override
	public int getDataCount() {
		// Example: 10 matches with loadMore on gives 11 rows, the footer being row 10.
		return list == null ? 0 : loadMore ?(list.size()+1) : list.size();
	}

	/**
	 * position must be below list.size(); the footer position would make List.get throw.
	 */
	public MatchModel getItem(int position) {
		return list.get(position);
	}

	private class ViewHolder extends BaseViewHolder {
		private ProgressBar pb_image_first, pb_image_second;
		private ImageView iv_image_first, iv_image_second;
		private TextView tv_team_one, tv_team_two, tv_match_name, tv_match_type, tv_match_start_time,tv_series_name,tv_vs;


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
			// Padding in pixels, set once per holder so the result badge has room around its text.
			tv_match_start_time.setPadding(15,5,15,5);
		}

		@Override
		public void setData(int position) {
			// A null list or null model leaves the row with its previous contents.
			if (list == null) return;

			MatchModel model = list.get(position);
			if (model == null) return;

			if (!model.getSeriesname().isEmpty()) {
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

			tv_match_type.setText(model.capitalize( model.getMtype()));

			// The vs field shows the match's formatted date, capitalized, instead of a fixed
			// label.
			tv_vs.setText(model.capitalize( model.getFormattedDate(1)));
			tv_match_start_time.setText(model.getRemainTimeText(MyApplication.getInstance().getServerdate()));

			// Both branches set a background and a text colour, so a recycled row never keeps the
			// other status's badge. Under review or canceled shows plain text in the timer colour;
			// any other result shows white text on a green badge.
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
