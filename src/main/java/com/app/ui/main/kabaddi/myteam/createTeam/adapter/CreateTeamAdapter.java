/*
 * Shows a fixed row of eleven cells from the item_players layout, each sized so that all eleven
 * fit across the screen width less 18dp. setData leaves the cells unchanged, and a click sends the
 * view's tag to performItemClick as the position.
 */
package com.app.ui.main.kabaddi.myteam.createTeam.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.base.BaseRecycleAdapter;
import com.bramero.R;
import com.utilities.DeviceScreenUtil;

public class CreateTeamAdapter extends AppBaseRecycleAdapter {

    private Context context;

    public CreateTeamAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_players));
    }

    @Override
    public int getDataCount() {
        // The count is fixed at 11 and does not depend on any data list; it matches the divisor
        // used for the cell width.
        return 11;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private RelativeLayout rl_layout;
        private ImageView iv_image;
        private TextView tv_text;

        public ViewHolder(View itemView) {
            super(itemView);

            rl_layout = itemView.findViewById(R.id.rl_layout);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_text = itemView.findViewById(R.id.tv_text);

            // The cast needs rl_layout's parent to be a RelativeLayout, because the parent decides
            // the type of the layout params.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_layout.getLayoutParams();
            // Example: a 1080px screen at density 3 gives 18dp = 54px, so (1080 - 54) / 11 =
            // 93.27, which rounds to 93px wide; the height is 93 / 1.6 = 58.1, which rounds to
            // 58px.
            params.width = Math.round((DeviceScreenUtil.getInstance().getWidth() - DeviceScreenUtil.getInstance().convertDpToPixel(18.0f)) / 11.0f);
            params.height = Math.round(params.width / 1.6f);

            params.setMarginEnd(-1);
            rl_layout.setLayoutParams(params);

        }


        @Override
        public void setData(final int position) {
        }

        @Override
        public void onClick(View view) {
            // The clicked view must carry an Integer tag; a null tag would throw when it is
            // unboxed to int.
            performItemClick((int) view.getTag(), view);
        }
    }


}
