/*
 * Shows a vertical list of contest categories, and each category row holds its own nested vertical
 * list of contests drawn by ContestsChildAdapter. Each time a row is bound, it builds a fresh
 * child adapter, gives it that category's contest pools, and forwards taps on a child row to
 * performChildItemClick together with the category position. Whether a contest counts as joined
 * comes from getJoinedContestModel: the child adapter asks this adapter, which returns null unless
 * a subclass overrides it.
 */
package com.app.ui.main.kabaddi.contests.adapter;

import android.content.Context;
import android.view.View;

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

    public ContestsAdapter(Context context,List<ContestCategoryModel> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contests));
    }



    @Override
    public int getDataCount() {
        // A null list counts as zero rows, so setData is never reached for it; the null check
        // inside setData is a second guard.
        return list == null? 0 : list.size();
    }



    private class ViewHolder extends BaseViewHolder
    {
        private RecyclerView recycler_view;
        private ContestsChildAdapter adapter;
        public ViewHolder(View itemView) {
            super(itemView);
            recycler_view=itemView.findViewById(R.id.recycler_view);
        }

        @Override
        public void setData(int position) {
            if(list==null) return;
            // A new layout manager and child adapter are created on every bind, so a recycled row
            // never keeps the child adapter of the category it showed before.
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
            recycler_view.setLayoutManager(linearLayoutManager);
            // This anonymous subclass sends each child row's joined lookup back through
            // ContestsAdapter.this, so overriding the outer method alone changes how child rows
            // decide joined state.
            adapter=new ContestsChildAdapter(getContext()) {
                @Override
                public ContestModel getJoinedContestModel(ContestModel contestModel) {
                    return ContestsAdapter.this.getJoinedContestModel(contestModel);
                }
            };
            recycler_view.setAdapter(adapter);

            final ContestCategoryModel contestCategoryModel=list.get(position);
            // The tag is read back when a child row is tapped and gives the outer position paired
            // with the child position, e.g. the third contest in the second category arrives as
            // (1, 2).
            recycler_view.setTag(position);
            adapter.updateData(contestCategoryModel.getContestPools());
            ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int childPosition, View v) {
                    performChildItemClick((Integer) recycler_view.getTag(),childPosition,v);
                }
            });
            if(position==0&&contestCategoryModel.getContestPools()!=null) {
                contestCategoryModel.getContestPools().size();
            }
        }

        @Override
        public void onClick(View view) {
            performItemClick((Integer) view.getTag(),view);
        }
    }


    /**
     * By default no contest counts as joined, so child rows style the entry fee only by whether
     * the contest is full.
     */
    public ContestModel getJoinedContestModel(ContestModel contestModel){
        return null;
    }
}
