/*
 * Describes a rectangular touch area and tests whether a MotionEvent falls inside it. The
 * constructor scales the given coordinates once by the display density. hitTest then compares raw
 * event coordinates against that rectangle, either as stored (fixed) or shifted by the caller's
 * scroll and drag offsets. The direction string is carried alongside and is read back through
 * getDirection or checked with the static isHorizontal.
 */
package com.meituan.msc.modules.page.widget;

import android.view.MotionEvent;

import com.meituan.msc.common.utils.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HotRegion {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When true, the region stays put on screen and hitTest ignores the scroll and drag offsets.
     */
    private boolean fixed;
    private float left;
    private float top;
    private float width;
    private float height;
    /**
     * Kept exactly as passed in, possibly null.
     */
    private String direction;
    public HotRegion(boolean isFixed, float left, float top, float width, float height,
                     String mtSinkModeEventListenerDirection) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isFixed ? 1 : 0), left, top, width, height, mtSinkModeEventListenerDirection}, this, changeQuickRedirect, false, "d33bcad7949d977acd4524f9e736f7b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isFixed ? 1 : 0), left, top, width, height, mtSinkModeEventListenerDirection}, this, changeQuickRedirect, false, "d33bcad7949d977acd4524f9e736f7b2");
            return;
        }
        fixed = isFixed;
        // Each value is multiplied by the display density, so left 10 at density 2.0 is stored as
        // 20. This puts it in the same pixel units as MotionEvent coordinates.
        this.left = left * DisplayUtils.getDisplayMetrics().density;
        this.top = top * DisplayUtils.getDisplayMetrics().density;
        this.width = width * DisplayUtils.getDisplayMetrics().density;
        this.height = height * DisplayUtils.getDisplayMetrics().density;
        direction = mtSinkModeEventListenerDirection;
    }


    public boolean hitTest(MotionEvent event, int scrollX, int scrollY, int dragOffsetY) {
        if (PatchProxy.isSupport(new Object[]{event, new Integer(scrollX), new Integer(scrollY), new Integer(dragOffsetY)}, this, changeQuickRedirect, false, "89073f6455b7185aa792a2f467a4727c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event, new Integer(scrollX), new Integer(scrollY), new Integer(dragOffsetY)}, this, changeQuickRedirect, false, "89073f6455b7185aa792a2f467a4727c");
        }
        float evX = event.getX();
        float evY = event.getY();
        // A negative size never matches. A zero size also never matches, because every bound check
        // below is strict, so points exactly on an edge count as outside.
        if (width < 0 || height < 0) {
            return false;
        }
        if (fixed) {
            if (evX > left && evX < left + width && evY > top && evY < top + height) {
                return true;
            }
        } else {
            // The region moves opposite to the scroll and along with the drag offset. With top
            // 100, scrollY 40 and dragOffsetY 10, the vertical span becomes 70 to 70 + height.
            if (evX > left - scrollX && evX < left + width - scrollX
                    && evY > top - scrollY + dragOffsetY && evY < top + height - scrollY + dragOffsetY) {
                return true;
            }
        }
        return false;
    }

    public String getDirection() {
        return direction;
    }

    public static boolean isHorizontal(String direction) {
        if (PatchProxy.isSupport(new Object[]{direction}, null, changeQuickRedirect, true, "c2d6d0a00733bf7f074ef2a6e60e2f0e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{direction}, null, changeQuickRedirect, true, "c2d6d0a00733bf7f074ef2a6e60e2f0e");
        }
        // Putting the constant first makes a null direction return false instead of throwing; only
        // the exact string "horizontal" matches.
        return "horizontal".equals(direction);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "720c1b5bdf0fe6b0c9623c1d951a3c72", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "720c1b5bdf0fe6b0c9623c1d951a3c72");
        }
        return "HotRegion{"
                + "fixed=" + fixed
                + ", left=" + left
                + ", top=" + top
                + ", width=" + width
                + ", height=" + height
                + ", mtSinkModeEventDirection='" + direction + '\''
                + '}';
    }
}
