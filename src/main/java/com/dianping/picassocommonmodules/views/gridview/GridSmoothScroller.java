/*
 * Smooth scroller that moves a RecyclerView toward a target along a fixed direction vector and
 * lands with a vertical offset. computeScrollVectorForPosition returns the stored vectorDirection
 * whatever the position, so the direction is set through setVectorDirection before the scroll
 * starts. When the target view appears, onTargetFound combines the horizontal distance needed to
 * show it with the vertical offset. It turns that straight-line length into a duration through
 * calculateTimeForDeceleration, which builds on calculateTimeForScrolling, and queues a
 * decelerating move.
 */
package com.dianping.picassocommonmodules.views.gridview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GridSmoothScroller extends LinearSmoothScroller {
    public static ChangeQuickRedirect changeQuickRedirect;
    private float speedFactor;
    private int verticalOffset;
    private PointF vectorDirection;
    /**
     * When this flag is true, getSnapPreference returns preferredSnap. Both keep their constructor
     * values of false and 0, because this class has no setters for them.
     */
    private boolean usePreferredSnap;
    private boolean scrollEnabled;
    private int preferredSnap;
    private int pendingPosition;

    public GridSmoothScroller(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b0d74989b320d990812395101123f9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b0d74989b320d990812395101123f9f");
            return;
        }
        this.speedFactor = 1.0f;
        this.verticalOffset = 100;
        this.usePreferredSnap = false;
        this.scrollEnabled = false;
        this.preferredSnap = 0;
        this.pendingPosition = 0;
        this.vectorDirection = new PointF();
    }

    @Override
    public void onTargetFound(View view, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        int i;
        Object[] objArr = {view, state, action};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "92818806990353209198b4b62ef3510a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "92818806990353209198b4b62ef3510a");
            return;
        }
        // Only the horizontal distance is measured against the target view. The vertical part is
        // the fixed verticalOffset, not the view's real position.
        int calculateDxToMakeVisible = calculateDxToMakeVisible(view, getSnapPreference());
        // The sign of the offset follows the direction. With y > 0 the vertical term is
        // -verticalOffset, so after the negation in update the view scrolls by +verticalOffset;
        // otherwise it scrolls by -verticalOffset.
        if (this.vectorDirection.y > 0.0f) {
            i = -this.verticalOffset;
        } else {
            i = this.verticalOffset;
        }
        // The duration uses the straight-line length. For example, dx 300 and an offset of 100
        // give sqrt(90000 + 10000) ≈ 316.2, which the int cast truncates to 316.
        int calculateTimeForDeceleration = calculateTimeForDeceleration((int) Math.sqrt((double) ((calculateDxToMakeVisible * calculateDxToMakeVisible) + (i * i))));
        // A zero duration, as when dx and the offset are both 0, leaves the action untouched.
        if (calculateTimeForDeceleration > 0) {
            action.update(-calculateDxToMakeVisible, -i, calculateTimeForDeceleration, new DecelerateInterpolator(2.0f));
        }
    }

    @Override
    public int calculateTimeForScrolling(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "321a81dedcc887aec2402df916de16cd", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "321a81dedcc887aec2402df916de16cd")).intValue();
        }
        // The time is |distance| / speedFactor rounded up. With the default of 1.0, a 316-pixel
        // move gives 316, and a factor of 2 gives 158. A speedFactor of 0 makes a nonzero distance
        // infinite, and the int cast turns that into Integer.MAX_VALUE.
        return (int) Math.ceil((double) (((float) Math.abs(i)) / this.speedFactor));
    }

    @Override
    public PointF computeScrollVectorForPosition(int i) {
        // Returns the same PointF object for every position. setVectorDirection stores the
        // caller's object itself, so later changes to that PointF change the direction used here.
        return this.vectorDirection;
    }

    public void setSpeedFactor(float f) {
        this.speedFactor = f;
    }

    public void setVerticalOffset(int i) {
        this.verticalOffset = i;
    }

    public void setVectorDirection(PointF pointF) {
        this.vectorDirection = pointF;
    }

    /**
     * Falls back to LinearSmoothScroller's horizontal preference, which depends on the x sign of
     * the scroll vector.
     */
    private int getSnapPreference() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e8b19edcf005915cac2970ebe1e67fc", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e8b19edcf005915cac2970ebe1e67fc")).intValue();
        } else if (this.usePreferredSnap) {
            return this.preferredSnap;
        } else {
            return getHorizontalSnapPreference();
        }
    }
}
