/*
 * Lets a GIF-capable image view be forced to a fixed size: setTargetSize stores a width and
 * height, and onMeasure measures normally first, then replaces the result with the stored size
 * when both values are nonzero.
 */
package com.sankuai.xm.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import pl.droidsonroids.gif.GifImageView;

public class AdapterImageView extends GifImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int targetHeight;
    private int targetWidth;

    public AdapterImageView(Context context) {
        super(context);
    }

    public AdapterImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AdapterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdapterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect at the next measure pass, since no layout is requested here; passing 0 for
     * either value returns to normal measuring.
     */
    public final void setTargetSize(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 8464)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Example: a target of 200 by 0 keeps the size from super, while 200 by 150 yields
            // exactly 200 by 150 whatever the measure specs allow.
            if (!(this.targetHeight == 0 || this.targetWidth == 0)) {
                setMeasuredDimension(this.targetWidth, this.targetHeight);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 8464);
        }
    }
}
