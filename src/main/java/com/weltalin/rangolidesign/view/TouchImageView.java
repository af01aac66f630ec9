/*
 * Draws the drawable through one matrix: a fit-centre base recomputed from the current view and
 * image sizes, followed by userMatrix, which holds the pinch and drag changes. The scale detector
 * and onTouchEvent only change userMatrix and zoom, then call update. update shifts userMatrix so
 * the mapped image covers the view or is centred in it, then applies the product.
 * setImageResource, setImageDrawable and onSizeChanged also call update, so a new image or a new
 * size is clamped at once.
 */
package com.weltalin.rangolidesign.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its image fitted to the view, zooms it with a pinch (up to MAX_ZOOM
 * times) and pans it with a drag while zoomed, never past the image's edges.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    /** Zoom and pan, applied on top of the fitted image. */
    private final Matrix userMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total zoom relative to the fitted size, kept between 1 and MAX_ZOOM; it tracks the scale
     * held in userMatrix.
     */
    private float zoom = 1f;
    /**
     * The last pointer position, used as the origin of the next drag step.
     */
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamp the total zoom, then scale by the ratio actually applied. E.g. at zoom 3.5
                // a factor of 1.5 would give 5.25, which is clamped to 4, so the matrix scales by
                // 4/3.5 ≈ 1.14 about the focus.
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = newZoom / zoom;
                zoom = newZoom;
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                update();
                return true;
            }
        });
    }

    /**
     * Whether the zoomed image can still pan that way: a negative direction asks for hidden
     * content on its left, a positive one on its right.
     */
    public boolean canScrollImage(int direction) {
        RectF bounds = imageBounds();
        if (bounds == null || direction == 0) {
            return false;
        }
        // Half a pixel of slack keeps float rounding left after the correction from reporting an
        // edge that can scroll.
        return direction < 0 ? bounds.left < -0.5f : bounds.right > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress is current for the move check
        // below.
        scaleDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch and at zoom 1, where the image fits the view
                // and update would centre it again anyway.
                if (!scaleDetector.isInProgress() && zoom > 1f) {
                    userMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    update();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on from the finger that stays down.
                index = index == 0 ? 1 : 0;
                break;
            default:
                break;
        }
        // Recording the position after the move means each ACTION_MOVE translates only by the step
        // since the previous event.
        lastX = event.getX(index);
        lastY = event.getY(index);
        super.onTouchEvent(event);
        // Returning true claims the whole gesture, so later moves keep arriving at this view.
        return true;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        update();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    /** Where the image stands in the view, or null before it has an image and a size. */
    private RectF imageBounds() {
        Drawable drawable = getDrawable();
        // A drawable without an intrinsic size, such as a plain colour, or a view not yet
        // measured, gives null; update then does nothing.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        fittedMatrix().mapRect(bounds);
        return bounds;
    }

    private Matrix fittedMatrix() {
        Drawable drawable = getDrawable();
        Matrix matrix = new Matrix();
        // CENTER keeps the aspect ratio; e.g. a 200×100 image in a 400×400 view scales by 2 to
        // 400×200 and sits 100 px down.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // postConcat applies userMatrix after the fit, so zoom and pan work in view pixels.
        matrix.postConcat(userMatrix);
        return matrix;
    }

    /** Keeps the image within its edges (centred where it is smaller than the view) and shows it. */
    private void update() {
        RectF bounds = imageBounds();
        if (bounds == null) {
            return;
        }
        // The shift goes into userMatrix so it persists for later gestures; the full matrix is
        // then rebuilt with it.
        userMatrix.postTranslate(correction(bounds.left, bounds.right, getWidth()),
                correction(bounds.top, bounds.bottom, getHeight()));
        setImageMatrix(fittedMatrix());
    }

    private static float correction(float start, float end, int size) {
        // An image no wider than the view is centred; e.g. start 50 and end 250 in a 400 px view
        // give (400−200)/2−50 = 50, moving it to 100..300.
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        // An image larger than the view closes a gap at the start first, else at the end; e.g.
        // start −100 and end 300 in a 400 px view shift by +100.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
