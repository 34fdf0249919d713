// Stand-in for the mbar scanner's scan-line animation (no build of the scanner is served): draws the scan frame
// and a line that moves down it while running.
package com.meituan.android.edfu.mbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ScanAnimView extends View {

    private final Paint framePaint = new Paint();
    private final Paint linePaint = new Paint();
    private Rect rect;
    private boolean running;
    private int lineOffset;

    public ScanAnimView(Context context) {
        this(context, null);
    }

    public ScanAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        linePaint.setColor(0xFF00C853);
        linePaint.setStrokeWidth(4);
    }

    public void setRect(Rect rect) {
        this.rect = rect;
        invalidate();
    }

    // 开始动画
    public void b() {
        running = true;
        invalidate();
    }

    // 停止动画
    public void a() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect == null) {
            return;
        }
        canvas.drawRect(rect, framePaint);
        if (running && rect.height() > 0) {
            int y = rect.top + lineOffset;
            canvas.drawLine(rect.left, y, rect.right, y, linePaint);
            lineOffset = (lineOffset + 8) % rect.height();
            postInvalidateDelayed(16);
        }
    }
}
