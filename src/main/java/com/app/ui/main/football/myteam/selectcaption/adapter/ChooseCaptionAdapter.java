/*
 * Lists the players offered for captaincy and keeps the current captain and vice captain as
 * player-id strings. The activity seeds caption and vcCaption through the setters. On row taps it
 * calls updateCaption or updateVcCaption, which keep one player from holding both roles and rebind
 * every row. Binding a row draws its two buttons from those fields and clears the player's own
 * flags, so the fields become the single record of the choice.
 */
package com.app.ui.main.football.myteam.selectcaption.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PlayerModel;
import com.base.BaseRecycleAdapter;
import com.bramero.R;

import java.util.List;

public class ChooseCaptionAdapter extends AppBaseRecycleAdapter {
    private List<PlayerModel> list;
    /**
     * Player id of the captain, or null when none is chosen; compared against String.valueOf of
     * each player's pid.
     */
    String caption;
    /**
     * Player id of the vice captain, or null when none is chosen.
     */
    String vcCaption;

    public ChooseCaptionAdapter(List<PlayerModel> list) {
        this.list = list;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setVcCaption(String vcCaption) {
        this.vcCaption = vcCaption;
    }

    public String getCaption() {
        return caption;
    }

    public String getVcCaption() {
        return vcCaption;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_choose_caption));
    }

    @Override
    public int getDataCount() {
        // A null list shows as zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private RelativeLayout rl_layout;
        private ImageView iv_player_image;
        private ProgressBar pb_image;
        private TextView tv_player_name, tv_team_type, tv_player_points, tv_captain, tv_vice_captain;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_layout = itemView.findViewById(R.id.rl_layout);
            iv_player_image = itemView.findViewById(R.id.iv_player_image);
            pb_image = itemView.findViewById(R.id.pb_image);
            tv_player_name = itemView.findViewById(R.id.tv_player_name);
            tv_team_type = itemView.findViewById(R.id.tv_team_type);
            tv_player_points = itemView.findViewById(R.id.tv_player_points);
            tv_captain = itemView.findViewById(R.id.tv_captain);
            tv_vice_captain = itemView.findViewById(R.id.tv_vice_captain);
        }

        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }

            // The position is stored as the tag so onClick can report which row the button belongs
            // to.
            tv_captain.setTag(position);
            tv_captain.setOnClickListener(this);

            tv_vice_captain.setTag(position);
            tv_vice_captain.setOnClickListener(this);

            PlayerModel playerModel = list.get(position);

            // Without an image URL, the spinner is hidden and the placeholder drawable is shown
            // directly.
            if (isValidString(playerModel.getPimg())) {
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_player_image, pb_image, playerModel.getPimg(), R.drawable.no_image, 100);
            } else {
                updateViewVisibitity(pb_image, View.INVISIBLE);
                iv_player_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.no_image));
            }
            tv_player_name.setText(playerModel.getPname());

            // Puts the team name in a font tag using the gray colour's int value, followed by a
            // dash and the player type.
            String teamNamePtype = "<font color='" + getContext().getResources().getColor(R.color.colorGray) + "'>" + playerModel.getTeamname() + "</font>-" + playerModel.getPtype();
            tv_team_type.setText(Html.fromHtml(teamNamePtype), TextView.BufferType.SPANNABLE);

            tv_player_points.setText(String.valueOf(playerModel.getPts()));

            // A player's captain flag counts only while no captain is chosen. Either way, every
            // bound row has its flag cleared, the captain's row included. From then on, caption
            // alone records the choice.
            if (caption == null && playerModel.getIscap() == 1) {
                setCaption(playerModel.getPid());
                playerModel.setIscap(0);
            }else {
                playerModel.setIscap(0);
            }

            // The same rule as for the captain applies to the vice-captain flag.
            if (vcCaption==null && playerModel.getIsvcap()==1){
                setVcCaption(playerModel.getPid());
                playerModel.setIsvcap(0);
            }else {
                playerModel.setIsvcap(0);
            }

            // Only the row matching caption shows the active "2x" label; all other rows, or every
            // row when no captain is set, show "C".
            if (caption == null) {
                tv_captain.setActivated(false);
                tv_captain.setText("C");

            } else {
                if (String.valueOf(playerModel.getPid()).equals(caption)) {
                    tv_captain.setActivated(true);
                    tv_captain.setText("2x");
                } else {
                    tv_captain.setActivated(false);
                    tv_captain.setText("C");
                }
            }

            // Only the row matching vcCaption shows the active "1.5x" label; the rest show "VC".
            if (vcCaption == null) {
                tv_vice_captain.setActivated(false);
                tv_vice_captain.setText("VC");
            } else {
                if (String.valueOf(playerModel.getPid()).equals(vcCaption)) {
                    tv_vice_captain.setActivated(true);
                    tv_vice_captain.setText("1.5x");
                } else {
                    tv_vice_captain.setActivated(false);
                    tv_vice_captain.setText("VC");
                }
            }

        }

        @Override
        public void onClick(View v) {
            // Forwards the tagged position and the tapped view, so the activity's listener can
            // tell the captain button from the vice button by view id.
            performItemClick((Integer) v.getTag(), v);
        }

    }

    public void updateCaption(int position) {
        PlayerModel playerModel = list.get(position);

        // One player cannot hold both roles, so choosing the current vice captain as captain
        // clears the vice choice. Example: with vcCaption "7", tapping C on pid 7 leaves caption
        // "7" and vcCaption null.
        if (vcCaption!=null && vcCaption.equals(String.valueOf(playerModel.getPid()))){
            vcCaption=null;
        }

        caption = String.valueOf(playerModel.getPid());
        // Rebinds every row because the previous captain's row must lose its active label as well.
        notifyDataSetChanged();
    }

    public void updateVcCaption(int position) {
        PlayerModel playerModel = list.get(position);

        // Mirrors updateCaption: choosing the current captain as vice captain clears the captain
        // choice.
        if (caption!=null && caption.equals(String.valueOf(playerModel.getPid()))){
            caption=null;
        }

        vcCaption = String.valueOf(playerModel.getPid());
        notifyDataSetChanged();
    }
}
