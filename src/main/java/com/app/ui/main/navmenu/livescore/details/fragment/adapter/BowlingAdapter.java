/*
 * Binds bowling rows, each showing a player's name and, from that player's BowlingModel, overs,
 * maidens, runs, wickets, extras and economy. The fragment passes in its bowler list, which holds
 * the players whose isBowler flag is true.
 */
package com.app.ui.main.navmenu.livescore.details.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.fullScoreBoard.BowlingModel;
import com.app.model.fullScoreBoard.CustomScoreModel;
import com.base.BaseRecycleAdapter;
import com.bramero.R;

import java.util.List;

public class BowlingAdapter extends AppBaseRecycleAdapter {

    private Context context;
    /**
     * Shared with the fragment's bowler list; null gives zero rows through getDataCount, and
     * setData then returns without binding.
     */
    private List<CustomScoreModel.PlayerBean> list;

    public BowlingAdapter(Context context, List<CustomScoreModel.PlayerBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_bowling));
    }

    @Override
    public int getDataCount() {
        return this.list == null ? 0 : this.list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        /**
         * One TextView per column; unlike the batting row, nothing here is hidden at construction.
         */
        private TextView tv_bowler_name, tv_o, tv_m, tv_r, tv_w, tv_ex, tv_econ;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_bowler_name = itemView.findViewById(R.id.tv_bowler_name);
            tv_o = itemView.findViewById(R.id.tv_o);
            tv_m = itemView.findViewById(R.id.tv_m);
            tv_r = itemView.findViewById(R.id.tv_r);
            tv_w = itemView.findViewById(R.id.tv_w);
            tv_ex = itemView.findViewById(R.id.tv_ex);
            tv_econ = itemView.findViewById(R.id.tv_econ);


        }

        public void setData(int position) {

            if (list == null)
                return;


            // position must be from 0 to the list size minus one. The name comes from the player
            // itself, so it is set even when the player has no bowling figures.
            CustomScoreModel.PlayerBean playerBean = list.get(position);

            tv_bowler_name.setText(playerBean.getFullname());

            BowlingModel bowlingModel = playerBean.getBowling();
            // Without bowling figures the six stat fields are blanked, so a reused row keeps none
            // of another bowler's figures.
            if (bowlingModel == null)
                bowlingModel = new BowlingModel();

            tv_o.setText(bowlingModel.getOvers());
            tv_m.setText(bowlingModel.getMaiden_overs());
            tv_r.setText(bowlingModel.getRuns());
            tv_w.setText(bowlingModel.getWickets());
            tv_ex.setText(bowlingModel.getExtras());
            tv_econ.setText(bowlingModel.getEconomy());


        }

        @Override
        public void onClick(View v) {
            // Takes the row position from the view's tag, which must hold an Integer, and hands it
            // with the view to performItemClick.
            performItemClick(((Integer) v.getTag()).intValue(), v);
        }
    }
}
