/*
 * Builds one child view per adapter item, measures them into wrapped lines and places them along
 * the same lines. setAdapter attaches the data-set observer, which calls populate on every change
 * to drop all children and make them again. onMeasure adds up line widths and heights to size the
 * layout. onLayout then walks the children in the same order with the same spacing fields,
 * starting a new row wherever the running x passes the right edge.
 */
package com.solnorix.widget.addresslayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays out the views of an adapter from left to right and starts a new line when a view no
 * longer fits the width. The views are rebuilt whenever the adapter's data changes; a tap on a
 * view reports its position to the item click listener (the AdapterView argument is null).
 */
public class LinearLineWrapLayout extends ViewGroup {

    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * Both callbacks rebuild every child, so any data change costs a full removeAllViews and
     * getView pass.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public LinearLineWrapLayout(Context context) {
        this(context, null);
    }

    public LinearLineWrapLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearLineWrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalSpacing = SelectedRegionAdapter.dp(context, 8);
        verticalSpacing = SelectedRegionAdapter.dp(context, 8);
    }

    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The old adapter is unregistered first so its later changes no longer rebuild this layout;
     * populate also runs for a null adapter to clear the old children.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        populate();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * getView gets a null convertView, so no view is reused and the child count always equals
     * adapter.getCount().
     */
    private void populate() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            // Each listener keeps its own copy of i, so a tap reports the position the view was
            // built for.
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter may have changed since the views were built.
                    if (itemClickListener != null && adapter != null
                            && position < adapter.getCount()) {
                        itemClickListener.onItemClick(null, v, position,
                                adapter.getItemId(position));
                    }
                }
            });
            addView(child);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width the limit is effectively infinite, so every visible child
        // stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The lineWidth > 0 guard keeps a child wider than the limit on a line of its own
            // instead of opening an empty line. Example: limit 300, spacing 8, line at 200 and
            // child 100 give 308 > 300, so the line closes and totalHeight grows by its height
            // plus 8.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last line is never closed inside the loop, so it is added here; with no visible
        // children the size is just the padding.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        // resolveSize keeps the content width under AT_MOST unless it exceeds the spec size, and
        // takes the spec size under EXACTLY.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit is in the layout's own coordinates, so the parent offset l is
        // subtracted.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x already includes the spacing after the previous child, so this test matches the
            // measure pass's lineWidth + spacing + childWidth; x > left padding again keeps an
            // oversized first child on its row.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
