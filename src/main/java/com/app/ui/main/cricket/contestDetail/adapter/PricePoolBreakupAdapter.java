/*
 * Lists a contest's prize breakup, one row per PriceBreakUpModel, showing a rank label and a
 * currency amount. getRank builds the rank label as HTML and setData renders it spannable. Only
 * the row at position 0 shows the trophy icon.
 */
package com.app.ui.main.cricket.contestDetail.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PriceBreakUpModel;
import com.bramero.R;

import java.util.List;

public class PricePoolBreakupAdapter extends AppBaseRecycleAdapter {

    private Context context;
    private List<PriceBreakUpModel> list;

    public PricePoolBreakupAdapter(Context context, List<PriceBreakUpModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        View v = inflateLayout(R.layout.item_price_pool);
        return new ViewHolder(v);
    }

    @Override
    public int getDataCount() {
        return (list == null) ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        private TextView tv_price, tv_rank;
        private ImageView iv_trophy_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_rank = itemView.findViewById(R.id.tv_rank);
            iv_trophy_icon = itemView.findViewById(R.id.iv_trophy_icon);
        }

        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }

            // The currency symbol is placed directly before the amount text with no space.
            String symbol = getContext().getString(R.string.currency_symbol);
            PriceBreakUpModel model = list.get(position);
            tv_rank.setText(Html.fromHtml(getRank(position, model)), TextView.BufferType.SPANNABLE);
            tv_price.setText(symbol + model.getAmountText());

            // Both branches set the visibility because a recycled holder may come from the first
            // row.
            if (position == 0) {
                updateViewVisibitity(iv_trophy_icon, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_trophy_icon, View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }

    }

    /**
     * Picks one of three labels from pmin and pmax. If the span is below 1 at position 0, it gives
     * plain "Rank 1" for pmin 1. If the span is below 1 elsewhere, it gives a gray "#" plus pmin,
     * such as "#2". Otherwise it gives a range, such as "#4-10" for pmin 4 and pmax 10. A range at
     * position 0 also takes the last branch.
     */
    private String getRank(int pos, PriceBreakUpModel model) {
        String rank;
        if (pos == 0 && model.getPmax() - model.getPmin() < 1) {
            rank = "Rank " + model.getPmin();
        } else if (model.getPmax() - model.getPmin() < 1) {
            rank = "<font color='" + getContext().getResources().getColor(R.color.colorGray) + "'>#</font>" + model.getPmin();
        } else {
            rank = "<font color='" + getContext().getResources().getColor(R.color.colorGray) + "'>#</font>" + model.getPmin() + "-" + model.getPmax();
        }
        return rank;
    }
}
