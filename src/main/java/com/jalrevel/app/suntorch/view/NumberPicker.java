/*
 * Extends the platform picker with a range fixed in the constructor that layout inflation calls,
 * and adapts the platform's value-change callback into an interface typed on this subclass.
 */
package com.jalrevel.app.suntorch.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The level picker, 0 to 10, starting at 0. Its listener gets this picker rather than the
 * platform's.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The range is set before the value because the platform picker clamps setValue to
        // min..max.
        setMinValue(0);
        setMaxValue(10);
        setValue(0);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // Each call installs a new adapter that replaces the last one, and hands callers
        // NumberPicker.this so they need no cast.
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
