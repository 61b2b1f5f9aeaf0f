/*
 * Shows game types as icon-and-name tiles and highlights at most one chosen tile. selectedPosition
 * is shared between setSelectedPosition and row binding; changing it redraws every row, so the old
 * highlight clears and the new one appears. A click on a row is passed on through
 * performItemClick, using the index stored in the clicked view's tag.
 */
package com.app.ui.main.cricket.myMatches.adapter;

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

public class MyGameTypeAdapter extends AppBaseRecycleAdapter {

    private Context context;
    private List<GameTypeModel> list;
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public MyGameTypeAdapter(Context context, List<GameTypeModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_game_type));
    }

    @Override
    public int getDataCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    private class ViewHolder extends BaseViewHolder {

        ImageView iv_image;
        TextView tv_game_type;
        LinearLayout ll_layout_game;


        public ViewHolder(View itemView) {
            super(itemView);

            ll_layout_game = itemView.findViewById(R.id.ll_layout_game);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_game_type = itemView.findViewById(R.id.tv_game_type);


        }

        @Override
        public void setData(int position) {
            if (list == null) return;
            GameTypeModel model = list.get(position);
            // getIcon() must not be null; an empty icon shows the placeholder at once instead of
            // calling the loader, which here gets no progress bar.
            if (!model.getIcon().isEmpty()) {
                ((AppBaseActivity) context).loadImage(context, iv_image, null, model.getIcon(), R.drawable.dummy_logo, 100);
            } else {
                iv_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.dummy_logo));
            }
            tv_game_type.setText(model.capitalize(model.getGname()));
            // The activated state is set in both branches because holders are recycled; otherwise
            // a reused tile could keep an old highlight.
            if (position == selectedPosition) {
                ll_layout_game.setActivated(true);
            } else {
                ll_layout_game.setActivated(false);
            }
        }

        @Override
        public void onClick(View view) {
            // The row index comes from the clicked view's tag, which must hold an Integer for the
            // cast to succeed.
            performItemClick((Integer) view.getTag(), view);
        }
    }
}
