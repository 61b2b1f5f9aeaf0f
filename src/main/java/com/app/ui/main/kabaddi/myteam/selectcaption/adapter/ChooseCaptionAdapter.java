/*
 * Lists the chosen players and tracks which one is captain and which is vice captain, each stored
 * as the player's pid in string form. Each row's C and VC badges send their position back through
 * performItemClick. The owning screen then calls updateCaption or updateVcCaption, which keep one
 * player to at most one role and rebind every row. Binding also adopts a flagged captain or vice
 * captain when none is set yet, and labels the chosen players 2x or 1.5x.
 */
package com.app.ui.main.kabaddi.myteam.selectcaption.adapter;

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

    /**
     * May be null, in which case getDataCount reports zero rows and setData returns early.
     */
    private List<PlayerModel> list;
    /**
     * Null until a captain is chosen or seeded; the activity treats null as not chosen and keeps
     * save inactive.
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
        if (list == null) {
            return 0;
        }

        return list.size();
    }

    private class ViewHolder extends BaseViewHolder {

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

            // The tag carries the row position to onClick, which passes it on to performItemClick.
            tv_captain.setTag(position);
            tv_captain.setOnClickListener(this);
            tv_vice_captain.setTag(position);
            tv_vice_captain.setOnClickListener(this);

            PlayerModel model = list.get(position);

            // Without an image URL the spinner is hidden and the placeholder is shown directly.
            if (isValidString(model.getPimg())) {
                ((AppBaseActivity) getContext()).loadImage(getContext(),
                        iv_player_image, pb_image, model.getPimg(), R.drawable.no_image, 100);
            } else {
                updateViewVisibitity(pb_image, View.INVISIBLE);
                iv_player_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.no_image));
            }

            tv_player_name.setText(model.getPname());
            String text = "<font color='" + getContext().getResources().getColor(R.color.colorGray) + "'>" + model.getTeamname() + "</font>" + "-" + model.getPtype();
            tv_team_type.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
            tv_player_points.setText(String.valueOf(model.getPts()));


            // take over a preset captain / vice captain only while none is chosen; the model flag is cleared either way
            if(caption == null && model.getIscap() == 1){
                setCaption(model.getPid());
                // When the activity has already seeded a captain, the first branch is skipped and
                // only the flag is cleared.
                model.setIscap(0);
            }else{
                model.setIscap(0);
            }

            if(vcCaption == null && model.getIsvcap() == 1){
                setVcCaption(model.getPid());
                model.setIsvcap(0);
            }else{
                model.setIsvcap(0);
            }

            // For example, with caption "12" the row for pid 12 shows an active "2x" and every
            // other row shows an inactive "C"; a null caption resets every row to "C".
            if(caption == null){
                tv_captain.setActivated(false);
                tv_captain.setText("C");
            }else{
                if(String.valueOf(model.getPid()).equals(caption)){
                    tv_captain.setActivated(true);
                    tv_captain.setText("2x");
                }else{
                    tv_captain.setActivated(false);
                    tv_captain.setText("C");
                }
            }

            if(vcCaption == null){
                tv_vice_captain.setActivated(false);
                tv_vice_captain.setText("VC");
            }else{
                if(String.valueOf(model.getPid()).equals(vcCaption)){
                    tv_vice_captain.setActivated(true);
                    tv_vice_captain.setText("1.5x");
                }else{
                    tv_vice_captain.setActivated(false);
                    tv_vice_captain.setText("VC");
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The tag set in setData is always an Integer position, which the cast relies on.
            performItemClick((Integer) v.getTag(), v);
        }
    }


    /**
     * Choosing the current vice captain as captain clears the vice captain, so one player cannot
     * hold both roles. For example, with vice captain "11", tapping C on pid 11 leaves caption
     * "11" and vcCaption null. notifyDataSetChanged rebinds all rows because the previous holder's
     * label must change too.
     */
    public void updateCaption(int position) {
        PlayerModel playerModel = list.get(position);
        if(vcCaption != null && vcCaption.equals(String.valueOf(playerModel.getPid()))){
            vcCaption = null;
        }
        caption = String.valueOf(playerModel.getPid());
        notifyDataSetChanged();
    }

    /**
     * Works like updateCaption in reverse: picking the current captain as vice captain clears the
     * captain before the new vice captain is stored.
     */
    public void updateVcCaption(int position) {
        PlayerModel playerModel = list.get(position);
        if(caption != null && caption.equals(String.valueOf(playerModel.getPid()))){
            caption = null;
        }
        vcCaption = String.valueOf(playerModel.getPid());
        notifyDataSetChanged();
    }
}
