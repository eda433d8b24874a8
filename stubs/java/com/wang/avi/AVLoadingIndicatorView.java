// Stand-in for the AVLoadingIndicatorView library's view (not served here): a plain view, shown or
// hidden.
package com.wang.avi;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(63, 81, 181));
    }

    /**
     * Instant here; the library's show() and hide() are briefly delayed.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
