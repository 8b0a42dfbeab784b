/*
 * A centred white-text label that shows one of two fixed text and background pairs; callers pick
 * the pair with setOn or setOff, and no boolean is kept to read back.
 */
package com.solmelia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A two-state switch: green "开" when on, grey "关" when off. */
public class SwitchButton extends TextView {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // Every new instance starts off, so a screen shows an on value only by calling setOn after
        // the view is built.
        setOff();
    }

    public void setOn() {
        setText("开");
        setBackgroundColor(0xff2e9e4f);
    }

    public void setOff() {
        setText("关");
        setBackgroundColor(0xff8a8a8a);
    }
}
