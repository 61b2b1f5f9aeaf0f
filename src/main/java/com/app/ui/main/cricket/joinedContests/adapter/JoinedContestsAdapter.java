/*
 * Renders a list of contest models as contest cards. Each card shows prize and entry fee, a fill
 * bar, title and share row, a single or multi entry marker, and confirmed or cancelled badges.
 * Taps on the share icon or the entry fee are handed to performItemClick together with the row
 * position. Each bound view stores that position as its tag, and onClick reads it back.
 */
package com.app.ui.main.cricket.joinedContests.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

    public JoinedContestsAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contests_child));
    }

    @Override
    public int getDataCount() {
        // A null list reports zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {

        private LinearLayout ll_layout_private_contest;
        private TextView tv_title;
        private ImageView iv_share;
        private CardView cv_card;
        private RelativeLayout ll_layout;
        private TextView tv_total_winning;
        private TextView tv_m;
        private ProgressBar progressBar;
        private TextView tv_left_team;
        private TextView tv_total_team;
        private TextView tv_entry_fees;
        private TextView tv_c;
        private TextView tv_canceled;
        private TextView tv_percent;

        public ViewHolder(View view) {
            super(view);

            ll_layout_private_contest = view.findViewById(R.id.ll_layout_private_contest);
            tv_title = view.findViewById(R.id.tv_title);
            iv_share = view.findViewById(R.id.iv_share);
            cv_card = view.findViewById(R.id.cv_card);
            ll_layout = view.findViewById(R.id.ll_layout);
            tv_canceled = view.findViewById(R.id.tv_canceled);
            tv_total_winning = view.findViewById(R.id.tv_total_winning);
            tv_entry_fees = view.findViewById(R.id.tv_entry_fees);
            progressBar = view.findViewById(R.id.progressBar);
            tv_left_team = view.findViewById(R.id.tv_left_team);
            tv_total_team = view.findViewById(R.id.tv_total_team);
            tv_percent = view.findViewById(R.id.tv_percent);
            tv_c = view.findViewById(R.id.tv_c);
            tv_m = view.findViewById(R.id.tv_m);

        }

        @Override
        public void setData(int position) {

            // This guard also covers setData being reached with a null list.
            if (list == null)
                return;

            String symbol = context.getString(R.string.currency_symbol);
            ContestModel model = list.get(position);

            // The position is stored as the tag on every bind, so onClick reads the row each view
            // shows now and not one it showed before.
            tv_entry_fees.setTag(position);
            iv_share.setTag(position);
            tv_total_winning.setText(symbol + " " + model.digitToText());
            tv_entry_fees.setText(symbol + " " + model.get_entry_feesText());

            // The bar shows filled places, not free ones. For example, maxteams 100 and joinleft
            // 30 give progress 70 out of 100.
            progressBar.setMax(model.getMaxteams());
            progressBar.setProgress(model.getMaxteams() - model.getJoinleft());

            tv_left_team.setText(model.getTeamLeft());
            tv_total_team.setText(model.getTotalTeam());
            tv_percent.setText(String.valueOf(model.getWinners()));

            // The title row appears only for a valid title. Within it, the share icon is clickable
            // only for private contests.
            if (isValidString(model.getTitle())) {
                updateViewVisibitity(ll_layout_private_contest, View.VISIBLE);
                tv_title.setText(model.getTitle());

                if (model.isPrivateContest()) {
                    tv_title.setText(model.getTitle());
                    iv_share.setOnClickListener(this);
                    updateViewVisibitity(iv_share, View.VISIBLE);
                } else {
                    iv_share.setOnClickListener(null);
                    // INVISIBLE rather than GONE keeps the icon's space, so the title does not
                    // shift between private and public cards. The listener is also cleared, so the
                    // hidden icon takes no taps.
                    updateViewVisibitity(iv_share, View.INVISIBLE);
                }

            } else {
                updateViewVisibitity(ll_layout_private_contest, View.GONE);
            }

            // A single-entry card shows "S" and a plain, inert fee. A multi-entry card shows "M",
            // and its fee works as a button only when the globally selected match is a fixture
            // match. That path expects a selected match to be set on MyApplication.
            if (!model.isMultiJoin()) {
                tv_m.setText("S");
                tv_entry_fees.setOnClickListener(null);
                // The listener, background and colour are all set in each branch, so a rebound row
                // never keeps another row's styling.
                tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.blank_bg));
                tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_green_dark));
            } else {
                if (MyApplication.getInstance().getSelectedMatch().isFixtureMatch()) {
                    tv_entry_fees.setOnClickListener(this);
                    tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.button_bg));
                    tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_white));
                } else {
                    tv_entry_fees.setOnClickListener(null);
                    tv_entry_fees.setBackground(context.getResources().getDrawable(R.drawable.blank_bg));
                    tv_entry_fees.setTextColor(context.getResources().getColor(R.color.color_green_dark));
                }

                tv_m.setText("M");
            }

            // The two badges are toggled on every bind, so neither is left over from an earlier
            // row.
            if(model.isConfirmWinning())
                updateViewVisibitity( tv_c, View.VISIBLE);
            else
                updateViewVisibitity( tv_c, View.GONE);

            if(model.isCancel())
                updateViewVisibitity( tv_canceled, View.VISIBLE);
            else
                updateViewVisibitity( tv_canceled, View.GONE);


        }

        @Override
        public void onClick(View v) {
            // The cast is sound because this listener is attached only to iv_share and
            // tv_entry_fees, and setData tags both with an Integer position.
            int position = (int) v.getTag();
            performItemClick(position, v);
        }
    }
}
