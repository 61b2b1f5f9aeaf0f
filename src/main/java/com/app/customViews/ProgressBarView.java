/*
 * Builds a horizontal row of segments from an inflated layout, each holding a text and an image,
 * and lets callers mark progress across them. init runs from each constructor that receives
 * attributes; it creates the segments and records them in viewList in left-to-right order.
 * changeColor, initialize and setMaxPlayer then address segments by their index in that list. The
 * last segment is handled apart from the rest: changeColor and initialize leave its text alone,
 * and only setMaxPlayer writes to it.
 */
package com.app.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bramero.R;
import com.utilities.DeviceScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ProgressBarView extends LinearLayout {

    /**
     * Segments in the order they were added, left to right; stays empty until init runs with
     * attributes.
     */
    private List<View> viewList = new ArrayList<>();

    /**
     * Builds no segments, because init is not called from this constructor.
     */
    public ProgressBarView(Context context) {
        super(context);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Clears the number on every segment except the last, so only the final label stays visible.
     */
    public void initialize(){
        for(int i = 0; i < viewList.size(); i++){
            if(i < viewList.size() - 1){
                View view = viewList.get(i);
                TextView tvText = view.findViewById(R.id.tv_text);
                tvText.setText("");
            }
        }
    }

    /**
     * Needs at least one segment. The last segment shows the segment count, not val; val only
     * picks its text colour, which is white when val equals that count and black otherwise.
     */
    public void setMaxPlayer(int val){
        View view = viewList.get(viewList.size() - 1);
        TextView tvText = view.findViewById(R.id.tv_text);
        tvText.setText(String.valueOf(viewList.size()));

        if(val == viewList.size()){
            tvText.setTextColor(getResources().getColor(R.color.color_white));
        }else {
            tvText.setTextColor(getResources().getColor(R.color.color_black));
        }
    }

    /**
     * Fills segments 0 to value-1 and numbers only the last filled one. With 11 segments and value
     * 3, indices 0 to 2 get the green-tinted drawable and index 2 shows "3" in white. Indices 0, 1
     * and 3 to 9 are cleared, while index 10 keeps its text. With value 0, no segment is filled or
     * numbered.
     */
    public void changeColor(int value){
        for(int i = 0; i < viewList.size(); i++){
            View view = viewList.get(i);
            TextView tvText = view.findViewById(R.id.tv_text);
            ImageView ivImage = view.findViewById(R.id.iv_image);
            if(i < value){
                ivImage.setBackground(getResources().getDrawable(R.drawable.parallelogram_image2));
                ivImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGreen),
                        PorterDuff.Mode.MULTIPLY);
            }else{
                ivImage.setBackground(getResources().getDrawable(R.drawable.parallelogram_image));
            }

            if(i == value - 1) {
                tvText.setText(String.valueOf(value));
                tvText.setTextColor(getResources().getColor(R.color.color_white));
            } else {
                if(i < viewList.size() - 1){
                    tvText.setText("");
                }
            }
        }
    }

    protected void init(Context context, AttributeSet attrs) {
        // Without attributes, or inside the layout editor, no segments are created.
        if (isInEditMode() || attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);

        // colour attributes are read but not applied
        typedArray.getInt(R.styleable.ProgressView_pv_backgroundColor, R.color.color_white);

        typedArray.getInt(R.styleable.ProgressView_pv_textColor, R.color.color_black);

        int count = typedArray.getInt(R.styleable.ProgressView_pv_count, 11);
        typedArray.recycle();

        for (int number = 1; number <= count; number++){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // Inflating without attaching lets the layout params be set before addView places the
            // segment in the row.
            View view = inflater.inflate(R.layout.progressbar_view, this, false);

            TextView tvText = view.findViewById(R.id.tv_text);
            tvText.setText(String.valueOf(number));

            float dp = DeviceScreenUtil.getInstance().convertDpToPixel(30);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            // Width is the DeviceScreenUtil width less 30dp in pixels, split into 11 whatever
            // count is; height keeps a 1.8 to 1 ratio. For a width of 1080 px with 30dp as 90 px,
            // each segment is 90 wide and 50 high.
            params.width = Math.round((DeviceScreenUtil.getInstance().getWidth() - dp) / 11.0f);
            params.height = Math.round(params.width / 1.8f);
            view.setLayoutParams(params);

            addView(view);

            viewList.add(view);
        }
    }
}
