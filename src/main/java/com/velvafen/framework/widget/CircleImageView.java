/*
 * An ImageView that rebuilds a circular clip path whenever its size changes and clips its image
 * drawing to that path.
 */
package com.velvafen.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to the largest circle that fits its content area.
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Path clipping is not hardware-accelerated before API 18.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Reset drops the circle of the previous size before the new one is added.
        mClipPath.reset();
        // The circle is centred in the padded content area with a radius of half its shorter side,
        // so a 200x100 view without padding gets centre (100, 50) and radius 50.
        mClipPath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                Math.min(contentWidth, contentHeight) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving before clipping and restoring after keeps the clip limited to the image drawn by
        // super.onDraw.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
