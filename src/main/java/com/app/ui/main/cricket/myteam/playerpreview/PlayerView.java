/*
 * A horizontal row of equally spaced player slots. Each slot is inflated from a layout whose inner
 * square box is sized by perItemSize. Callers must call setPerItemSize before setupItems, because
 * setupItems reads the size while it inflates. Calling setupItems again throws away the earlier
 * slots. getItemViews returns the live list in child order, so a caller can fill slot i from its
 * own item i.
 */
package com.app.ui.main.cricket.myteam.playerpreview;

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

    /**
     * This constructor skips init, but LinearLayout is horizontal by default, so the row still
     * lays out the same way.
     */
    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public PlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

    int perItemSize = 0;

    public void setPerItemSize(int perItemSize) {
        this.perItemSize = perItemSize;
    }

    public void setupItems(int size) {
        // Clearing both the list and the children keeps itemViews index-aligned with the child
        // views.
        itemViews.clear();
        removeAllViews();
        for (int i = 0; i < size; i++) {
            // The view is inflated against this parent without attaching it, so its layout params
            // resolve here and addView can then apply its own params.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.player_view, PlayerView.this, false);

           ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.rl_layout).getLayoutParams();
           // The inner box is made square, so a perItemSize of 216 gives a 216x216 box whatever
           // the slot width is.
           layoutParams.width = layoutParams.height = perItemSize;
           view.findViewById(R.id.rl_layout).setLayoutParams(layoutParams);

            // Zero width with weight 1 splits the row equally, so 3 slots in 1080px get 360px each
            // while the box stays perItemSize wide, centred.
            LinearLayout.LayoutParams params = new LayoutParams(0,
                    LayoutParams.WRAP_CONTENT, 1.0f);
            params.gravity = Gravity.CENTER;
            addView(view, params);
            itemViews.add(view);
        }
    }

    public List<View> getItemViews() {
        return itemViews;
    }
}
