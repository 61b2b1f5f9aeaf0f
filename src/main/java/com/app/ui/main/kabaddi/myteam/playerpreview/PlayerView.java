/*
 * A horizontal row that holds a given number of inflated player tiles, all sharing its width
 * equally. The caller sets the square size of each tile's rl_layout with setPerItemSize, then
 * calls setupItems to rebuild the row. It reads the tiles back through getItemViews to fill them
 * by position.
 */
package com.app.ui.main.kabaddi.myteam.playerpreview;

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

    List<View> itemViews = new ArrayList<>();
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


    protected void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    /**
     * Read only when tiles are inflated, so it must be set before setupItems; the default of 0
     * gives zero-sized squares.
     */
    public void setPerItemSize(int perItemSize) {
        this.perItemSize = perItemSize;
    }

    /**
     * Each call discards the previous tiles, so calling it twice with 3 leaves 3 tiles, not 6.
     */
    public void setupItems(int count) {
        itemViews.clear();
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.player_view, this, false);
            ViewGroup.LayoutParams params = view.findViewById(R.id.rl_layout).getLayoutParams();
            params.height = params.width = perItemSize;
            view.findViewById(R.id.rl_layout).setLayoutParams(params);
            // A zero width with weight 1 makes every tile take an equal share of the row, whatever
            // the square size is.
            LayoutParams layoutParams = new LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            layoutParams.gravity = Gravity.CENTER;
            addView(view, layoutParams);
            itemViews.add(view);
        }
    }


    /**
     * Returns the live list in inflation order, so index i matches the i-th player the caller
     * passes to this row.
     */
    public List<View> getItemViews() {
        return itemViews;
    }
}
