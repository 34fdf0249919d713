/*
 * Manages a swiper container node. It builds a SwiperShellView, routes child add and remove calls
 * into the shell's item list, and reports the inner view's scroll offsets as padding.
 * createViewFor builds the shell and initializes it with the node event listener, while createView
 * goes through createEmptyShell. After layout it turns child clipping off unless overflow is
 * hidden, and refreshSwiper and onShow ask the shell to refresh or redraw. Most methods first
 * check PatchProxy and run a registered patch in place of their own body.
 */
package com.meituan.msc.selfrender.ui.swiper;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.csstypes.Visibility;
import com.meituan.msc.mmpviews.shell.MPBaseViewGroup;
import com.meituan.msc.mmpviews.swiper.SwiperShellView;
import com.meituan.msc.selfrender.ui.ViewGroupContainer;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwiperShellManager extends ViewGroupContainer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SwiperShellManager(MSCUIContext mscuiContext, int i, String str,
                              NodeEventListener nodeEventListener) {
        // super runs before the patch check, so a patch registered for the constructor runs after
        // the base container is built.
        super(mscuiContext, i, str, nodeEventListener);
        Object[] objArr = {mscuiContext, new Integer(i), str, nodeEventListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c635a517228d5dd9fe4c2898447a2f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c635a517228d5dd9fe4c2898447a2f3");
        }
    }

    @Override
    public View createViewFor(Context context, NodeEventListener nodeEventListener) {
        // Goes through createSwiperShell, so a patch registered there also changes the view that
        // createViewFor returns.
        return createSwiperShell(context, nodeEventListener);
    }

    @Override
    public ViewGroup getInnerView(MPBaseViewGroup group) {
        // Narrows the base group to SwiperShellView by cast, so passing any other MPBaseViewGroup
        // throws ClassCastException.
        return getInnerView((SwiperShellView) group);
    }

    public ViewGroup getInnerView(SwiperShellView swiperShellView) {
        Object[] objArr = {swiperShellView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the shell's own inner group; getPaddingLeft and getPaddingTop read their scroll
        // offsets from this same group.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ebb819a1cba5757f80ef8a64712003f", 4611686018427387904L) ? (ViewGroup) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ebb819a1cba5757f80ef8a64712003f") : swiperShellView.getInnerView();
    }

    public SwiperShellView createSwiperShell(Context context, NodeEventListener nodeEventListener) {
        Object[] objArr = {context, nodeEventListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "346a3b1428d60a2fb0c3d0e519fa1807", 4611686018427387904L)) {
            return (SwiperShellView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "346a3b1428d60a2fb0c3d0e519fa1807");
        }
        // The context is cast to ReactContext, so callers must pass one or the cast throws
        // ClassCastException.
        SwiperShellView swiperShellView = new SwiperShellView((ReactContext) context);
        // The listener is handed to the shell here, before createViewFor returns the shell to its
        // caller.
        swiperShellView.setInitialProps((ReactContext) context, nodeEventListener);
        return swiperShellView;
    }

    @Override
    public View createView(Context context) {
        return createEmptyShell(context);
    }

    public SwiperShellView createEmptyShell(Context context) {
        return null;
    }

    // Children may draw outside the swiper unless overflow is hidden on either axis.
    @Override
    public void onAfterLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2644a15327c4af7aacfc05a9e76ca129", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2644a15327c4af7aacfc05a9e76ca129");
            return;
        } else if (!(getOverflowX() == Visibility.hidden || getOverflowY() == Visibility.hidden)) {
            ((SwiperShellView) this.view).setClipChildren(false);
        }
        // The base step runs after the clipping choice. With overflowX visible and overflowY
        // hidden, the setClipChildren call is skipped and clipping stays as it was.
        super.onAfterLayout();
    }

    /**
     * Only forwards to the shell's refresh; no method in this class calls it.
     */
    public void refreshSwiper() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be3660d2ace589471495f68819ec8a44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be3660d2ace589471495f68819ec8a44");
        } else {
            ((SwiperShellView) this.view).refresh();
        }
    }

    @Override
    public void addViewAt(View view, int i) {
        // Children are placed into the shell's item list at index i through addItemView, not added
        // as direct children of the shell ViewGroup.
        Object[] objArr = {view, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39ed116a684c5ebaacfc9492c370178c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39ed116a684c5ebaacfc9492c370178c");
        } else {
            ((SwiperShellView) this.view).addItemView(view, i);
        }
    }

    @Override
    public void removeView2(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ae3088c96feed104d744944744d3205", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ae3088c96feed104d744944744d3205");
            return;
        }
        // Finds the child's position in the same item list that addViewAt fills, then removes the
        // item by that index.
        int index = ((SwiperShellView) this.view).indexOfItemView(view);
        ((SwiperShellView) this.view).removeItemViewAt(index);
    }

    /**
     * Only invalidates the shell to schedule a redraw; unlike refreshSwiper it does not call the
     * shell's refresh.
     */
    @Override
    public void onShow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bf81f2ccd1368b8c599ceff097bd871", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bf81f2ccd1368b8c599ceff097bd871");
        } else {
            ((SwiperShellView) this.view).invalidate();
        }
    }

    @Override
    public Rect getClipRect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns super.getLayoutRect(), so the clip area is the node's layout rectangle.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9add4d569bde2e5f9e372732036f4bc5", 4611686018427387904L) ? (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9add4d569bde2e5f9e372732036f4bc5") : super.getLayoutRect();
    }

    @Override
    public int getPaddingLeft() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dbe9a5d5830fbc6c1e9dc893928e41d9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dbe9a5d5830fbc6c1e9dc893928e41d9")).intValue();
        }
        // Reports the inner view's horizontal scroll as left padding; for example, with the inner
        // view scrolled 720 pixels right, this returns 720.
        return getInnerView((SwiperShellView) getView()).getScrollX();
    }

    @Override
    public int getPaddingTop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6f91c352efaf1f7a5d04faf6647adc4", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6f91c352efaf1f7a5d04faf6647adc4")).intValue();
        }
        // Vertical counterpart of getPaddingLeft: returns the inner view's scrollY, which is 0
        // while the inner view has no vertical scroll.
        return getInnerView((SwiperShellView) getView()).getScrollY();
    }
}
