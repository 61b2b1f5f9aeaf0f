package com.app.ui.dialogs.selection;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseDialogFragment;
import com.app.appbase.AppBaseRecycleAdapter;
import com.base.BaseFragment;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.List;

/**
 * Picker dialog: a title over a list of items, one row per item. A tap hands the row's position in
 * the list given to setDataList to the listener; the listener dismisses the dialog.
 */
public class DataDialog<T> extends AppBaseDialogFragment {

    TextView tv_title;
    RecyclerView recycler_view;
    List<T> dataList;
    String title = "";
    OnItemSelectedListener onItemSelectedListener;

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    /**
     * Kept until the view exists, so it can be set before show().
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnItemSelectedListeners(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * The text of one row; the item's toString() unless a subclass names it otherwise.
     */
    public String getItemText(T item) {
        return String.valueOf(item);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_title = getView().findViewById(R.id.tv_title);
        tv_title.setText(title);
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(new DataAdapter());
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (onItemSelectedListener != null)
                    onItemSelectedListener.onItemSelectedListener(position);
            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_data;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public interface OnItemSelectedListener {
        void onItemSelectedListener(int position);
    }

    private class DataAdapter extends AppBaseRecycleAdapter {

        @Override
        public BaseViewHolder getViewHolder() {
            return new ViewHolder(inflateLayout(android.R.layout.simple_list_item_1));
        }

        @Override
        public int getDataCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends BaseViewHolder {

            private TextView text1;

            public ViewHolder(View itemView) {
                super(itemView);
                text1 = itemView.findViewById(android.R.id.text1);
            }

            @Override
            public void setData(int position) {
                text1.setText(getItemText(dataList.get(position)));
            }

            @Override
            public void onClick(View view) {
                // The row's tag holds its position (set when it was bound).
                performItemClick((Integer) view.getTag(), view);
            }
        }
    }
}
