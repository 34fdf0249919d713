/*
 * Puts one named style property of an MPComponent back to its default after that style is removed.
 * resetStyle picks the work by property name. Background and corner-radius names clear the
 * background drawable and the radius array. Every border name goes through resetBorder. The other
 * names reset the view's alpha, visibility, Yoga display, box shadow or transform. Names not
 * listed are ignored.
 */
package com.sankuai.waimai.machpro.util;

import android.text.TextUtils;
import android.view.View;

import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.sankuai.waimai.machpro.animator.TransformAnimator;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.view.decoration.BackgroundDrawable;

import java.util.Arrays;

public class ComponentStyleReset {

    /**
     * Returns at once for a null node or a null or empty name, which also keeps null out of the
     * string switch.
     */
    public static void resetStyle(MPComponent<? extends View> node, String styleName) {
        if (node == null || TextUtils.isEmpty(styleName)) {
            return;
        }
        switch (styleName) {
            case "background":
            case "background-color":
            case "background-image":
                node.getBackgroundDrawable().setBackgroundDrawable((BackgroundDrawable)null);
                node.getBackgroundDrawable().setBackgroundColor(0);
                break;
            case "border-radius":
                // The radius array holds two floats per corner, so all eight slots are zeroed
                // along with the drawable's single radius.
                Arrays.fill(node.getBorderRadii(), 0.0F);
                node.getBackgroundDrawable().setBorderRadius(0.0F);
                break;
            case "border-top-left-radius":
                // Each per-corner case zeroes only its own pair: top-left 0 and 1, top-right 2 and
                // 3, bottom-right 4 and 5, bottom-left 6 and 7.
                node.getBorderRadii()[0] = node.getBorderRadii()[1] = 0;
                node.getBackgroundDrawable().setTopLeftRadius(0.0F);
                break;
            case "border-bottom-left-radius":
                node.getBorderRadii()[6] = node.getBorderRadii()[7] = 0;
                node.getBackgroundDrawable().setBottomLeftRadius(0.0F);
                break;
            case "border-top-right-radius":
                node.getBorderRadii()[2] = node.getBorderRadii()[3] = 0;
                node.getBackgroundDrawable().setTopRightRadius(0.0F);
                break;
            case "border-bottom-right-radius":
                node.getBorderRadii()[4] = node.getBorderRadii()[5] = 0;
                node.getBackgroundDrawable().setBottomRightRadius(0.0F);
                break;
            case "border":
            case "border-width":
            case "border-style":
            case "border-color":
            case "border-left":
            case "border-left-width":
            case "border-left-color":
            case "border-left-style":
            case "border-right":
            case "border-right-width":
            case "border-right-color":
            case "border-right-style":
            case "border-top":
            case "border-top-width":
            case "border-top-color":
            case "border-top-style":
            case "border-bottom":
            case "border-bottom-width":
            case "border-bottom-color":
            case "border-bottom-style":
                resetBorder(node);
                break;
            case "opacity":
                node.getView().setAlpha(1f);
                break;
            case "visibility":
                node.getView().setVisibility(View.VISIBLE);
                break;
            // Besides making the view visible, this sets Yoga back to FLEX and then requests
            // layout, since a node that was not displayed may have been left out of layout.
            case "display":
                node.getView().setVisibility(View.VISIBLE);
                node.getYogaNode().setDisplay(YogaDisplay.FLEX);
                node.requestLayout();
                break;
            case "box-shadow":
                node.resetBoxShadow();
                node.getView().invalidate();
                break;
            case "transform":
                TransformAnimator.resetTransform(node.getView());
                break;
            case "transform-origin":
                DensityUtil.resetTransformOrigin(node.getView());
                break;
        }
    }

    /**
     * Border widths take part in Yoga layout, so after clearing the drawable's border, the width
     * on every edge is set to 0 and then layout and a redraw are requested.
     */
    private static void resetBorder(MPComponent<? extends View> node) {
        node.getBackgroundDrawable().resetBorder();
        node.getYogaNode().setBorder(YogaEdge.ALL, 0.0F);
        node.requestLayout();
        node.getView().invalidate();
    }
}
