/*
 * Binds a list of matches, given at construction, to rows of the fixtures layout, one row per list
 * entry and no extra rows. Each row shows both team names and logos, the match name and type, and
 * an optional series name. It also shows a time text computed against the application's server
 * date, coloured per match.
 */
package com.app.ui.main.cricket.myMatches.live.adapter;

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

public class MyLiveAdapter  extends AppBaseRecycleAdapter {
	/**
	 * Held by reference from the constructor. It is never replaced, and a null list gives an empty
	 * adapter.
	 */
	private List<MatchModel> list;

	public MyLiveAdapter(final List<MatchModel> list) {
		super();
		this.list = list;
	}

	@Override
	public BaseViewHolder getViewHolder() {
		return new ViewHolder(inflateLayout(R.layout.item_fixtures));
	}

	@Override
	public int getDataCount() {
		// A null list counts as zero rows, so the row binding below never runs against it.
		return list == null ? 0 : list.size();
	}

	/**
	 * No bounds check: position must be below list.size(), or List.get throws.
	 */
	public MatchModel getItem(int position) {
		return list.get(position);
	}
	private class ViewHolder extends BaseViewHolder {
		private ProgressBar pb_image_first, pb_image_second;
		private ImageView iv_image_first, iv_image_second;
		private TextView tv_team_one, tv_team_two, tv_match_name, tv_match_type, tv_match_start_time,tv_series_name;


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
			// Returning early leaves the recycled row showing whatever it was last bound to.
			if (list == null) return;

			MatchModel model = list.get(position);
			if (model == null) return;

			// getSeriesname must not return null. An empty name sets the view to GONE, so it takes
			// no space in the row.
			if (!model.getSeriesname().isEmpty()) {
				updateViewVisibitity(tv_series_name, View.VISIBLE);
				tv_series_name.setText(model.getSeriesname());
			} else {
				updateViewVisibitity(tv_series_name, View.GONE);
			}
			((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_first, pb_image_first, model.getTeam1logo(), R.drawable.dummy_logo, 200);
			((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_second, pb_image_second, model.getTeam2logo(), R.drawable.dummy_logo, 200);
			// The texts are set on every bind, so a recycled row never keeps another match's
			// values.
			tv_match_name.setText(model.getMatchname());
			tv_team_one.setText(model.getTeam1());
			tv_team_two.setText(model.getTeam2());

			tv_match_type.setText(model.capitalize( model.getMtype()));
			// The remaining time is measured against the server date held by the application
			// instance, not the device clock.
			tv_match_start_time.setText(model.getRemainTimeText(MyApplication.getInstance().getServerdate()));

			// getTimerColor yields a colour resource id, which is resolved through the row
			// context's resources on each bind.
			tv_match_start_time.setTextColor(getContext().getResources().getColor(model.getTimerColor()));
		}
	}
}
