/*
 * Binds batting rows, each showing one player's name, runs, balls, fours, sixes and strike rate
 * from the list the fragment passes in.
 */
package com.app.ui.main.navmenu.livescore.details.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.fullScoreBoard.CustomScoreModel;
import com.base.BaseRecycleAdapter;
import com.bramero.R;

import java.util.List;

public class BatsManAdapter extends AppBaseRecycleAdapter {

    private Context context;
    /**
     * Held by reference, so rows follow changes the fragment makes to the same list; a null list
     * shows no rows.
     */
    private List<CustomScoreModel.PlayerBean> list;

    public BatsManAdapter(Context context, List<CustomScoreModel.PlayerBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_batsman));
    }

    @Override
    public int getDataCount() {
        return this.list == null ? 0 : this.list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private TextView tv_batsman_name, tv_four, tv_six, tv_b, tv_r, tv_sr;
        private TextView tv_out_str;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_batsman_name = itemView.findViewById(R.id.tv_batsman_name);
            tv_four = itemView.findViewById(R.id.tv_four);
            tv_six = itemView.findViewById(R.id.tv_six);
            tv_b = itemView.findViewById(R.id.tv_b);
            tv_r = itemView.findViewById(R.id.tv_r);
            tv_sr = itemView.findViewById(R.id.tv_sr);
            tv_out_str = itemView.findViewById(R.id.tv_out_str);

            // The dismissal text is hidden as soon as the row is built; setData still fills it,
            // but it stays hidden unless something else shows it.
            updateViewVisibitity(tv_out_str, View.GONE);
        }

        public void setData(int position) {

            if (list == null)
                return;


            // position must be from 0 to the list size minus one, matching the count getDataCount
            // reports.
            CustomScoreModel.PlayerBean playerBean = list.get(position);

            tv_batsman_name.setText(playerBean.getFullname());
            tv_r.setText(playerBean.getRuns());
            tv_b.setText(playerBean.getBalls());
            tv_four.setText(playerBean.getFours());
            tv_six.setText(playerBean.getSixes());
            tv_sr.setText(playerBean.getStrike_rate());
            tv_out_str.setText(playerBean.getOut_str());
        }

        @Override
        public void onClick(View v) {
            // Reads the row position from the clicked view's tag, which must hold an Integer, and
            // passes it with the view to performItemClick.
            performItemClick(((Integer) v.getTag()).intValue(), v);
        }
    }
}
