/*
 * Shows one row per team in a contest, with the team's name, points, winnings and rank. The row's
 * look depends on the match currently selected in the application singleton. Rows whose team name
 * starts with the given team name get a highlighted background. For fixture matches the rank shows
 * as "-", the points area is hidden and the winnings row stays hidden. The view holder reads the
 * adapter's list and team name fields directly.
 */
package com.app.ui.main.cricket.contestDetail.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MatchModel;
import com.app.model.TeamsPointModel;
import com.app.ui.MyApplication;
import com.bramero.R;

import java.util.List;

public class ContestsDetailAdapter extends AppBaseRecycleAdapter {

    private Context context;
    private List<TeamsPointModel> list;
    /**
     * Prefix checked against each row's team name in setData to pick the highlighted background.
     */
    private String teamname;

    public ContestsDetailAdapter(Context context, List<TeamsPointModel> list, String teamname) {
        this.context = context;
        this.list = list;
        this.teamname = teamname;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        View v = inflateLayout(R.layout.item_contests_details);
        return new ViewHolder(v);
    }

    @Override
    public int getDataCount() {
        return (list == null) ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        private LinearLayout ll_layout;
        private ImageView iv_user_image;
        private TextView tv_team_name, tv_rank;
        private LinearLayout ll_points;
        private TextView tv_team_points;
        private LinearLayout ll_champion;
        private TextView tv_win_amount;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_layout = itemView.findViewById(R.id.ll_layout);
            iv_user_image = itemView.findViewById(R.id.iv_user_image);
            tv_team_name = itemView.findViewById(R.id.tv_team_name);
            ll_points = itemView.findViewById(R.id.ll_points);
            tv_team_points = itemView.findViewById(R.id.tv_team_points);
            ll_champion = itemView.findViewById(R.id.ll_champion);
            tv_win_amount = itemView.findViewById(R.id.tv_win_amount);
            tv_rank = itemView.findViewById(R.id.tv_rank);

            // The user image is hidden here and setData never shows it, so it stays hidden for the
            // holder's lifetime. The champion row starts hidden and setData toggles it.
            updateViewVisibitity(iv_user_image, View.GONE);
            updateViewVisibitity(ll_champion, View.GONE);
        }

        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }
            TeamsPointModel model = list.get(position);
            tv_team_name.setText(model.getTeamname());
            tv_team_points.setText(model.getTotalPointstext());
            String symbol = getContext().getResources().getString(R.string.currency_symbol);
            tv_win_amount.setText("Won " + symbol + model.getWinAmountText());
            // A fixture match shows "-" because it has no ranking yet. Otherwise the rank is shown
            // as HTML.
            if (MyApplication.getInstance().getSelectedMatch().isFixtureMatch()) {
                tv_rank.setText("-");
            } else {
                // The gray colour resource value becomes the font colour, so only the "#" is
                // tinted. For example, rank 3 reads "#3" with a gray "#".
                String rank = "<font color='" + getContext().getResources().getColor(R.color.colorGray) + "'>#</font>" + model.getRank();
                tv_rank.setText(Html.fromHtml(rank), TextView.BufferType.SPANNABLE);
            }

            // Both branches set a colour because holders are recycled and would otherwise keep the
            // previous row's background.
            if (model.getTeamname().startsWith(teamname)) {
                ll_layout.setBackgroundColor(context.getResources().getColor(R.color.color_item_bg2));
            } else {
                ll_layout.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            }

            // INVISIBLE keeps the points area's space in the layout, while GONE removes the
            // champion row. Outside fixtures the champion row shows only for a positive winbal, so
            // 0 hides it.
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(ll_points, View.INVISIBLE);
                updateViewVisibitity(ll_champion, View.GONE);
            } else {
                updateViewVisibitity(ll_points, View.VISIBLE);
                if (model.getWinbal() > 0) {
                    updateViewVisibitity(ll_champion, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_champion, View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The clicked view's tag is cast to Integer and used as the row position.
            performItemClick((Integer) v.getTag(), v);
        }

    }

    /**
     * Reads the selection afresh on each call, so every bind reflects the match selected at that
     * moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }
}
