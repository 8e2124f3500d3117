/*
 * Gives RecyclerView items even gaps and fills those gaps with a solid colour. getItemOffsets
 * reserves space for each item according to the layout manager. Grids split the cross-axis gap
 * across spans and add a gap before every row or column after the first. Linear lists add a gap
 * before every item but the first. onDraw then paints the reserved strips around each visible
 * child using the shared Paint and the reused Rect. Both passes skip items that isExcluded
 * reports, so excluded items neither reserve nor paint a gap.
 */
package com.chu.mylibrary.Utils01;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of dividerWidth px between columns and dividerHeight px between rows, painted in color.
 * Items whose view type is listed in excludedViewTypes get no gap.
 */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {
    private final int dividerWidth;
    private final int dividerHeight;
    private final int[] excludedViewTypes;
    private final Paint paint = new Paint();
    /**
     * outer is refilled for each child in onDraw and holds nothing between children.
     */
    private final Rect outer = new Rect();

    public DefaultItemDecoration(int color, int dividerWidth, int dividerHeight, int... excludedViewTypes) {
        this.dividerWidth = dividerWidth;
        this.dividerHeight = dividerHeight;
        // An explicit null varargs array becomes an empty one, so isExcluded can loop without a
        // null check.
        this.excludedViewTypes = excludedViewTypes == null ? new int[0] : excludedViewTypes;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean isExcluded(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter, every item counts as excluded, so nothing gets a gap.
        if (adapter == null) return true;
        int type = adapter.getItemViewType(position);
        for (int t : excludedViewTypes) {
            if (t == type) return true;
        }
        return false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // outRect is zeroed first so each early return below leaves no offset.
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION comes back for a view whose holder currently has no adapter position, such
        // as one being removed.
        if (position == RecyclerView.NO_POSITION || isExcluded(parent, position)) return;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // The grid test must come before the linear one: GridLayoutManager extends
        // LinearLayoutManager and would otherwise take the linear path.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            int spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int spanIndex = lookup.getSpanIndex(position, spanCount);
            int spanSize = lookup.getSpanSize(position);
            int colGap = dividerWidth;
            int rowGap = dividerHeight;
            if (grid.getOrientation() == RecyclerView.VERTICAL) {
                // Columns share the horizontal gaps evenly, rows after the first get a top gap.
                outRect.left = spanIndex * colGap / spanCount;
                // With spanCount 3, a column gap of 30 and span size 1: index 0 gets left 0 and
                // right 20, index 1 gets 10 and 10, index 2 gets 20 and 0. Every item totals 20
                // px, and the outer edges get none. Integer division can shift a gap by a pixel
                // when it is not a multiple of spanCount.
                outRect.right = colGap - (spanIndex + spanSize) * colGap / spanCount;
                // The span group index is the row number, so the first row has no top gap.
                if (lookup.getSpanGroupIndex(position, spanCount) > 0) outRect.top = rowGap;
            } else {
                // Horizontal grids mirror the vertical case. Spans run down a column and split the
                // row gap, and every column after the first gets a left gap.
                outRect.top = spanIndex * rowGap / spanCount;
                outRect.bottom = rowGap - (spanIndex + spanSize) * rowGap / spanCount;
                if (lookup.getSpanGroupIndex(position, spanCount) > 0) outRect.left = colGap;
            }
        } else if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            // A gap goes before every item but the first, so the list has no gap at either end.
            if (position > 0) outRect.left = dividerWidth;
        } else {
            // Any other manager, including a vertical LinearLayoutManager or none at all, uses the
            // vertical rule.
            if (position > 0) outRect.top = dividerHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || isExcluded(parent, position)) continue;
            // The decorated bounds include margins and item offsets but not translation, hence the
            // offset applied below.
            parent.getDecoratedBoundsWithMargins(child, outer);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int tx = Math.round(child.getTranslationX());
            int ty = Math.round(child.getTranslationY());
            // left through bottom form the child's margin box moved by its translation, so during
            // item animations the strips follow the child.
            int left = child.getLeft() - lp.leftMargin + tx;
            int top = child.getTop() - lp.topMargin + ty;
            int right = child.getRight() + lp.rightMargin + tx;
            int bottom = child.getBottom() + lp.bottomMargin + ty;
            outer.offset(tx, ty);
            // Paints only the offset strips around the child.
            if (left > outer.left) c.drawRect(outer.left, outer.top, left, outer.bottom, paint);
            if (right < outer.right) c.drawRect(right, outer.top, outer.right, outer.bottom, paint);
            // The side strips run the full decorated height and so cover the corners; the top and
            // bottom strips span only left to right.
            if (top > outer.top) c.drawRect(left, outer.top, right, top, paint);
            if (bottom < outer.bottom) c.drawRect(left, bottom, right, outer.bottom, paint);
        }
    }
}
