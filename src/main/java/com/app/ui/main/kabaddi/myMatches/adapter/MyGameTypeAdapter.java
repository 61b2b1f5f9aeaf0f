/*
 * Shows game types as rows and keeps one of them highlighted. A caller sets the highlight with
 * setSelectedPosition, which redraws every row. setData marks a row activated only when its
 * position matches. A tap is forwarded through performItemClick, using the position read from the
 * tapped view's tag.
 */
package com.app.ui.main.kabaddi.myMatches.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.GameTypeModel;
import com.bramero.R;

import java.util.List;

/**
 * Lists game types and highlights the row at selectedPosition.
 */
public class MyGameTypeAdapter extends AppBaseRecycleAdapter {

    private List<GameTypeModel> list;
    private Context context;

    /**
     * -1 matches no position, so no row starts highlighted.
     */
    private int selectedPosition = -1;

    public MyGameTypeAdapter(Context context, List<GameTypeModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is rebound, so the row that was highlighted before is cleared as well.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_game_type));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder{

        LinearLayout ll_layout_game;
        ImageView iv_image;
        TextView tv_game_type;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_layout_game = itemView.findViewById(R.id.ll_layout_game);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_game_type = itemView.findViewById(R.id.tv_game_type);
        }

        @Override
        public void setData(int position) {
            if(list == null)
                return;
            final GameTypeModel item = list.get(position);
            // An empty icon skips loading and shows dummy_logo directly. Otherwise the stored
            // context is cast to AppBaseActivity for the load, which is given no progress bar.
            if(!item.getIcon().isEmpty())
                ((AppBaseActivity) context).loadImage(context, iv_image, null, item.getIcon(), R.drawable.dummy_logo, 100);
            else
                iv_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.dummy_logo));
            tv_game_type.setText(item.capitalize(item.getGname()));
            // Both branches set the state, because a recycled row could still be activated from an
            // earlier position.
            if(position == selectedPosition)
                ll_layout_game.setActivated(true);
            else
                ll_layout_game.setActivated(false);
        }

        @Override
        public void onClick(View v) {
            // The tag is unboxed to int, so it must hold an Integer position.
            performItemClick((int) v.getTag(), v);
        }
    }

}
