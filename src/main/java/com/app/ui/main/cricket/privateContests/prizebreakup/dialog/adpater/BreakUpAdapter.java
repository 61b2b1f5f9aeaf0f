/*
 * Lists the winner-level choices for a prize breakdown as cards, and each card holds a nested list
 * of its rank rows drawn by ChildBreakUpAdapter. The card whose position equals selectedPosition
 * is drawn activated, and only the first card carries the recommended label. A tap on the card or
 * on any of its nested rank rows goes to performItemClick with the card's own position, so
 * listeners see one choice per level. Each nested adapter forwards getJoinedContestModel back to
 * this adapter.
 */
package com.app.ui.main.cricket.privateContests.prizebreakup.dialog.adpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestModel;
import com.app.model.WinnerLavelModel;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.List;

public class BreakUpAdapter extends AppBaseRecycleAdapter {
    private Context context;
    private List<WinnerLavelModel> list;
    /**
     * Set only by the constructor; each bound row compares its position with it to decide the
     * highlight.
     */
    int selectedPosition;

    public BreakUpAdapter(Context context, List<WinnerLavelModel> list, int selectedPosition) {
        this.context = context;
        this.list = list;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_winner_breakup));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    public ContestModel getJoinedContestModel(ContestModel model){
        // Returns null here; the nested adapters created in setData forward their own call to this
        // method.
        return null;
    }

    private class ViewHolder extends BaseViewHolder {
        private LinearLayout ll_layout;
        private TextView tv_winners;
        private ImageView radio_button;
        private RecyclerView recycler_view;
        private TextView tv_recommended;
        private ChildBreakUpAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            tv_winners = itemView.findViewById(R.id.tv_winners);
            tv_recommended = itemView.findViewById(R.id.tv_recommended);
            radio_button = itemView.findViewById(R.id.radio_button);
            recycler_view = itemView.findViewById(R.id.recycler_view);
            // Hidden by default; setData shows it only for position zero.
            updateViewVisibitity(tv_recommended, View.GONE);
        }

        @Override
        public void setData(int position) {

            if (list == null)
                return;

            // onClick and taps on nested rows both read this tag back to report which level was
            // chosen.
            ll_layout.setTag(position);
            ll_layout.setOnClickListener(this);
            final WinnerLavelModel item = list.get(position);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recycler_view.setLayoutManager(layoutManager);
            // A new child adapter is made on every bind, so a recycled card never shows the rank
            // rows of the level it held before.
            adapter = new ChildBreakUpAdapter(getContext()){
                @Override
                public ContestModel getJoinedContestModel(ContestModel model) {
                    return BreakUpAdapter.this.getJoinedContestModel(model);
                }
            };
            recycler_view.setAdapter(adapter);
            recycler_view.setTag(position);
            adapter.updateData(item.getRanks());
            // The listener reads the card's tag when the click happens, so the nested row's own
            // position is ignored and the tap selects the whole level.
            ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                    performItemClick((Integer) ll_layout.getTag(), view);
                }
            });

            // For example, a level with 3 winners reads "3 Winners".
            tv_winners.setText(item.getWinner() + " Winners");

            // Only the first entry is marked as recommended
            if (position == 0) {
                updateViewVisibitity(tv_recommended, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_recommended, View.GONE);
            }

            // Holders are recycled, so both the label and the highlight are set in both branches;
            // without the else branches a reused card could keep the state of an earlier position.
            if (position == selectedPosition) {
                ll_layout.setActivated(true);
                radio_button.setActivated(true);
            } else {
                ll_layout.setActivated(false);
                radio_button.setActivated(false);
            }
        }

        @Override
        public void onClick(View view) {
            // Reports the level position stored by setData.
            performItemClick((Integer) view.getTag(), view);
        }
    }

}
