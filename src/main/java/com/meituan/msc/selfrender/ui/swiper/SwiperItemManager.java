/*
 * Binds one swiper item to a SwiperItemView and reports that view's geometry to the self-render
 * node tree. createView builds the view through createItemView. The left and top getters read
 * positions through two private offset helpers, while width and height come straight from the
 * view, so getRight and getBottom are sums of those calls. Each method apart from the two
 * delegates first asks PatchProxy whether a patch is registered for it, and if so returns the
 * dispatched result instead of running its own body. The geometry getters cast the inherited view
 * field to SwiperItemView, so they rely on that field holding one.
 */
package com.meituan.msc.selfrender.ui.swiper;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meituan.msc.mmpviews.swiper.SwiperItemView;
import com.meituan.msc.selfrender.ui.SelfRenderScrollNode;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwiperItemManager extends SelfRenderScrollNode {
    /**
     * Static hook read by each patch check in this class; when PatchProxy reports a patch for a
     * method through it, accessDispatch runs in place of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SwiperItemManager(MSCUIContext mscuiContext, int i, String str) {
        // super runs before the patch check, so a patch registered for the constructor runs after
        // the base node is built rather than instead of it.
        super(mscuiContext, i, str);
        Object[] objArr = {mscuiContext, new Integer(i), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14e528bd6cd91cd8cccd67db713ddee9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14e528bd6cd91cd8cccd67db713ddee9");
        }
    }

    @Override
    public View createView(Context context) {
        // Goes through createItemView, so a patch registered on createItemView also changes the
        // view that createView returns.
        return createItemView(context);
    }

    public SwiperItemView createItemView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Builds a new SwiperItemView for every call unless a patch supplies the view; nothing is
        // cached on this node here.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f87cbeace95a0b97c618888387e59545", 4611686018427387904L) ? (SwiperItemView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f87cbeace95a0b97c618888387e59545") : new SwiperItemView(context);
    }

    @Override
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67e2a3f9546afe81e0962404c9b9b61a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67e2a3f9546afe81e0962404c9b9b61a");
        } else {
            // The base release runs only when no patch is registered, so a patch takes over the
            // whole base cleanup for this node.
            super.release();
        }
    }

    @Override
    public void drawForeground(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f98548dc3db4472e22614828c5ba8535", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f98548dc3db4472e22614828c5ba8535");
        } else {
            // As with release, a registered patch replaces the base foreground drawing entirely
            // rather than adding to it.
            super.drawForeground(canvas);
        }
    }

    @Override
    public int getLeft2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cfc33040851cef2acc0bb8630beec6bd", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cfc33040851cef2acc0bb8630beec6bd")).intValue();
        }
        // getLeft2 and getAbsoluteX both return the local left from getLeftOffset, with no
        // ancestor offsets added, so the two always agree unless one of them is patched.
        return getLeftOffset();
    }

    @Override
    public int getAbsoluteX() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc13a86faad0d8a4b373940248bc35da", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc13a86faad0d8a4b373940248bc35da")).intValue();
        }
        return getLeftOffset();
    }

    @Override
    public int getTop2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98af96a4612c6cc09335b3d20b931e8c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98af96a4612c6cc09335b3d20b931e8c")).intValue();
        }
        // getTop2 and getAbsoluteY both return the local top from getTopOffset, again without
        // adding ancestor offsets.
        return getTopOffset();
    }

    @Override
    public int getAbsoluteY() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "709cc22a31aabe6d916538371e67d998", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "709cc22a31aabe6d916538371e67d998")).intValue();
        }
        return getTopOffset();
    }

    @Override
    public int getWidth4() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "240912ddf20aaba2021f284a4b241ebd", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "240912ddf20aaba2021f284a4b241ebd")).intValue();
        }
        // Uses the view's laid-out width; before Android has laid out the view, getWidth returns
        // 0, and so does this.
        return ((SwiperItemView) this.view).getWidth();
    }

    @Override
    public int getRight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c88afaf50cd89362335a667fab06d9ac", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c88afaf50cd89362335a667fab06d9ac")).intValue();
        }
        // Calls getLeft2 and getWidth4 as overridable methods, so a patch on either one also moves
        // the right edge; for example left 720 and width 720 give 1440.
        return getLeft2() + getWidth4();
    }

    @Override
    public int getBottom() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "290a892311988988317e2fd38c353bff", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "290a892311988988317e2fd38c353bff")).intValue();
        }
        // Same pattern as getRight on the vertical axis; for example top 100 and height 300 give a
        // bottom of 400.
        return getTop2() + getHeight3();
    }

    @Override
    public int getHeight3() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fad818abf2a364973589943475bb8987", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fad818abf2a364973589943475bb8987")).intValue();
        }
        return ((SwiperItemView) this.view).getHeight();
    }

    /**
     * Chooses whose left edge counts as the item's position, based on the item view's parent.
     */
    private int getLeftOffset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9eb7ef6f682f16ee3cf5372bd0a9734f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9eb7ef6f682f16ee3cf5372bd0a9734f")).intValue();
        } else if (((SwiperItemView) this.view).getParent() == null || (((SwiperItemView) this.view).getParent() instanceof ViewPager)) {
            return ((SwiperItemView) this.view).getLeft();
        } else {
            return ((View) ((SwiperItemView) this.view).getParent()).getLeft();
        }
    }

    /**
     * Mirrors getLeftOffset for the vertical axis and picks between the item's own top and its
     * parent's top by the same parent test.
     */
    private int getTopOffset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e24e0cc25ab5bb5d2375791fc5f48781", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e24e0cc25ab5bb5d2375791fc5f48781")).intValue();
        } else if (((SwiperItemView) this.view).getParent() == null || (((SwiperItemView) this.view).getParent() instanceof ViewPager)) {
            return ((SwiperItemView) this.view).getTop();
        } else {
            return ((View) ((SwiperItemView) this.view).getParent()).getTop();
        }
    }

    // Intentionally does nothing for swiper items.
    @Override
    public void layoutView() {}
}
