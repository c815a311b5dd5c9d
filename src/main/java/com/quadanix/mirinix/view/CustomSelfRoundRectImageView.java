/*
 * Image view that clips everything it draws to a rounded rectangle covering the whole view. The
 * corner radius is 6 dp, converted to pixels once at construction.
 */
package com.quadanix.mirinix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形图片：把图片裁剪成 6dp 圆角的矩形。
 */
public class CustomSelfRoundRectImageView extends ImageView {
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public CustomSelfRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is scaled by density once and never again, since the field is final: at
        // density 2 it is 12 px.
        mRadius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so the clip follows the view's current size.
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // The save/restore pair keeps the clip from applying to anything drawn on this canvas
        // after the image.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
