/*
 * Draws a row or column of dot views over a ViewGroup to mark swiper pages, highlighting a window
 * of visibleCount pages that starts at the current index and may wrap past the last page. The host
 * reports page inserts and removals through addItem, removeItem and reset, which keep itemCount
 * current even while inactive. update switches the dots on or off and sets their colors, while
 * refreshLayout and the item calls place them once the container has a size. Dot views are created
 * lazily during layout and inserted at child positions starting at 1, and every method first
 * yields to a PatchProxy patch when one applies.
 */
package com.meituan.msc.mmpviews.swiper;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.util.ColorParser;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 自定义轮播图的指示点
 */
public class SwiperIndicator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Slot for one page's dot; view stays null until layoutIndicators creates it, so slots can
     * exist before the container is measured.
     */
    public static class IndicatorItem {
        public static ChangeQuickRedirect changeQuickRedirect;

        public IndicatorView view;

        private IndicatorItem() {
        }
    }

    private float dotSizeDp = 4;
    private float horizontalGapDp = 8;
    private float verticalGapDp = 9;
    private float marginDp = 10;

    /**
     * Pixel sizes derived once at construction from the dp fields above, which nothing reads
     * afterwards.
     */
    private float dotSize = DensityUtil2.dpToPx(dotSizeDp);
    private float horizontalGap = DensityUtil2.dpToPx(horizontalGapDp);
    private float verticalGap = DensityUtil2.dpToPx(verticalGapDp);
    private float margin = DensityUtil2.dpToPx(marginDp);

    /**
     * Page count, changed by addItem, removeItem and reset whether or not the dots are active, so
     * the slots built on activation match the pages.
     */
    private int itemCount;
    private int visibleCount;
    private int currentIndex;
    private String normalColor;
    private String selectedColor;

    /**
     * Whether dots are shown; removeAllIndicators checks it, so it must still be true while
     * tearing down.
     */
    private boolean active;
    /**
     * Edge length of each square dot view: twice dotSize in pixels, truncated to int, and the step
     * unit for spacing.
     */
    private int indicatorSize = (int) (dotSize * 2);
    private boolean vertical = false;

    private int width = 0;
    private int height = 0;

    /**
     * One slot per page in page order; null until the first activation, then cleared rather than
     * nulled on teardown.
     */
    private List<IndicatorItem> indicators;
    private ViewGroup container;

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public SwiperIndicator(ViewGroup container) {
        Object[] objArr = {container};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ea83d3ebc217022198f88f2d4462544", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ea83d3ebc217022198f88f2d4462544");
            return;
        }
        this.container = container;
    }

    /**
     * Only a change of active builds or tears down the dots. Otherwise a change of either color or
     * of visibleCount just repaints. visibleCount is stored on both paths.
     */
    public void update(
            boolean active,
            String normalColor,
            String selectedColor,
            int visibleCount) {
        Object[] objArr = {new Byte(active ? (byte) 1 : (byte) 0), normalColor, selectedColor, new Integer(visibleCount)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22c22ce8514d90a05f654acdff7b7ba0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22c22ce8514d90a05f654acdff7b7ba0");
            return;
        }
        // On a flip of active the colors and count are stored before building, because
        // layoutIndicators paints each new view through getColor, which reads them.
        if (active != this.active) {
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
            this.visibleCount = visibleCount;

            if (active) {
                this.active = true;

                // Pages added while inactive were only counted, so the slots are created here from
                // itemCount.
                indicators = new ArrayList<>();

                for (int i = 0; i < itemCount; i++) {
                    IndicatorItem item = new IndicatorItem();

                    indicators.add(i, item);
                }

                // Views are made only when the container already has a size; otherwise
                // refreshLayout or addItem must lay them out later.
                if (container.getWidth() > 0 && container.getHeight() > 0) {
                    layoutIndicators();
                }
            } else {
                // Teardown runs before active is cleared, because removeAllIndicators returns at
                // once when active is false and would leave the views attached.
                removeAllIndicators();

                this.active = false;
            }
        } else {
            // TextUtils.equals treats two nulls as equal, so passing null for an already null
            // color does not trigger a repaint.
            if (!TextUtils.equals(normalColor, this.normalColor)
                    || !TextUtils.equals(selectedColor, this.selectedColor)
                    || this.visibleCount != visibleCount) {
                this.normalColor = normalColor;
                this.selectedColor = selectedColor;
                this.visibleCount = visibleCount;
                updateColors();
            }
        }
    }

    public void refreshLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2fe278e90b8cf95613c2f13314f8898", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2fe278e90b8cf95613c2f13314f8898");
            return;
        }
        // Meant to run once the container is measured or resized; while inactive there are no
        // slots to place.
        if (!active) {
            return;
        }
        width = container.getWidth();
        height = container.getHeight();
        layoutIndicators();
    }

    public void addItem(int index) {
        Object[] objArr = {new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f421fd473e6313dd9900212ee0ae20c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f421fd473e6313dd9900212ee0ae20c9");
            return;
        }
        itemCount++;
        if (!active || indicators == null) {
            return;
        }

        IndicatorItem item = new IndicatorItem();

        // index must lie between 0 and the list size, or ArrayList.add throws; the new slot has no
        // view until the layout below runs.
        indicators.add(index, item);

        int width = container.getWidth();
        int height = container.getHeight();

        // Without a measured container the slot stays viewless until the next layout.
        if (width > 0 && height > 0) {
            layoutIndicators();
        }
    }

    private void layoutIndicators() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c0554e3354e0896969c7e6edc4561022", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c0554e3354e0896969c7e6edc4561022");
            return;
        }
        if (indicators == null || container == null) {
            return;
        }

        this.width = container.getWidth();
        this.height = container.getHeight();

        // An unmeasured container gives no room to center in, so layout waits.
        if (width <= 0 || height <= 0) return;

        int indicatorSize = this.indicatorSize;

        int startX = 0, startY = 0;

        if (vertical) {
            // Column height is the dots plus the gaps between them; the column is pinned to the
            // right margin and centered vertically.
            int alltotalHeight = (int) ((indicatorSize * itemCount) + ((itemCount) - 1) * verticalGap);

            startX = (int) (width - margin - indicatorSize);
            startY = (height - alltotalHeight) / 2;
        } else {
            // Worked case: itemCount 3, indicatorSize 16, horizontalGap 16, margin 20 and a 400 by
            // 300 container give a width of 48 + 32 = 80, startX (400 - 80) / 2 = 160 and startY
            // 300 - 20 - 16 = 264, so the dots sit at x 160, 192 and 224.
            int alltotalWidth = (int) ((indicatorSize * itemCount) + ((itemCount) - 1) * horizontalGap);
            startX = (width - alltotalWidth) / 2;
            startY = (int) (height - margin - indicatorSize);
        }

        for (int i = 0; i < indicators.size(); i++) {
            IndicatorItem indicatorItem = indicators.get(i);
            IndicatorView view = indicatorItem.view;

            // First layout for this slot: the view is added at child position i + 1, so the dots
            // follow the container's first child.
            if (view == null) {
                view = new IndicatorView(container.getContext());
                indicatorItem.view = view;
                view.setLayoutParams(new ViewGroup.LayoutParams(indicatorSize, indicatorSize));

                container.addView(view, i + 1);
            }

            int x, y;

            if (vertical) {
                y = (int) (startY + (i * (this.indicatorSize + verticalGap)));
                x = startX;
            } else {
                x = (int) (startX + (i * (this.indicatorSize + horizontalGap)));
                y = startY;
            }

            // Color is refreshed on every layout, so slots that moved pick up the selection window
            // for their new position.
            view.setColor(getColor(i));
            view.invalidate();

            if (vertical) {
                // Views are placed directly with layout; their layout params carry only the size.
                view.layout(x, y, x + indicatorSize, y + indicatorSize);
            } else {
                view.layout(x, y, x + indicatorSize, y + indicatorSize);
            }
        }
    }

    public void removeItem(int index) {
        Object[] objArr = {new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "651bde39756742a5b5327224f7b3640f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "651bde39756742a5b5327224f7b3640f");
            return;
        }
        itemCount--;

        if (!active || indicators == null) {
            return;
        }
        // An index outside the list removes nothing but still relayouts; the view sits at child
        // index + 1, matching where layout added it, and is removed only if it was ever created.
        if (index >= 0 && index < indicators.size()) {
            IndicatorItem removed = indicators.remove(index);
            if (removed.view != null) {
                container.removeViewAt(index + 1);
            }
        }
        // Relayout recenters the remaining dots and recolors them for their shifted positions.
        layoutIndicators();
    }

    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e303f162bcc54981d06821ca70601d1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e303f162bcc54981d06821ca70601d1f");
            return;
        }
        // active is left as it is, so an active indicator keeps an empty list and rebuilds slots
        // through addItem.
        itemCount = 0;
        removeAllIndicators();
    }

    private void removeAllIndicators() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4aad79a42b4536555f5806b9707a253d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4aad79a42b4536555f5806b9707a253d");
            return;
        }
        if (!active || indicators == null) {
            return;
        }

        for (IndicatorItem item : indicators) {
            container.removeView(item.view);
        }

        // The list is cleared, not nulled, so addItem can still insert into it while active.
        indicators.clear();
    }

    public void setCurrentIndex(int index) {
        Object[] objArr = {new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c4dfc48d790ea8fb775b81acf110d424", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c4dfc48d790ea8fb775b81acf110d424");
            return;
        }
        // Stored while inactive too, so the first layout after activation colors the right window.
        currentIndex = index;

        if (!active) {
            return;
        }

        updateColors();
    }

    private void updateColors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c42ef2fb06015ac6ba3b49aa6a56006", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c42ef2fb06015ac6ba3b49aa6a56006");
            return;
        }
        if (!active) {
            return;
        }

        if (indicators == null || indicators.size() <= 0) {
            return;
        }

        for (int i = 0; i < indicators.size(); i++) {
            IndicatorView view = indicators.get(i).view;

            // Slots without a view yet are skipped; layoutIndicators colors them when it creates
            // them.
            if (view != null) {
                view.setColor(getColor(i));
                view.invalidate();
            }
        }
    }

    private int getColor(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "647160e9162b195990842425ce4d5e80", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "647160e9162b195990842425ce4d5e80")).intValue();
        }
        int color;

        // With no more pages than visibleCount, every dot takes the selected color.
        if (itemCount <= visibleCount) {
            color = parseColor(selectedColor, true);
        } else {
            int start = currentIndex;
            int end = currentIndex + visibleCount;

            // 选中区间越过末尾时回绕到开头
            if (end >= itemCount) {
                // This equals currentIndex + visibleCount - itemCount: with itemCount 5,
                // visibleCount 2 and currentIndex 4, the raw end 6 becomes 1.
                end = visibleCount - (itemCount - currentIndex);
            }

            // No wrap: with currentIndex 1 and the same counts, end is 3 and positions 1 and 2 are
            // selected.
            if (start < end) {
                if (position >= start && position < start + visibleCount) {
                    color = parseColor(selectedColor, true);
                } else {
                    color = parseColor(normalColor, false);
                }
            } else {
                // Wrapped window: for the case above, start 4 and end 1 select positions 0 and 4;
                // at currentIndex 3, end becomes 0, selecting only 3 and 4.
                if (position < end || ((position >= start && position < itemCount))) {
                    color = parseColor(selectedColor, true);
                } else {
                    color = parseColor(normalColor, false);
                }
            }
        }

        return color;
    }

    private int parseColor(String color, boolean selected) {
        Object[] objArr = {color, new Byte(selected ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5908a0823c13a1a3b2099371917d5b7a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5908a0823c13a1a3b2099371917d5b7a")).intValue();
        }
        int val;

        // Any Throwable from ColorParser falls back to black for the selected state and to black
        // at 0.3 alpha otherwise.
        try {
            val = ColorParser.parseColor(color);
        } catch (Throwable e) {
            if (selected) {
                val = ColorParser.parseColor("#000000");
            } else {
                val = ColorParser.parseColor("rgba(0,0,0,.3)");
            }
        }

        return val;
    }
}
