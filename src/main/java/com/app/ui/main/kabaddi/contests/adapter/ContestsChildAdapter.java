/*
 * Renders one row per contest: prize, entry fee, a fill bar of joined teams, team counts, number
 * of winners, and markers for confirmed winning and single or multi entry. updateData replaces the
 * whole list and triggers a full refresh. For each row, setData asks getJoinedContestModel whether
 * the user joined the contest, and that answer, together with whether the contest is full, decides
 * if the entry-fee text is a clickable button or an inert green label. Taps on the fee reach
 * performItemClick with the row position stored in the view's tag.
 */
package com.app.ui.main.kabaddi.contests.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestModel;
import com.bramero.R;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class ContestsChildAdapter extends AppBaseRecycleAdapter {

    private Context context;

    public ContestsChildAdapter(Context context){
        this.context=context;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contests_child));
    }

    /**
     * Package-private and possibly null; holds the same list reference that updateData last
     * received.
     */
    List<ContestModel> list;

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * There is no diffing, so every visible row rebinds after each call; passing null shows an
     * empty list.
     */
    public void updateData(List<ContestModel> contestPools){
        this.list=contestPools;
        notifyDataSetChanged();
    }

    /**
     * Returns null here, so every contest is treated as not joined; the anonymous subclass created
     * in ContestsAdapter replaces this lookup.
     */
    public ContestModel getJoinedContestModel(ContestModel contestModel){
        return null;
    }

    private class ViewHolder extends BaseViewHolder {

        private TextView tv_total_winning,tv_entry_fees,tv_left_team,tv_total_team,
        tv_percent,tv_c,tv_m;
        private ProgressBar progressBar;
        private CardView cv_card;
        private RelativeLayout ll_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_card = itemView.findViewById(R.id.cv_card);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            tv_total_winning = itemView.findViewById(R.id.tv_total_winning);
            tv_entry_fees = itemView.findViewById(R.id.tv_entry_fees);
            progressBar = itemView.findViewById(R.id.progressBar);
            tv_left_team = itemView.findViewById(R.id.tv_left_team);
            tv_total_team = itemView.findViewById(R.id.tv_total_team);
            tv_percent = itemView.findViewById(R.id.tv_percent);
            tv_c = itemView.findViewById(R.id.tv_c);
            tv_m = itemView.findViewById(R.id.tv_m);

            // Forces each card to the full screen width reported by DeviceScreenUtil; the cast
            // requires the card's parent to be a RelativeLayout, or a ClassCastException is
            // thrown.
            int screenWidth=DeviceScreenUtil.getInstance().getWidth();
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)cv_card.getLayoutParams();
            layoutParams.width=screenWidth;
            cv_card.setLayoutParams(layoutParams);
        }

        @Override
        public void setData(int position) {
            if(list==null) return;
            // The trailing space is added here once, so symbol "X" with fee text "50" shows as "X
            // 50".
            String symbol=context.getString(R.string.currency_symbol)+" ";
            ContestModel contestModel=list.get(position);
            // The row position stored in the tag is what onClick hands to performItemClick.
            tv_entry_fees.setTag(position);

            ContestModel joinedContestModel=getJoinedContestModel(contestModel);
            // Joined single-entry contests get an inert label, joined multi-entry contests stay
            // clickable, and contests not joined are clickable unless full. The listener is set or
            // cleared on every bind, so a recycled view never keeps a stale click handler. The
            // multi-entry test reads the joined model, not the listed one.
            if(joinedContestModel!=null) {
                if (!joinedContestModel.isMultiJoin()) {
                    tv_entry_fees.setOnClickListener(null);
                    tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.blank_bg));
                    tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_green_dark));
                }else{
                    tv_entry_fees.setOnClickListener(this);
                    tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.button_bg));
                    tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_white));
                }
            }else {
                if (contestModel.isContestFull()){
                    tv_entry_fees.setOnClickListener(null);
                    tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.blank_bg));
                    tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_green_dark));
                }else {
                    tv_entry_fees.setOnClickListener(this);
                    tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.button_bg));
                    tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_white));
                }
            }


            tv_total_winning.setText(symbol+contestModel.digitToText());
            tv_entry_fees.setText(symbol+contestModel.get_entry_feesText());
            progressBar.setMax(contestModel.getMaxteams());
            // Progress counts filled slots: maxteams 100 with joinleft 30 fills the bar to 70 of
            // 100.
            progressBar.setProgress(contestModel.getMaxteams()-contestModel.getJoinleft());
            tv_left_team.setText(contestModel.getTeamLeft());
            tv_total_team.setText(contestModel.getTotalTeam());
            tv_percent.setText(String.valueOf(contestModel.getWinners()));
            if(contestModel.isConfirmWinning()) {
                updateViewVisibitity(tv_c,View.VISIBLE);
            }else {
                updateViewVisibitity(tv_c,View.GONE);
            }
            // The M or S marker comes from the listed contest itself, independent of the joined
            // check above.
            if(contestModel.isMultiJoin()){
                tv_m.setText("M");
            }else {
                tv_m.setText("S");
            }
        }

        @Override
        public void onClick(View view) {
            performItemClick((Integer) view.getTag(),view);
        }
    }
}
