package com.valvivex.gpsapp.feature.home.tools.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ruler in centimetres drawn at the screen's real size, read at the left edge of the scroll
 * view it sits in: a scroll of l pixels reads l / pixelsPerUnit / scaleFactor centimetres.
 */
public class RulerView extends View {

    public interface ScaleListener {
        void onScaleChanged(float scaleValue);
    }

    private static final int MAX_CENTIMETRES = 30;

    /** Pixels per centimetre on this screen. */
    public float pixelsPerUnit;
    public float scaleFactor = 1f;
    /** The scroll offset last read, in pixels. */
    public int scrollOffset = 0;
    public ScaleListener listener = null;

    private float defaultScaleValue = 0f;
    private MyHorizontalScrollView scrollView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pixelsPerUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 10, getResources().getDisplayMetrics());
        paint.setColor(Color.BLACK);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setHorizontalScrollView(MyHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public float getDefaultScaleValue() {
        return defaultScaleValue;
    }

    /** Scrolls the ruler so it reads [value] centimetres. */
    public void setDefaultScaleValue(float value) {
        defaultScaleValue = value;
        if (scrollView != null) {
            scrollView.post(() -> scrollView.scrollTo((int) (value * pixelsPerUnit * scaleFactor), 0));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (MAX_CENTIMETRES * pixelsPerUnit * scaleFactor) + getResources().getDisplayMetrics().widthPixels;
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = pixelsPerUnit * scaleFactor / 10;
        for (int mm = 0; mm <= MAX_CENTIMETRES * 10; mm++) {
            float x = mm * step;
            float length = getHeight() * (mm % 10 == 0 ? 0.5f : mm % 5 == 0 ? 0.35f : 0.2f);
            canvas.drawLine(x, 0, x, length, paint);
            if (mm % 10 == 0) {
                canvas.drawText(String.valueOf(mm / 10), x + 2, length + paint.getTextSize(), paint);
            }
        }
    }
}
