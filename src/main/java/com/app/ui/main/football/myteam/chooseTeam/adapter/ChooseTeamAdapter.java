/*
 * Shows teams as rows, each with a name checkbox, a captain and a vice-captain, and keeps at most
 * one chosen team, stored as its id in text form. setSelectedTeam toggles that id and redraws
 * every row. Each row's setData then compares its own team id with the stored one to decide
 * whether the row is checked. Taps on a row's preview area go on through performItemClick with the
 * row position, which is kept as the view's tag.
 */
package com.app.ui.main.football.myteam.chooseTeam.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.TeamModel;
import com.base.BaseRecycleAdapter;
import com.bramero.R;

import java.util.List;

public class ChooseTeamAdapter extends AppBaseRecycleAdapter {
    private List<TeamModel> list;
    private Context context;
    /**
     * Id of the chosen team as text, or null when none is chosen. It is compared with
     * String.valueOf of each team's id.
     */
    private String selectedTeam;

    public String getSelectedTeam() {
        return selectedTeam;
    }

    public ChooseTeamAdapter(Context context, List<TeamModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_choose_team));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private LinearLayout ll_layout;
        private CheckBox cb_team_name;
        LinearLayout ll_preview;

        private TextView tv_all_ready_added, tv_captain, tv_vice_captain;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            cb_team_name = itemView.findViewById(R.id.cb_team_name);
            tv_all_ready_added = itemView.findViewById(R.id.tv_all_ready_added);
            tv_captain = itemView.findViewById(R.id.tv_captain);
            tv_vice_captain = itemView.findViewById(R.id.tv_vice_captain);
            ll_preview = itemView.findViewById(R.id.ll_preview);
            // The checkbox ignores taps, so its checked state is set only by setData.
            cb_team_name.setClickable(false);
        }

        @Override
        public void setData(int position) {
            if (list == null)
                return;
            // The position is stored as the tag so that onClick can read it back. onClick casts
            // the tag to int.
            ll_layout.setTag(position);
            ll_preview.setTag(position);
            ll_preview.setOnClickListener(this);
            TeamModel data = list.get(position);
            cb_team_name.setText(data.getTeamname());
            tv_captain.setText(data.getCap());
            tv_vice_captain.setText(data.getVcap());


            // A joined team is dimmed to half opacity, shows the already-added label and is drawn
            // checked, whatever selectedTeam holds.
            if (isTeamAlreadyJoined(String.valueOf(data.getId()))) {
                ll_layout.setAlpha(0.5f);
                updateViewVisibitity(tv_all_ready_added, View.VISIBLE);
                ll_layout.setActivated(true);
                cb_team_name.setChecked(true);
            } else {
                ll_layout.setAlpha(1);
                updateViewVisibitity(tv_all_ready_added, View.GONE);

                // Every branch sets both activated and checked, because a recycled row would
                // otherwise keep the state of the team it showed before.
                if (selectedTeam == null) {
                    ll_layout.setActivated(false);
                    cb_team_name.setChecked(false);
                } else {
                    if (String.valueOf(data.getId()).equals(selectedTeam)) {
                        ll_layout.setActivated(true);
                        cb_team_name.setChecked(true);
                    } else {
                        ll_layout.setActivated(false);
                        cb_team_name.setChecked(false);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            performItemClick((int) v.getTag(), v);
        }
    }


    public void setSelectedTeam(int index) {
        String teamId = String.valueOf(list.get(index).getId());
        // Tapping the chosen team again clears it. With selectedTeam "12", tapping team 12 sets
        // null, while tapping team 15 sets "15".
        if (selectedTeam != null && selectedTeam.equals(teamId)) {
            selectedTeam = null;
        } else
            selectedTeam = teamId;
        // All rows are redrawn, so the row that was checked before is unchecked too.
        notifyDataSetChanged();
    }

    public boolean isTeamAlreadyJoined(String teamId) {
        return false;
    }

}
