/*
 * Shows contest categories, and each category row holds a nested vertical list of its contests
 * built with ContestsChildAdapter. The nested adapter's joined-contest lookup is forwarded to this
 * adapter's getJoinedContestModel, so a subclass override here reaches every category. Clicks
 * inside a nested list are reported through performChildItemClick with both the category position
 * and the contest position.
 */
package com.app.ui.main.cricket.contests.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.List;

public class ContestsAdapter extends AppBaseRecycleAdapter {
    private Context context;
    private List<ContestCategoryModel> list;

    public ContestsAdapter(Context context, List<ContestCategoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        View v = inflateLayout(R.layout.item_contests);
        return new ViewHolder(v);
    }

    @Override
    public int getDataCount() {
        return (list == null) ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        private TextView tv_contests_type, tv_contests_des;
        private RecyclerView recycler_view;
        private ContestsChildAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);

            recycler_view = itemView.findViewById(R.id.recycler_view);
        }

        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }

            ContestCategoryModel category = list.get(position);
            // Each bind creates a new layout manager and child adapter, so a recycled row keeps
            // nothing from the category it showed before.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recycler_view.setLayoutManager(layoutManager);
            // The anonymous subclass routes each child lookup to the outer adapter at call time.
            adapter = new ContestsChildAdapter(getContext()) {
                @Override
                public ContestModel getJoinedContestModel(ContestModel model) {
                    return ContestsAdapter.this.getJoinedContestModel(model);
                }
            };
            recycler_view.setAdapter(adapter);

            // The category position is kept on the nested list's tag and read back when a click
            // happens, so it matches the latest bind.
            recycler_view.setTag(position);
            adapter.updateData(category.getContestPools());
            ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // Here position is the contest index inside the nested list, and it shadows
                    // the category position.
                    performChildItemClick((Integer) recycler_view.getTag(), position, v);
                }
            });
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }

    /**
     * Default hook returning null, which makes every child row treat its contest as not joined.
     */
    public ContestModel getJoinedContestModel(ContestModel model) {
        return null;
    }
}
