/*
 * Extends the AppCompat text view with two extras. setT_start wraps the current text in a new
 * SpannableString and lays one fixed-colour foreground span over a character range. setNewclick
 * installs a click listener that passes the text shown at tap time to the caller's callback.
 */
package com.chu.mylibrary.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that can colour a character span of its text and report taps with its text.
 */
public class MyTexttview01 extends AppCompatTextView {
    private static final int SPAN_COLOR = Color.parseColor("#FF5722");

    public interface OnclickColorTextListner {
        void newTextClick(String message);

        void newTextClick02(String message);
    }

    public MyTexttview01(Context context) {
        super(context);
    }

    public MyTexttview01(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTexttview01(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colours characters start (inclusive) to end (exclusive) of the current text.
     */
    public void setT_start(int start, int end) {
        // The current text is copied into a SpannableString so a span can be added to it. start
        // and end must lie within 0..length with start <= end, or setSpan throws.
        SpannableString text = new SpannableString(getText());
        // With EXCLUSIVE_EXCLUSIVE, text later inserted at either edge stays uncoloured. For
        // example, start 2 and end 5 colour characters 2, 3 and 4.
        text.setSpan(new ForegroundColorSpan(SPAN_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }

    public void setNewclick(OnclickColorTextListner listner) {
        // Replaces any earlier click listener on the view. The text is read on each tap, so later
        // setText calls are reflected, and only newTextClick is called.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null) {
                    listner.newTextClick(getText().toString());
                }
            }
        });
    }
}
