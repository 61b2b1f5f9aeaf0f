/*
 * Shows a list of TeamModel rows in a recycler list where at most one team can be picked at a
 * time. The adapter keeps the picked team's id as a string. setSelectedTeam toggles that id for a
 * position and redraws every row, and each ViewHolder's setData compares its row's id with the
 * string to set the checkbox and the row's activated state. Taps on a row's preview area go out
 * through performItemClick, with the row position read from the view tag.
 */
package com.app.ui.main.kabaddi.myteam.chooseTeam.adapter;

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

    private Context context;
    private List<TeamModel> list;
    /**
     * Id of the picked team as a string, or null when no team is picked. Each row compares it by
     * value with String.valueOf of its own id.
     */
    private String selectedTeam;



    public ChooseTeamAdapter(Context context, List<TeamModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_choose_team));
    }

    @Override
    public int getDataCount() {
        // A null list gives zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {

        private LinearLayout ll_layout;
        private CheckBox cb_team_name;
        private TextView tv_captain;
        private TextView tv_vice_captain;
        private LinearLayout ll_preview;
        private TextView tv_all_ready_added;

        public ViewHolder(View view) {
            super(view);

            ll_layout = view.findViewById(R.id.ll_layout);
            cb_team_name = view.findViewById(R.id.cb_team_name);
            tv_all_ready_added = view.findViewById(R.id.tv_all_ready_added);
            tv_captain = view.findViewById(R.id.tv_captain);
            tv_vice_captain = view.findViewById(R.id.tv_vice_captain);
            ll_preview = view.findViewById(R.id.ll_preview);
            // The checkbox only shows the selection. Making it non-clickable keeps a tap from
            // toggling it by itself, so its checked state is set only in setData.
            cb_team_name.setClickable(false);
        }

        @Override
        public void setData(int position) {

            if (list == null) {
                return;
            }

            // Each bind stores the bound position in the tags, because holders are reused for
            // other rows. onClick reads the tag back to report which row was tapped.
            ll_layout.setTag(position);
            ll_preview.setTag(position);
            ll_preview.setOnClickListener(this);

            TeamModel model = list.get(position);

            cb_team_name.setText(model.getTeamname());
            tv_captain.setText(model.getCap());

            tv_vice_captain.setText(model.getVcap());

            if (isTeamAlreadyJoined(String.valueOf(model.getId()))) {
                ll_layout.setAlpha(0.5f);
                updateViewVisibitity(tv_all_ready_added, View.VISIBLE);
                ll_layout.setActivated(true);
                cb_team_name.setChecked(true);

            } else {
                ll_layout.setAlpha(1f);
                updateViewVisibitity(tv_all_ready_added, View.GONE);

                // Every branch sets both the activated and the checked state, so a recycled holder
                // never keeps the look of the row it showed before.
                if (selectedTeam == null) {
                    ll_layout.setActivated(false);
                    cb_team_name.setChecked(false);

                } else if (String.valueOf(model.getId()).equals(selectedTeam)) {

                    ll_layout.setActivated(true);
                    cb_team_name.setChecked(true);

                } else {
                    ll_layout.setActivated(false);
                    cb_team_name.setChecked(false);
                }
            }
        }


        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(), view);
        }
    }

    public String getSelectedTeam() {
        return selectedTeam;
    }

    /**
     * Toggles the pick by id. With "12" picked, picking the row with id 12 clears it to null, and
     * picking the row with id 9 makes it "9". notifyDataSetChanged then rebinds all rows so the
     * previously checked row is unchecked.
     */
    public void setSelectedTeam(int pos) {
        String selectedID = String.valueOf(list.get(pos).getId());
        if (selectedTeam != null && selectedTeam.equals(selectedID)) {
            selectedTeam = null;
        } else {
            selectedTeam = selectedID;
        }
        notifyDataSetChanged();
    }

    public boolean isTeamAlreadyJoined(String teamId) {
        return  false;
    }
}
