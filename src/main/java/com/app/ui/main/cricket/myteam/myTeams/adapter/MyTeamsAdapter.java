/*
 * Binds a list of TeamModel rows into item_my_teams views, showing each team's name, captain and
 * vice captain. Each row's edit, preview and clone areas carry the row position as their tag and
 * pass clicks to performItemClick, so the base adapter's item listener receives both the position
 * and the view that was clicked.
 */
package com.app.ui.main.cricket.myteam.myTeams.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.TeamModel;
import com.base.BaseRecycleAdapter;
import com.bramero.R;

import java.util.List;

public class MyTeamsAdapter extends AppBaseRecycleAdapter {
	private Context context;
	private List<TeamModel> list;

	public MyTeamsAdapter(Context context, List<TeamModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
		return new ViewHolder(inflateLayout(R.layout.item_my_teams));
	}

	@Override
	public int getDataCount() {
		// A null list counts as empty, so no rows are created and setData is never reached for it.
		return list == null ? 0 : list.size();
	}

	private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
		private LinearLayout ll_preview;
		private LinearLayout ll_clone;
		private LinearLayout ll_edit;
		private LinearLayout ll_layout;
		private TextView tv_team_name;
		private TextView tv_captain;
		private TextView tv_vice_captain;

		public ViewHolder(View view) {
			super(view);
			ll_layout = view.findViewById(R.id.ll_layout);
			tv_team_name = view.findViewById(R.id.tv_team_name);
			tv_captain = view.findViewById(R.id.tv_captain);
			tv_vice_captain = view.findViewById(R.id.tv_vice_captain);
			ll_edit = view.findViewById(R.id.ll_edit);
			ll_preview = view.findViewById(R.id.ll_preview);
			ll_clone = view.findViewById(R.id.ll_clone);
		}

		@Override
		public void setData(int position) {
			if (list == null) {
				return;
			}
			// The position is stored on each clickable view instead of in a holder field, so
			// onClick reads back the position of the row currently bound.
			ll_edit.setTag(position);
			ll_preview.setTag(position);
			ll_clone.setTag(position);
			ll_edit.setOnClickListener(this);
			ll_preview.setOnClickListener(this);
			ll_clone.setOnClickListener(this);
			TeamModel model = list.get(position);
			tv_team_name.setText(model.getTeamname());
			tv_captain.setText(model.getCap());
			tv_vice_captain.setText(model.getVcap());
		}

		@Override
		public void onClick(View v) {
			// The cast unboxes the Integer tag set in setData. The view v tells the listener which
			// of the three areas was hit.
			performItemClick((int) v.getTag(), v);
		}
	}
}
