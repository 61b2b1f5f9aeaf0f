/*
 * Binds a list of PlayerModel rows into item_players views for a recycler list used while building
 * a team. The adapter keeps the list it was given, and each ViewHolder reads it by position in
 * setData. It fills in the image, name, role text, points and credit, shows or hides a
 * playing-status badge, marks selection through the activated state and sets the row's opacity
 * from the selection-rule checks. Taps on the image area or the add icon go back through
 * performItemClick, with the row position stored in each view's tag.
 */
package com.app.ui.main.cricket.myteam.createTeam.fragment.adapter;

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

    /**
     * The caller's list, held by reference, so changes the caller makes show up on the next
     * rebind; getDataCount treats a null list as zero rows.
     */
    List<PlayerModel> list;
    private Context context;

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


    /**
     * There is no bounds check here: pos must be in 0..getDataCount()-1, or List.get throws.
     */
    public PlayerModel getItem(int pos) {
        return list.get(pos);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public boolean isMaxPlayerSelected() {
        return false;
    }

    public boolean isMaxPlayerType() {
        return false;
    }

    public boolean isMinPlayerFailed() {
        return false;
    }

    public boolean isMaxFrom1Team(String team_name) {
        return false;
    }

    public boolean isCreditExceed(float credit) {
        return false;
    }

    public String getPlayerTypeName(PlayerModel playerModel) {
        return "";
    }

    /**
     * Caches the child views of one item_players row; setData rebinds them for each position as
     * rows are recycled.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private LinearLayout ll_layout, ll_playing_11;
        private RelativeLayout rl_player_image;
        private ImageView iv_player_image,iv_add_player;
        private TextView tv_player_name, tv_team_type, tv_player_points, tv_credit,tv_playing;
        private ProgressBar pb_image;
        private ImageView iv_playing;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            rl_player_image = itemView.findViewById(R.id.rl_player_image);
            iv_player_image = itemView.findViewById(R.id.iv_player_image);
            pb_image = itemView.findViewById(R.id.pb_image);
            tv_player_name = itemView.findViewById(R.id.tv_player_name);
            tv_team_type = itemView.findViewById(R.id.tv_team_type);
            tv_player_points = itemView.findViewById(R.id.tv_player_points);
            tv_credit = itemView.findViewById(R.id.tv_credit);
            iv_add_player = itemView.findViewById(R.id.iv_add_player);
            ll_playing_11 = itemView.findViewById(R.id.ll_playing_11);
            iv_playing = itemView.findViewById(R.id.iv_playing);
            tv_playing=itemView.findViewById(R.id.tv_playing);
            // The playing badge starts hidden, and setData shows it only when the model's
            // isPlayingVisible is true.
            updateViewVisibitity(ll_playing_11, View.GONE);
        }

        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }
            // The position is stored as an Integer tag so onClick can tell which row was tapped;
            // both views share this holder as their listener.
            rl_player_image.setTag(position);
            rl_player_image.setOnClickListener(this);
            iv_add_player.setTag(position);
            iv_add_player.setOnClickListener(this);
            final PlayerModel playerModel = list.get(position);
            // getPimg must not be null here; an empty string takes the placeholder branch, which
            // also hides the progress bar that loadImage would otherwise handle.
            if (!playerModel.getPimg().isEmpty()) {
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_player_image, pb_image,
                        playerModel.getPimg(), R.drawable.no_image, 100);
            } else {
                updateViewVisibitity(pb_image, View.GONE);
                iv_player_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.no_image));
            }
            tv_player_name.setText(playerModel.getPname());
            // The role text is parsed as HTML, so markup returned by getPlayerTypeName is rendered
            // rather than shown literally.
            tv_team_type.setText(Html.fromHtml(getPlayerTypeName(playerModel)), TextView.BufferType.SPANNABLE);
            tv_player_points.setText(String.valueOf(playerModel.getPts()));
            tv_credit.setText(String.valueOf(playerModel.getCredit()));
            // Rows are recycled, so every branch sets visibility, text, colour and activated
            // state, and none of a previous row's badge state is carried over.
            if (playerModel.isPlayingVisible()) {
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
                iv_add_player.setActivated(true);
                ll_layout.setActivated(true);
            } else {
                iv_add_player.setActivated(false);
                ll_layout.setActivated(false);
            }

            // A selected row always stays fully opaque; an unselected row drops to 45% opacity
            // when any of the five rule checks returns true, using this player's team name and
            // credit.
            if (!playerModel.isSelected() && (isMaxPlayerSelected() || isMaxFrom1Team(playerModel.getTeamname())
                    || isMaxPlayerType() || isMinPlayerFailed() || isCreditExceed(playerModel.getCredit()))) {
                itemView.setAlpha(0.45f);
            } else {
                itemView.setAlpha(1f);
            }
        }

        @Override
        public void onClick(View view) {
            // The tag was set in setData, and the tapped view is passed along so the listener can
            // tell the image from the add icon by its id.
            performItemClick((Integer) view.getTag(), view);
        }
    }
}
