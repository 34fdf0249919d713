/*
 * A debugging view that draws fill flags as short tick lines inside a rectangle supplied through
 * set. Each column flag becomes a vertical tick along the top edge, and each row flag becomes a
 * horizontal tick along the left edge, green when the flag is 1 and black otherwise. onMeasure
 * sizes the view from the same rectangle, and onLayout places nothing. Every method that begins
 * with the PatchProxy check lets a loaded Robust patch run in place of the rest of its body.
 */
package com.meituan.android.fmp.utils.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FillRateView extends ViewGroup {

    /**
     * robust变量，用于支持热修复
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One byte per pixel column, counted from bounds.left; only the value 1 counts as filled, and
     * any other value is drawn as empty.
     */
    private byte[] columnFills;
    /**
     * One byte per pixel row, counted from bounds.top, read with the same 1-means-filled rule as
     * the columns.
     */
    private byte[] rowFills;
    private Paint filledPaint;
    private Paint emptyPaint;
    /**
     * Gives both the origin of the ticks and, through its right and bottom edges, the measured
     * size.
     */
    private Rect bounds;
    private long fmpTime;


    public FillRateView(Context context) {
        super(context);
        // When PatchProxy reports a patch for this method, the call is dispatched to it and the
        // body below is skipped.
        if(PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"6b74abe29e89f89786aa5ad110210c03",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"6b74abe29e89f89786aa5ad110210c03");
            return;
        }
        filledPaint = new Paint();
        emptyPaint = new Paint();
        // ViewGroup skips onDraw by default, so clearing this flag is what lets the ticks be
        // painted.
        setWillNotDraw(false);
    }

    /**
     * Only stores the references, so the new arrays and rectangle take effect the next time the
     * framework measures and draws.
     */
    public void set(byte[] columnFills, byte[] rowFills, Rect bounds) {
        this.bounds = bounds;
        this.columnFills = columnFills;
        this.rowFills = rowFills;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        //do nothing
    }

    public void setFmpTime(long t){
        if(PatchProxy.isSupport(new Object[]{t},this,changeQuickRedirect,false,"1bc6336facb325387cc3ba3247a0048a",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{t},this,changeQuickRedirect,false,"1bc6336facb325387cc3ba3247a0048a");
            return;
        }
        fmpTime =t ;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(PatchProxy.isSupport(new Object[]{widthMeasureSpec,heightMeasureSpec},this,changeQuickRedirect,false,"13631dfd7b904b4c3d55460f35bd708c",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec,heightMeasureSpec},this,changeQuickRedirect,false,"13631dfd7b904b4c3d55460f35bd708c");
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (bounds == null) {
            return;
        }
        // Right and bottom are used rather than width and height, so the view spans from its own
        // origin to the far edge; bounds (20, 50, 120, 250) gives 120 by 250.
        setMeasuredDimension(bounds.right, bounds.bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(PatchProxy.isSupport(new Object[]{canvas},this,changeQuickRedirect,false,"852635dafad6cff72179949cccfd8d95",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{canvas},this,changeQuickRedirect,false,"852635dafad6cff72179949cccfd8d95");
            return;
        }
        super.onDraw(canvas);

        // Nothing is drawn until set has supplied both arrays.
        if (rowFills == null || columnFills == null) {
            return;
        }
        filledPaint.setColor(getResources().getColor(android.R.color.holo_green_light));
        emptyPaint.setColor(getResources().getColor(android.R.color.black));

        // Column i becomes a 10-pixel vertical line at x = bounds.left + i; with left 20, index 3
        // lands at x = 23.
        for (int i = 0; i < columnFills.length; i++) {
            if (columnFills[i] == 1) {
                canvas.drawLine(bounds.left + i, bounds.top, bounds.left + i, bounds.top + 10, filledPaint);
            } else {
                canvas.drawLine(bounds.left + i, bounds.top, bounds.left + i, bounds.top + 10, emptyPaint);
            }
        }
        // Row i becomes a 10-pixel horizontal line at y = bounds.top + i; in the 10 by 10 corner
        // the row lines are drawn last and cover the column lines.
        for (int i = 0; i < rowFills.length; i++) {
            if (rowFills[i] == 1) {
                canvas.drawLine(bounds.left, bounds.top + i, bounds.left + 10, bounds.top + i, filledPaint);
            } else {
                canvas.drawLine(bounds.left, bounds.top + i, bounds.left + 10, bounds.top + i, emptyPaint);
            }
        }
    }

}
