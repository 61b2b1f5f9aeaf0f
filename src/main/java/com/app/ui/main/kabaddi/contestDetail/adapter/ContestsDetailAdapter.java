/*
 * Renders leaderboard rows of TeamsPointModel for one contest: team name, points, winnings and
 * rank. The row whose team name begins with the constructor's teamname is highlighted. The
 * selected match in MyApplication decides whether ranks, points and the champion block appear, so
 * that match must be set before rows bind.
 */
package com.app.ui.main.kabaddi.contestDetail.adapter;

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
import com.base.BaseRecycleAdapter;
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

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contests_details));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Reads the application-wide selected match on every call instead of caching it, so each bind
     * uses the current selection.
     */
    public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private LinearLayout ll_layout;
        private ImageView iv_user_image;
        private TextView tv_team_name, tv_team_points, tv_win_amount,tv_rank;
        private LinearLayout ll_points,ll_champion;

        public ViewHolder(View view) {
            super(view);
            ll_layout = view.findViewById(R.id.ll_layout);
            iv_user_image = view.findViewById(R.id.iv_user_image);
            tv_team_name = view.findViewById(R.id.tv_team_name);
            ll_points = view.findViewById(R.id.ll_points);
            tv_team_points = view.findViewById(R.id.tv_team_points);
            ll_champion = view.findViewById(R.id.ll_champion);
            tv_win_amount = view.findViewById(R.id.tv_win_amount);
            tv_rank = view.findViewById(R.id.tv_rank);

            // Hidden once at creation. setData never shows the user image again, while the
            // champion block is toggled per row.
            updateViewVisibitity(iv_user_image, View.GONE);
            updateViewVisibitity(ll_champion,View.GONE);
        }

        @Override
        public void setData(int position) {
            if (list == null)
                return;

            TeamsPointModel model = list.get(position);
            tv_team_name.setText(model.getTeamname());
            tv_team_points.setText(model.getTotalPointstext());
            String currency_symbol = getContext().getResources().getString(R.string.currency_symbol);
            tv_win_amount.setText("Won "+ currency_symbol + model.getWinAmountText());

            // A fixture match has no rank yet, so a dash is shown. Otherwise the rank follows a
            // '#' wrapped in a font tag built from the gray colour resource and parsed by
            // Html.fromHtml.
            if(MyApplication.getInstance().getSelectedMatch().isFixtureMatch()) {
                tv_rank.setText("-");
            } else {
                String rank = "<font color='" + getContext().getResources().getColor(R.color.colorGray) + "'>#</font>" + model.getRank();
                tv_rank.setText(Html.fromHtml(rank), TextView.BufferType.SPANNABLE);
            }

            // This is a prefix match, so teamname "ABC" highlights both "ABC(T1)" and "ABCD". Both
            // strings must be non-null or startsWith throws. Both colours are set here because
            // holders are recycled.
            if(model.getTeamname().startsWith(teamname)){
                ll_layout.setBackgroundColor(context.getResources().getColor(R.color.color_item_bg2));
            } else {
                ll_layout.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            }

            // INVISIBLE keeps the points block's space, unlike GONE. The champion block shows only
            // for a positive winbal: 0.0 hides it and 50.0 shows it.
            if(getMatchModel().isFixtureMatch()){
                updateViewVisibitity(ll_points, View.INVISIBLE);
                updateViewVisibitity(ll_champion,View.GONE);
            }else{
                updateViewVisibitity(ll_points, View.VISIBLE);
                if(model.getWinbal() > 0.0f) {
                    updateViewVisibitity(ll_champion, View.VISIBLE);
                }else{
                    updateViewVisibitity(ll_champion, View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            performItemClick((int) v.getTag(), v);
        }
    }
}
