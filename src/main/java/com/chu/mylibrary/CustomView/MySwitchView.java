/*
 * Draws an on/off switch and toggles it in performClick, which runs for taps because the
 * constructor makes the view clickable. A tap first flips the state and requests a redraw, then
 * lets View run any standard click listener, then calls onItemClick and onChecked with the new
 * state. onMeasure asks for 50x28dp plus padding. onDraw fits the track into the padded area and
 * draws the thumb at the track's left end when off and its right end when on.
 */
package com.chu.mylibrary.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A switch drawn as a rounded track with a round thumb. A tap flips it and reports the new state
 * through onChecked; setChecked changes the state without reporting.
 */
public class MySwitchView extends View {
    private static final int TRACK_ON = Color.parseColor("#4CAF50");
    private static final int TRACK_OFF = Color.parseColor("#BDBDBD");
    private static final int THUMB = Color.WHITE;

    private boolean checked;
    private onItemClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public interface onItemClickListener {
        void onChecked(boolean isCheck);

        void onItemClick(View v);
    }

    public MySwitchView(Context context) {
        this(context, null);
    }

    public MySwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable, so a touch release reaches performClick.
        setClickable(true);
        setFocusable(true);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean performClick() {
        // The state flips before any listener runs, so onChecked receives the new value.
        checked = !checked;
        invalidate();
        super.performClick();
        if (listener != null) {
            listener.onItemClick(this);
            listener.onChecked(checked);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // resolveSize uses this desired size unless the parent's spec sets an exact size or a
        // smaller maximum.
        int w = resolveSize((int) (50 * d) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (28 * d) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        // The track is centred in the view, at most 1.8 times as wide as it is high.
        float th = Math.min(h, w / 1.6f);
        float tw = Math.min(w, th * 1.8f);
        float l = left + (w - tw) / 2;
        float t = top + (h - th) / 2;
        track.set(l, t, l + tw, t + th);
        // A disabled switch is light grey whether it is on or off.
        paint.setColor(isEnabled() ? (checked ? TRACK_ON : TRACK_OFF) : Color.LTGRAY);
        canvas.drawRoundRect(track, th / 2, th / 2, paint);
        // The thumb radius is 40% of the track height, so a ring of 10% of the height shows around
        // it.
        float r = th / 2 - th * 0.1f;
        // The thumb centre sits half a track height in from the active end, so it fills that
        // rounded end.
        float cx = checked ? track.right - th / 2 : track.left + th / 2;
        paint.setColor(THUMB);
        canvas.drawCircle(cx, track.centerY(), r, paint);
    }
}
