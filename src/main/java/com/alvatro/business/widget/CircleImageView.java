/*
 * Clips the normal ImageView drawing to the largest circle that fits the view and strokes an
 * optional ring on top. The border setters invalidate, so the next onDraw picks them up. The clip
 * path is rebuilt on every draw, so size changes need no extra handling.
 */
package com.alvatro.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alvatro.business.util.DisplayUtil;

/** An ImageView drawn inside a circle, with a ring of borderWidth dp around it. */
public class CircleImageView extends ImageView {
    final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Path clip = new Path();
    int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /** Width of the ring in dp; 0 draws none. */
    public void setBorderWidth(int dp) {
        // Stored in pixels, because both the stroke width and the inset in onDraw work in pixels.
        borderWidth = DisplayUtil.dip2px(getContext(), dp);
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderColorResource(int resId) {
        setBorderColor(getResources().getColor(resId));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the circle: a 100 px radius with a 4 px ring draws at 98.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
