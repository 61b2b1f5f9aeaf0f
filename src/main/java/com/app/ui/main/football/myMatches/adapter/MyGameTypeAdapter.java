/*
 * Shows game types as item_game_type rows, each with an icon and a capitalized name.
 * setSelectedPosition stores an index and refreshes the rows, and each bind compares its own
 * position with it to set the layout's activated state. Clicks are passed on with the position
 * read from the clicked view's tag.
 */
package com.app.ui.main.football.myMatches.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.GameTypeModel;
import com.base.BaseRecycleAdapter;
import com.bramero.R;

import java.util.List;

/**
 * Game-type list in which at most one row, the one at selectedPosition, is shown as activated.
 */
public class MyGameTypeAdapter extends AppBaseRecycleAdapter {

    private List<GameTypeModel> list;
    private Context context;
    /**
     * -1 matches no position, because positions start at 0, so no row is activated until a
     * selection is set.
     */
    private int selectedPosition = -1;

    public MyGameTypeAdapter(Context context, List<GameTypeModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
        // Rebinding every row clears the old selected row and activates the new one in a single
        // pass.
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

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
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
            if(list==null)
                return;
            GameTypeModel gameTypeModel = list.get(position);

            // getIcon must not return null; an empty icon sets the placeholder straight from
            // resources without calling loadImage.
            if (!gameTypeModel.getIcon().isEmpty()) {
                ((AppBaseActivity) context).loadImage(context, iv_image, null, gameTypeModel.getIcon(), R.drawable.dummy_logo,100);
            } else {
                iv_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.dummy_logo));
            }

            tv_game_type.setText(gameTypeModel.capitalize(gameTypeModel.getGname()));
            // Both branches set activated because a reused row view otherwise keeps the state from
            // its earlier binding.
            if (position == selectedPosition) {
                ll_layout_game.setActivated(true);
            } else {
                ll_layout_game.setActivated(false);

            }
        }

        @Override
        public void onClick(View v) {
            // The view's tag must hold an Integer position; a null tag fails when it is unboxed.
            performItemClick((int) v.getTag(), v);
        }
    }
}
