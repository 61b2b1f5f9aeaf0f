/*
 * Binds a list of PlayerPointsModel rows to item_player_points views, one row per match, showing
 * the two team names, the player's total points and the share of users who selected the player.
 * The base adapter gets the row count from getDataCount, builds holders through getViewHolder and
 * then calls setData with each row index. A null list gives zero rows, so setData is never asked
 * for data that is not there.
 */
package com.app.ui.main.kabaddi.myteam.playerDetail.adapter;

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

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private TextView tv_match_name, tv_points, tv_selected_by;
        private LinearLayout ll_layout;

        public ViewHolder(View view) {
            super(view);
            ll_layout = view.findViewById(R.id.ll_layout);
            tv_match_name = view.findViewById(R.id.tv_match_name);
            tv_points = view.findViewById(R.id.tv_points);
            tv_selected_by = view.findViewById(R.id.tv_selected_by);
        }

        @Override
        public void setData(final int index) {
            if (list == null)
                return;
            String currencySymbol=getContext().getResources().getString(R.string.currency_symbol);
            PlayerPointsModel model = list.get(index);

            tv_match_name.setText(model.getTeam1().toUpperCase()+" Vs "+model.getTeam2().toUpperCase());
            tv_points.setText(model.getTotalpoints());
            tv_selected_by.setText(model.getSelectplyrper()+"%");

        }
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {

        return new ViewHolder(inflateLayout(R.layout.item_player_points));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

}
