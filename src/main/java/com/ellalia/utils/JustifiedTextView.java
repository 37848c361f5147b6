package com.ellalia.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose lines are justified; its typeface is set through setTypeFace.
 */
public class JustifiedTextView extends TextView {

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }

    public void setTypeFace(Typeface typeface) {
        setTypeface(typeface);
    }
}
