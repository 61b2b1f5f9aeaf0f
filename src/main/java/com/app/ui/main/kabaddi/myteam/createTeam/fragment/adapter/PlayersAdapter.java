/*
 * Shows a list of PlayerModel entries as item_players rows for building a team. Each row shows the
 * player's image, name, type label, points and credit, and an optional playing or not-playing
 * block. The selected state is shown through the activated flag, and unselected players that fail
 * any limit check are faded. Taps on the image area and the add button are passed on by position
 * through performItemClick. The public check methods and getPlayerTypeName return fixed defaults
 * here, so rows are never faded and the type label stays empty unless a subclass overrides them.
 */
package com.app.ui.main.kabaddi.myteam.createTeam.fragment.adapter;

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

public class PlayersAdapter extends AppBaseRecycleAdapter implements Filterable
{
    /**
     * The list passed to the constructor is used as it is. Every bind reads it by position, and a
     * null list shows as zero rows.
     */
    List<PlayerModel> list;
    private Context context;

    public PlayersAdapter(Context context,List<PlayerModel> list)
    {
        this.context=context;
        this.list=list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder()
    {
        return new ViewHolder(inflateLayout(R.layout.item_players));
    }

    @Override
    public int getDataCount()
    {
        // A null list gives an empty adapter instead of throwing.
        if(list == null)
        {
            return 0;
        }
        return list.size();
    }

    /**
     * There is no bounds check, so pos must lie in 0..size-1 or List.get throws
     * IndexOutOfBoundsException.
     */
    public PlayerModel getItem(int pos)
    {
        return list.get(pos);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder
    {
        private LinearLayout ll_layout,ll_playing_11;
        private ImageView iv_player_image,iv_add_player,iv_playing;
        private ProgressBar pb_image;
        private TextView tv_player_name,tv_team_type,tv_player_points,tv_credit,tv_playing;
        private RelativeLayout rl_player_image;


        public ViewHolder(View itemView)
        {
            super(itemView);
            ll_layout=itemView.findViewById(R.id.ll_layout);
            rl_player_image=itemView.findViewById(R.id.rl_player_image);
            iv_player_image=itemView.findViewById(R.id.iv_player_image);
            pb_image=itemView.findViewById(R.id.pb_image);
            tv_player_name=itemView.findViewById(R.id.tv_player_name);
            tv_team_type=itemView.findViewById(R.id.tv_team_type);
            tv_player_points=itemView.findViewById(R.id.tv_player_points);
            tv_credit=itemView.findViewById(R.id.tv_credit);
            iv_add_player=itemView.findViewById(R.id.iv_add_player);
            ll_playing_11=itemView.findViewById(R.id.ll_playing_11);
            iv_playing =itemView.findViewById(R.id.iv_playing);
            tv_playing =itemView.findViewById(R.id.tv_playing);
            // The playing block starts hidden, and setData shows it only for players with
            // isPlayingVisible set.
            updateViewVisibitity(ll_playing_11,View.GONE);
        }

        @Override
        public void setData(int position)
        {
            if(list == null)
            {
                return;
            }
            // The position is stored as a tag on both clickable views, because one listener (this
            // holder) serves both, and onClick reads the row back from the tag.
            rl_player_image.setTag(position);
            rl_player_image.setOnClickListener(this);
            iv_add_player.setTag(position);
            iv_add_player.setOnClickListener(this);
            PlayerModel model=list.get(position);
            // getPimg must not be null, since isEmpty is called on it directly. An empty path
            // skips the load and shows the no_image drawable.
            if(!model.getPimg().isEmpty())
            {
                ((AppBaseActivity)getContext()).loadImage(getContext(),iv_player_image,pb_image,model.getPimg(),R.drawable.no_image,100);
            }else{
                // No image load is started, so the progress bar would otherwise stay visible over
                // the placeholder.
                updateViewVisibitity(pb_image,View.GONE);
                iv_player_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.no_image));
            }
            tv_player_name.setText(model.getPname());
            // The type label is parsed as HTML so the string can carry markup. With the default
            // empty string the label is blank.
            tv_team_type.setText(Html.fromHtml(getPlayerTypeName(model)), TextView.BufferType.SPANNABLE);
            tv_player_points.setText(String.valueOf(model.getPts()));
            tv_credit.setText(String.valueOf(model.getCredit()));
            // The same ll_playing_11 view is both shown and activated. Playing sets green text and
            // activated true, and not playing sets red text and activated false.
            if(model.isPlayingVisible()) {
                updateViewVisibitity(ll_playing_11, View.VISIBLE);
                if (model.isPlaying()) {
                    tv_playing.setText("Playing");
                    tv_playing.setTextColor(getContext().getResources().getColor(R.color.color_green_dark));
                    ll_playing_11.setActivated(true);
                } else {
                    tv_playing.setText("Not playing");
                    tv_playing.setTextColor(getContext().getResources().getColor(R.color.color_red));
                    ll_playing_11.setActivated(false);
                }
            }else{
                updateViewVisibitity(ll_playing_11,View.GONE);
            }
            // The add button and the whole row share the activated flag, so both show selection
            // together.
            if(model.isSelected()) {
                iv_add_player.setActivated(true);
                ll_layout.setActivated(true);
            }else{
                iv_add_player.setActivated(false);
                ll_layout.setActivated(false);
            }
            // Selected rows always stay at full opacity. An unselected row fades to 0.45 as soon
            // as one check is true. For example, credit 9.5 with isCreditExceed(9.5) returning
            // true fades the row even when every other check is false.
            if(!model.isSelected() && (isMaxPlayerSelected() || isMaxFrom1Team(model.getTeamname())|| isMaxPlayerType()|| isMinPlayerFailed() || isCreditExceed(model.getCredit())))
            {
                itemView.setAlpha(0.45f);
            }else{
                itemView.setAlpha(1.0f);
            }
        }

        @Override
        public void onClick(View v)
        {
            // The cast relies on the Integer tag set in setData.
            performItemClick((Integer) v.getTag(),v);
        }
    }

    /**
     * These are default hooks: empty label text and false for every limit check.
     */
    public String getPlayerTypeName(PlayerModel model)
    {
        return "";
    }

    public boolean isMaxPlayerType()
    {
        return false;
    }

    public boolean isMaxPlayerSelected()
    {
        return false;
    }

    public boolean isMinPlayerFailed()
    {
        return false;
    }

    public boolean isCreditExceed(float credit)
    {
        return false;
    }

    public boolean isMaxFrom1Team(String teamName)
    {
        return false;
    }
}
