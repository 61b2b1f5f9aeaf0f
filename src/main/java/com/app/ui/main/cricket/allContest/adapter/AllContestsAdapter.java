/*
 * Adapter for contest cards that shows each contest's prize pool, entry fee, fill progress, winner
 * count, confirmed-winning badge and a single/multi-join marker. The entry-fee view is the click
 * target: setData tags it with the row position, and onClick reads the tag back and passes it to
 * performItemClick. getJoinedContestModel decides how that button looks. A joined contest that
 * does not allow multi-join gets a plain, unclickable button; every other contest gets the
 * clickable style. This class returns null from it, so rows take the clickable style unless a
 * subclass overrides it.
 */
package com.app.ui.main.cricket.allContest.adapter;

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
     * May be null, in which case the count is zero and setData draws nothing.
     */
    List<ContestModel> list;


    public AllContestsAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contests_child));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }


    public void updateData(List<ContestModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private RelativeLayout ll_layout;
        private TextView tv_total_winning;
        private TextView tv_entry_fees;
        private ProgressBar progressBar;
        private TextView tv_left_team;
        private TextView tv_total_team;
        private TextView tv_percent;
        private TextView tv_c;
        private TextView tv_m;
        private CardView cv_card;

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

            // Each card is widened to the full device width from DeviceScreenUtil. The cast
            // assumes the card's parent is a RelativeLayout, since the params type follows the
            // parent.
            int width = DeviceScreenUtil.getInstance().getWidth();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cv_card.getLayoutParams();
            params.width = width;
            cv_card.setLayoutParams(params);

        }

        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }
            String sign = context.getString(R.string.currency_symbol);
            ContestModel contestModel = list.get(position);
            // Re-tagged on every bind because holders are recycled, so a click reports the row
            // currently shown, not the one first bound.
            tv_entry_fees.setTag(position);
            ContestModel joinedContest = getJoinedContestModel(contestModel);
            // A null result means not joined. A joined single-join contest gets the plain style
            // with no listener. Joined multi-join contests and contests not joined share the
            // clickable button style.
            if (joinedContest != null) {
                if (!joinedContest.isMultiJoin()) {
                    // The listener is removed, not just restyled, so a recycled view that was
                    // clickable for another row cannot fire here.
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

            tv_total_winning.setText(sign + " " + contestModel.getPricePool());
            tv_entry_fees.setText(sign + " " + contestModel.get_entry_fees());
            progressBar.setMax(contestModel.getMaxteams());
            // Progress counts teams joined; example: maxteams 100 with joinleft 30 shows 70 of
            // 100.
            progressBar.setProgress(contestModel.getMaxteams() - contestModel.getJoinleft());
            tv_left_team.setText(contestModel.getTeamLeft());
            tv_total_team.setText(contestModel.getTotalTeam());
            tv_percent.setText(String.valueOf(contestModel.getWinners()));
            if (contestModel.isConfirmWinning()) {
                // Visibility is set both ways so a recycled card does not keep the previous row's
                // badge.
                updateViewVisibitity(tv_c, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_c, View.GONE);
            }
            tv_m.setText(contestModel.isMultiJoin() ? "M" : "S");
        }

        @Override
        public void onClick(View view) {
            // The tag is the Integer position stored in setData; the cast unboxes it.
            int position = (int) view.getTag();
            performItemClick(position, view);
        }
    }

    /**
     * Returns the joined record for a contest, where null means not joined. Here it always returns
     * null.
     */
    public ContestModel getJoinedContestModel(ContestModel contestModel) {
        return null;
    }
}
