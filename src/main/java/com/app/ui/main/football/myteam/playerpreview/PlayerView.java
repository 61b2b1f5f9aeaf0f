/*
 * Lays out a horizontal row holding a chosen number of equal-share player items. Each item is
 * inflated from player_view, and its rl_layout is forced into a square of perItemSize pixels.
 * Callers must call setPerItemSize before setupItems, because the size is read while the items are
 * inflated. Afterwards they read the created views back through getItemViews to fill them.
 */
package com.app.ui.main.football.myteam.playerpreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bramero.R;

import java.util.ArrayList;
import java.util.List;

public class PlayerView extends LinearLayout {
    /**
     * Holds the item views in the order they were added, matching the child order, and is rebuilt
     * on every setupItems call.
     */
    List<View> itemViews = new ArrayList<>();
    /**
     * Side length in pixels of each item's rl_layout; it stays 0 until setPerItemSize is called.
     */
    int perItemSize = 0;
    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Each constructor that takes attributes forces a horizontal row; the context-only constructor
     * keeps LinearLayout's default orientation, which is also horizontal.
     */
    protected void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    public void setPerItemSize(int perItemSize) {
        this.perItemSize = perItemSize ;
    }
    /**
     * Both the list and the children are cleared first, so a second call replaces the row instead
     * of appending to it, and a count of 0 leaves the row empty.
     */
    public void setupItems(int count) {
        itemViews.clear();
        removeAllViews();
        for (int i = 0; i < count; i++) {
            // The item is inflated against this row without being attached, so that addView can
            // place it with the weighted params built below.
            View v  =  LayoutInflater.from(getContext()).inflate(R.layout.player_view,this,false);
            ViewGroup.LayoutParams params = v.findViewById(R.id.rl_layout).getLayoutParams();
            params.height = perItemSize ;
            params.width = perItemSize ;
            (v.findViewById(R.id.rl_layout)).setLayoutParams(params);
            // A zero width with weight 1 splits the row evenly between the items, each centred in
            // its share, while rl_layout keeps its fixed square size.
            LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(0 , ViewGroup.LayoutParams.WRAP_CONTENT);
            vParams.weight = 1f;
            vParams.gravity = Gravity.CENTER;
            addView(v,vParams);
            itemViews.add(v);
        }
    }

    public List<View> getItemViews() {
        return itemViews;
    }
}
