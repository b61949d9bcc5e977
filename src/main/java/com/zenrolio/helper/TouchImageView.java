/*
 * Shows a drawable through an image matrix that pinch gestures scale around the fingers' focus
 * point. zoom tracks the scale relative to the fitted matrix that resetZoom builds, and each step
 * is clamped so zoom stays between 1 and maxZoom. Every size change returns to the fitted picture.
 */
package com.zenrolio.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture zooms with a pinch, from the whole picture up to maxZoom times.
 */
public class TouchImageView extends ImageView {

    private static final float maxZoom = 4f;

    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so zoom times factor stays within 1 to maxZoom. At zoom 3 a
                // gesture factor of 2 becomes 4/3, giving zoom 4; at zoom 1.2 a factor of 0.5
                // becomes 1/1.2, giving zoom 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), maxZoom / zoom));
                zoom *= factor;
                // Copies the current matrix so earlier steps and their focus points are kept, then
                // adds this step on top.
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Consumes every touch so the detector receives the whole gesture.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /** Shows the whole picture again, centred in the view. */
    public void resetZoom() {
        zoom = 1f;
        Matrix matrix = new Matrix();
        Drawable drawable = getDrawable();
        // Without a drawable or before layout the identity matrix is used, so the picture shows
        // unscaled at its intrinsic size.
        if (drawable != null && getWidth() > 0 && getHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }
}
