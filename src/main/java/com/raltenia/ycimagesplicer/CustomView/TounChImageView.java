/*
 * Zooms and pans an image view by driving its image matrix directly. resetMatrix computes
 * mFitScale, the scale that fits the whole drawable inside the padded view, and runs whenever the
 * drawable or the size changes. Pinches feed zoom and one-finger drags feed pan. Both change
 * mMatrix, then fixBounds shifts it so the image stays centred or covers the view, and the result
 * is pushed with setImageMatrix. onTouchEvent tracks the last finger position and mMoved to tell
 * drags from taps, and canScrollHorizontally lets an enclosing pager take over at the image's
 * edges.
 */
package com.raltenia.ycimagesplicer.CustomView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that starts fitted and centred, zooms by pinch (up to MAX_SCALE times the fit)
 * and pans by drag while zoomed; a tap without movement still performs its click.
 */
public class TounChImageView extends AppCompatImageView {
    /**
     * Relative to mFitScale, so 5 means five times the fitted size, not five times the image's
     * pixels.
     */
    private static final float MAX_SCALE = 5f;

    private Matrix mMatrix;
    /**
     * The scale at which the image fits; getCurrentScale divides by it, so a value of 1 means
     * fitted.
     */
    private float mFitScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private int mTouchSlop;
    /**
     * The down point serves the slop test, and the last point gives the pan deltas.
     */
    private float mDownX, mDownY, mLastX, mLastY;
    /** True once the current gesture moved past the touch slop or used a second finger. */
    private boolean mMoved;

    public TounChImageView(Context context) {
        this(context, null);
    }

    public TounChImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TounChImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMatrix = new Matrix();
        // The MATRIX scale type makes the view draw with the matrix from setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Before the view has a size, this sets the identity matrix and mFitScale 1; onSizeChanged
        // refits later.
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new drawable discards any zoom and pan and refits.
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change refits, so zoom and pan are lost.
        resetMatrix();
    }

    /** Fits the whole image into the view, centred. */
    private void resetMatrix() {
        // setImageDrawable runs from the super constructor before the fields exist.
        if (mMatrix == null) {
            return;
        }
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        mMatrix.reset();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            // For a 1000x500 view and a 2000x2000 image: min(0.5, 0.25) gives 0.25, so the image
            // becomes 500x500 and is shifted by (250, 0) to centre it.
            mFitScale = Math.min((float) vw / dw, (float) vh / dh);
            mMatrix.postScale(mFitScale, mFitScale);
            mMatrix.postTranslate((vw - dw * mFitScale) / 2f, (vh - dh * mFitScale) / 2f);
        } else {
            // Without a usable drawable or size, the identity matrix is kept and mFitScale stays
            // 1, so getCurrentScale never divides by zero.
            mFitScale = 1f;
        }
        setImageMatrix(mMatrix);
    }

    /** Current scale relative to the fitted image. */
    private float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Only X is read, because zoom always scales both axes by the same factor.
        return values[Matrix.MSCALE_X] / mFitScale;
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        float scale = getCurrentScale();
        // The total scale is clamped to 1..MAX_SCALE and the step is recomputed to reach it. At
        // scale 4.5, a pinch factor of 1.5 would give 6.75, so the target is 5 and the factor
        // becomes about 1.11.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        // Scaling about the focus keeps the point between the fingers in place before fixBounds
        // adjusts the matrix.
        mMatrix.postScale(factor, factor, focusX, focusY);
        fixBounds();
        setImageMatrix(mMatrix);
    }

    private void pan(float dx, float dy) {
        if (getDrawable() == null) {
            return;
        }
        // At fit scale, fixBounds re-centres the image straight away, so drags only move it once
        // it is zoomed.
        mMatrix.postTranslate(dx, dy);
        fixBounds();
        setImageMatrix(mMatrix);
    }

    private RectF getImageRect() {
        Drawable d = getDrawable();
        // The drawable's own bounds, mapped through the matrix, give its place in the padded view.
        // A drawable is required; every caller checks for null first.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    /** Centres a side smaller than the view, and keeps a larger side covering the view. */
    private void fixBounds() {
        RectF rect = getImageRect();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0, dy = 0;
        // In a view 1000 wide, an image 1200 wide at left 50 gets dx of -50 and snaps to the left
        // edge. An image 800 wide at left 300 gets dx of -200 and is centred at 100.
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    /** Lets a parent pager take horizontal drags only when the image cannot pan that way. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getDrawable() == null) {
            return false;
        }
        RectF rect = getImageRect();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        if (direction > 0) {
            // The half-pixel tolerance absorbs float rounding left by fixBounds. At fit scale both
            // directions return false, so the pager gets the drag.
            return rect.right > vw + 0.5f;
        } else {
            return rect.left < -0.5f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, including those also used for panning, so it can track
        // where a pinch begins and ends.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger makes the gesture a pinch, so lifting fingers afterwards never
                // counts as a click.
                mMoved = true;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Continues the drag from the finger that stays down.
                int up = event.getActionIndex();
                // After the lift, ACTION_MOVE's getX reads index 0, which is the kept finger.
                // Starting from it avoids a jump in the next delta; for example, if finger 0
                // lifts, finger 1 becomes index 0.
                int keep = up == 0 ? 1 : 0;
                mLastX = event.getX(keep);
                mLastY = event.getY(keep);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                if (!mMoved && (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop)) {
                    mMoved = true;
                }
                // Panning needs a single finger and no pinch in progress, so pinch movement does
                // not also drag the image.
                if (mMoved && event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    pan(x - mLastX, y - mLastY);
                }
                // The last point is updated even inside the slop, so the first pan delta runs from
                // the previous event, not from the down point.
                mLastX = x;
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    // performClick runs the click listener; it is reached only when the finger
                    // never passed the slop and no second finger came down.
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is marked as moved so it cannot end as a click.
                mMoved = true;
                break;
        }
        // Consuming every event, starting with DOWN, keeps the rest of the gesture coming to this
        // view.
        return true;
    }
}
