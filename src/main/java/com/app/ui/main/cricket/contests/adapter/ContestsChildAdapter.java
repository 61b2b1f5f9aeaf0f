/*
 * Binds the contests of one category into cards. Each card shows the prize, the entry-fee button,
 * a progress bar of filled slots, team counts, the number of winners, a confirmed marker and a
 * single or multi entry marker. The list arrives through updateData, which replaces it and
 * refreshes every row. Whether the entry-fee button is clickable depends on the
 * getJoinedContestModel hook, which returns null by default, and on whether the contest is full.
 * Taps on the button report the row position through performItemClick.
 */
package com.app.ui.main.cricket.contests.adapter;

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
     * Package-private and null until updateData sets it; a null list gives zero rows.
     */
    List<ContestModel> list;

    public ContestsChildAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        View v = inflateLayout(R.layout.item_contests_child);
        return new ViewHolder(v);
    }

    @Override
    public int getDataCount() {
        return (list == null) ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        private CardView cv_card;
        private RelativeLayout ll_layout;
        private TextView tv_total_winning, tv_entry_fees, tv_left_team, tv_total_team, tv_percent, tv_c, tv_m;
        private ProgressBar progressBar;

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

            // The card width is set once per holder to the screen width reported by
            // DeviceScreenUtil. The cast requires the card's layout params to be RelativeLayout
            // params.
            int screenWidth = DeviceScreenUtil.getInstance().getWidth();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cv_card.getLayoutParams();

            params.width = screenWidth;
            cv_card.setLayoutParams(params);
        }

        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }

            // A trailing space separates the currency symbol from each amount shown in this row.
            String symbol = context.getString(R.string.currency_symbol) + " ";
            ContestModel model = list.get(position);
            // The entry-fee view carries its row position so onClick can report which contest was
            // tapped.
            tv_entry_fees.setTag(position);
            ContestModel joinedContest = getJoinedContestModel(model);
            // A joined contest that is not multi-join, or an unjoined contest that is full, loses
            // its click listener and gets the blank style with dark green text. A joined
            // multi-join contest or an open unjoined contest stays clickable with the button style
            // and white text. So a joined multi-join contest is clickable even when full.
            if (joinedContest != null) {
                if (!joinedContest.isMultiJoin()) {
                    tv_entry_fees.setOnClickListener(null);
                    tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.blank_bg));
                    tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_green_dark));
                } else {
                    tv_entry_fees.setOnClickListener(this);
                    tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.button_bg));
                    tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_white));
                }
            } else {
                if (model.isContestFull()) {
                    tv_entry_fees.setOnClickListener(null);
                    tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.blank_bg));
                    tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_green_dark));
                } else {
                    tv_entry_fees.setOnClickListener(this);
                    tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.button_bg));
                    tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_white));
                }
            }
            tv_total_winning.setText(symbol + model.digitToText());
            tv_entry_fees.setText(symbol + model.get_entry_feesText());
            // The progress shows joined slots. For example, maxteams 100 with joinleft 30 gives
            // progress 70 of 100.
            progressBar.setMax(model.getMaxteams());
            progressBar.setProgress(model.getMaxteams() - model.getJoinleft());
            tv_left_team.setText(model.getTeamLeft());
            tv_total_team.setText(model.getTotalTeam());
            tv_percent.setText(String.valueOf(model.getWinners()));

            if (model.isConfirmWinning()) {
                updateViewVisibitity(tv_c, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_c, View.GONE);
            }

            // The M or S marker comes from the listed contest's own multi-join flag, not from the
            // joined copy.
            tv_m.setText(model.isMultiJoin() ? "M" : "S");
        }

        @Override
        public void onClick(View v) {
            // In setData only the entry-fee view gets this listener, and its tag supplies the
            // position.
            performItemClick((Integer) v.getTag(), v);
        }
    }

    /**
     * Keeps the passed list itself as the data, and notifyDataSetChanged rebinds every visible
     * card.
     */
    public void updateData(List<ContestModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Subclasses return the joined version of a contest. The null default marks every contest as
     * not joined.
     */
    public ContestModel getJoinedContestModel(ContestModel model) {
        return null; //for implementation
    }
}
