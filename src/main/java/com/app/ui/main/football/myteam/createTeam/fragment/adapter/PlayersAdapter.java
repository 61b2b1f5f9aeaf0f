/*
 * Shows a list of PlayerModel rows in the item_players layout for a team-building screen. setData
 * fills each row with the player's image, name, type label, points, credit, playing status and
 * selected state. It dims unselected rows when any of the limit hooks at the bottom reports true.
 * Taps on the image area or the add icon are passed to performItemClick with the row position. In
 * this class the limit hooks return false and the type-name hook returns an empty string, so rows
 * stay at full opacity and the type label is empty unless those hooks are overridden.
 */
package com.app.ui.main.football.myteam.createTeam.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PlayerModel;
import com.base.BaseRecycleAdapter;
import com.bramero.R;

import java.util.List;

public class PlayersAdapter extends AppBaseRecycleAdapter implements Filterable {

    private Context context;

    /**
     * Held by reference and read on every bind, so changes made to this list by its owner show up
     * after a notify call; a null list gives a count of zero.
     */
    List<PlayerModel> list;


    public PlayersAdapter(Context context, List<PlayerModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_players));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    public PlayerModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Caches the row's views once per inflated layout and rebinds them for whatever position
     * RecyclerView hands it.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private LinearLayout ll_layout;
        private RelativeLayout rl_player_image;
        private ImageView iv_player_image;
        private ProgressBar pb_image;
        private TextView tv_player_name;
        private TextView tv_team_type;
        private TextView tv_player_points;
        private TextView tv_credit;
        private ImageView iv_add_player;
        private LinearLayout ll_playing_11;
        private ImageView iv_playing;
        private TextView tv_playing;

        public ViewHolder(View v) {
            super(v);
            ll_layout = v.findViewById(R.id.ll_layout);
            rl_player_image = v.findViewById(R.id.rl_player_image);
            iv_player_image = v.findViewById(R.id.iv_player_image);
            pb_image = v.findViewById(R.id.pb_image);
            tv_player_name = v.findViewById(R.id.tv_player_name);
            tv_team_type = v.findViewById(R.id.tv_team_type);
            tv_player_points = v.findViewById(R.id.tv_player_points);
            tv_credit = v.findViewById(R.id.tv_credit);
            iv_add_player = v.findViewById(R.id.iv_add_player);
            ll_playing_11 = v.findViewById(R.id.ll_playing_11);
            iv_playing = v.findViewById(R.id.iv_playing);
            tv_playing = v.findViewById(R.id.tv_playing);
            // Hidden by default; setData shows it again only for players whose playing status is
            // meant to be visible.
            updateViewVisibitity(ll_playing_11, View.GONE);

        }

        @Override
        public void setData(final int position) {
            // Guards binding when the adapter was built with a null list, matching getDataCount's
            // zero.
            if (list == null) return;
            // The position is stored as a tag on each clickable view so onClick can recover which
            // row was tapped.
            rl_player_image.setTag(position);
            rl_player_image.setOnClickListener(this);
            iv_add_player.setTag(position);
            iv_add_player.setOnClickListener(this);

            PlayerModel playerModel = list.get(position);
            if (!playerModel.getPimg().isEmpty()) {
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_player_image, pb_image, playerModel.getPimg(), R.drawable.no_image, 100);
            } else {
                // With no image URL there is nothing to load, so the spinner is hidden and the
                // placeholder drawable is set directly.
                updateViewVisibitity(pb_image, View.GONE);
                iv_player_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.no_image));
            }
            tv_player_name.setText(playerModel.getPname());
            // The type label is parsed as HTML, so getPlayerTypeName may return markup; the base
            // version returns an empty string, which gives a blank label.
            tv_team_type.setText(Html.fromHtml(getPlayerTypeName(playerModel)), TextView.BufferType.SPANNABLE);
            tv_player_points.setText(String.valueOf(playerModel.getPts()));
            tv_credit.setText(String.valueOf(playerModel.getCredit()));

            if (playerModel.isPlayingVisible()) {
                // The green "Playing" or red "Not playing" text, together with the activated flag,
                // is set on every bind because recycled rows keep whatever the previous row set.
                updateViewVisibitity(ll_playing_11, View.VISIBLE);
                if (playerModel.isPlaying()) {
                    tv_playing.setText("Playing");
                    tv_playing.setTextColor(getContext().getResources().getColor(R.color.color_green_dark));
                    ll_playing_11.setActivated(true);
                } else {
                    tv_playing.setText("Not playing");
                    tv_playing.setTextColor(getContext().getResources().getColor(R.color.color_red));
                    ll_playing_11.setActivated(false);
                }
            } else {
                updateViewVisibitity(ll_playing_11, View.GONE);
            }
            if (playerModel.isSelected()) {
                // The activated flag on both the add icon and the row container follows the
                // model's selected state, so both views show the same selection state.
                iv_add_player.setActivated(true);
                ll_layout.setActivated(true);
            } else {
                iv_add_player.setActivated(false);
                ll_layout.setActivated(false);
            }

            /*disable on reach max limit*/
            if (!playerModel.isSelected() && (isMaxPlayerSelected() || isMaxFrom1Team(playerModel.getTeamname()) || isMaxPlayerType() || isMinPlayerFailed() || isCreditExceed(playerModel.getCredit()))) {
                // Only unselected rows are dimmed, and only when at least one limit check fails;
                // for example, if isCreditExceed(9.5f) returns true, every unselected 9.5-credit
                // row draws at 45% opacity while selected rows stay at 100%.
                itemView.setAlpha(0.45f);
            } else {
                // Opacity is reset explicitly because a holder dimmed for one row may be rebound
                // to another row.
                itemView.setAlpha(1.0f);
            }

        }

        @Override
        public void onClick(View v) {
            // The Integer tag set in setData is unboxed back to the row position.
            performItemClick((int) v.getTag(), v);
        }
    }

    /**
     * Limit hooks that decide whether unselected rows are dimmed; in this class each returns
     * false, so no row is dimmed.
     */
    public boolean isMaxPlayerSelected() {
        return false;
    }

    public boolean isMaxFrom1Team(String teamname) {
        return false;
    }

    public boolean isMaxPlayerType() {
        return false;
    }

    public boolean isMinPlayerFailed() {
        return false;
    }

    public boolean isCreditExceed(float credit) {
        return false;
    }

    /**
     * Supplies the HTML text for the type label; returns an empty string here.
     */
    public String getPlayerTypeName(PlayerModel playerModel) {
        return "";
    }
}
