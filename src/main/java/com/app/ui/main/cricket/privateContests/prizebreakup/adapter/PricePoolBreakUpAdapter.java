/*
 * Shows a prize pool's rank-by-rank breakdown as a list. Each row shows a rank, a percentage text
 * and an amount that the rank model works out from the prize pool request held by the application
 * singleton. The base adapter gets the row count from getDataCount and new rows from
 * getViewHolder, then calls setData with each position.
 */
package com.app.ui.main.cricket.privateContests.prizebreakup.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.WinnerBreakUpRankModel;
import com.app.model.webrequestmodel.PrizePoolRequestModel;
import com.app.ui.MyApplication;
import com.bramero.R;

import java.util.List;

public class PricePoolBreakUpAdapter extends AppBaseRecycleAdapter {

    private Context context;
    private List<WinnerBreakUpRankModel> list;
   private PrizePoolRequestModel prizePoolRequestModel;

    public PricePoolBreakUpAdapter(Context context, List<WinnerBreakUpRankModel> list) {
        this.context = context;
        this.list = list;
        // Read once, when the adapter is built, and every row prices against this same reference.
        this.prizePoolRequestModel = MyApplication.getInstance().getPrizePoolRequestModel();
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_private_price_pool_rank));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so there are zero rows instead of a crash.
        return list == null ? 0 : list.size();
    }

    /**
     * No bounds check; valid positions run from zero up to getDataCount minus one.
     */
    public WinnerBreakUpRankModel getItem(int position) {
        return list.get(position);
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

            // The trailing space separates symbol and amount, so an amount of "500" shows as the
            // symbol, a space, then "500".
            final String RUPEE_SYMBOL = getContext().getResources().getString(R.string.currency_symbol) + " ";
            final WinnerBreakUpRankModel item = list.get(position);
            tv_rank.setText(item.getRank());
            tv_percent.setText(item.getPercentText());
            String amount = item.getPercentValue(prizePoolRequestModel);
            tv_price.setText(RUPEE_SYMBOL + amount);
        }


    }

}
