/*
 * Binds the selected match's team standings into contest-detail rows showing team name, points,
 * winnings and rank. The adapter keeps the list and a team-name prefix given at construction. Each
 * ViewHolder reads these in setData and asks MyApplication for the selected match to decide how
 * the rank, points and champion block appear. Rows whose team name starts with the prefix get a
 * distinct background.
 */
package com.app.ui.main.football.contestDetail.adapter;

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
    private String teamname;

    public ContestsDetailAdapter(Context context, List<TeamsPointModel> list, String teamname) {
        this.context = context;
        this.list = list;
        this.teamname = teamname;
    }

    /**
     * Reads the match from the application singleton on each call, so rows bound after the
     * selection changes use the new match.
     */
    public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }


    private class ViewHolder extends BaseViewHolder {
        private ImageView iv_user_image;
        private TextView tv_team_name, tv_team_points, tv_win_amount, tv_rank;
        private LinearLayout ll_layout, ll_champion, ll_points;

        public ViewHolder(View v) {
            super(v);
            ll_layout = v.findViewById(R.id.ll_layout);
            iv_user_image = v.findViewById(R.id.iv_user_image);


            tv_team_name = v.findViewById(R.id.tv_team_name);
            ll_points = v.findViewById(R.id.ll_points);
            tv_team_points = v.findViewById(R.id.tv_team_points);
            ll_champion = v.findViewById(R.id.ll_champion);
            tv_win_amount = v.findViewById(R.id.tv_win_amount);
            tv_rank = v.findViewById(R.id.tv_rank);
            // The image and champion block start out passed View.GONE, and setData then decides
            // the champion block for each row.
            updateViewVisibitity(iv_user_image, View.GONE);
            updateViewVisibitity(ll_champion, View.GONE);
        }

        @Override
        public void setData(int position) {
            // A null list means there is nothing to bind, and getDataCount then reports zero rows.
            if (list == null)
                return;
            TeamsPointModel teamsPointModel = list.get(position);

            tv_team_name.setText(teamsPointModel.getTeamname());
            tv_team_points.setText(teamsPointModel.getTotalPointstext());
            String currency = getContext().getResources().getString(R.string.currency_symbol);
            tv_win_amount.setText("Won " + currency + teamsPointModel.getWinAmountText());

            // For a fixture match the rank is a plain dash. Otherwise a gray '#' comes before the
            // rank, so rank 3 renders as '#3'.
            if (MyApplication.getInstance().getSelectedMatch().isFixtureMatch()) {
                tv_rank.setText("-");
            } else {
                String rank = "<font color='" + getContext().getResources().getColor(R.color.colorGray) + "'>#</font>" + teamsPointModel.getRank();
                tv_rank.setText(Html.fromHtml(rank), TextView.BufferType.SPANNABLE);
            }

            // This is a prefix match, not equality: with teamname 'Alex', a row named 'Alex (T2)'
            // is highlighted too. Both branches set a color so that a recycled row does not keep
            // the previous row's background.
            if (teamsPointModel.getTeamname().startsWith(teamname)) {
                ll_layout.setBackgroundColor(context.getResources().getColor(R.color.color_item_bg2));
            }else{
                ll_layout.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            }

            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(ll_points, View.INVISIBLE);
                updateViewVisibitity(ll_champion, View.GONE);
            } else {
                updateViewVisibitity(ll_points, View.VISIBLE);
                // The champion block appears only when the win balance is above zero, and zero or
                // a negative balance hides it.
                if (teamsPointModel.getWinbal() > 0) {
                    updateViewVisibitity(ll_champion, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_champion, View.GONE);
                }
            }

        }

        @Override
        public void onClick(View v) {
            // Expects the clicked view's tag to be the Integer row position; a tag of any other
            // type would fail the cast.
            performItemClick(((Integer) v.getTag()), v);
        }

    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contests_details));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

}
