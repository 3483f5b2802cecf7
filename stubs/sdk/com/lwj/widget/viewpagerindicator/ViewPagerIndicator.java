// Stand-in for the ViewPagerIndicator view library (com.lwj.widget.viewpagerindicator, not served): one
// dot per page, the current page's dot highlighted; fed by the ViewPager listener it hands out.
package com.lwj.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 3 * getResources().getDisplayMetrics().density;
    private final float gap = 8 * getResources().getDisplayMetrics().density;
    private int count;
    private int selected;
    private float offset;
    private boolean animate = true;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (animate) {
                select(position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (!animate) {
                select(position, 0f);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    /** true: the highlight follows the scroll; false: it moves when a page is selected. */
    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /** Add this to the ViewPager (addOnPageChangeListener) to move the highlight with the pages. */
    public ViewPager.OnPageChangeListener getPageListener() {
        return pageListener;
    }

    private void select(int position, float positionOffset) {
        selected = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float step = 2 * radius + gap;
        float contentWidth = count * 2 * radius + (count - 1) * gap;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setColor(Color.LTGRAY);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, paint);
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(left + (selected + offset) * step, cy, radius, paint);
    }
}
