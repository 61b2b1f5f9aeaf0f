/*
 * Renders notification rows from a list supplied by the activity, plus one extra load-more row at
 * the end while loadMore is on. getDataCount, getViewType and setLoadMore all treat index
 * list.size() as that footer slot, so they must stay in step. Row taps are passed on through
 * performItemClick, with the row position stored as a view tag.
 */
package com.app.ui.main.notification.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MessageModel;
import com.bramero.R;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class NotificationAdapter extends AppBaseRecycleAdapter {
    /**
     * The caller's list, held by reference; the adapter never copies it.
     */
    List<MessageModel.ListBean> list;
    private Context context;
    private boolean loadMore;

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<MessageModel.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Returns false and changes nothing until a list has been set. The footer sits at index
     * list.size(), one past the last item, so insertion or removal is reported at that index.
     */
    public boolean setLoadMore(boolean loadMore) {
        if (this.list == null) {
            return false;
        }
        this.loadMore = loadMore;
        if (loadMore) {
            notifyItemInserted(list.size());
        } else {
            notifyItemRemoved(list.size());
        }
        return true;
    }

    @Override
    public int getViewType(int position) {
        // Type 404 marks the footer row. Every other position, and every position before a list is
        // set, is an item row.
        if (list == null) {
            return 1;
        } else if (loadMore && position == list.size()) {
            return 404;
        }
        return 1;
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int type) {
        // Any type other than 1 gets the load-more layout.
        if (1 == type) {
            return new ViewHolder(inflateLayout(R.layout.item_notification));
        } else {
            return new LoadMoreViewHolder(inflateLayout(R.layout.adapter_item_load_more));
        }
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    @Override
    public int getDataCount() {
        int count;
        if (list == null) {
            count = 0;
        } else {
            count = list.size();
            // Example: 10 items while loading gives 11 rows, the last of which is the footer.
            if (loadMore) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reads the list directly, so position must be below list.size().
     */
    public MessageModel.ListBean getItem(int position) {
        return list.get(position);
    }

    public List<MessageModel.ListBean> getList() {
        return list;
    }

    private class ViewHolder extends BaseViewHolder {
        private TextView tv_title, tv_date, tv_message;
        private ImageView iv_delete, iv_image;
        private RelativeLayout ll_header, rl_message;

        public ViewHolder(View view) {
            super(view);
            ll_header = view.findViewById(R.id.ll_header);
            tv_title = view.findViewById(R.id.tv_title);
            tv_date = view.findViewById(R.id.tv_date);
            iv_delete = view.findViewById(R.id.iv_delete);
            rl_message = view.findViewById(R.id.rl_message);
            tv_message = view.findViewById(R.id.tv_message);
            iv_image = view.findViewById(R.id.iv_image);
            // Both optional sections start hidden, and setData shows them again item by item.
            updateViewVisibitity(rl_message, View.GONE);
            updateViewVisibitity(iv_image, View.GONE);
        }

        @Override
        public void setData(int position) {
            MessageModel.ListBean data = list.get(position);
            // onClick passes on the position stored in this tag, which is why the activity rebinds
            // the shifted rows after a removal.
            ll_header.setTag(position);
            ll_header.setOnClickListener(this);
            iv_delete.setTag(position);
            iv_delete.setOnClickListener(this);
            tv_title.setText(data.getTitle());
            tv_date.setText(data.getFormattedDate(2));
            tv_message.setText(data.getMessage());
            // The image is loaded through a cast of context to AppBaseActivity, so the adapter
            // must be created with such an activity.
            if (isValidString(data.getImg())) {
                updateViewVisibitity(iv_image, View.VISIBLE);
                int screenWidth = DeviceScreenUtil.getInstance().getWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
                // The height is derived from screen width: a 1080-pixel-wide screen gives
                // round(1080 × 0.437) = 472 pixels.
                layoutParams.height = Math.round(screenWidth * 0.437f);
                iv_image.setLayoutParams(layoutParams);
                ((AppBaseActivity) context).loadImage(context, iv_image, null, data.getImg(), R.drawable.dummy_logo);
            } else {
                updateViewVisibitity(iv_image, View.GONE);
            }
            // The message section shows only for items that report themselves as read, so it
            // appears after such an item's row is rebound.
            if (data.isRead()) {
                updateViewVisibitity(rl_message, View.VISIBLE);
            } else {
                updateViewVisibitity(rl_message, View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            performItemClick((Integer) view.getTag(), view);
        }
    }
}
