/*
 * Draws an image as a node on a parent's canvas rather than as its own View. An ImageDelegate,
 * built with a reference to this node, holds source, placeholder and display settings, and the
 * drawable to paint is set through setDrawable. Each drawDelegate pass lets the superclass and the
 * delegate draw first, then paints the current drawable on top. That drawable is painted either as
 * a bitmap placed by ImageDisplayHelper's display parameters or, for a Glide GifDrawable,
 * stretched to the node's size. Attach, detach and drawable replacement switch the drawable's
 * visibility, and invalidations from the drawable lead to onShow. Each method first checks
 * PatchProxy and returns early when a replacement is dispatched.
 */
package com.meituan.msc.selfrender.ui.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.common.weaver.interfaces.virtual.ImageVirtualNode;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.mmpviews.image.ImageDisplayHelper;
import com.meituan.msc.selfrender.ui.AbstractViewNode;
import com.meituan.msc.selfrender.ui.ClipDrawableView;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.w;

public class ImageComponent extends ClipDrawableView implements Drawable.Callback, ImageVirtualNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    // True when the app targets an SDK below 24, where drawable visibility is handled the old way
    private static boolean legacyVisibility;
    /**
     * Node rectangle in parent coordinates, rebuilt on every setPosition from the new origin and
     * the node's current size.
     */
    private Rect bounds;
    /**
     * Current drawable; this node is its Drawable.Callback while it is held, and that callback is
     * cleared when the drawable is replaced.
     */
    private Drawable drawable;
    private ImageDelegate imageDelegate;
    /**
     * Reused across frames: the matrix is reset before each bitmap draw, and the paint is created
     * with flags 3, which is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG.
     */
    private Matrix matrix;
    private Paint paint;

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable2) {
        Object[] objArr = {drawable2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "124c0daf70e04169587fabb7e490e55e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "124c0daf70e04169587fabb7e490e55e");
            return;
        }
        // An invalidation from the drawable is answered with the same onShow call that setDrawable
        // makes, so both paths share one refresh route.
        onShow();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable drawable2, @NonNull Runnable runnable, long j) {
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable drawable2, @NonNull Runnable runnable) {
    }

    public ImageComponent(ReactContext reactContext, int i, String str, NodeEventListener nodeEventListener) {
        super(reactContext, i, str, nodeEventListener);
        Object[] objArr = {reactContext, new Integer(i), str, nodeEventListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9701a990ca45fceaf773e1f19a338e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9701a990ca45fceaf773e1f19a338e2");
            return;
        }
        this.matrix = new Matrix();
        this.paint = new Paint(3);
        // The delegate receives this node's tag and a reference back to the node, so it is created
        // only after super() has run.
        this.imageDelegate = new ImageDelegate<>(reactContext, getTag(), this);
        boolean z = true;
        // The static is rewritten on every construction, so all instances share the value derived
        // from the application's targetSdkVersion; 24 and above selects the newer visibility
        // handling.
        if (this.context.getApplicationInfo().targetSdkVersion >= 24) {
            z = false;
        }
        legacyVisibility = z;
    }

    public void setDrawable(Drawable drawable2) {
        Drawable drawable3 = drawable2;
        Object[] objArr = {drawable3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9f5cc67baf65f36ea8a39e4f10c54e85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9f5cc67baf65f36ea8a39e4f10c54e85");
            return;
        }
        Drawable drawable4 = this.drawable;
        // z is true only when the same non-null drawable is set again; in that case the newer mode
        // leaves its visibility alone.
        boolean z = drawable4 != null && drawable4 == drawable3;
        boolean z2 = false;
        if (drawable4 != null) {
            // The old drawable's callback is always cleared, even when it is being set again,
            // because it is reattached just below.
            drawable4.setCallback((Drawable.Callback) null);
            // The old drawable is hidden only in the newer mode, only when it is really being
            // replaced, and only while the node is attached; onDetach has already hidden it
            // otherwise.
            if (!legacyVisibility && !z && isAttached()) {
                this.drawable.setVisible(false, false);
            }
        }
        this.drawable = drawable3;
        if (drawable3 != null) {
            drawable3.setCallback(this);
            // Visibility is applied to a new drawable, or to any drawable in legacy mode. Example:
            // newer mode, attached, getProgress() 0 gives setVisible(true, true); detached gives
            // setVisible(false, true); legacy mode ignores attachment and uses only getProgress()
            // == 0.
            if (!z || legacyVisibility) {
                if (legacyVisibility) {
                    z2 = getProgress() == 0;
                } else if (isAttached() && getProgress() == 0) {
                    z2 = true;
                }
                // restart is true, so an animated drawable begins again from its first frame when
                // it is made visible.
                drawable3.setVisible(z2, true);
            }
        }
        // Called in every case, including when the drawable was set to null.
        onShow();
    }

    public Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public void onLoadResult(int i, String str) {
        Object[] objArr = {new Integer(i), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2323be660f0889c2a4a95c6c62ff2a41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2323be660f0889c2a4a95c6c62ff2a41");
            return;
        }
        // The superclass gets both values; only the int result code is passed on to the delegate.
        super.onLoadResult(i, str);
        this.imageDelegate.setLoadResult(i);
    }

    @Override
    public void drawDelegate(Canvas canvas) {
        Canvas canvas2 = canvas;
        Object[] objArr = {canvas2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7653f9b6cefb36ce860ec915c09b43a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7653f9b6cefb36ce860ec915c09b43a");
            return;
        }
        // This order sets the layering: superclass content first, then whatever the delegate
        // draws, then the drawable on top.
        super.drawDelegate(canvas2);
        this.imageDelegate.draw(canvas2);
        try {
            // For a w drawable the bitmap is drawn directly with a matrix rather than through
            // Drawable.draw, so ImageDisplayHelper's parameters, computed from the delegate's
            // target and both sizes, decide scale and offset.
            if (this.drawable instanceof w) {
                ImageDisplayHelper.DisplayParams computeDisplayParams = ImageDisplayHelper.computeDisplayParams(this.imageDelegate.getTarget(), this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight(), getNodeWidth(), getNodeHeight());
                Bitmap bitmap = ((w) this.drawable).getBitmap();
                this.matrix.reset();
                // postScale followed by postTranslate keeps the offset in node pixels rather than
                // scaling it. Example: scale 2 and translateX 10 map bitmap x 0 to 10 and x 100 to
                // 210.
                this.matrix.postScale(computeDisplayParams.scaleX, computeDisplayParams.scaleY);
                this.matrix.postTranslate(computeDisplayParams.translateX, computeDisplayParams.translateY);
                this.paint.setFilterBitmap(true);
                canvas2.drawBitmap(bitmap, this.matrix, this.paint);
            } else if (this.drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) this.drawable;
                // The GIF gets no fit calculation: its bounds are reset to the full node size on
                // every frame, so a 40x40 GIF in a 100x50 node is drawn at 100x50.
                gifDrawable.setBounds(0, 0, getNodeWidth(), getNodeHeight());
                gifDrawable.draw(canvas2);
            }
        } catch (RuntimeException unused) {
            this.imageDelegate.release();
        }
    }

    @Override
    public void setPosition(int i, int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33005b838f58da80982b663e945656a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33005b838f58da80982b663e945656a8");
            return;
        }
        // The delegate's bounds use the layout rect's size when a layout is known, otherwise the
        // node size. Float sizes are truncated, so x 10 with width 20.7 gives right (int) 30.7 =
        // 30.
        if (getLayoutInfo() != null) {
            RectF layoutInfo = getLayoutInfo();
            this.imageDelegate.updateBounds(false, i, i2, (int) (((float) i) + layoutInfo.width()), (int) (((float) i2) + layoutInfo.height()));
        } else {
            this.imageDelegate.updateBounds(false, i, i2, getNodeWidth() + i, getNodeHeight() + i2);
        }
        // The delegate is updated before super.setPosition, while bounds is built afterwards from
        // the node size, so the two can differ when the layout size and node size disagree.
        super.setPosition(i, i2);
        this.bounds = new Rect(i, i2, getNodeWidth() + i, getNodeHeight() + i2);
    }

    @Override
    public void onAttach() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5250af94fe02e698c5dd99cc233974d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5250af94fe02e698c5dd99cc233974d7");
            return;
        }
        super.onAttach();
        // The drawable is shown on attach without the getProgress() check that setDrawable
        // applies, and restart is false, so its animation state is kept.
        this.imageDelegate.onAttach();
        Drawable drawable2 = this.drawable;
        if (drawable2 != null) {
            drawable2.setVisible(true, false);
        }
    }

    @Override
    public void onDetach() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f5aa7fcd73ecc83903061d071d6919c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f5aa7fcd73ecc83903061d071d6919c");
            return;
        }
        super.onDetach();
        // Mirror of onAttach: the drawable is hidden with restart false, which is why setDrawable
        // skips hiding the old drawable when the node is detached.
        this.imageDelegate.onDetach();
        Drawable drawable2 = this.drawable;
        if (drawable2 != null) {
            drawable2.setVisible(false, false);
        }
    }

    /**
     * This and the setters below pass their value straight to the delegate, which holds the source
     * and display settings; the node keeps no copy of them.
     */
    public void setImageConfig(ImageDisplayHelper imageDisplayHelper) {
        Object[] objArr = {imageDisplayHelper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "462c7f737a9796f109f5606c2b321036", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "462c7f737a9796f109f5606c2b321036");
            return;
        }
        this.imageDelegate.setImageConfig(imageDisplayHelper);
    }

    public void setAutoPlay(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "78029a9dd8ae77b9b78feccfc385f5f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "78029a9dd8ae77b9b78feccfc385f5f2");
            return;
        }
        this.imageDelegate.setAutoPlay(z);
    }

    public void setSource(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c194f2c12de83cdd743d2713fffee1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c194f2c12de83cdd743d2713fffee1e");
            return;
        }
        this.imageDelegate.setSource(str);
    }

    public void setLoop(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd85b0e6c39e44a3899737b78946d561", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd85b0e6c39e44a3899737b78946d561");
            return;
        }
        this.imageDelegate.setLoop(z);
    }

    public void setFileModule(IFileModule iFileModule) {
        Object[] objArr = {iFileModule};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a553db97f5ab38cc5dc901ec9540c13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a553db97f5ab38cc5dc901ec9540c13");
            return;
        }
        this.imageDelegate.setFileModule(iFileModule);
    }

    public void setPlaceholder(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97f1745587a4666318a648e6c864d2ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97f1745587a4666318a648e6c864d2ff");
            return;
        }
        this.imageDelegate.setPlaceholder(str);
    }

    public void setErrorSource(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7b3a1d0b609f2e1a1c669c8172a7a52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7b3a1d0b609f2e1a1c669c8172a7a52");
            return;
        }
        this.imageDelegate.setErrorSource(str);
    }

    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ef1a296ad3f3a6675d7c85c3ab4d05b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ef1a296ad3f3a6675d7c85c3ab4d05b");
            return;
        }
        // Only the delegate is reset; the drawable, matrix and bounds held by this node are left
        // as they are.
        this.imageDelegate.reset();
    }

    public void setScale(float f, float f2) {
        Object[] objArr = {new Float(f), new Float(f2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c351b575568bf68a5b29b1908260b825", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c351b575568bf68a5b29b1908260b825");
            return;
        }
        this.imageDelegate.setScale(f, f2);
    }

    public void setClipToBounds(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "75668b3215b0319d07944fce77c690fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "75668b3215b0319d07944fce77c690fb");
            return;
        }
        this.imageDelegate.setClipToBounds(z);
    }

    // Global on-screen rect of this node, offset from its host view
    public Rect getVisibleRect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d671df06c96fba00887c9da1992f9a41", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d671df06c96fba00887c9da1992f9a41");
        }
        // drawParent is cast to AbstractViewNode, so the parent must be one. The method returns
        // null when there is no draw parent or when the parent has no view.
        View view = drawParent == null ? null : ((AbstractViewNode) drawParent).getView();
        if (view == null) {
            return null;
        }
        Rect rect = new Rect();
        // The host view's global visible rect gives screen coordinates, then the node's offsets
        // and size are applied. Example: view rect at (100, 200), node at left 10, top 20, size
        // 50x30 gives (110, 220, 160, 250).
        view.getGlobalVisibleRect(rect);
        rect.left += getNodeLeft();
        rect.top += getNodeTop();
        rect.right = rect.left + getNodeWidth();
        rect.bottom = rect.top + getNodeHeight();
        return rect;
    }

    public void setCornerRadius(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e30e2470c837d11f99bf44efd1c6880d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e30e2470c837d11f99bf44efd1c6880d");
            return;
        }
        this.imageDelegate.setCornerRadius(i);
    }

    public void setPlaceholderRes(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "158e4dd7cd7270ef1a74d4dfdb66d469", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "158e4dd7cd7270ef1a74d4dfdb66d469");
            return;
        }
        this.imageDelegate.setPlaceholderRes(i);
    }

    public void setRepeat(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a402ed0014492706af722622b7dab143", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a402ed0014492706af722622b7dab143");
            return;
        }
        this.imageDelegate.setRepeat(z);
    }

    /**
     * Like the other setters, this changes only delegate state; the paint used for bitmaps in
     * drawDelegate is not touched.
     */
    public void setDither(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d06b0f1d6d60e33971e6ce9cefa35e55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d06b0f1d6d60e33971e6ce9cefa35e55");
            return;
        }
        this.imageDelegate.setDither(z);
    }
}
