/*
 * Lists a contest's prize breakup, one PriceBreakUpModel per row, each with a rank label and a
 * prize amount. getRank turns each entry's pmin and pmax into a single rank or a range. Only the
 * first row carries a trophy icon.
 */
package com.app.ui.main.kabaddi.contestDetail.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PriceBreakUpModel;
import com.base.BaseRecycleAdapter;
import com.bramero.R;

import java.util.List;

public class PricePoolBreakupAdapter extends AppBaseRecycleAdapter {
    private Context context;
    private List<PriceBreakUpModel> list;

    public PricePoolBreakupAdapter(Context context,List<PriceBreakUpModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_price_pool));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private TextView tv_price,  tv_rank;
        private ImageView iv_trophy_icon;

        public ViewHolder(View view) {
            super(view);

            tv_price = view.findViewById(R.id.tv_price);
            tv_rank = view.findViewById(R.id.tv_rank);
            iv_trophy_icon = view.findViewById(R.id.iv_trophy_icon);
        }

        @Override
        public void setData(int position) {
            if (list == null)
                return;

            String currency_symbol = getContext().getString(R.string.currency_symbol);
            PriceBreakUpModel priceBreakUpModel = list.get(position);

            tv_rank.setText(Html.fromHtml(getRank(position,priceBreakUpModel)), TextView.BufferType.SPANNABLE);
            tv_price.setText(currency_symbol + priceBreakUpModel.getAmountText());

            // The else branch clears the trophy on a holder recycled from position 0.
            if(position==0) {
                updateViewVisibitity(iv_trophy_icon,View.VISIBLE);
            } else {
                updateViewVisibitity(iv_trophy_icon,View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            performItemClick((int) v.getTag(), v);
        }
    }

    /**
     * A gap under one between pmax and pmin counts as a single rank. At position 0, pmin 1 and
     * pmax 1 give the plain label "Rank 1". A later single rank 4 gives "#4" with a grey '#'. pmin
     * 2 and pmax 5 give "#2-5", and a first row holding a range also takes this form, because the
     * plain form needs both position 0 and a single rank.
     */
    private String getRank(int position, PriceBreakUpModel priceBreakUpModel) {
        String rank;
        if (position == 0 && priceBreakUpModel.getPmax()-priceBreakUpModel.getPmin() < 1) {
            rank = "Rank "+priceBreakUpModel.getPmin();
        } else if (priceBreakUpModel.getPmax()-priceBreakUpModel.getPmin() < 1) {
            rank = "<font color='" + getContext().getResources().getColor(R.color.colorGray) + "'>#</font>" + priceBreakUpModel.getPmin();
        } else {
            rank = "<font color='" + getContext().getResources().getColor(R.color.colorGray) + "'>#</font>" + priceBreakUpModel.getPmin() + "-" + priceBreakUpModel.getPmax();
        }

        return rank;
    }

}
