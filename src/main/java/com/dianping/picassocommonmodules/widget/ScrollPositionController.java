/*
 * Steers RecyclerView page snapping so that code can force a one-page step forward or a jump to a
 * chosen page. scrollForward and scrollToPosition record a pending request in fields, then start a
 * fling. The fling makes SnapHelper call findTargetSnapPosition, which replaces the computed page
 * with the request and clears it. Flings with no pending request are reported to the end-of-drag
 * listener instead.
 */
package com.dianping.picassocommonmodules.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 吸附辅助类，支持强制前进一个位置或跳转到指定位置
 */
public class ScrollPositionController extends PagerSnapHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and nullable. When non-null, it wins over every other rule at the next snap.
     * resetScrollState sets it back to null.
     */
    public Integer targetPosition;
    private boolean scrollingForward;
    private boolean scrollingBackward;
    /**
     * Holds the last page returned by findTargetSnapPosition. getCurrentPosition exposes it.
     */
    private int currentPosition;
    private LazyViewPager.OnPageEndDraggingListener scrollListener;

    public ScrollPositionController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a0945b9e5d4f284bb2dcf696e66740a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a0945b9e5d4f284bb2dcf696e66740a");
            return;
        }
        scrollingForward = false;
        scrollingBackward = false;
        // Stays -1 until findTargetSnapPosition has run once.
        currentPosition = -1;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (PatchProxy.isSupport(new Object[]{layoutManager, new Integer(velocityX), new Integer(velocityY)}, this, changeQuickRedirect, false, "56d0a3248d3754ab257a2c49bcf89af0", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{layoutManager, new Integer(velocityX), new Integer(velocityY)}, this, changeQuickRedirect, false, "56d0a3248d3754ab257a2c49bcf89af0");
        }
        // The page chosen by the velocity is the base value. For example, if super returns 3 and
        // scrollingForward is set, the result is 4; if targetPosition is 7, the result is 7
        // whatever super chose.
        currentPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        // Each branch that applies a request clears all pending requests, so a request affects
        // only one snap.
        if (targetPosition != null) {
            currentPosition = targetPosition;
            resetScrollState();
        } else if (scrollingForward) {
            currentPosition++;
            resetScrollState();
        } else if (scrollingBackward) {
            currentPosition--;
            resetScrollState();
        } else if (scrollListener != null) {
            scrollListener.onPageEndDragging(currentPosition, velocityX, velocityY);
        }
        return currentPosition;
    }

    public void setScrollListener(LazyViewPager.OnPageEndDraggingListener listener) {
        scrollListener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void scrollForward() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e532c4c6ceb055127fcf891e19b43fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e532c4c6ceb055127fcf891e19b43fc");
            return;
        }
        // Set before onFling; the next call of findTargetSnapPosition consumes and clears it.
        scrollingForward = true;
        // Maximum velocities on both axes make the fling count as strong enough to snap. onFling
        // reads the attached RecyclerView, so the helper must be attached first.
        onFling(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Clears the forward flag, the backward flag and targetPosition together.
     */
    private void resetScrollState() {
        scrollingForward = false;
        scrollingBackward = false;
        targetPosition = null;
    }

    public void scrollToPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "753ac5f17d4715a0bc5dcd2749e3a261", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "753ac5f17d4715a0bc5dcd2749e3a261");
            return;
        }
        // Takes priority over a pending forward or backward step at the next call of findTargetSnapPosition.
        targetPosition = position;
        // The jump happens only if onFling goes on to call findTargetSnapPosition; until then
        // targetPosition stays set.
        onFling(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
}
