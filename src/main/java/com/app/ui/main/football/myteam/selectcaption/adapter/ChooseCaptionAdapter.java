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

/**
 * Captain and vice captain are held as player ids in string form, and null means none is chosen.
 * These two fields, not the players' flags, decide what each row shows.
 */
public class ChooseCaptionAdapter extends AppBaseRecycleAdapter {
    private List<PlayerModel> list;
    String captain;
    String vcCaptain;

    public ChooseCaptionAdapter(List<PlayerModel> list) {
        this.list = list;
    }

    public void setCaptain(String captain) {
        this.captain = captain;
    }

    public void setVcCaptain(String vcCaptain) {
        this.vcCaptain = vcCaptain;
    }

    public String getCaptain() {
        return captain;
    }

    public String getVcCaptain() {
        return vcCaptain;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_choose_caption));
    }

    @Override
    public int getDataCount() {
        // A null list shows zero rows.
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

            // The row position goes in the tag, so the click is reported with that position and
            // the view's id. The activity switches on the id.
            tv_captain.setTag(position);
            tv_captain.setOnClickListener(this);

            tv_vice_captain.setTag(position);
            tv_vice_captain.setOnClickListener(this);

            PlayerModel playerModel = list.get(position);

            if (isValidString(playerModel.getPimg())) {
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_player_image, pb_image, playerModel.getPimg(), R.drawable.no_image, 100);
            } else {
                updateViewVisibitity(pb_image, View.INVISIBLE);
                iv_player_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.no_image));
            }
            tv_player_name.setText(playerModel.getPname());

            String teamNamePtype = "<font color='" + getContext().getResources().getColor(R.color.colorGray) + "'>" + playerModel.getTeamname() + "</font>-" + playerModel.getPtype();
            tv_team_type.setText(Html.fromHtml(teamNamePtype), TextView.BufferType.SPANNABLE);

            tv_player_points.setText(String.valueOf(playerModel.getPts()));

            // A player's captain flag counts only while no captain is chosen. Either way, every
            // bound row has its flag cleared, the captain's row included. From then on, captain
            // alone records the choice.
            if (captain == null && playerModel.getIscap() == 1) {
                setCaptain(playerModel.getPid());
                playerModel.setIscap(0);
            }else {
                playerModel.setIscap(0);
            }

            // Follows the same rule as the captain flag, using vcCaptain.
            if (vcCaptain==null && playerModel.getIsvcap()==1){
                setVcCaptain(playerModel.getPid());
                playerModel.setIsvcap(0);
            }else {
                playerModel.setIsvcap(0);
            }

            if (captain == null) {
                tv_captain.setActivated(false);
                tv_captain.setText("C");

            } else {
                // Ids are compared as strings because the selection is stored in string form.
                if (String.valueOf(playerModel.getPid()).equals(captain)) {
                    tv_captain.setActivated(true);
                    tv_captain.setText("2x");
                } else {
                    tv_captain.setActivated(false);
                    tv_captain.setText("C");
                }
            }

            if (vcCaptain == null) {
                tv_vice_captain.setActivated(false);
                tv_vice_captain.setText("VC");
            } else {
                if (String.valueOf(playerModel.getPid()).equals(vcCaptain)) {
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
            performItemClick((Integer) v.getTag(), v);
        }

    }

    /**
     * Choosing the current vice captain as captain clears the vice captain, so one player never
     * holds both roles.
     */
    public void updateCaptain(int position) {
        PlayerModel playerModel = list.get(position);

        if (vcCaptain!=null && vcCaptain.equals(String.valueOf(playerModel.getPid()))){
            vcCaptain=null;
        }

        captain = String.valueOf(playerModel.getPid());
        // All rows are redrawn because the previous captain's row also has to change.
        notifyDataSetChanged();
    }

    /**
     * Mirrors updateCaptain. Choosing the current captain as vice captain clears the captain.
     */
    public void updateVcCaptain(int position) {
        PlayerModel playerModel = list.get(position);

        if (captain!=null && captain.equals(String.valueOf(playerModel.getPid()))){
            captain=null;
        }

        vcCaptain = String.valueOf(playerModel.getPid());
        notifyDataSetChanged();
    }
}
