/*
 * Lets the user pick two views in turn and draws the spacing between them. Each pointer release
 * that leaves the superclass with a selected node moves the earlier pick into previousMode2 and
 * the new one into currentMode2. After two picks both are set and draw switches from the plain
 * single-selection drawing to the measurement drawing. onDetach and reset clear the pair, so
 * measuring starts over from the next two picks.
 */
package com.meituan.android.uitool.biz.relative.behavior;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.meituan.android.uitool.biz.attr.behavior.SelectedViewBehavior;
import com.meituan.android.uitool.biz.relative.painter.RelativePainter;
import com.meituan.android.uitool.helper.mode.ViewNode;
import com.meituan.android.uitool.utils.ResourceUtils;
import com.meituan.android.uitool.utils.EventTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class RelativeDistanceBehavior extends SelectedViewBehavior {

   public static ChangeQuickRedirect changeQuickRedirect;
    private ViewNode previousMode2;
    private ViewNode currentMode2;
    /**
     * Kept with its RelativePainter type so the node, dimension and distance drawing calls are
     * reachable; the superclass painter field is used here only for its selectedPaint.
     */
    private RelativePainter painter3;

    public RelativeDistanceBehavior(RelativePainter painter) {
        super(painter);
        if (PatchProxy.isSupport(new Object[]{painter}, this, changeQuickRedirect, false, "871abce8fd72af0e68b20c7396685e0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{painter}, this, changeQuickRedirect, false, "871abce8fd72af0e68b20c7396685e0c");
            return;
        }
        this.painter3 = painter;
    }

    @Override
    public boolean onActionUp(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "8394a9f2a0562d8479644199bb3f6efc", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "8394a9f2a0562d8479644199bb3f6efc");
        }

        // The superclass runs first so currentMode holds the node chosen by this release before it
        // is copied.
        super.onActionUp(e);

        // Shifting only when a node was chosen means a release that selects nothing leaves the
        // stored pair as it was.
        if (currentMode != null) {
            previousMode2 = currentMode2;
            currentMode2 = currentMode;

            if (resetListener != null){
                EventTracker.logClick("b_meishi_hkq1i2xo_mc");
                resetListener.onDetach();
            }
        }
        // Always reports the event as not consumed, whatever was selected.
        return false;
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91b38e1ccc573d4df2d6f79f8c45ff69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91b38e1ccc573d4df2d6f79f8c45ff69");
            return;
        }
        super.onDetach();

        previousMode2 = null;
        currentMode2 = null;
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f25af38109fdde54f35848861d21178d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f25af38109fdde54f35848861d21178d");
            return;
        }
        super.reset();
        previousMode2 = null;
        currentMode2 = null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "c2c7b18e438f6798a9a01a4e18f89900", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "c2c7b18e438f6798a9a01a4e18f89900");
            return;
        }

        // Both picks must be present; after the first pick only currentMode2 is set, so the else
        // branch draws the single selection.
        boolean isFixed = previousMode2 != null && currentMode2 != null;
        if (isFixed) {
            painter3.drawCurrentNode(canvas, currentMode2);
            painter3.drawPreviousNode(canvas, previousMode2);

            Rect current = currentMode2.getBounds();
            Rect previous = previousMode2.getBounds();

            // Vertical gap lines run through the previous node's horizontal center and horizontal
            // gap lines through its vertical center, so both nodes' lines sit on the previous
            // node's axes.
            float centerX = previous.left + previous.width() / 2.0f;
            float centerY = previous.top + previous.height() / 2.0f;

            // Each test draws a line only when the two bounds leave a gap on that side. For
            // current (0,0,100,50) and previous (0,80,100,120), previous.top 80 > current.bottom
            // 50, so one vertical line runs at x = 50 from y = 50 to y = 80. Bounds that overlap
            // on both axes draw no line.
            if (previous.top > current.bottom) {
                painter3.drawDimension(canvas, centerX, current.bottom, centerX, previous.top,painter3.lineColor);
            }
            if (current.top > previous.bottom) {
                painter3.drawDimension(canvas,centerX, previous.bottom, centerX, current.top,painter3.lineColor);
            }
            if (previous.left > current.right) {
                painter3.drawDimension(canvas, previous.left, centerY, current.right, centerY,painter3.lineColor);
            }
            if (current.left > previous.right) {
                painter3.drawDimension(canvas, previous.right, centerY, current.left, centerY,painter3.lineColor);
            }

            // Called with the arguments in both orders, so each node is passed once as the first
            // rectangle.
            painter3.drawDistance(canvas, current, previous);
            painter3.drawDistance(canvas, previous, current);

        } else {

            // The selection color is set to the theme color before every single-selection draw,
            // right before the superclass drawing that uses it.
            painter.selectedPaint.setColor(ResourceUtils.getResources2().getColor(R.color.pxe_theme_color));
            super.draw(canvas);

        }

    }

}
