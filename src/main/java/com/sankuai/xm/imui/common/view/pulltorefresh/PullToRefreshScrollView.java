/*
 * Builds a pull-to-refresh container around a vertical ScrollView. createRefreshableView creates
 * the inner ScrollView subclass. isReadyForPullStart and isReadyForPullEnd read that view's scroll
 * offset to decide whether the top or the bottom edge has been reached. The inner view's
 * overScrollBy reports every over-scroll, with its own computed scroll range, to
 * OverscrollHelper.handleOverScroll on the enclosing container. Every method except getOrientation
 * first asks PatchProxy.isSupport whether a redirect exists and, if so, uses the result of
 * accessDispatch instead of running its own body.
 */
package com.sankuai.xm.imui.common.view.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.R;

public class PullToRefreshScrollView extends PullToRefreshBase {
    /**
     * Static redirect handle given to every PatchProxy check in this class and shared by all its
     * instances; the inner view class keeps its own separate handle.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PullToRefreshScrollView(Context context) {

        super(context);
        // When isSupport reports a redirect for this signature, accessDispatch gets the same
        // arguments; the base constructor has already run by then, since super must come first.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5eda934e36bf0bac98bce678ef278ede",
                4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                    "5eda934e36bf0bac98bce678ef278ede", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                "be39005b3c9fe9d7b4674754bd14b475", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                    "be39005b3c9fe9d7b4674754bd14b475", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    @Override
    public final View createRefreshableView(Context context, AttributeSet attrs) {

        ScrollView scrollView;
        // A redirect supplies the view instead, and its result is cast to ScrollView, so it must
        // return one.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                "97005c70808b949f98601b6f1b8e060f", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class}, ScrollView.class)) {
            scrollView = (ScrollView) PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect,
                    false, "97005c70808b949f98601b6f1b8e060f", new Class[]{Context.class, AttributeSet.class},
                    ScrollView.class);
        } else {
            // The inner subclass is built here so its overScrollBy can report to this container;
            // the fixed id lets the view be found with findViewById.
            scrollView = new InternalScrollViewSDK9(context, attrs);
            scrollView.setId(R.id.scrollview);
        }
        return scrollView;
    }

    @Override
    public final boolean isReadyForPullStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4fbe05b50591e7d3e600155277d141f4",
                4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "4fbe05b50591e7d3e600155277d141f4", new Class[0], Boolean.TYPE)).booleanValue();
        }

        // Ready only at the very top: an offset of 0 gives true, an offset of 1 pixel gives false.
        // No child is needed, so an empty scroll view at rest counts as ready.
        return ((ScrollView) mRefreshableView).getScrollY() == 0;
    }

    @Override
    public final boolean isReadyForPullEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d06b98157b4451e711bdd27091ed369",
                4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "7d06b98157b4451e711bdd27091ed369", new Class[0], Boolean.TYPE)).booleanValue();
        }

        // Compares the offset with the child's height minus the height of this container, not of
        // the inner ScrollView. Example: child 1500 px, container 1000 px, so readiness starts at
        // scrollY 500; a child shorter than the container makes the limit negative, so any offset
        // qualifies.
        View scrollViewChild = ((ScrollView) mRefreshableView).getChildAt(0);
        if (null != scrollViewChild) {
            return ((ScrollView) mRefreshableView).getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        // With no child there is no end to reach, so pulling from the end is never ready.
        return false;
    }

    @Override
    public final Orientation getOrientation() {
        return Orientation.VERTICAL;
    }

    /**
     * Non-static inner class so overScrollBy can pass the enclosing container to OverscrollHelper;
     * View.overScrollBy exists from API level 9, which the annotation records.
     */
    @TargetApi(9)
    final class InternalScrollViewSDK9 extends ScrollView {
        public static ChangeQuickRedirect changeQuickRedirect;

        public InternalScrollViewSDK9(Context context, AttributeSet attrs) {

            super(context, attrs);
            // The hidden outer instance goes to PatchProxy as the first argument, and
            // PullToRefreshScrollView.class heads the type list to match it.
            if (PatchProxy.isSupport(new Object[]{PullToRefreshScrollView.this, context, attrs}, this,
                    changeQuickRedirect, false, "f6cfd50ecbdd16c0619a50c9fb431407", 4611686018427387904L,
                    new Class[]{PullToRefreshScrollView.class, Context.class, AttributeSet.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{PullToRefreshScrollView.this, context, attrs}, this,
                        changeQuickRedirect, false, "f6cfd50ecbdd16c0619a50c9fb431407",
                        new Class[]{PullToRefreshScrollView.class, Context.class, AttributeSet.class}, Void.TYPE);
            }
        }

        @Override
        public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // isTouchEvent travels as a Byte of 1 or 0 in the argument array, while the type list
            // still names Boolean.TYPE.
            if (PatchProxy.isSupport(new Object[]{new Integer(deltaX), new Integer(deltaY), new Integer(scrollX),
                    new Integer(scrollY), new Integer(scrollRangeX), new Integer(scrollRangeY),
                    new Integer(maxOverScrollX), new Integer(maxOverScrollY),
                    new Byte(isTouchEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    "6c8de346436ce61ecc96963f2f134264", 4611686018427387904L,
                    new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                            Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(deltaX), new Integer(deltaY),
                        new Integer(scrollX), new Integer(scrollY), new Integer(scrollRangeX),
                        new Integer(scrollRangeY), new Integer(maxOverScrollX), new Integer(maxOverScrollY),
                        new Byte(isTouchEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                        "6c8de346436ce61ecc96963f2f134264",
                        new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                                Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            }

            // The normal ScrollView over-scroll runs first and its return value is kept, so the
            // helper only sees the scroll already applied and never changes what callers get back.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Arguments go in the order deltaX, scrollX, deltaY, scrollY, unlike overScrollBy's
            // own order. The range passed is the one getScrollRange computes, not the scrollRangeY
            // received.
            OverscrollHelper
                    .handleOverScroll(PullToRefreshScrollView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(),
                            isTouchEvent);

            return returnValue;
        }

        /**
         * Maximum vertical scroll offset of the first child inside the padded area.
         */
        private int getScrollRange() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "8d109d003fee8bcfae5b26fcb938abc3", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "8d109d003fee8bcfae5b26fcb938abc3", new Class[0], Integer.TYPE)).intValue();
            }

            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // Visible height is the view height minus both paddings. Example: child 1200,
                // height 1000, paddings 20 and 30 give 1200 - 950 = 250; a child of 900 would give
                // -50, clamped to 0.
                scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }
    }

}
