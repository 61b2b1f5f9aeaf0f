/*
 * Binds prize-pool breakup entries into rows with a rank label and a currency-prefixed amount, and
 * shows a trophy icon only on the first row. The ViewHolder builds the rank label through getRank,
 * which uses each entry's minimum and maximum positions to choose between a 'Rank' text, a single
 * '#' rank and a '#' range.
 */
package com.app.ui.main.football.contestDetail.adapter;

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


    private class ViewHolder extends BaseViewHolder {
        private TextView tv_rank, tv_price;
        private ImageView iv_trophy_icon;

        public ViewHolder(View v) {
            super(v);
            tv_price = v.findViewById(R.id.tv_price);
            tv_rank = v.findViewById(R.id.tv_rank);
            iv_trophy_icon = v.findViewById(R.id.iv_trophy_icon);
        }

        @Override
        public void setData(int position) {
            if (list == null)
                return;
            String currency = getContext().getString(R.string.currency_symbol);
            PriceBreakUpModel priceBreakUpModel = list.get(position);
            tv_rank.setText(Html.fromHtml(getRank(position, priceBreakUpModel)), TextView.BufferType.SPANNABLE);
            tv_price.setText(currency+priceBreakUpModel.getAmountText());
            // Only position 0 gets the trophy, and the else branch hides it again on recycled
            // rows.
            if(position==0){
                updateViewVisibitity(iv_trophy_icon,View.VISIBLE);
            }else{
                updateViewVisibitity(iv_trophy_icon,View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            performItemClick(((Integer) v.getTag()), v);
        }

    }

    /**
     * There are three cases, based on pmin and pmax. A first row with pmin 1 and pmax 1 gives
     * 'Rank 1'. A later row with pmin 2 and pmax 2 gives '#2'. Pmin 3 with pmax 10 gives '#3-10'.
     * A range on the first row falls to the third case. The '#' sits inside a font tag carrying
     * the gray color, which Html.fromHtml reads in setData.
     */
    private String getRank(int position, PriceBreakUpModel model) {
        if (position == 0 && model.getPmax() - model.getPmin() < 1) {
            return "Rank " + model.getPmin();
        } else if (model.getPmax() - model.getPmin() < 1) {
            return "<font color='" + getContext().getResources().getColor(R.color.colorGray) + "'>#</font>" + model.getPmin();
        } else {
            return "<font color='" + getContext().getResources().getColor(R.color.colorGray) + "'>#</font>" + model.getPmin() + "-" + model.getPmax();
        }
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_price_pool));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }
}
