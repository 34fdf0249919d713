/*
 * Lays its children out vertically and acts as a nested-scrolling parent of a RecyclerView,
 * turning vertical drags into changes of an MtElasticTabBar's collapse progress before the list
 * itself scrolls. setup must be called first to supply the tab bar and the list; until then both
 * fields are null and the scroll hooks do nothing. During a drag, onNestedPreScroll shrinks or
 * grows the bar while the list shows its first item, and reports the pixels it used in consumed.
 * onStopNestedScroll then asks the bar to settle with resetSmoothly. A scroll listener on the list
 * covers flings, putting the bar back at progress 0 when a settling scroll reaches the top.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtElasticTabBarContentLayout extends LinearLayout implements NestedScrollingParent {
    /**
     * Shared by every instance. Each method below first asks PatchProxy.isSupport whether a
     * replacement is registered here; if one is, it runs PatchProxy.accessDispatch in place of its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tab bar whose height is driven by nested scrolls; null until setup is called.
     */
    private MtElasticTabBar mtElasticTabBar;
    /**
     * List whose drags are observed; null until setup is called.
     */
    private RecyclerView recyclerView;

    public MtElasticTabBarContentLayout(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "eb803082e3b90e8d1a8f81dbcf8eb049", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "eb803082e3b90e8d1a8f81dbcf8eb049", new Class[]{Context.class}, Void.TYPE);
        } else {
            init();
        }
    }

    public MtElasticTabBarContentLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "3109fc0204d284088b6b2b8dda3d24d3", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "3109fc0204d284088b6b2b8dda3d24d3", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            init();
        }
    }

    public MtElasticTabBarContentLayout(@NonNull Context context, @Nullable AttributeSet attributeSet,
            @AttrRes int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "b0c96879d9d5836a64094115033c3196", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "b0c96879d9d5836a64094115033c3196", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            init();
        }
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eaef6f0c11e881f8f0357c3576262df6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eaef6f0c11e881f8f0357c3576262df6", new Class[0], Void.TYPE);
        } else {
            // 1 is LinearLayout.VERTICAL, so children stack top to bottom; all three constructors
            // reach this through init.
            setOrientation(1);
        }
    }

    /**
     * Adds nothing to flings; the result comes from the LinearLayout default.
     */
    public boolean onNestedPreFling(View view, float f, float f2) {
        return (PatchProxy.isSupport(new Object[]{view, new Float(f), new Float(f2)}, this, changeQuickRedirect, false, "f2e5802fc48f71835cababa726464796", 4611686018427387904L, new Class[]{View.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{view, new Float(f), new Float(f2)}, this, changeQuickRedirect, false, "f2e5802fc48f71835cababa726464796", new Class[]{View.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue() : super.onNestedPreFling(view, f, f2);
    }

    /**
     * Runs before the list scrolls by dy, and whatever this writes to consumed[1] is removed from
     * the list's own scroll. Progress here is the fraction of the range (expanded minus collapsed
     * height) that has been shrunk away.
     */
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (PatchProxy.isSupport(new Object[]{target, new Integer(dx), new Integer(dy), consumed}, this, changeQuickRedirect, false, "74cd279d21bdf1d8f396f67d76f9c456", 4611686018427387904L, new Class[]{View.class, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target, new Integer(dx), new Integer(dy), consumed}, this, changeQuickRedirect, false, "74cd279d21bdf1d8f396f67d76f9c456", new Class[]{View.class, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE);
            return;
        }
        // Only collapse/expand the tab bar while the list shows its first item
        if (mtElasticTabBar != null && recyclerView != null && recyclerView.getLayoutManager() != null
                && recyclerView.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0
                && Math.abs(dy) > 0) {
            // Used below only when dragging toward the start, to require that the first item's top
            // is flush with the list's top edge.
            View childAt = recyclerView.getChildAt(0);
            if (childAt == null) {
                return;
            }
            // Positive dy moves the content up, so the bar collapses before the list moves; once
            // progress is 1, nothing is consumed and the list scrolls normally.
            if (dy > 0) {
                if (mtElasticTabBar.getProgress() != 1f) {
                    int expandedHeight =
                            mtElasticTabBar.getExpandedHeight() - mtElasticTabBar.getCollapsedHeight();
                    int height = mtElasticTabBar.getHeight() - mtElasticTabBar.getCollapsedHeight();
                    int top = mtElasticTabBar.getExpandedHeight() - mtElasticTabBar.getHeight();
                    // Example: expanded 200, collapsed 100 and current 180 give a range of 100,
                    // with height 80 left to collapse and top 20 already collapsed. dy 30 sets
                    // progress (20+30)/100 = 0.5 and consumes all 30. dy 90 exceeds 80, so
                    // progress is clamped to 1 and only 80 is consumed, leaving 10 for the list.
                    if (height > dy) {
                        mtElasticTabBar.setCollapseProgress(((float) top + dy) / expandedHeight);
                        consumed[1] = dy;
                    } else {
                        mtElasticTabBar.setCollapseProgress(1f);
                        consumed[1] = height;
                    }
                }
            } else if (dy < 0 && childAt.getTop() == 0 && mtElasticTabBar.getProgress() != 0f) {
                int expandedHeight =
                        mtElasticTabBar.getExpandedHeight() - mtElasticTabBar.getCollapsedHeight();
                int top = mtElasticTabBar.getExpandedHeight() - mtElasticTabBar.getHeight();
                int height = mtElasticTabBar.getHeight() - mtElasticTabBar.getCollapsedHeight();
                // With the same numbers (top 20, height 80), dy -10 sets progress 1 - (80+10)/100
                // = 0.1 and consumes -10. dy -30 would pass the 20 left to expand, so progress
                // becomes 0 and consumed is -20, with the rest reaching the list.
                if (top > -dy) {
                    mtElasticTabBar.setCollapseProgress(1f - ((float) height + -dy) / expandedHeight);
                    consumed[1] = dy;
                } else {
                    mtElasticTabBar.setCollapseProgress(0f);
                    consumed[1] = -top;
                }
            }
        }
    }

    /**
     * Accepts only scrolls that include the vertical axis, so horizontal-only scrolls never reach
     * onNestedPreScroll.
     */
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    public void onStopNestedScroll(View target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, "67923c4057b5c217189f44a4b8a6fb07", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, "67923c4057b5c217189f44a4b8a6fb07", new Class[]{View.class}, Void.TYPE);
        } else {
            if (mtElasticTabBar != null) {
                // Lets the bar animate from wherever the drag left it; skipped when setup has not
                // supplied a bar.
                mtElasticTabBar.resetSmoothly();
            }
            super.onStopNestedScroll(target);
        }
    }

    /**
     * Stores both views and, when the list is non-null, attaches a listener that uses the tab bar
     * passed here rather than the field. Calling setup again adds one more listener without
     * removing the earlier ones.
     */
    public void setup(MtElasticTabBar mtElasticTabBar, RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{mtElasticTabBar, recyclerView}, this, changeQuickRedirect, false, "1c288e0e0d447bc938391bd4a3ea0095", 4611686018427387904L, new Class[]{MtElasticTabBar.class, RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mtElasticTabBar, recyclerView}, this, changeQuickRedirect, false, "1c288e0e0d447bc938391bd4a3ea0095", new Class[]{MtElasticTabBar.class, RecyclerView.class}, Void.TYPE);
            return;
        }
        this.mtElasticTabBar = mtElasticTabBar;
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // True while the list reports the settling state, that is, while it moves on its
                // own after a fling.
                private boolean isFling = false;

                public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "5d4d24cb99a286630349fc0bacc8bf3e", 4611686018427387904L, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "5d4d24cb99a286630349fc0bacc8bf3e", new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    super.onScrolled(recyclerView, i, i2);
                    // i2 below zero means the content is moving toward its start.
                    if (i2 < 0 && (recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        int m = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                        View childAt = recyclerView.getChildAt(0);
                        // Expands the bar fully only when a fling, not a drag, brings the first
                        // item completely into view with its top at 0.
                        if (this.isFling && m == 0 && childAt != null && childAt.getTop() == 0) {
                            mtElasticTabBar.setCollapseProgress(0f);
                        }
                    }
                }

                public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(i)}, this, changeQuickRedirect, false, "1ce8c7a2b4a0ebf4306d9aac7563f570", 4611686018427387904L, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(i)}, this, changeQuickRedirect, false, "1ce8c7a2b4a0ebf4306d9aac7563f570", new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    super.onScrollStateChanged(recyclerView, i);
                    // 2 is RecyclerView.SCROLL_STATE_SETTLING; idle and dragging both clear the
                    // flag.
                    if (i == 2) {
                        this.isFling = true;
                    } else {
                        this.isFling = false;
                    }
                }
            });
        }
    }
}
