/*
 * Lets a row's views report clicks as if the list itself were clicked. The adapter remembers the
 * RecyclerView it is attached to and hands each click to that list's ItemClickSupport. Before
 * attachment, the clicks are dropped.
 */
package com.app.appbase;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseRecycleAdapter;
import com.utilities.ItemClickSupport;

/**
 * Base of the app's list adapters: a click on a row reaches the list's ItemClickSupport listener.
 */
public abstract class AppBaseRecycleAdapter extends BaseRecycleAdapter {

    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void performItemClick(int position, View view) {
        ItemClickSupport itemClickSupport = recyclerView == null ? null : ItemClickSupport.of(recyclerView);
        if (itemClickSupport != null) {
            itemClickSupport.performItemClick(position, view);
        }
    }

    public void performChildItemClick(int groupPosition, int childPosition, View view) {
        // Group and child positions are passed through together, for lists that nest child rows
        // under groups.
        ItemClickSupport itemClickSupport = recyclerView == null ? null : ItemClickSupport.of(recyclerView);
        if (itemClickSupport != null) {
            itemClickSupport.performChildItemClick(groupPosition, childPosition, view);
        }
    }

    public boolean isValidString(String string) {
        // Null, "" and text made only of white space, such as "  ", count as invalid.
        return string != null && !string.trim().isEmpty();
    }

    public void updateViewVisibitity(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
