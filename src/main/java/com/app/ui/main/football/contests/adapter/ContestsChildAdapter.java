/*
 * Draws one row per contest with prize, entry fee, fill progress, team counts, winners and
 * join-type markers. The entry-fee view becomes a tappable button only when joining is still
 * possible. The list arrives through updateData rather than the constructor, so the adapter shows
 * no rows until then. Which contests are already joined comes from getJoinedContestModel, which
 * subclasses override. A tap on the entry fee reaches performItemClick with the row position
 * stored in that view's tag.
 */
package com.app.ui.main.football.contests.adapter;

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
    /**
     * Null until updateData is first called, and both getDataCount and setData check for that.
     */
    List<ContestModel> list;

    public ContestsChildAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the joined form of the given contest, or null when it is not joined. This default
     * returns null, so every contest is treated as not joined unless a subclass overrides it.
     */
    public ContestModel getJoinedContestModel(ContestModel  model) {
        return null;
    }


    private class ViewHolder extends BaseViewHolder {
        private TextView tv_total_winning, tv_entry_fees, tv_left_team, tv_total_team, tv_percent, tv_c, tv_m;
        private ProgressBar progressBar;
        private RelativeLayout ll_layout;
        private CardView cv_card;

        public ViewHolder(View v) {
            super(v);
            cv_card = v.findViewById(R.id.cv_card);
            ll_layout = v.findViewById(R.id.ll_layout);
            tv_total_winning = v.findViewById(R.id.tv_total_winning);
            tv_entry_fees = v.findViewById(R.id.tv_entry_fees);
            progressBar = v.findViewById(R.id.progressBar);
            tv_left_team = v.findViewById(R.id.tv_left_team);
            tv_total_team = v.findViewById(R.id.tv_total_team);
            tv_percent = v.findViewById(R.id.tv_percent);
            tv_c = v.findViewById(R.id.tv_c);
            tv_m = v.findViewById(R.id.tv_m);

            // Sets the card to the width reported by DeviceScreenUtil. The cast needs the card's
            // layout params to be RelativeLayout ones, which depends on its parent.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cv_card.getLayoutParams();
            lp.width = DeviceScreenUtil.getInstance().getWidth();

            cv_card.setLayoutParams(lp);
        }

        @Override
        public void setData(final int position) {
            if (list == null)
                return;

            String currency = context.getString(R.string.currency_symbol);
            currency += " ";
            final ContestModel contestModel = list.get(position);
            // The tag holds the position that onClick reads back when the fee view is tapped.
            tv_entry_fees.setTag(position);

            final  ContestModel joinedContestModel = getJoinedContestModel(contestModel);

           // If the contest is joined as single-join, or is full, the listener is removed and the
           // blank style is used. If it is joined as multi-join, or is not joined and not full,
           // the fee view is clickable with the button style. Each branch sets the listener,
           // background and text color, because rows are recycled.
           if(joinedContestModel!=null){
               if(!joinedContestModel.isMultiJoin()){
                   tv_entry_fees.setOnClickListener(null);
                   tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.blank_bg));
                   tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_green_dark));
               }else{
                   tv_entry_fees.setOnClickListener(ViewHolder.this);
                   tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.button_bg));
                   tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_white));
               }
           }else if(contestModel.isContestFull()){
               tv_entry_fees.setOnClickListener(null);
               tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.blank_bg));
               tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_green_dark));
           }else{
               tv_entry_fees.setOnClickListener(ViewHolder.this);
               tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.button_bg));
               tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_white));
           }


            tv_total_winning.setText(currency + contestModel.digitToText());
            tv_entry_fees.setText(currency + contestModel.get_entry_feesText());
            progressBar.setMax(contestModel.getMaxteams());

            // The bar fills with joined teams, so a max of 100 with joinleft 30 gives progress 70.
            progressBar.setProgress((contestModel.getMaxteams() - contestModel.getJoinleft()));
            tv_left_team.setText(contestModel.getTeamLeft());
            tv_total_team.setText(contestModel.getTotalTeam());
            tv_percent.setText(String.valueOf(contestModel.getWinners()));
            if (contestModel.isConfirmWinning())
                updateViewVisibitity(tv_c, View.VISIBLE);
            else
                updateViewVisibitity(tv_c, View.GONE);
            // Shows 'S' for single join and 'M' when multiple entries are allowed.
            String joinType = "S";
            if (contestModel.isMultiJoin())
                joinType = "M";
            tv_m.setText(joinType);
        }

        @Override
        public void onClick(View v) {
            performItemClick(((Integer) v.getTag()), v);
        }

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
     * Replaces the list reference and redraws every row, and passing null empties the list.
     */
    public void updateData(List<ContestModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
