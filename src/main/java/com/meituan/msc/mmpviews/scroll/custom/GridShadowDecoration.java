/*
 * Computes the spacing around each item of a RecyclerView grid and paints background boxes behind
 * its sections. RecyclerView calls getItemOffsets for each child, and the offsets come from the
 * row and section data that the ScrollGridAdapter supplies. In sticky mode with a background or
 * sticky headers turned on, that work moves to computeSectionOffsets. When sticky backgrounds are
 * on, onDraw asks the adapter to walk its sections, and drawGridShadows turns each section event
 * into Bounds, either the visible slice or a fixed-height section box, then paints them with
 * drawables or a plain fill. Bounds marks an empty result with MAX/MIN sentinels, and the paint,
 * the two scratch rects and one cached Bounds are reused on every draw.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.msc.common.support.java.util.function.Consumer;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.scroll.custom.manager.Edge;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.custom.manager.ScrollRenderCallbacks;
import com.meituan.msc.mmpviews.scroll.sticky.ScrollPositionProvider;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderController;
import com.meituan.msc.mmpviews.shell.background.BackgroundDrawable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Used as a RecyclerView.ItemDecoration, so offsets are asked for per child during layout and
 * onDraw runs before the children are drawn, which places the painted boxes underneath the items.
 */
public class GridShadowDecoration extends RecyclerView.ItemDecoration {
    /**
     * When PatchProxy reports a redirect for a method, that method hands its arguments to
     * PatchProxy.accessDispatch and returns its result instead of running its own body; every
     * method and constructor here starts with that check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of columns; it divides the usable width in getItemOffsets and sets how many edge
     * items count as the first or last row.
     */
    private int spanCount;
    /**
     * Sticky mode; combined with drawBackground or stickyHeader it sends offset work to
     * computeSectionOffsets, and with drawBackground it enables painting in onDraw.
     */
    protected boolean sticky;
    protected boolean drawBackground;
    protected boolean hasHeader;
    protected boolean stickyHeader;
    protected ScrollGridAdapter adapter;
    /**
     * Fill paint reused by drawFill; only its color changes per call.
     */
    private Paint paint;
    /**
     * Scratch rect holding the list's four paddings as insets rather than coordinates, refilled
     * before each drawable pass.
     */
    protected RectF paddingRect;
    /**
     * Scratch rect for drawable bounds, overwritten on each drawBackgroundRects call.
     */
    protected Rect drawRect;
    /**
     * Reused by computeSectionBounds, so the Bounds it returns is overwritten by the next call and
     * must not be kept.
     */
    private Bounds cachedBounds;

    public GridShadowDecoration(int spanCount, boolean sticky, boolean drawBackground, boolean hasHeader, boolean stickyHeader, ScrollGridAdapter adapter) {
        Object[] objArr = {Integer.valueOf(spanCount), Byte.valueOf(sticky ? (byte) 1 : (byte) 0), Byte.valueOf(drawBackground ? (byte) 1 : (byte) 0), Byte.valueOf(hasHeader ? (byte) 1 : (byte) 0), Byte.valueOf(stickyHeader ? (byte) 1 : (byte) 0), adapter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e6f586ac31301a42292753032a79dbf6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e6f586ac31301a42292753032a79dbf6");
            return;
        }
        // Starts in the empty sentinel state that Bounds.isValid rejects.
        this.cachedBounds = new Bounds(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.spanCount = spanCount;
        this.sticky = sticky;
        this.drawBackground = drawBackground;
        this.hasHeader = hasHeader;
        this.stickyHeader = stickyHeader;
        this.adapter = adapter;
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paddingRect = new RectF();
        this.drawRect = new Rect();
    }

    /**
     * Gives each child its insets. A full-row section start gets the side insets, and other items
     * share the leftover column space between their sides and get half the row gap above and
     * below. Top and bottom insets apply only on the first or last row. If the adapter is null, or
     * the column gaps alone are wider than the list, the rect is left as RecyclerView passed it.
     */
    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        Object[] objArr = {rect, view, recyclerView, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eedd8156cf2c73467ee4f6e89133b9fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eedd8156cf2c73467ee4f6e89133b9fc");
            return;
        }
        ScrollGridAdapter scrollGridAdapter = this.adapter;
        if (scrollGridAdapter == null) {
            return;
        }
        // Sticky grids that draw backgrounds or pin headers need section-aware offsets, so they
        // take a separate path and skip the column arithmetic below.
        if (this.sticky && (this.drawBackground || this.stickyHeader)) {
            computeSectionOffsets(rect, view, recyclerView, state);
            return;
        }
        int span = this.spanCount;
        int viewPosition = scrollGridAdapter.getViewPosition(view);
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        boolean isSectionStart = this.adapter.isSectionStart(childAdapterPosition);
        MSCCustomScrollController.ItemInsets rowInfo = this.adapter.getRowInfo(childAdapterPosition);
        int rowGap = rowInfo.rowGap;
        int columnGap = rowInfo.columnGap;
        Rect insets;
        // In sticky mode here, drawBackground and stickyHeader are both false, so the row's own
        // insets apply; otherwise the row's background rect is used, or zero insets when it has
        // none.
        if (this.sticky) {
            insets = rowInfo.getInsets();
        } else {
            insets = rowInfo.background != null ? rowInfo.background : new Rect(0, 0, 0, 0);
        }
        // Guards against gaps that leave no room for items, which would make itemWidth zero or
        // negative.
        if ((this.spanCount - 1) * columnGap > recyclerView.getWidth()) {
            return;
        }
        float availableWidth = recyclerView.getWidth() - insets.left - insets.right;
        int lastColumn = span - 1;
        // With 360 px of width after the insets, span 3 and columnGap 12, itemWidth = (360 - 24) /
        // 3 = 112 and columnWidth = 120, so each column has 8 px to split between its sides.
        int itemWidth = (int) ((availableWidth - lastColumn * columnGap) / span);
        float columnWidth = availableWidth / span;
        // A section start is treated as a one-column row that spans the full width, so the edge
        // checks use span 1.
        if (isSectionStart) {
            rect.left = insets.left;
            rect.right = insets.right;
            if (this.sticky) {
                rect.top = insets.top;
                rect.bottom = insets.bottom;
                return;
            } else {
                rect.top = isAtTopEdge(1, rowInfo) ? insets.top : 0;
                rect.bottom = isAtBottomEdge(1, rowInfo) ? insets.bottom : 0;
                return;
            }
        }
        // The column comes from the adapter's view position modulo span, not from the adapter
        // position.
        int column = viewPosition % span;
        // With the numbers above, column 0 gets left = insets.left and right = 8, and the last
        // column gets left = 8 and right = insets.right.
        if (column == 0) {
            rect.left = insets.left;
            rect.right = (int) (columnWidth - itemWidth);
        } else if (column == lastColumn) {
            rect.left = (int) (columnWidth - itemWidth);
            rect.right = insets.right;
        } else {
            // For middle columns, left plus right still equals columnWidth - itemWidth. With the
            // numbers above and column 1, left = (12 + 112 - 120) * 1 = 4 and right = 8 - 4
            // = 4.
            rect.left = (int) ((columnGap + itemWidth - columnWidth) * column);
            rect.right = (int) ((columnWidth - itemWidth) - rect.left);
        }
        // Each row gets half the gap above and half below, so two adjacent rows are rowGap apart:
        // 10 gives 5 + 5. Integer division drops an odd pixel, so 9 gives 4 + 4.
        int halfRowGap = rowGap / 2;
        rect.top = (isAtTopEdge(span, rowInfo) ? insets.top : 0) + halfRowGap;
        rect.bottom = (isAtBottomEdge(span, rowInfo) ? insets.bottom : 0) + halfRowGap;
    }

    /**
     * Section-aware offsets for sticky grids. Section starts get the full-row insets, with their
     * top and bottom insets applied only at the edges when sticky headers are on. Pinned or sticky
     * items get offsets from their background, padding and alignment. Any other item is left as
     * passed.
     */
    public void computeSectionOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        Object[] objArr = {rect, view, recyclerView, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c13301ae05119f60ff090186f00b9456", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c13301ae05119f60ff090186f00b9456");
            return;
        }
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        int viewPosition = this.adapter.getViewPosition(view);
        boolean isSectionStart = this.adapter.isSectionStart(childAdapterPosition);
        MSCCustomScrollController.CustomItem sectionInfo = this.adapter.getSectionInfo(childAdapterPosition);
        // While sticky headers are enabled, every item that is not itself a sticky header is given
        // a zero shift through StickyHeaderController each time its offsets are computed.
        if (!sectionInfo.isStickyHeader && this.stickyHeader) {
            StickyHeaderController.setTranslation(view, childAdapterPosition, 0, 0.0f);
        }
        MSCCustomScrollController.ItemInsets rowInfo = this.adapter.getRowInfo(childAdapterPosition);
        int rowGap = rowInfo.rowGap;
        int columnGap = rowInfo.columnGap;
        Rect insets = rowInfo.getInsets();
        // The guard here compares the row gap, not the column gap, against the list width, and it
        // returns before any offset is set.
        if ((this.spanCount - 1) * rowGap > recyclerView.getWidth()) {
            return;
        }
        if (isSectionStart) {
            rect.left = insets.left;
            rect.right = insets.right;
            if (this.stickyHeader) {
                rect.top = isAtTopEdge(1, rowInfo) ? insets.top : 0;
                rect.bottom = isAtBottomEdge(1, rowInfo) ? insets.bottom : 0;
                return;
            } else {
                rect.top = insets.top;
                rect.bottom = insets.bottom;
                return;
            }
        }
        // A missing background or padding counts as zero on every side.
        Rect background = rowInfo.background != null ? rowInfo.background : new Rect();
        Rect padding = rowInfo.padding != null ? rowInfo.padding : new Rect();
        if (sectionInfo.isPinned || sectionInfo.isSticky) {
            // Each column gets an equal share of the width inside the list's padding. For example,
            // 300 px and span 3 give columnWidth 100.
            int width = (recyclerView.getWidth() - recyclerView.getPaddingLeft()) - recyclerView.getPaddingRight();
            int span = this.spanCount;
            int columnWidth = width / span;
            Edge edge = Edge.MIDDLE;
            // viewPosition is compared as is, without a modulo, so only 0 and span - 1 count as
            // the start and end edges.
            if (viewPosition == 0) {
                edge = Edge.START;
            } else if (viewPosition == span - 1) {
                edge = Edge.END;
            }
            if (edge == Edge.START) {
                rect.left = background.left + padding.left;
                // The far side takes whatever the column has left after the item and its near
                // side, but never less than half the row gap. With columnWidth 100, measuredWidth
                // 80, background.left 4, padding.left 6 and rowGap 8: left = 10 and right = max(4,
                // 10) = 10.
                rect.right = Math.max(rowGap / 2, (columnWidth - sectionInfo.measuredWidth) - rect.left);
            } else if (edge == Edge.END) {
                rect.right = background.right + padding.right;
                rect.left = Math.max(rowGap / 2, (columnWidth - sectionInfo.measuredWidth) - rect.right);
            } else {
                // Middle items get only padding plus half the row gap on each side, with no
                // background inset.
                rect.left = padding.left + (rowGap / 2);
                rect.right = padding.right + (rowGap / 2);
            }
            // alignStart picks which end gets the background inset. Non-start items also get
            // columnGap added to their top.
            if (sectionInfo.alignStart == Edge.START) {
                rect.top = background.top + padding.top;
                rect.bottom = padding.bottom;
            } else if (sectionInfo.alignStart == Edge.END) {
                rect.top = padding.top + columnGap;
                rect.bottom = background.bottom + padding.bottom;
            } else {
                rect.top = padding.top + columnGap;
                rect.bottom = padding.bottom;
            }
        }
    }

    /**
     * Reports whether an item sits on the first row of its group. For span 1 only index 0
     * qualifies; for span 3, indexes 0, 1 and 2 do. A span of zero or less always gives false.
     */
    public boolean isAtTopEdge(int span, MSCCustomScrollController.ItemInsets itemInsets) {
        Object[] objArr = {Integer.valueOf(span), itemInsets};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0e96ab0ac98ffcf1b909244dc5917d39", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0e96ab0ac98ffcf1b909244dc5917d39")).booleanValue();
        } else if (span == 1) {
            if (itemInsets.index == 0) {
                return true;
            }
            return false;
        } else if (span > 1 && itemInsets.index < span) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports whether an item sits on the last row counted back span items from the end. For count
     * 6 and span 3, indexes 3, 4 and 5 qualify; for span 1 only count - 1 does. A span of zero or
     * less always gives false.
     */
    public boolean isAtBottomEdge(int span, MSCCustomScrollController.ItemInsets itemInsets) {
        Object[] objArr = {Integer.valueOf(span), itemInsets};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "495c10c8d20a50d0a9209a77ba8d8bb8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "495c10c8d20a50d0a9209a77ba8d8bb8")).booleanValue();
        } else if (span == 1) {
            if (itemInsets.index == itemInsets.count - 1) {
                return true;
            }
            return false;
        } else if (span > 1 && itemInsets.index >= itemInsets.count - span) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Paints only when sticky mode and drawBackground are both on, and only if the list's layout
     * manager also implements ScrollPositionProvider, which the bounds code later casts to.
     */
    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        Object[] objArr = {canvas, recyclerView, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "18785540a5db061094f2af604dfa674b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "18785540a5db061094f2af604dfa674b");
            return;
        }
        super.onDraw(canvas, recyclerView, state);
        if (this.sticky && this.drawBackground) {
            RecyclerView.LayoutManager layoutManager = getGridLayoutManager(recyclerView);
            if (layoutManager == null) {
                return;
            }
            drawShadows(canvas, recyclerView, layoutManager);
        }
    }

    /**
     * Hands the adapter a consumer built from this decoration, the list, its layout manager and
     * the canvas; the adapter calls it once for each section it reports.
     */
    private void drawShadows(Canvas canvas, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        Object[] objArr = {canvas, recyclerView, layoutManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e65863546f60ab7079f0f2b6c92d3d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e65863546f60ab7079f0f2b6c92d3d3");
        } else {
            this.adapter.forEachItemSection(CanvasDecorationConsumer.create(this, recyclerView, layoutManager, canvas));
        }
    }

    /**
     * Paints one section. With the render-page feature enabled for a ReactContext, the box has a
     * fixed height equal to the tallest column and follows the section even when part of it is
     * scrolled away. Otherwise it covers only the visible items of the section. Invalid or empty
     * bounds paint nothing.
     */
    public static void drawGridShadows(GridShadowDecoration gridShadowDecoration, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, Canvas canvas, ScrollRenderCallbacks.ScrollRenderEvent scrollRenderEvent) {
        Object[] objArr = {gridShadowDecoration, recyclerView, layoutManager, canvas, scrollRenderEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "73b80a2a15b3098644fe9ade8b7a6087", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "73b80a2a15b3098644fe9ade8b7a6087");
            return;
        }
        boolean useSectionBounds = recyclerView != null && (recyclerView.getContext() instanceof ReactContext) && MSCRenderPageConfig.isFeatureEnabled((ReactContext) recyclerView.getContext(), RenderPageFlagChecker.getInstance());
        if (useSectionBounds) {
            // The feature path needs the per-column section list, and reads its first spanCount
            // entries, so that list must hold at least spanCount columns.
            if (scrollRenderEvent == null || scrollRenderEvent.sections == null) {
                return;
            }
            // The tallest column sets the section height; for columns of height 400, 520 and 480,
            // maxHeight is 520.
            int maxHeight = 0;
            for (int i = 0; i < scrollRenderEvent.spanCount; i++) {
                maxHeight = Math.max(maxHeight, scrollRenderEvent.sections.get(i).getMaxHeight());
            }
            Bounds computeSectionBounds = gridShadowDecoration.computeSectionBounds(recyclerView, layoutManager, scrollRenderEvent, maxHeight);
            if (computeSectionBounds == null || !computeSectionBounds.isValid()) {
                return;
            }
            gridShadowDecoration.drawBackgroundRects(canvas, recyclerView, computeSectionBounds, scrollRenderEvent.getGridStyle(), Integer.valueOf(maxHeight));
            return;
        }
        // A null event yields empty bounds here, so the early return keeps getGridStyle from being
        // called on null.
        Bounds computeVisibleBounds = gridShadowDecoration.computeVisibleBounds(recyclerView, layoutManager, scrollRenderEvent);
        if (computeVisibleBounds == null || !computeVisibleBounds.isValid()) {
            return;
        }
        gridShadowDecoration.drawBackgroundRects(canvas, recyclerView, computeVisibleBounds, scrollRenderEvent.getGridStyle(), null);
    }

    /**
     * Fills bounds with the style's drawables in order, or with a plain fill when there are none.
     * A non-null height draws a box of that height shifted to bounds.top, rather than using
     * bounds.bottom. Null canvas, list, bounds or style draws nothing.
     */
    private void drawBackgroundRects(Canvas canvas, RecyclerView recyclerView, Bounds bounds, MSCScrollGridShadowNode.GridStyle gridStyle, Integer num) {
        Object[] objArr = {canvas, recyclerView, bounds, gridStyle, num};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da8bc8ca4644c59462ad4e4b0a5c07f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "da8bc8ca4644c59462ad4e4b0a5c07f7");
        } else if (canvas == null || recyclerView == null || bounds == null || gridStyle == null) {
        } else {
            BackgroundDrawable[] backgrounds = gridStyle.getBackgrounds();
            if (backgrounds == null || backgrounds.length <= 0) {
                drawFill(canvas, bounds, gridStyle);
                return;
            }
            // The list's paddings go to each drawable as padding, alongside the draw rect as its
            // bounds.
            RectF rectF = this.paddingRect;
            rectF.left = recyclerView.getPaddingLeft();
            rectF.top = recyclerView.getPaddingTop();
            rectF.right = recyclerView.getPaddingRight();
            rectF.bottom = recyclerView.getPaddingBottom();
            if (num != null) {
                // draw at a fixed height, shifted down to the section top
                Rect rect = this.drawRect;
                rect.left = bounds.left;
                rect.top = 0;
                rect.right = bounds.right;
                rect.bottom = num.intValue();
                // The save here is matched by the restore after the loop, which is guarded by the
                // same null check, so the canvas is left untranslated either way.
                canvas.save();
                canvas.translate(0.0f, bounds.top);
            } else {
                Rect rect2 = this.drawRect;
                rect2.left = bounds.left;
                rect2.top = bounds.top;
                rect2.right = bounds.right;
                rect2.bottom = bounds.bottom;
            }
            // Null entries are skipped; each drawable gets the same bounds and padding before
            // drawing.
            for (BackgroundDrawable backgroundDrawable : backgrounds) {
                if (backgroundDrawable != null) {
                    backgroundDrawable.setBounds(this.drawRect);
                    backgroundDrawable.setPadding(this.paddingRect);
                    backgroundDrawable.draw(canvas);
                }
            }
            if (num != null) {
                canvas.restore();
            }
        }
    }

    /**
     * Plain fill used when the style has no drawables. The value from getOrder is the paint color,
     * and a positive getZIndex is the corner radius on API 21 and above; otherwise the fill is a
     * square rect.
     */
    private void drawFill(Canvas canvas, Bounds bounds, MSCScrollGridShadowNode.GridStyle gridStyle) {
        Object[] objArr = {canvas, bounds, gridStyle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "42d555938e9d3f18858ca574b6f9ca20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "42d555938e9d3f18858ca574b6f9ca20");
            return;
        }
        this.paint.setColor(gridStyle.getOrder());
        int zIndex = gridStyle.getZIndex();
        if (zIndex > 0 && Build.VERSION.SDK_INT >= 21) {
            canvas.drawRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, zIndex, zIndex, this.paint);
        } else {
            canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, this.paint);
        }
    }

    /**
     * Clamps the section's index range to the visible positions and spans from the top of the
     * first overlapping item to the bottom of the last, across the width inside the list's
     * padding. Section 10 to 30 with 15 to 40 visible gives the top of item 15 and the bottom of
     * item 30. No overlap or an unlaid view gives empty bounds, returned as a new object.
     */
    private Bounds computeVisibleBounds(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, ScrollRenderCallbacks.ScrollRenderEvent scrollRenderEvent) {
        Object[] objArr = {recyclerView, layoutManager, scrollRenderEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5a2c58bd1028ddf61dd7d92c10a2632", 4611686018427387904L)) {
            return (Bounds) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5a2c58bd1028ddf61dd7d92c10a2632");
        }
        Bounds bounds = new Bounds(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        if (layoutManager == null || scrollRenderEvent == null) {
            return bounds;
        }
        MSCCustomScrollController.CustomItem firstItem = scrollRenderEvent.getFirstItem();
        MSCCustomScrollController.CustomItem lastItem = scrollRenderEvent.getLastItem();
        if (firstItem == null || lastItem == null) {
            return bounds;
        }
        int firstIndex = firstItem.index;
        int lastIndex = lastItem.index;
        // The cast holds when the layout manager comes from getGridLayoutManager, which returns
        // null for other types.
        ScrollPositionProvider scrollPositionProvider = (ScrollPositionProvider) layoutManager;
        int findFirstVisibleItemPosition = scrollPositionProvider.findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = scrollPositionProvider.findLastVisibleItemPosition();
        if (firstIndex > lastIndex || lastIndex < findFirstVisibleItemPosition || firstIndex > findLastVisibleItemPosition) {
            return bounds;
        }
        int max = Math.max(firstIndex, findFirstVisibleItemPosition);
        int min = Math.min(lastIndex, findLastVisibleItemPosition);
        if (max > min) {
            return bounds;
        }
        View findViewByPosition = layoutManager.findViewByPosition(max);
        View findViewByPosition2 = layoutManager.findViewByPosition(min);
        if (findViewByPosition == null || findViewByPosition2 == null) {
            return bounds;
        }
        return new Bounds(recyclerView.getPaddingLeft(), getTopEdge(recyclerView, layoutManager, findViewByPosition, scrollRenderEvent), recyclerView.getWidth() - recyclerView.getPaddingRight(), getBottomEdge(recyclerView, layoutManager, findViewByPosition2, scrollRenderEvent));
    }

    /**
     * Works out a section box of fixed height whether it starts, ends or neither on screen, and
     * writes it into the cached Bounds. It returns empty bounds when the event has no first or
     * last item, the section is off screen, or a needed view is not laid out.
     */
    private Bounds computeSectionBounds(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, ScrollRenderCallbacks.ScrollRenderEvent scrollRenderEvent, int sectionHeight) {
        Object[] objArr = {recyclerView, layoutManager, scrollRenderEvent, Integer.valueOf(sectionHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "820f57a4410afb81800087c1ea654076", 4611686018427387904L)) {
            return (Bounds) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "820f57a4410afb81800087c1ea654076");
        }
        Bounds bounds = this.cachedBounds;
        bounds.left = Integer.MAX_VALUE;
        bounds.top = Integer.MAX_VALUE;
        bounds.right = Integer.MIN_VALUE;
        bounds.bottom = Integer.MIN_VALUE;
        if (layoutManager == null || scrollRenderEvent == null) {
            return bounds;
        }
        MSCCustomScrollController.CustomItem firstItem = scrollRenderEvent.getFirstItem();
        if (firstItem == null) {
            return bounds;
        }
        MSCCustomScrollController.CustomItem lastItem = scrollRenderEvent.getLastItem();
        if (lastItem == null) {
            return bounds;
        }
        int firstIndex = firstItem.index;
        int lastIndex = lastItem.index;
        ScrollPositionProvider scrollPositionProvider = (ScrollPositionProvider) layoutManager;
        int findFirstVisibleItemPosition = scrollPositionProvider.findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = scrollPositionProvider.findLastVisibleItemPosition();
        if (firstIndex > lastIndex || lastIndex < findFirstVisibleItemPosition || firstIndex > findLastVisibleItemPosition) {
            return bounds;
        }
        int left = recyclerView.getPaddingLeft();
        recyclerView.getHeight();
        recyclerView.getPaddingBottom();
        int right = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int top;
        int bottom = 0;
        // The section starts on screen and runs to or past the last visible item, so the box hangs
        // the fixed height from the first item's decorated top.
        if (findFirstVisibleItemPosition <= firstIndex) {
            if (findLastVisibleItemPosition <= lastIndex) {
                View firstView = layoutManager.findViewByPosition(firstIndex);
                if (firstView == null) {
                    return bounds;
                }
                top = layoutManager.getDecoratedTop(firstView);
                bottom = sectionHeight + top;
            } else {
                // Both ends are on screen, so the first and last items give the top and bottom
                // directly.
                View firstView = layoutManager.findViewByPosition(firstIndex);
                View lastView = layoutManager.findViewByPosition(lastIndex);
                if (firstView == null || lastView == null) {
                    return bounds;
                }
                top = layoutManager.getDecoratedTop(firstView);
                bottom = layoutManager.getDecoratedBottom(lastView);
            }
        } else if (findLastVisibleItemPosition <= lastIndex) {
            // The section began above the screen and runs to or past the bottom, so the top is
            // worked back from the first visible item.
            View firstView = layoutManager.findViewByPosition(findFirstVisibleItemPosition);
            if (firstView == null) {
                return bounds;
            }
            top = layoutManager.getDecoratedTop(firstView);
            // move the top up by the heights of the rows scrolled out above the first visible item
            for (int position = findFirstVisibleItemPosition - scrollRenderEvent.spanCount; position >= firstIndex; position -= scrollRenderEvent.spanCount) {
                // The column of the first visible item within the section picks which column's
                // item list gives the heights; it stays the same on every pass. With spanCount 2,
                // firstIndex 10 and 15 visible first, column 1 is used for positions 13 and 11.
                int column = (findFirstVisibleItemPosition - firstIndex) % scrollRenderEvent.spanCount;
                MSCCustomScrollController.CustomItem item = scrollRenderEvent.sections.get(column).getItem(position);
                if (item != null) {
                    top -= item.height;
                }
            }
            bottom = sectionHeight + top;
        } else {
            // The section began above the screen and ends on it, so the bottom is the lowest
            // decorated bottom of the last spanCount positions: for lastIndex 20 and spanCount 3,
            // positions 20, 19 and 18.
            for (int position = lastIndex; position > lastIndex - scrollRenderEvent.spanCount; position--) {
                View itemView = layoutManager.findViewByPosition(position);
                if (itemView != null) {
                    bottom = Math.max(bottom, layoutManager.getDecoratedBottom(itemView));
                }
            }
            // A bottom of zero means none of those views was laid out, so the box cannot be
            // placed.
            if (bottom == 0) {
                return bounds;
            }
            top = bottom - sectionHeight;
        }
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
        return bounds;
    }

    /**
     * Decorated bottom of the view, or the list's height minus its bottom padding when the view is
     * null.
     */
    private int getBottomEdge(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, View view, ScrollRenderCallbacks.ScrollRenderEvent scrollRenderEvent) {
        Object[] objArr = {recyclerView, layoutManager, view, scrollRenderEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e0d88383bec53676e6947c7789357590", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e0d88383bec53676e6947c7789357590")).intValue();
        }
        if (view == null) {
            return recyclerView.getHeight() - recyclerView.getPaddingBottom();
        }
        return layoutManager.getDecoratedBottom(view);
    }

    /**
     * Decorated top of the view, or the list's top padding when the view is null.
     */
    private int getTopEdge(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, View view, ScrollRenderCallbacks.ScrollRenderEvent scrollRenderEvent) {
        Object[] objArr = {recyclerView, layoutManager, view, scrollRenderEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29fae91f1da44f8bf2b80b592b20b249", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "29fae91f1da44f8bf2b80b592b20b249")).intValue();
        }
        if (view == null) {
            return recyclerView.getPaddingTop();
        }
        return layoutManager.getDecoratedTop(view);
    }

    /**
     * Returns null unless the layout manager implements ScrollPositionProvider, so onDraw skips
     * painting rather than failing the cast in the bounds code.
     */
    private RecyclerView.LayoutManager getGridLayoutManager(RecyclerView recyclerView) {
        Object[] objArr = {recyclerView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d49863f051fa50663a8a31258d460b12", 4611686018427387904L)) {
            return (RecyclerView.LayoutManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d49863f051fa50663a8a31258d460b12");
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return !(layoutManager instanceof ScrollPositionProvider) ? null : layoutManager;
    }

    /**
     * Source of grid layout data, indexed by adapter position except getViewPosition, which takes
     * the child view; forEachItemSection feeds section events to the drawing code.
     */
    public interface ScrollGridAdapter {
        void forEachItemSection(Consumer<ScrollRenderCallbacks.ScrollRenderEvent> consumer);

        MSCCustomScrollController.ItemInsets getRowInfo(int position);

        MSCCustomScrollController.CustomItem getSectionInfo(int position);

        int getViewPosition(View view);

        boolean isSectionStart(int position);
    }

    /**
     * Integer box in list coordinates. MAX_VALUE for left and top with MIN_VALUE for right and
     * bottom marks it as empty.
     */
    public static class Bounds {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int bottom;
        public int left;
        public int right;
        public int top;

        public Bounds(int left, int top, int right, int bottom) {
            Object[] objArr = {Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74874f60e2cbf25575fff5b9b80f49d4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74874f60e2cbf25575fff5b9b80f49d4");
                return;
            }
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        /**
         * True only when none of the four sides still holds its empty sentinel; it does not check
         * that left is less than right or top less than bottom.
         */
        public boolean isValid() {
            return this.left != Integer.MAX_VALUE && this.top != Integer.MAX_VALUE && this.right != Integer.MIN_VALUE && this.bottom != Integer.MIN_VALUE;
        }
    }
}
