/*
 * Adapter for the transaction list that reads a list owned by the activity and can add one footer
 * row while more data loads. setLoadMore turns the footer on or off and reports an insert or
 * removal at index list.size(). getDataCount counts that extra row, and getViewType gives it type
 * 404, so getViewHolder builds the load-more holder for it. Every other row has type 1 and is
 * bound from the list by ViewHolder.
 */
package com.app.ui.main.allTransaction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.TransactionModel;
import com.base.BaseRecycleAdapter;
import com.bramero.R;

import java.util.List;

public class AllTransactionsAdapter extends AppBaseRecycleAdapter {
    /**
     * Set by updateData to the caller's list object, so rows the caller adds show up after a
     * data-set change.
     */
    private List<TransactionModel> list;
    private Context context;
    private boolean loadMore;

    public AllTransactionsAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<TransactionModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Returns false and leaves the flag unchanged when no list has been given yet. Example: with
     * 15 rows, true reports an insert at position 15 and false reports a removal at position 15.
     */
    public boolean setLoadMore(boolean loadMore) {
        if (list == null) {
            return false;
        }
        this.loadMore = loadMore;
        if (loadMore) {
            notifyItemInserted(list.size());
        } else {
            notifyItemRemoved(list.size());
        }
        return true;
    }

    @Override
    public int getViewType(int position) {
        if (list == null) {
            return 1;
        }
        // the extra row after the data is the load-more footer
        if (loadMore && position == list.size()) {
            return 404;
        }
        return 1;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Any other type, which here can only be 404, gets the load-more footer holder.
        if (1 == viewType) {
            return new ViewHolder(inflateLayout(R.layout.item_all_transactoins));
        }
        return new BaseRecycleAdapter.LoadMoreViewHolder(inflateLayout(R.layout.adapter_item_load_more));
    }

    @Override
    public int getDataCount() {
        if (list == null) {
            return 0;
        } else {
            // Example: 15 rows with the footer on gives a count of 16.
            return loadMore ? list.size() + 1 : list.size();
        }
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // The no-argument variant returns null; holders here come from the overload that takes a
        // view type.
        return null;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private RelativeLayout ll_layout;
        private TextView tv_date;
        private TextView tv_debit;
        private TextView tv_credit;
        private TextView tv_win;
        private TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_credit = itemView.findViewById(R.id.tv_credit);
            tv_debit = itemView.findViewById(R.id.tv_debit);
            tv_win = itemView.findViewById(R.id.tv_win);
            tv_title = itemView.findViewById(R.id.tv_title);

        }

        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }
            String sign = getContext().getResources().getString(R.string.currency_symbol);
            TransactionModel model = list.get(position);
            tv_date.setText(model.getFormattedDate(3));
            tv_win.setText(model.getDes());
            // Both credit and debit put the amount in tv_debit; they differ in the title text and
            // in green or red for the date and amount. Each bind sets both colours because
            // recycled holders keep the previous row's colours.
            if (model.isCredit()) {
                tv_debit.setText(sign + model.getCreditAmountText());
                tv_title.setText("Credit Amount");
                tv_date.setTextColor(getContext().getResources().getColor(R.color.colorGreen));
                tv_debit.setTextColor(getContext().getResources().getColor(R.color.colorGreen));

            } else {
                tv_debit.setText(sign + model.getDeditAmountText());
                tv_title.setText("Debit Amount");
                tv_date.setTextColor(getContext().getResources().getColor(R.color.color_red));
                tv_debit.setTextColor(getContext().getResources().getColor(R.color.color_red));
            }

        }
    }
}
