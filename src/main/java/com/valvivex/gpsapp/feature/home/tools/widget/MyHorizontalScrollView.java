/*
 * A horizontal scroll view that reports each scroll position change to one optional listener,
 * after the platform has handled it.
 */
package com.valvivex.gpsapp.feature.home.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScrolled(int currentX, int currentY, int oldX, int oldY);
    }

    public OnScrollListener scrollListener = null;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // With no listener set, or after setting null, changes are not reported; setting a new
        // listener replaces the old one.
        if (this.scrollListener != null) {
            this.scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
