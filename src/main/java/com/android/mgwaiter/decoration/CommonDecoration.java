/*
 * RecyclerView decoration for lists and grids with lineCount items per row. It reserves a gap
 * above every row except the first and, in grids, half a gap on each side of an item. It then
 * paints those gaps in the divider colour. Row and column come from the adapter position, as
 * position / lineCount and position % lineCount, so lineCount must be at least 1.
 */
package com.android.mgwaiter.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 为item加分隔符
 */
public class CommonDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int dividePx;
    private int lineCount; // 每一行布局个数

    public CommonDecoration(int dividePx) {
        // One item per row with transparent paint: spacing only, nothing visible is drawn.
        this(dividePx, 1, Color.TRANSPARENT);
    }

    public CommonDecoration(int dividePx, int lineCount, int divideColor) {
        this.dividePx = dividePx;
        this.lineCount = lineCount;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(divideColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Example: with lineCount 3 and dividePx 10, position 4 is in row 1, so it gets top 10,
        // left 5 and right 5. Positions 0 to 2 get no top gap. An odd dividePx loses a pixel to
        // integer halving.
        if (parent.getChildAdapterPosition(view) / lineCount != 0) {
            outRect.top = dividePx;
        }

        if (lineCount > 1) {
            outRect.left = dividePx / 2;
            outRect.right = dividePx / 2;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);

            int childAdapterPosition = parent.getChildAdapterPosition(childAt);

            if (childAdapterPosition / lineCount != 0) {
                c.drawRect(childAt.getLeft(), childAt.getTop() - dividePx, childAt.getRight(), childAt.getTop(), mPaint);
            }

            // An item outside the first column gets a full dividePx strip on its left. The strip
            // starts at the gap above when the item is not in the first row.
            if (childAdapterPosition % lineCount != 0) {
                c.drawRect(childAt.getLeft() - dividePx, childAdapterPosition / lineCount != 0 ? childAt.getTop() - dividePx : childAt.getTop()
                        , childAt.getLeft(), childAt.getBottom(), mPaint);

            }

            if (lineCount > 1) {
                c.drawRect(childAt.getLeft() - dividePx / 2, childAdapterPosition / lineCount != 0 ? childAt.getTop() - dividePx : childAt.getTop()
                        , childAt.getLeft(), childAt.getBottom(), mPaint);
                c.drawRect(childAt.getRight(), childAdapterPosition / lineCount != 0 ? childAt.getTop() - dividePx : childAt.getTop()
                        , childAt.getRight() + dividePx / 2, childAt.getBottom(), mPaint);
            }

        }
    }
}
