/*
 * Renders the contests the user has joined, using the same child row layout as the contest list
 * plus a cancelled marker. The list is fixed at construction. setData fills in prize, fee,
 * progress and percent, then decides whether the entry-fee text acts as a button: single-entry
 * contests never do, and multi-entry contests do only while the app-wide selected match from
 * MyApplication reports isFixtureMatch. Taps on an enabled fee reach performItemClick with the row
 * position taken from the view's tag.
 */
package com.app.ui.main.kabaddi.joinedContests.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestModel;
import com.app.ui.MyApplication;
import com.bramero.R;

import java.util.List;

public class JoinedContestsAdapter extends AppBaseRecycleAdapter {

    private Context context;
    private List<ContestModel> list;

    /**
     * The list reference is kept as given; later changes to it appear only after the adapter is
     * notified.
     */
    public JoinedContestsAdapter(Context context, List<ContestModel> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contests_child));
    }


    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {

        private TextView tv_total_winning,tv_entry_fees,tv_left_team,tv_total_team,
        tv_percent,tv_c,tv_m,tv_canceled;
        private ProgressBar progressBar;
        private CardView cv_card;
        private RelativeLayout ll_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_card = itemView.findViewById(R.id.cv_card);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            tv_canceled = itemView.findViewById(R.id.tv_canceled);
            tv_total_winning = itemView.findViewById(R.id.tv_total_winning);
            tv_entry_fees = itemView.findViewById(R.id.tv_entry_fees);
            progressBar = itemView.findViewById(R.id.progressBar);
            tv_left_team = itemView.findViewById(R.id.tv_left_team);
            tv_total_team = itemView.findViewById(R.id.tv_total_team);
            tv_percent = itemView.findViewById(R.id.tv_percent);
            tv_c = itemView.findViewById(R.id.tv_c);
            tv_m = itemView.findViewById(R.id.tv_m);
        }

        @Override
        public void setData(int position) {
            if(list==null) return;
            // The space is added at each setText call instead, giving the same "symbol fee" shape
            // as the contest list.
            String symbol= context.getString(R.string.currency_symbol);
            ContestModel contestModel=list.get(position);
            tv_entry_fees.setTag(position);
            tv_total_winning.setText(symbol+" "+contestModel.digitToText());
            tv_entry_fees.setText(symbol+" "+contestModel.get_entry_feesText());
            progressBar.setMax(contestModel.getMaxteams());
            // Same filled-slot arithmetic: maxteams 50 with joinleft 20 gives progress 30.
            progressBar.setProgress(contestModel.getMaxteams()-contestModel.getJoinleft());
            tv_left_team.setText(contestModel.getTeamLeft());
            tv_total_team.setText(contestModel.getTotalTeam());
            // This screen shows getPercent, while the contest list puts getWinners into the same
            // view.
            tv_percent.setText(contestModel.getPercent());

            // A joined single-entry contest gets a plain green fee label with no click handler.
            if(!contestModel.isMultiJoin()){
                tv_m.setText("S");

                tv_entry_fees.setOnClickListener(null);
                tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.blank_bg));
                tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_green_dark));

            }else {
                // Requires a selected match on MyApplication, since the call is made on it
                // directly; the fee is clickable only while that match is a fixture.
                if(MyApplication.getInstance().getSelectedMatch().isFixtureMatch()) {
                    tv_entry_fees.setOnClickListener(this);
                    tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.button_bg));
                    tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_white));
                }else {
                    tv_entry_fees.setOnClickListener(null);
                    tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.blank_bg));
                    tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_green_dark));
                }
                tv_m.setText("M");
            }

            if(contestModel.isConfirmWinning()) {
                updateViewVisibitity(tv_c,View.VISIBLE);
            }else {
                updateViewVisibitity(tv_c,View.GONE);
            }
            // The cancelled marker is shown for cancelled contests and explicitly hidden
            // otherwise, so a recycled row does not keep it.
            if(contestModel.isCancel()) {
                updateViewVisibitity(tv_canceled,View.VISIBLE);
            }else {
                updateViewVisibitity(tv_canceled,View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            performItemClick((Integer) view.getTag(),view);
        }
    }
}
