// Stand-in for the DownloadProgressBar library's view (not served here): a plain bar filled to the
// download's percent.
package com.panwrona.downloadprogressbar.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DownloadProgressBar extends View {
    private final Paint paint = new Paint();
    private int progress;

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        paint.setColor(Color.rgb(33, 150, 243));
    }

    /**
     * Only resets the bar to empty here; the library's view plays its start animation first.
     */
    public void playManualProgressAnimation() {
        setProgress(0);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
