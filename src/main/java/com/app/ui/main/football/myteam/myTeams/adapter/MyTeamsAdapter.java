/*
 * Binds a list of TeamModel entries to rows inflated from item_my_teams, showing each team's name,
 * captain and vice-captain. Each row has edit, preview and clone controls. The view holder tags
 * them with the row position and sends their clicks back through performItemClick, so the receiver
 * gets both the row and the control that was tapped.
 */
package com.app.ui.main.football.myteam.myTeams.adapter;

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
        // A null list reports zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private LinearLayout ll_layout;
        private TextView tv_team_name;
        private TextView tv_captain;
        private TextView tv_vice_captain;
        private LinearLayout ll_edit;
        private LinearLayout ll_preview;
        private LinearLayout ll_clone;

        /**
         * Looks up the row's views once, when the holder is created; setData then rebinds them for
         * whatever position the holder is showing.
         */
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
            // With a null list, nothing is bound and no click listeners are attached.
            if (MyTeamsAdapter.this.list == null) {
                return;
            }
            // The position is stored as a tag on each control so the shared onClick can tell which
            // row was tapped. The tags are set again on every bind, so a reused row reports its
            // current position.
            ll_edit.setTag(position);
            ll_preview.setTag(position);
            ll_clone.setTag(position);
            ll_edit.setOnClickListener(this);
            ll_preview.setOnClickListener(this);
            ll_clone.setOnClickListener(this);

            TeamModel model = MyTeamsAdapter.this.list.get(position);
            tv_team_name.setText(model.getTeamname());
            tv_captain.setText(model.getCap());
            tv_vice_captain.setText(model.getVcap());
        }

        @Override
        public void onClick(View view) {
            // Reads back the Integer tag set in setData and passes it with the tapped view, so the
            // receiver knows both the row and which of the three controls was pressed.
            performItemClick((Integer) view.getTag(), view);
        }
    }
}
