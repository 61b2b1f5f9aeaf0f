/*
 * Shows contest categories as rows, each holding its own nested vertical list of contests drawn by
 * a ContestsChildAdapter. A click inside a nested list is reported upward with both the category
 * position and the contest position. The joined-contest lookup is passed down from this adapter to
 * every child adapter.
 */
package com.app.ui.main.football.contests.adapter;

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

    /**
     * Returns null here, so no contest counts as joined unless a subclass overrides this method.
     * Each child adapter calls it through the override set up in setData.
     */
    public ContestModel getJoinedContestModel(ContestModel  model) {
        return null;
    }

    private class ViewHolder extends BaseViewHolder {
        private RecyclerView recycler_view;
        private TextView tv_contests_type, tv_contests_des;
        private ContestsChildAdapter adapter;

        public ViewHolder(View v) {
            super(v);
            recycler_view = v.findViewById(R.id.recycler_view);

        }

        @Override
        public void setData(int position) {
            if (list == null)
                return;

            ContestCategoryModel contestCategoryModel = list.get(position);

            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recycler_view.setLayoutManager(llm);
            // A new child adapter is built on every bind, so a recycled row never keeps the
            // previous category's contests.
            adapter = new ContestsChildAdapter(getContext()) {
                @Override
                public ContestModel getJoinedContestModel(ContestModel  model) {
                    return ContestsAdapter.this.getJoinedContestModel(model);
                }
            };
            recycler_view.setAdapter(adapter);
            // The category position is stored on the nested RecyclerView so the click listener can
            // read it when a child item is tapped.
            recycler_view.setTag(position);
            adapter.updateData(contestCategoryModel.getContestPools());

            ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int childPosition, View v) {
                    // Reports the category position, the contest position and the view; the second
                    // contest in the fourth category arrives as 3 and 1.
                    performChildItemClick((Integer) recycler_view.getTag(),childPosition,v);
                }
            });


        }

        @Override
        public void onClick(View v) {
            performItemClick(((Integer) v.getTag()), v);
        }

    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contests));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }


}
