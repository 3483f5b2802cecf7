/*
 * Draws its image rotated by azimuth degrees about the view's centre, caching the drawable on the
 * first draw where one is present.
 */
package com.valvivex.gpsapp.feature.home.tools.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class CompassView extends AppCompatImageView {
    public float azimuth = 0.0F;
    public Drawable compassDrawable = null;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Bounds are set once, at the view's size on that draw; a later resize or new image does
        // not reach the cached drawable unless compassDrawable is reset to null.
        if (compassDrawable == null) {
            Drawable drawable = getDrawable();
            compassDrawable = drawable;
            if (drawable != null) {
                drawable.setBounds(0, 0, getWidth(), getHeight());
            }
        }

        // rotate the drawable around the view centre
        canvas.save();
        // Width and height are halved in integers, so a 101-pixel-wide view pivots at x = 50.
        canvas.rotate(azimuth, getWidth() / 2, getHeight() / 2);
        if (compassDrawable != null) {
            Drawable drawable = compassDrawable;
            drawable.draw(canvas);
        }
        canvas.restore();
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
