/*
 * Binds a list of joined contests into rows of R.layout.item_contests_child, showing prize, entry
 * fee, team-fill progress and winner count. Each row also carries single or multi,
 * confirmed-winning and cancelled markers. The list and context are fixed at construction, and
 * getDataCount reports zero rows when the list is null. Only the entry-fee label can become
 * clickable: it carries its row position as a tag, and onClick hands that position to
 * performItemClick.
 */
package com.app.ui.main.football.joinedContests.adapter;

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
    private List<ContestModel> list;
    private Context context;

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
        return list==null?0:list.size();
    }

    private class ViewHolder extends BaseViewHolder{
        private TextView tv_c,tv_m,tv_total_winning,tv_entry_fees,tv_team_left,tv_total_team, tv_percent,tv_canceled;
        private ProgressBar progressBar;
        private CardView cv_card;
        private RelativeLayout ll_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_card=itemView.findViewById(R.id.cv_card);
            ll_layout=itemView.findViewById(R.id.ll_layout);
            tv_canceled= itemView.findViewById(R.id.tv_canceled) ;

            tv_total_winning = itemView.findViewById(R.id.tv_total_winning);
            tv_entry_fees = itemView.findViewById(R.id.tv_entry_fees);
            progressBar = itemView.findViewById(R.id.progressBar);

            tv_team_left = itemView.findViewById(R.id.tv_left_team);
            tv_total_team = itemView.findViewById(R.id.tv_total_team);
            tv_percent = itemView.findViewById(R.id.tv_percent);
            tv_c = itemView.findViewById(R.id.tv_c);
            tv_m = itemView.findViewById(R.id.tv_m);
        }

        @Override
        public void setData(final int position) {

            if(list==null){return;}
            String currency = context.getString(R.string.currency_symbol);
            ContestModel model = list.get(position);

            // The tag is what onClick reads back, so it is refreshed on every bind; a reused view
            // would otherwise report the position it was last bound to.
            tv_entry_fees.setTag(position);
            tv_total_winning.setText(currency+" "+model.digitToText());
            tv_entry_fees.setText(currency+" "+model.get_entry_feesText());
            // The bar's maximum is the contest's team limit and its fill is the number of teams
            // already joined: with 100 max teams and 30 joins left, the progress is 70.
            progressBar.setMax(model.getMaxteams());
            progressBar.setProgress(model.getMaxteams()-model.getJoinleft());
            tv_team_left.setText(model.getTeamLeft());
            tv_total_team.setText(model.getTotalTeam());
            tv_percent.setText(String.valueOf(model.getWinners()));


            // Every branch sets listener, background and text colour together because a holder is
            // bound again for other positions. Leaving one out would carry the previous row's
            // click handling or styling over. Single-join contests are never clickable.
            if (!model.isMultiJoin()){
                tv_m.setText("S");
                tv_entry_fees.setOnClickListener(null);
                tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.blank_bg));
                tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_green_dark));
            } else{

                // A multi-join contest offers its entry-fee button only while the application's
                // selected match is a fixture; otherwise it is styled exactly like the single-join
                // case.
                if (MyApplication.getInstance().getSelectedMatch().isFixtureMatch()){
                    tv_entry_fees.setOnClickListener(this);
                    tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.button_bg));
                    tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_white));
                }else{
                    tv_entry_fees.setOnClickListener(null);
                    tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.blank_bg));
                    tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_green_dark));
                }
                tv_m.setText("M");
            }

            // Both markers are set explicitly to visible or gone for the same reason, so a
            // confirmed or cancelled badge never lingers on a reused row.
            if (model.isConfirmWinning()){
                updateViewVisibitity(tv_c,View.VISIBLE);
            } else {
                updateViewVisibitity(tv_c,View.GONE);
            }

            if (model.isCancel()){
                updateViewVisibitity(tv_canceled,View.VISIBLE);
            } else {
                updateViewVisibitity(tv_canceled,View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The cast relies on the Integer tag set in setData; only the entry-fee view registers
            // this holder as its listener.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
