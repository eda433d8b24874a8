/*
 * Only the two-argument constructor exists, which is the one layout inflation calls. So the view
 * can be used from XML but cannot be built in code from a context alone.
 */
package com.melleria.phone.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's text view, used in layouts for theme names and the "set for all" button.
 */
public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
