/*
 * Binds a list of per-match point records to rows of a recycler list. getDataCount sets how many
 * rows exist, and each ViewHolder fills its row from the record at the same position with the two
 * team names, the total points and the selection percentage.
 */
package com.app.ui.main.cricket.myteam.playerDetail.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PlayerPointsModel;
import com.base.BaseRecycleAdapter;
import com.bramero.R;

import java.util.List;

public class PlayerPointDetailsAdapter extends AppBaseRecycleAdapter {

    private List<PlayerPointsModel> list;

    public PlayerPointDetailsAdapter(List<PlayerPointsModel> list) {
        this.list = list;
    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_player_points));
    }


    @Override
    public int getDataCount() {
        // A null list gives zero rows, so setData is not asked to bind any position.
        return list == null ? 0 : list.size();
    }


    private class ViewHolder extends BaseViewHolder {
        private LinearLayout ll_layout;
        private TextView tv_match_name;
        private TextView tv_points;
        private TextView tv_selected_by;

        public ViewHolder(View view) {
            super(view);
            ll_layout = view.findViewById(R.id.ll_layout);
            tv_match_name = view.findViewById(R.id.tv_match_name);
            tv_points = view.findViewById(R.id.tv_points);
            tv_selected_by = view.findViewById(R.id.tv_selected_by);
        }


        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }
            PlayerPointsModel model = list.get(position);
            // Both team names are upper-cased around a fixed separator, so "ind" and "aus" show as
            // "IND Vs AUS".
            tv_match_name.setText(model.getTeam1().toUpperCase() + " Vs " + model.getTeam2().toUpperCase());
            tv_points.setText(model.getTotalpoints());
            // String concatenation appends the percent sign, so a value of 12.5 shows as "12.5%".
            tv_selected_by.setText(model.getSelectplyrper() + "%");
        }
    }
}
