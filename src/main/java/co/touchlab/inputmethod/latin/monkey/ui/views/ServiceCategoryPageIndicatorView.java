/*
 * setLineOffset stores the page count and scroll offset and requests a redraw, and onDraw then
 * paints the segment at that offset.
 */
package co.touchlab.inputmethod.latin.monkey.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line under the palette pages: its background stands for all pages, and a segment in the
 * indicator color, one page wide, for the page being shown.
 */
public class ServiceCategoryPageIndicatorView extends View {
    private final Paint mPaint = new Paint();
    private int mCategoryPageSize = 0;
    /**
     * Page position; fractional values place the segment between two pages.
     */
    private float mOffset = 0;

    public ServiceCategoryPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int foregroundColor, int backgroundColor) {
        mPaint.setColor(foregroundColor);
        setBackgroundColor(backgroundColor);
    }

    public void setLineOffset(int categoryPageSize, float offset) {
        mCategoryPageSize = categoryPageSize;
        mOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With one page or none there is nothing to mark, and the check also avoids dividing by
        // zero.
        if (mCategoryPageSize <= 1) {
            return;
        }
        final float width = (float) getWidth() / mCategoryPageSize;
        // A width of 300 with 3 pages gives 100-pixel segments, and offset 1.5 starts the segment
        // at 150.
        final float left = width * mOffset;
        canvas.drawRect(left, 0, left + width, getHeight(), mPaint);
    }
}
