/*
 * Binds a list of TeamModel entries to rows of the item_my_teams layout, one row per team. Each
 * row shows the team name, captain and vice-captain. Taps on the row's edit, preview and clone
 * areas are sent to the adapter's item-click handling, together with the row position.
 */
package com.app.ui.main.kabaddi.myteam.myTeams.adapter;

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

    private List<TeamModel> list;
    private Context context;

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

        // A null list yields zero rows instead of failing, which matches the null guard in
        // setData.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private LinearLayout ll_layout, ll_edit, ll_preview, ll_clone;
        private TextView tv_team_name, tv_captain, tv_vice_captain;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_layout = itemView.findViewById(R.id.ll_layout);
            tv_team_name = itemView.findViewById(R.id.tv_team_name);
            tv_captain = itemView.findViewById(R.id.tv_captain);
            tv_vice_captain = itemView.findViewById(R.id.tv_vice_captain);
            ll_edit = itemView.findViewById(R.id.ll_edit);
            ll_preview = itemView.findViewById(R.id.ll_preview);
            ll_clone = itemView.findViewById(R.id.ll_clone);

        }

        @Override
        public void setData(int position) {
            if (list == null) return;

            // The position is stored as each button's tag so that the single onClick handler below
            // can tell which row was tapped without keeping a per-holder position field.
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
            // Reads back the Integer tag set in setData and passes it, with the tapped view, to
            // the adapter's item-click dispatch, so listeners can branch on the view id.
            performItemClick((int) v.getTag(), v);
        }
    }
}
