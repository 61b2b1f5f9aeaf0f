package com.utilities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramero.R;

/**
 * Row clicks of a RecyclerView: addTo attaches one instance to the list (kept in its tag), which
 * hands each tapped row's position to the listener. A list whose rows hold their own lists gets
 * the taps on those inner rows through onChildItemClicked.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            performItemClick(holder.getAdapterPosition(), v);
        }
    };

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                if (onItemClickListener != null) {
                    view.setOnClickListener(onClickListener);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        ItemClickSupport support = of(recyclerView);
        return support != null ? support : new ItemClickSupport(recyclerView);
    }

    public static ItemClickSupport of(RecyclerView recyclerView) {
        return (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public void performItemClick(int position, View view) {
        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemClickListener.onItemClicked(recyclerView, position, view);
        }
    }

    public void performChildItemClick(int groupPosition, int childPosition, View view) {
        if (groupPosition != RecyclerView.NO_POSITION && childPosition != RecyclerView.NO_POSITION) {
            onChildItemClicked(recyclerView, groupPosition, childPosition, view);
        }
    }

    /**
     * A tap on row childPosition of the inner list of row groupPosition.
     */
    public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
    }
}
