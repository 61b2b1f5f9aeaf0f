/*
 * Binds a team's players to rows that each have a captain (C) and a vice-captain (VC) button, and
 * keeps the chosen players as strings of their pid. The activity's item click listener calls
 * updateCaption or updateVcCaption with the row position. Each of these clears the other role when
 * it names the same player, so a tap cannot leave one player holding both, and then redraws every
 * row. During binding, a model whose iscap or isvcap flag is 1 fills in an empty role, and the
 * flags are then zeroed.
 */
package com.app.ui.main.cricket.myteam.selectcaption.adapter;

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
     * Pid of the captain as a string, null until chosen. It is compared with String.valueOf(pid)
     * on every bind and in the activity's save.
     */
    String caption;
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
        // A null list counts as empty, giving zero rows.
        return this.list == null? 0 : this.list.size();
    }

    /**
     * Example: caption "7" and vcCaption "12". Tapping C on player 12 clears vcCaption and sets
     * caption to "12", so the activity's save button turns inactive until a new vice-captain is
     * chosen.
     */
    public void updateCaption(int position) {
        PlayerModel model = this.list.get(position);

        if(vcCaption != null){
            if(vcCaption.equals(String.valueOf(model.getPid()))){
                vcCaption = null;
            }
        }

        caption = String.valueOf(model.getPid());

        // A full refresh is needed because the previously chosen row must lose its label as well
        // as the new row gaining it.
        notifyDataSetChanged();

    }

    /**
     * Mirrors updateCaption: choosing the current captain as vice-captain clears caption.
     */
    public void updateVcCaption(int position) {
        PlayerModel model = this.list.get(position);

        if(caption != null){
            if(caption.equals(String.valueOf(model.getPid()))){
                caption = null;
            }
        }

        vcCaption = String.valueOf(model.getPid());

        notifyDataSetChanged();


    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private RelativeLayout rl_layout;
        private ImageView iv_player_image;
        private ProgressBar pb_image;
        private TextView tv_player_name;
        private TextView tv_team_type;
        private TextView tv_player_points;
        private TextView tv_captain;
        private TextView tv_vice_captain;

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

            if (list == null) return;

            // The tag carries the bound position to onClick. It is set again on each bind because
            // rows are reused for other positions.
            tv_captain.setTag(position);
            tv_captain.setOnClickListener(this);

            tv_vice_captain.setTag(position);
            tv_vice_captain.setOnClickListener(this);

            PlayerModel model = list.get(position);

            if(isValidString(model.getPimg())){
                ((AppBaseActivity)getContext()).loadImage(getContext(), iv_player_image, pb_image, model.getPimg(), R.drawable.no_image, 100);
            } else {
                // Without an image URL the spinner is hidden and the placeholder drawable is shown
                // directly.
                updateViewVisibitity(pb_image, View.INVISIBLE);
                iv_player_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.no_image));
            }

            tv_player_name.setText(model.getPname());

            // The team name is wrapped in a font tag carrying the colorGray value and followed by
            // a hyphen and the player type, then parsed with Html.fromHtml.
            String teamType = "<font color='"+getContext().getResources().getColor(R.color.colorGray) + "'>"+model.getTeamname()+"</font>-" + model.getPtype();
            tv_team_type.setText(Html.fromHtml(teamType), TextView.BufferType.SPANNABLE);

            tv_player_points.setText(String.valueOf(model.getPts()));

            // The player's own flag counts only while no captain is set. Either way the flag is
            // reset to 0 on the model, so later binds rely on caption alone.
            if (null == caption && model.getIscap() == 1) {
                setCaption(model.getPid());
                model.setIscap(0);
            } else {
                model.setIscap(0);
            }

            if (null == vcCaption && model.getIsvcap() == 1) {
                setVcCaption(model.getPid());
                model.setIsvcap(0);
            } else {
                model.setIsvcap(0);
            }

            // The captain's row shows an activated "2x" button. Every other row, and every row
            // while caption is null, shows "C".
            if((caption == null )) {
                tv_captain.setActivated(false);
                tv_captain.setText("C");
            } else if(String.valueOf(model.getPid()).equals(caption)) {
                tv_captain.setActivated(true);
                tv_captain.setText("2x");
            } else {
                tv_captain.setActivated(false);
                tv_captain.setText("C");
            }

            // The same rule applies to the vice-captain button, which shows an activated "1.5x" on
            // the chosen row and "VC" elsewhere.
            if((vcCaption == null )) {
                tv_vice_captain.setActivated(false);
                tv_vice_captain.setText("VC");
            } else if(String.valueOf(model.getPid()).equals(vcCaption)) {
                tv_vice_captain.setActivated(true);
                tv_vice_captain.setText("1.5x");
            } else {
                tv_vice_captain.setActivated(false);
                tv_vice_captain.setText("VC");
            }


        }

        @Override
        public void onClick(View view) {
            // Passes the position stored in setData along with the tapped view, whose id the
            // activity's listener switches on.
            performItemClick((Integer) view.getTag(), view);
        }
    }

}
