/*
 * Reserves a gap above the first row of each section and draws a header into it after the rows are
 * drawn. One header view is built in code on the first draw. Before each draw it is rebound to
 * that section's texts and image, measured to the list width and headerOffset height, and drawn by
 * translating the canvas. Section images load through Glide at most once per address and are kept
 * in a map, and each finished load redraws the list so the header shows its image.
 */
package com.app.uitilites;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bramero.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Draws a category header (image, header and sub-header) in a gap of headerOffset pixels above
 * every position that SectionCallback.isSection reports. When sticky, the first visible row also
 * shows the header of its section at the top of the list.
 */
public class RecyclerSectionItemDecoration extends RecyclerView.ItemDecoration {

    public interface SectionCallback {
        boolean isSection(int position);

        String getSectionImage(int position);

        CharSequence getSectionHeader(int position);

        CharSequence getSectionSubHeader(int position);
    }

    private final Context context;
    private final int headerOffset;
    private final boolean sticky;
    private final SectionCallback sectionCallback;

    /**
     * Built on the first onDrawOver and never attached to a window, so bindHeader measures and
     * lays it out by hand before every draw.
     */
    private View headerView;
    private ImageView iv_section_image;
    private TextView tv_section_header;
    private TextView tv_section_sub_header;
    /**
     * Side of the square section image. It is set in createHeaderView, which runs before any load
     * request uses it.
     */
    private int imageSize;

    // Loaded section images by address; an address is requested only once.
    private final Map<String, Drawable> images = new HashMap<>();
    private final Set<String> requestedImages = new HashSet<>();

    public RecyclerSectionItemDecoration(Context context, int headerOffset, boolean sticky, SectionCallback sectionCallback) {
        this.context = context;
        this.headerOffset = headerOffset;
        this.sticky = sticky;
        this.sectionCallback = sectionCallback;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This is NO_POSITION for a view with no current adapter position, and isBound rejects it.
        int position = parent.getChildAdapterPosition(view);
        if (isBound(parent, position) && sectionCallback.isSection(position)) {
            outRect.top = headerOffset;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (headerView == null) {
            headerView = createHeaderView();
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isBound(parent, position)) {
                continue;
            }
            // A section row always gets its header. With sticky, the topmost child also gets the
            // header of the section it belongs to, even in the middle of a section.
            if (sectionCallback.isSection(position) || (sticky && i == 0)) {
                // The single header view is rebound before each draw, since every header shares
                // it.
                bindHeader(parent, getSectionStart(position));
                drawHeader(c, child);
            }
        }
    }

    // Positions outside the adapter's current data are skipped.
    private boolean isBound(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount();
    }

    private int getSectionStart(int position) {
        // Walks back to the nearest section start. With sections at 0 and 5, position 7 checks 7,
        // 6 and 5 and returns 5. It stops at 0 even if 0 is not a section.
        while (position > 0 && !sectionCallback.isSection(position)) {
            position--;
        }
        return position;
    }

    private void drawHeader(Canvas c, View child) {
        // save and restore keep the translation from affecting later drawing on the canvas.
        c.save();
        // The header sits in the gap right above the row. With sticky, it is clamped to the list
        // top, so a row scrolled partly off still shows its header at y = 0.
        int top = child.getTop() - headerOffset;
        if (sticky) {
            top = Math.max(0, top);
        }
        c.translate(0, top);
        headerView.draw(c);
        c.restore();
    }

    private void bindHeader(RecyclerView parent, int position) {
        tv_section_header.setText(sectionCallback.getSectionHeader(position));
        CharSequence subHeader = sectionCallback.getSectionSubHeader(position);
        tv_section_sub_header.setText(subHeader);
        // An empty or null sub-header is hidden, leaving the header line centred alone.
        tv_section_sub_header.setVisibility(TextUtils.isEmpty(subHeader) ? View.GONE : View.VISIBLE);

        String image = sectionCallback.getSectionImage(position);
        Drawable drawable = null;
        if (!TextUtils.isEmpty(image)) {
            drawable = images.get(image);
            // When the image is not loaded yet, the image view is cleared for this draw and a load
            // is started; the redraw after the load shows the image.
            if (drawable == null) {
                loadImage(parent, image);
            }
        }
        iv_section_image.setImageDrawable(drawable);

        // Exact specs make the header the full list width and exactly headerOffset tall, matching
        // the gap from getItemOffsets.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(headerOffset, View.MeasureSpec.EXACTLY);
        headerView.measure(widthSpec, heightSpec);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    private void loadImage(final RecyclerView parent, final String image) {
        // Set.add returns false for an address already requested, so each address is fetched once
        // while its request is live.
        if (!requestedImages.add(image)) {
            return;
        }
        Glide.with(context).load(image).into(new CustomTarget<Drawable>(imageSize, imageSize) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                images.put(image, resource);
                // Redraws the list so onDrawOver binds again and finds the drawable in images.
                parent.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Dropping both entries lets a later bind request the image again.
                images.remove(image);
                requestedImages.remove(image);
            }
        });
    }

    private View createHeaderView() {
        int padding = dpToPx(4);
        // With headerOffset 56 px and density 2, padding is 8 px and imageSize is 56 - 16 = 40. It
        // never goes below 1 for small offsets.
        imageSize = Math.max(1, headerOffset - 2 * padding);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(dpToPx(12), padding, dpToPx(12), padding);
        layout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_bar));

        iv_section_image = new ImageView(context);
        iv_section_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        imageParams.rightMargin = dpToPx(8);
        layout.addView(iv_section_image, imageParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 gives the text column all the width left after the image.
        layout.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        tv_section_header = new TextView(context);
        tv_section_header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_section_header.setTypeface(Typeface.DEFAULT_BOLD);
        tv_section_header.setTextColor(ContextCompat.getColor(context, R.color.color_text));
        tv_section_header.setSingleLine(true);
        tv_section_header.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(tv_section_header);

        tv_section_sub_header = new TextView(context);
        tv_section_sub_header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_section_sub_header.setTextColor(ContextCompat.getColor(context, R.color.colorGray));
        tv_section_sub_header.setSingleLine(true);
        tv_section_sub_header.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(tv_section_sub_header);
        return layout;
    }

    private int dpToPx(int dp) {
        // At density 2, dpToPx(12) = round(24.0) = 24.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
