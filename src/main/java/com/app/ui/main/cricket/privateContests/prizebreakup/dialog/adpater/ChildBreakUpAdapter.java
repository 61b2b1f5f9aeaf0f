/*
 * Draws the rank rows of one winner level inside a breakup card. Each row shows the rank, its
 * percentage text and a price that the rank model computes from the prize pool request held by the
 * application singleton. Rows come from updateData, which replaces the list and redraws them all.
 */
package com.app.ui.main.cricket.privateContests.prizebreakup.dialog.adpater;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestModel;
import com.app.model.WinnerBreakUpRankModel;
import com.app.model.webrequestmodel.PrizePoolRequestModel;
import com.app.ui.MyApplication;
import com.bramero.R;

import java.util.List;

public class ChildBreakUpAdapter extends AppBaseRecycleAdapter {

    private Context context;
    private PrizePoolRequestModel prizePoolRequestModel;
    List<WinnerBreakUpRankModel> list;

    public ChildBreakUpAdapter(Context context) {
        this.context = context;
        // Captured once, when the adapter is built; all rows price against this reference.
        this.prizePoolRequestModel = MyApplication.getInstance().getPrizePoolRequestModel();
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_child_winner_breakup));
    }

    @Override
    public int getDataCount() {
        // Zero rows until updateData supplies a list, and again if it is given null.
        return list == null ? 0 : list.size();
    }

    public void updateData(List<WinnerBreakUpRankModel> list) {
        this.list = list;
        // Redraws every row, because the new list may differ from the old one in both length and
        // content.
        notifyDataSetChanged();
    }

    public ContestModel getJoinedContestModel(ContestModel model){
        // Returns null here; BreakUpAdapter overrides it in an anonymous subclass so that the call
        // reaches its own method.
        return null;
    }

    private class ViewHolder extends BaseViewHolder {

        private TextView tv_percent, tv_rank, tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_rank = itemView.findViewById(R.id.tv_rank);
            tv_percent = itemView.findViewById(R.id.tv_percent);
            tv_price = itemView.findViewById(R.id.tv_price);
        }

        @Override
        public void setData(int position) {
            if (list == null && prizePoolRequestModel == null)
                return;

            // For example, an amount of "250" shows as the currency symbol, a space, then "250".
            final String RUPEE_SYMBOL = getContext().getResources().getString(R.string.currency_symbol) + " ";
            final WinnerBreakUpRankModel item = list.get(position);
            tv_rank.setText(item.getRank());
            tv_percent.setText(item.getPercentText());
            String amount = item.getPercentValue(prizePoolRequestModel);
            tv_price.setText(RUPEE_SYMBOL + amount);

        }
    }
}
