/*
 * Implements a scrolling list view that lays out items in a staggered grid and keeps sticky
 * headers pinned while it scrolls. The view holds a StickyHeaderGroup (stickyData) and serves as
 * the data source for a StickyHandleProxy, which it creates lazily and which reports sticky
 * transitions back through onStickyChanged. Item binding raises slots with translation Z and lays
 * out each sticky header into the group, while setStaggerItemLayoutParams sizes each slot and
 * marks sticky rows as full span. replaceStickyData swaps in a new group, merging state from the
 * old one first. syncStickyHeaders flags the old headers against a new group before
 * applyStickyState schedules follow-up work on the sticky host. Sticky-on-top changes reach
 * JavaScript as StickOnTopChangeEvent through postLayoutEvent.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.list.sticky.StickyBaseHandler;
import com.meituan.msc.mmpviews.list.sticky.StickyController;
import com.meituan.msc.mmpviews.scroll.custom.manager.Edge;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController.CustomItem;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyHeader;
import com.meituan.msc.mmpviews.scroll.sticky.StickOnTopChangeEvent;
import com.meituan.msc.mmpviews.scroll.sticky.StickyChangeListener;
import com.meituan.msc.mmpviews.scroll.sticky.StickyDataSource;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHandleProxy;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.msc.uimanager.events.EventDispatcher2;
import com.meituan.msc.utils.ViewUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NewVersionScrollView extends MSCCustomScrollView<StickyHeaderGroup>
        implements StickyChangeListener, StickyDataSource<StickyHeaderGroup> {
    /**
     * Every method first passes its arguments and this field to PatchProxy.isSupport. When that
     * reports support, the result of PatchProxy.accessDispatch is used and the rest of the method
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first getStickyHeaderProxy call. It is rebuilt whenever stickyConfigChanged
     * is set.
     */
    private StickyHandleProxy stickyHeaderHelper;
    /**
     * Holds null until replaceStickyData supplies a group. While it is null or has no leaf child,
     * bindItemLayout and syncStickyHeaders skip all sticky work.
     */
    protected StickyHeaderGroup stickyData;

    public NewVersionScrollView(int rootTag, MSCUIContext uiContext,
                                boolean islazyLoad, NodeEventListener nodeEventListener) {
        super(rootTag, uiContext, islazyLoad, nodeEventListener);
        if (PatchProxy.isSupport(new Object[]{rootTag, uiContext, Byte.valueOf(islazyLoad ? (byte) 1 : (byte) 0), nodeEventListener}, this, changeQuickRedirect, false, "c4a9d2370d975ef0fe2fe374d8b3905c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootTag, uiContext, Byte.valueOf(islazyLoad ? (byte) 1 : (byte) 0), nodeEventListener}, this, changeQuickRedirect, false, "c4a9d2370d975ef0fe2fe374d8b3905c");
            return;
        }
        // The view starts with no sticky group, so getStickyData hands out a fresh empty group
        // until replaceStickyData runs.
        stickyData = null;
    }

    @Override
    public StickyBaseHandler<StickyHeaderGroup> getStickyHeaderProxy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "e112b21e3752a36baa50ab95e7bc8158", 4611686018427387904L)) {
            return (StickyBaseHandler)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e112b21e3752a36baa50ab95e7bc8158");
        }
        // A new proxy receives the current recyclerView and isGridMode. This method does not clear
        // stickyConfigChanged, so while that flag stays true, every call builds a fresh proxy and
        // registers the listener again.
        if (stickyHeaderHelper == null || stickyConfigChanged) {
            stickyHeaderHelper = new StickyHandleProxy(recyclerView, isGridMode, this);
            // Registering this view routes sticky transitions from the proxy to onStickyChanged.
            stickyHeaderHelper.setStickyChangeListener((StickyChangeListener) this);
        }
        return stickyHeaderHelper;
    }

    @Override
    public void bindItemLayout(CustomItem item, ItemViewHolder viewHolder, FrameLayout slotLayout) {
        if (PatchProxy.isSupport(new Object[]{item, viewHolder, slotLayout}, this, changeQuickRedirect, false, "30194325e4921f1ea606bb2ed0c81f4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item, viewHolder, slotLayout}, this, changeQuickRedirect, false, "30194325e4921f1ea606bb2ed0c81f4a");
            return;
        }
        // setTranslationZ needs API 21. Every bound slot gets its Z set, so a
        // recycled holder does not keep a sticky header's elevation.
        if (Build.VERSION.SDK_INT >= 21) {
            if (elevateStickyHeader && item.isStickyHeader) {
                slotLayout.setTranslationZ(100);
            } else {
                slotLayout.setTranslationZ(0);
            }
        }

        // Each bind marks the slot visible again before any sticky handling runs.
        ViewUtils2.setTransitionVisible(slotLayout, true);
        // Sticky layout happens only for sticky header items, and only when a group with leaf
        // children exists.
        if (item.isStickyHeader && stickyData != null && stickyData.hasLeafChild()) {
            Rect rect = item.layoutInsets.getInsetRect();
            // The header rect is in slot coordinates with its top at 0. For example, paddingLeft
            // 16, an inset left of 8 and a measured size of 300x40 give Rect(24, 0, 324, 40).
            int left = getPaddingLeft() + rect.left;
            int top = 0;

            // The header callback is registered only in elevation mode. Otherwise the header is
            // just laid out.
            if (elevateStickyHeader) {
                stickyData.setHeaderCallback(item, viewHolder, slotLayout);
            }
            stickyData.layoutHeader(item, new Rect(left, top, left + item.measuredWidth,
                    top + item.measuredHeight));
            // Without elevation, only sticky headers with leaf children are raised here; all other
            // slots were lowered to 0 above.
            if (!elevateStickyHeader && Build.VERSION.SDK_INT >= 21) {
                slotLayout.setTranslationZ(100);
            }
        }
    }

    @Override
    public void setStaggerItemLayoutParams(final int index, CustomItem customItem, View childView, FrameLayout slotLayout) {
        if (PatchProxy.isSupport(new Object[]{index, customItem, childView, slotLayout}, this, changeQuickRedirect, false, "380593a5964c221aed0f5986b8362f5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{index, customItem, childView, slotLayout}, this, changeQuickRedirect, false, "380593a5964c221aed0f5986b8362f5e");
            return;
        }
        // Every branch below overwrites both sizes, so the zeros never reach the layout params.
        int layoutWidth = 0;
        int layoutHeight = 0;
        if (isGridMode) {
            // A pinned grid item spans one column of the content width. For example, a measured
            // width of 1080 with padding 20/20 and columnCount 2 gives 1040 / 2 = 520.
            if (customItem.isPinned) {
                Rect extraMarginRect;
                // A null extraMargin or borderPadding is replaced by an empty Rect, so those terms
                // add zero. borderWidth is used as is.
                if (customItem.layoutInsets.extraMargin == null) {
                    extraMarginRect = new Rect();
                } else {
                    extraMarginRect = customItem.layoutInsets.extraMargin;
                }

                Rect borderPaddingRect;
                if (customItem.layoutInsets.borderPadding == null) {
                    borderPaddingRect = new Rect();
                } else {
                    borderPaddingRect = customItem.layoutInsets.borderPadding;
                }

                Rect borderWidthRect = customItem.layoutInsets.borderWidth;
                // Vertical border padding goes into all three height cases.
                int borderPaddingHeight = borderPaddingRect.top + borderPaddingRect.bottom;
                int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                layoutWidth = contentWidth / columnCount;

                // START adds the top margin and the top border width. END adds extraHeight plus
                // the bottom margin and bottom border width. Any other alignment adds only
                // extraHeight. For example, with measuredHeight 100, padding 4/6, margin top 8 and
                // border top 1, START gives 100 + 10 + 8 + 1 = 119.
                if (customItem.alignStart == Edge.START) {
                    layoutHeight = customItem.measuredHeight + borderPaddingHeight + extraMarginRect.top + borderWidthRect.top;
                } else if (customItem.alignStart == Edge.END) {
                    layoutHeight = customItem.measuredHeight + borderPaddingHeight + customItem.layoutInsets.extraHeight + extraMarginRect.bottom + borderWidthRect.bottom;
                } else {
                    layoutHeight = customItem.measuredHeight + borderPaddingHeight + customItem.layoutInsets.extraHeight;
                }
            } else {
                // Items that are not pinned take the child's measured size plus the total insets
                // on each axis.
                layoutWidth = childView.getMeasuredWidth() + customItem.layoutInsets.getHorizontalInsets();
                layoutHeight = childView.getMeasuredHeight() + customItem.layoutInsets.getVerticalInsets();
            }
        } else {
            // Outside grid mode, every item is sized from its child's measured size plus the
            // insets.
            layoutWidth = childView.getMeasuredWidth() + customItem.layoutInsets.getHorizontalInsets();
            layoutHeight = childView.getMeasuredHeight() + customItem.layoutInsets.getVerticalInsets();
        }

        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(layoutWidth, layoutHeight);
        boolean isTagGridParams = isStickyItem(index);
        // Sticky rows span all columns of the staggered grid, while other items take a single
        // column.
        layoutParams.setFullSpan(isTagGridParams);
        slotLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void applyStickyState(StickyHeaderGroup stickyList, boolean isAnimate) {
        if (PatchProxy.isSupport(new Object[]{stickyList, Byte.valueOf(isAnimate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "753c00a132b93711d255597020d0cb44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stickyList, Byte.valueOf(isAnimate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "753c00a132b93711d255597020d0cb44");
            return;
        }
        // Only animated updates with a StickyController host do anything. All other calls return
        // without a change. The headers are flagged first, so the runnable scheduled after the
        // host's update sees the new removed and dirty marks.
        if (isAnimate) {
            if (stickyHost instanceof StickyController) {
                syncStickyHeaders(stickyList);
                ((StickyController)stickyHost).scheduleAfterUpdate(ScrollRunnable.create(this, stickyList));
            }
        }
    }

    public static void replaceStickyData(NewVersionScrollView scrollView, StickyHeaderGroup stickyData) {
        if (PatchProxy.isSupport(new Object[]{scrollView, stickyData}, null, changeQuickRedirect, true, "990c09720e354e641fdf725de9d5791f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scrollView, stickyData}, null, changeQuickRedirect, true, "990c09720e354e641fdf725de9d5791f");
            return;
        }
        // When the current group has leaf children, the new group merges from it before the swap.
        // Otherwise the new group simply replaces it.
        if (scrollView.stickyData != null && scrollView.stickyData.hasLeafChild()) {
            stickyData.mergeFrom(scrollView.stickyData);
        }
        scrollView.stickyData = stickyData;
    }

    public void syncStickyHeaders(StickyHeaderGroup newStickyData) {
        if (PatchProxy.isSupport(new Object[]{newStickyData}, this, changeQuickRedirect, false, "6d1d067f87123bd2620502fd2b187106", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newStickyData}, this, changeQuickRedirect, false, "6d1d067f87123bd2620502fd2b187106");
            return;
        }
        // True only when runtime is non-null and the feature evaluates to true. The ternary yields
        // the same value as its condition.
        boolean stickyLazyLoad = runtime != null && MSCRenderPageConfig.evaluateFeature(runtime, false, ScrollConfigHolder.getInstance()) ? true : false;
        // Flags change only when a new group exists, either lazy loading is on or the new group
        // has leaf children, and the current group has leaf children. Only the old headers' flags
        // change here. stickyData itself is not replaced.
        if (newStickyData != null
                && ( stickyLazyLoad || newStickyData.hasLeafChild()) && stickyData != null && stickyData.hasLeafChild()) {
            // Flag the current headers that were removed or changed in the new sticky data
            Set<Map.Entry<Integer, MultiStickyHeader>> stickyHeaderSet;
            stickyHeaderSet = stickyData.getHeaderMap().entrySet();
            for (Iterator iterator = stickyHeaderSet.iterator(); iterator.hasNext(); ) {
                Map.Entry<Integer, MultiStickyHeader> oldHeaderEntry;
                oldHeaderEntry = (Map.Entry)iterator.next();
                MultiStickyHeader oldHeader = oldHeaderEntry.getValue();
                // Old headers are matched to new ones by headerId, and a missing match marks the
                // old header as both removed and dirty.
                MultiStickyHeader newHeader = newStickyData.findHeader(oldHeader.headerId);
                if (newHeader == null) {
                    oldHeader.removed = true;
                    oldHeader.dirty = true;
                } else if (newHeader.position > itemController.getItemCount() - 1) {
                    continue;
                } else {
                    // A version change forces dirty. With equal versions, the new header's dirty
                    // flag is copied, which can also clear an earlier mark.
                    if (newHeader.version != oldHeader.version) {
                        oldHeader.dirty = true;
                    } else {
                        oldHeader.dirty = newHeader.dirty;
                    }
                }
            }
        }

    }

    public static void dispatchLayoutEvent(NewVersionScrollView owner, View childView, int top, boolean isSticky) {
        if (PatchProxy.isSupport(new Object[]{owner, childView, top, Byte.valueOf(isSticky ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "bd00880052fd7de571860e431c72475f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{owner, childView, top, Byte.valueOf(isSticky ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "bd00880052fd7de571860e431c72475f");
            return;
        }
        // Forwards the owner's context so the event reaches that view's dispatcher.
        postLayoutEvent(owner.getContext(), childView, top, isSticky);
    }

    @Override
    public void onStickyChanged(View stickyView, int top, boolean isSticky) {
        if (PatchProxy.isSupport(new Object[]{stickyView, top, Byte.valueOf(isSticky ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0830ac7d7bc9f65e75bb32fd42a75ef5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stickyView, top, Byte.valueOf(isSticky ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0830ac7d7bc9f65e75bb32fd42a75ef5");
            return;
        }
        // The change is not handled inline. It is wrapped in a ScrollViewRunnable and passed to
        // UiThreadUtil.runOnUiThreadSafe.
        UiThreadUtil.runOnUiThreadSafe(ScrollViewRunnable.create(this, stickyView, top, isSticky));
    }

    @Override
    @NonNull
    public StickyHeaderGroup getStickyData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d6f5f30e9fa4ab5d4c918a157c16e5a", 4611686018427387904L)) {
            StickyHeaderGroup result = (StickyHeaderGroup)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d6f5f30e9fa4ab5d4c918a157c16e5a");
            return result;
        }
        // The fallback group is built on each call and never stored, so it satisfies @NonNull, but
        // anything written into it is lost.
        if (stickyData == null) {
            StickyHeaderGroup group = new StickyHeaderGroup(null, null, -1, true);
            return group;
        }
        return stickyData;
    }

    @Override
    public int getStickyOffset(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "33eb314b85573ec5db08a8816aa2ec21", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "33eb314b85573ec5db08a8816aa2ec21");
        }
        // Sticky offsets come entirely from itemController for the given adapter position.
        return itemController.getStickyOffset(position);
    }

    public static void postLayoutEvent(Context context, View view, int top, boolean isSticky) {
        if (PatchProxy.isSupport(new Object[]{context, view, top, Byte.valueOf(isSticky ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "069eda949be551500005f908aee29a22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, view, top, Byte.valueOf(isSticky ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "069eda949be551500005f908aee29a22");
            return;
        }
        // Only a ReactContext can deliver the event. Any other context drops it silently.
        if (context instanceof ReactContext) {
            EventDispatcher2 eventDispatcher = null;
            try {
                eventDispatcher = ((ReactContext)context).getUIManagerModule().getEventDispatcher();
            } catch (Throwable t) {
                // A failure while fetching the dispatcher is logged rather than thrown, and the
                // event is then dropped by the null check below.
                ErrorReporter.logError("MSCCustomScrollView", "getEventDispatcher failed", t);
            }

            if (eventDispatcher == null) {
                return;
            }
            eventDispatcher.dispatchEvent(new StickOnTopChangeEvent(top, view, isSticky));
        }

    }
}
