/*
 * Shows a fixed row of eleven player slots from the item_players layout, sized so that all eleven
 * fit across the screen width. The rows carry no data of their own, and a click is passed on with
 * the position read from the clicked view's tag.
 */
package com.app.ui.main.football.myteam.createTeam.adapter;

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
        // The count is fixed at eleven whatever the adapter's data holds, so there is one slot per
        // team place.
        return 11;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private RelativeLayout rl_layout;
        private TextView tv_text;
        private ImageView iv_image;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_layout = itemView.findViewById(R.id.rl_layout);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_text = itemView.findViewById(R.id.tv_text);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_layout.getLayoutParams();
            // Width is the screen width less 18dp, split eleven ways. For example, on a 1080px
            // screen at density 3, 18dp is 54px, so (1080 - 54) / 11 = 93.27, which rounds to
            // 93px, and the height is then 93 / 1.6 = 58.1, which rounds to 58px.
            layoutParams.width = Math.round((DeviceScreenUtil.getInstance().getWidth() - DeviceScreenUtil.getInstance().convertDpToPixel(18.0f)) / 11.0f);
            layoutParams.height = Math.round(layoutParams.width / 1.6f);
            // The -1 end margin makes neighbouring slots overlap by one pixel.
            layoutParams.setMarginEnd(-1);
            rl_layout.setLayoutParams(layoutParams);
        }

        @Override
        public void setData(int position) {

        }

        @Override
        public void onClick(View v) {
            // Expects the view's tag to hold an Integer position; a null tag fails on unboxing,
            // and a tag of another type fails the cast.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
