/*
 * Binds fielding rows from FieldingModel.ScoresBean entries, each showing a name and the bowled,
 * catch, lbw and stumped values in one TextView per column. It follows the same adapter pattern as
 * the batting and bowling adapters.
 */
package com.app.ui.main.navmenu.livescore.details.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.FieldingModel;
import com.base.BaseRecycleAdapter;
import com.bramero.R;

import java.util.List;

public class FieldingAdapter extends AppBaseRecycleAdapter {

    private Context context;
    /**
     * A null list yields zero rows from getDataCount, and setData returns early on null.
     */
    private List<FieldingModel.ScoresBean> list;

    public FieldingAdapter(Context context, List<FieldingModel.ScoresBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_feilding));
    }

    @Override
    public int getDataCount() {
        return this.list == null ? 0 : this.list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private TextView tv_bowler_name, tv_bowled, tv_catch, tv_lbw, tv_stumped;


        public ViewHolder(View itemView) {
            super(itemView);

            tv_bowler_name = itemView.findViewById(R.id.tv_bowler_name);
            tv_bowled = itemView.findViewById(R.id.tv_bowled);
            tv_catch = itemView.findViewById(R.id.tv_catch);
            tv_lbw = itemView.findViewById(R.id.tv_lbw);
            tv_stumped = itemView.findViewById(R.id.tv_stumped);

        }

        public void setData(int position) {

            if (list == null)
                return;

            // Every field is written on each bind, so a reused row keeps none of a previous
            // entry's values; position must lie within the list.
            FieldingModel.ScoresBean playerBean = list.get(position);

            tv_bowler_name.setText(playerBean.getName());
            tv_bowled.setText(playerBean.getBowled());
            tv_catch.setText(playerBean.getCatchX());
            tv_lbw.setText(playerBean.getLbw());
            tv_stumped.setText(playerBean.getStumped());

        }

        @Override
        public void onClick(View v) {
            // Reads the row position from the view's Integer tag and forwards it with the view to
            // performItemClick.
            performItemClick(((Integer) v.getTag()).intValue(), v);
        }
    }
}
