/*
 * A one-shot global-layout hook for the user guide that, on the first layout pass it sees,
 * unregisters itself from the container's ViewTreeObserver and then runs the stored action
 * callback, if one is set. Separately, updateTargets goes through each guide target, measures its
 * view relative to the container, and hands that rectangle to the target's TargetLocator along
 * with the container's size and the target's Bounds. Bounds and GuideTarget are plain mutable
 * holders that updateTargets reads and writes.
 */
package com.sankuai.mhotel.egg.component.userguide;

import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.component.userguide.interfaces.GuideCallbacks;
import com.sankuai.mhotel.egg.component.userguide.interfaces.Painter;
import com.sankuai.mhotel.egg.component.userguide.interfaces.TargetLocator;
import com.sankuai.mhotel.egg.component.userguide.util.GuideGeometry;

import java.util.LinkedList;

public class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private GuideCallbacks.Action callback;
    private ViewGroup container;
    private LinkedList<GuideTarget> targets;

    public static class Bounds {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    /**
     * removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean), so removal happens only
     * at that level or above.
     */
    private void removeListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fbc446614d608427e0b76b8180615500", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fbc446614d608427e0b76b8180615500");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e94edc427923c0fa44b9f08628bb1d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e94edc427923c0fa44b9f08628bb1d8");
            return;
        }
        // Unregistering before the callback keeps layout passes caused by the callback from
        // calling this listener again.
        removeListener();
        if (this.callback != null) {
            this.callback.execute();
        }
    }

    public void updateTargets() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1abf4322e5205dbd87361ccdb1d47600", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1abf4322e5205dbd87361ccdb1d47600");
            return;
        }
        // targets and container must be non-null, and an empty list does nothing. Each target gets
        // a new RectF, so any reference kept to its previous rect is not updated.
        for (GuideTarget target : this.targets) {
            target.rect = new RectF(GuideGeometry.getViewRect(this.container, target.view));
            // Passes the container's current width and height, which are only meaningful after the
            // container has been laid out.
            target.renderer.locate(this.container.getWidth(), this.container.getHeight(), target.rect, target.bounds);
        }
    }

    public static class GuideTarget {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Bounds bounds;
        public Painter clickHandler;
        public RectF rect;
        public TargetLocator renderer;
        public int stepIndex = -1;
        public View view;
    }
}
