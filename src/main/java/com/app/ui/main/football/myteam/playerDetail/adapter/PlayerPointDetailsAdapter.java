/*
 * Binds player points rows for a RecyclerView. getViewHolder inflates item_player_points for each
 * new row, and the ViewHolder caches that row's text views. setData fills those views from the
 * PlayerPointsModel at the given position, and getDataCount reports the list size, which is zero
 * for a null list.
 */
package com.app.ui.main.football.myteam.playerDetail.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PlayerPointsModel;
import com.base.BaseRecycleAdapter;
import com.bramero.R;

import java.util.List;

public class PlayerPointDetailsAdapter extends AppBaseRecycleAdapter {
    /**
     * Kept exactly as passed and may be null; both setData and getDataCount check for null before
     * touching it.
     */
    private List<PlayerPointsModel> list;

    public PlayerPointDetailsAdapter(List<PlayerPointsModel> list) {
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_player_points));
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private TextView tv_match_name, tv_points,tv_selected_by;
        private LinearLayout ll_layout;

        public ViewHolder(View view) {
            super(view);
            ll_layout = view.findViewById(R.id.ll_layout);
            tv_match_name = view.findViewById(R.id.tv_match_name);
            tv_points = view.findViewById(R.id.tv_points);
            tv_selected_by = view.findViewById(R.id.tv_selected_by);
        }

        @Override
        public void setData(int pos) {
            if (list == null)
                return;
            getContext().getResources().getString(R.string.currency_symbol);
            PlayerPointsModel model = list.get(pos);
            // Both team names are upper-cased around " Vs ", so "abc" and "xyz" show as "ABC Vs
            // XYZ".
            tv_match_name.setText(model.getTeam1().toUpperCase() + " Vs " + model.getTeam2().toUpperCase());
            tv_points.setText(model.getTotalpoints());
            // A percent sign is appended to the selection share, so 12.5 shows as "12.5%".
            tv_selected_by.setText(model.getSelectplyrper() + "%");
        }
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }
}
