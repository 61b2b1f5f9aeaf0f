/*
 * Lets the user pick a single team from a list of TeamModel rows, each showing a checkbox with the
 * team name plus captain and vice-captain texts. The selection is stored as the chosen team's id
 * string in selectedTeam. setSelectedTeam toggles that id and rebinds every row, and setData then
 * checks and activates only the matching row. Teams for which isTeamAlreadyJoined returns true are
 * dimmed, labelled and shown checked whatever the selection. Taps on a row's preview area go
 * through performItemClick with the row position.
 */
package com.app.ui.main.cricket.myteam.chooseTeam.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.TeamModel;
import com.bramero.R;

import java.util.List;

public class ChooseTeamAdapter extends AppBaseRecycleAdapter {
    /**
     * Id of the selected team as text, or null when none is chosen. It is compared against
     * String.valueOf(getId()).
     */
    private String selectedTeam;
    private List<TeamModel> list;
    private Context context;

    public ChooseTeamAdapter(Context context, List<TeamModel> data) {

        this.context = context;
        list = data;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        View view = inflateLayout(R.layout.item_choose_team);
        return new ViewHolder(view);

    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        private LinearLayout ll_layout;
        private CheckBox cb_team_name;

        private TextView tv_all_ready_added;
        private TextView tv_captain;
        private TextView tv_vice_captain;
        private LinearLayout ll_preview;

        public ViewHolder(View view) {
            super(view);
            ll_layout = view.findViewById(R.id.ll_layout);
            cb_team_name = view.findViewById(R.id.cb_team_name);
            tv_all_ready_added = view.findViewById(R.id.tv_all_ready_added);

            tv_captain = view.findViewById(R.id.tv_captain);
            tv_vice_captain = view.findViewById(R.id.tv_vice_captain);

            ll_preview = view.findViewById(R.id.ll_preview);
            // The checkbox only mirrors state set in setData, so a direct tap cannot toggle it
            // apart from selectedTeam.
            cb_team_name.setClickable(false);
        }

        @Override
        public void setData(int pos) {
            if (list == null) {
                return;
            }


            // Holders are recycled, so the position tags are set again on every bind for onClick
            // to read back.
            ll_layout.setTag(pos);
            ll_preview.setTag(pos);
            ll_preview.setOnClickListener(this);

            TeamModel teamModel = list.get(pos);
            cb_team_name.setText(teamModel.getTeamname());
            tv_captain.setText(teamModel.getCap());
            tv_vice_captain.setText(teamModel.getVcap());

            // An already-joined team is dimmed, labelled and checked, and selectedTeam is not
            // consulted for that row.
            if (isTeamAlreadyJoined(String.valueOf(teamModel.getId()))) {
                ll_layout.setAlpha(0.5f);//0-1
                updateViewVisibitity(tv_all_ready_added, View.VISIBLE);
                ll_layout.setActivated(true);
                cb_team_name.setChecked(true);

            } else {
                ll_layout.setAlpha(1);
                updateViewVisibitity(tv_all_ready_added, View.GONE);

                // Every branch sets both activated and checked, so a recycled row never keeps the
                // state of the team it showed before.
                if (selectedTeam == null) {
                    ll_layout.setActivated(false);
                    cb_team_name.setChecked(false);
                } else {
                    if (String.valueOf(teamModel.getId()).equals(selectedTeam)) {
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
            // The tag holds the bound position set in setData, which is forwarded together with
            // the tapped view.
            performItemClick((Integer) v.getTag(), v);
        }
    }


    // No team counts as already joined here.
    public boolean isTeamAlreadyJoined(String id) {
        return false;
    }

    public String getSelectedTeam() {
        return selectedTeam;
    }

    /**
     * Works as a toggle. With selectedTeam "12", picking the team with id 12 clears it to null,
     * and picking id 15 sets it to "15". pos must be a valid index into the list.
     */
    public void setSelectedTeam(int pos) {
        String id = String.valueOf(list.get(pos).getId());
        if (selectedTeam != null && selectedTeam.equals(id)) {
            selectedTeam = null;
        } else
            selectedTeam = id;

        // Rebinds all rows so that the previously selected row loses its check and the new one
        // gains it.
        notifyDataSetChanged();
    }
}
