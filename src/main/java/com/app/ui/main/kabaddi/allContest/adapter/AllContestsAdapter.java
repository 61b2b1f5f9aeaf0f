/*
 * Binds a list of ContestModel entries to contest cards in a recycler list. AppBaseRecycleAdapter
 * asks getDataCount for the row count, then calls getViewHolder and setData for each row. Each
 * card shows the prize pool, the entry fee, a fill progress bar, team counts, the winner count and
 * two markers. Whether the entry-fee button looks clickable and is clickable depends on
 * getJoinedContestModel. A fee click reaches performItemClick with the row position read back from
 * the button's tag.
 */
package com.app.ui.main.kabaddi.allContest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestModel;
import com.base.BaseRecycleAdapter;
import com.bramero.R;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class AllContestsAdapter extends AppBaseRecycleAdapter {
    private Context context;
    /**
     * Shared by the adapter and its view holders. It may be null, which gives zero rows and makes
     * setData return early.
     */
    List<ContestModel> list;


    public AllContestsAdapter(Context context,List<ContestModel> list ) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contests_child));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Swaps in the caller's list reference without copying items. notifyDataSetChanged then
     * rebinds every visible row.
     */
    public void updateData(List<ContestModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private CardView cv_card;
        private RelativeLayout ll_layout;
        private TextView tv_total_winning, tv_entry_fees;
        private ProgressBar progressBar;
        private TextView tv_left_team, tv_total_team, tv_percent, tv_m;
        private TextView tv_c;

        public ViewHolder(View view) {
            super(view);
            cv_card = view.findViewById(R.id.cv_card);
            ll_layout = view.findViewById(R.id.ll_layout);
            tv_total_winning = view.findViewById(R.id.tv_total_winning);
            tv_entry_fees = view.findViewById(R.id.tv_entry_fees);
            progressBar = view.findViewById(R.id.progressBar);
            tv_left_team = view.findViewById(R.id.tv_left_team);
            tv_total_team = view.findViewById(R.id.tv_total_team);
            tv_percent = view.findViewById(R.id.tv_percent);
            tv_c = view.findViewById(R.id.tv_c);
            tv_m = view.findViewById(R.id.tv_m);
            // Stretches every card to the full screen width from DeviceScreenUtil. The cast needs
            // the card's parent in item_contests_child to be a RelativeLayout, or a
            // ClassCastException is thrown here.
            int width = DeviceScreenUtil.getInstance().getWidth();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cv_card.getLayoutParams();
            layoutParams.width = width;
            cv_card.setLayoutParams(layoutParams);
        }

        @Override
        public void setData(int position) {
            if (list == null)
                return;

            String currency_symbol = context.getString(R.string.currency_symbol);
            ContestModel contestModel = list.get(position);

            // onClick reads this position back, so it is set on every bind because holders are
            // reused across rows.
            tv_entry_fees.setTag(position);

            ContestModel joinedModel = getJoinedContestModel(contestModel);
            // A joined single-entry contest gets a plain green label with no listener. A joined
            // multi-entry contest, or one not joined, keeps the clickable button look. Every
            // branch resets both the listener and the styling, since a recycled holder may carry
            // the other state.
            if (joinedModel != null) {
                if (!joinedModel.isMultiJoin()) {
                    tv_entry_fees.setOnClickListener(null);
                    tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.blank_bg));
                    tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_green_dark));
                } else {
                    tv_entry_fees.setOnClickListener(this);
                    tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.button_bg));
                    tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_white));
                }
            } else {
                tv_entry_fees.setOnClickListener(this);
                tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.button_bg));
                tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_white));
            }

            tv_total_winning.setText(currency_symbol + " " + contestModel.getPricePool());
            tv_entry_fees.setText(currency_symbol + " " + contestModel.get_entry_fees());

            progressBar.setMax(contestModel.getMaxteams());
            // The bar fills with teams already joined. For 100 max teams and 30 left, it sits at
            // 70 of 100.
            progressBar.setProgress(contestModel.getMaxteams() - contestModel.getJoinleft());
            tv_left_team.setText(contestModel.getTeamLeft());
            tv_total_team.setText(contestModel.getTotalTeam());

            tv_percent.setText(String.valueOf(contestModel.getWinners()));

            if(contestModel.isConfirmWinning()) {
                updateViewVisibitity(tv_c, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_c, View.GONE);
            }

            tv_m.setText(contestModel.isMultiJoin()?"M":"S");
        }

        @Override
        public void onClick(View v) {
            performItemClick((int) v.getTag(), v);
        }
    }

    /**
     * Returns null here, so every row takes the not-joined branch. A subclass can override this
     * public method to supply a joined entry.
     */
    public ContestModel getJoinedContestModel(ContestModel contestModel) {
        return null;
    }

}
