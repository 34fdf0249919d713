/*
 * An image view that records when it has everything needed to load a network image: a non-empty
 * URL, a loader and positive width and height. setImageSrcUrl and setImageLoader each re-check
 * readiness after storing their value. onMeasure derives width and height from the measure specs
 * and then applies the same check. The setters and layout can therefore run in any order, and
 * loadReady turns true once the last missing piece arrives. Nothing in this class sets loadReady
 * back to false.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtNetImageView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int height;
    private ImageLoader imageLoader;
    private String imageSrcUrl;
    /**
     * Only ever changes from false to true, so replacing the URL or loader later leaves it true.
     */
    private boolean loadReady;
    private int width;

    /**
     * Declares no methods, so this class only checks whether a loader has been set.
     */
    public interface ImageLoader {
    }

    public MtNetImageView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "dce921444f88e497bfe8f31d563db76d", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "dce921444f88e497bfe8f31d563db76d", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.width = 0;
        this.height = 0;
        this.loadReady = false;
        this.imageLoader = null;
    }

    public MtNetImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "15000cd8c2d78bf525d6650f17e3a2e0", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "15000cd8c2d78bf525d6650f17e3a2e0", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        this.width = 0;
        this.height = 0;
        this.loadReady = false;
        this.imageLoader = null;
    }

    public MtNetImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "5b2f3afaae3c10006d0bab9a09caa02d", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "5b2f3afaae3c10006d0bab9a09caa02d", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.width = 0;
        this.height = 0;
        this.loadReady = false;
        this.imageLoader = null;
    }

    /**
     * Sets the flag only when all four conditions hold and otherwise leaves it as it is. An empty
     * or null URL, a null loader or a size of zero keeps it false.
     */
    private void updateLoadReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54742d09d6a39ee7859871e6fa440f28", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54742d09d6a39ee7859871e6fa440f28", new Class[0], Void.TYPE);
        } else if (!TextUtils.isEmpty(this.imageSrcUrl) && this.imageLoader != null && this.width > 0 && this.height > 0) {
            this.loadReady = true;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = 0;
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "4b332b2cd788cc1a7e59540aa973f6d6", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "4b332b2cd788cc1a7e59540aa973f6d6", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Integer.MIN_VALUE and 1073741824 are MeasureSpec.AT_MOST and MeasureSpec.EXACTLY. Under
        // UNSPECIFIED the spec size is ignored and 0 is used instead.
        int measuredWidth = (widthMode == Integer.MIN_VALUE || widthMode == 1073741824) ? Math.max(widthSize, 0) : 0;
        if (heightMode == Integer.MIN_VALUE || heightMode == 1073741824) {
            measuredHeight = Math.max(heightSize, 0);
        }
        if (measuredWidth != 0 || measuredHeight != 0) {
            // A missing dimension is copied from the other one, giving a square. For example,
            // width EXACTLY 300 with height UNSPECIFIED gives width 300 and height 300. When both
            // are 0, the previously stored size is kept.
            this.width = measuredWidth == 0 ? measuredHeight : measuredWidth;
            if (measuredHeight != 0) {
                measuredWidth = measuredHeight;
            }
            this.height = measuredWidth;
        }
        // Same test as updateLoadReady, repeated here because measuring may supply the size after
        // the URL and loader are already set.
        if (!TextUtils.isEmpty(this.imageSrcUrl) && this.imageLoader != null && !this.loadReady && this.width > 0 && this.height > 0) {
            this.loadReady = true;
        }
    }

    public void setImageLoader(ImageLoader imageLoader) {
        if (PatchProxy.isSupport(new Object[]{imageLoader}, this, changeQuickRedirect, false, "6fc560177fd5967dffd35e8046f2281a", 4611686018427387904L, new Class[]{ImageLoader.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageLoader}, this, changeQuickRedirect, false, "6fc560177fd5967dffd35e8046f2281a", new Class[]{ImageLoader.class}, Void.TYPE);
            return;
        }
        this.imageLoader = imageLoader;
        // Re-checked on every call, so setting the loader last can still complete readiness.
        updateLoadReady();
    }

    public void setImageSrcUrl(String imageSrcUrl) {
        if (PatchProxy.isSupport(new Object[]{imageSrcUrl}, this, changeQuickRedirect, false, "5a81730ed8095a852913ca7628032174", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageSrcUrl}, this, changeQuickRedirect, false, "5a81730ed8095a852913ca7628032174", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.imageSrcUrl = imageSrcUrl;
        // Re-checked here too, so a URL that arrives after layout and the loader can still make
        // the view ready.
        updateLoadReady();
    }
}
