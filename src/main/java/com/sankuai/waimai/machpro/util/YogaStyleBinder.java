/*
 * Maps CSS-like style names and string values onto a Yoga layout node, and reverts them.
 * isSupportedStyle checks a name against a fixed set that a static initializer fills once.
 * applyStyle switches on the name: for size and edge values it picks a percent setter when the
 * value ends with "%" and otherwise hands the string to DensityUtil; keyword values go through
 * helper switches that map them to Yoga enums. Margin and padding shorthands are split into one to
 * four tokens and spread over edges. applyParentPercentStyle scales a percentage against the owner
 * node's declared width or height, and resetStyle returns each of the same 32 names to a fixed
 * default.
 */
package com.sankuai.waimai.machpro.util;

import android.text.TextUtils;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaWrap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 布局属性set
 */
public class YogaStyleBinder {

    /**
     * Holds the 32 names accepted by isSupportedStyle, each of which also has a case in applyStyle
     * and in resetStyle. It is filled only in the static block below, so a new property needs an
     * entry here as well as cases in both switches.
     */
    private static Set<String> supportedStyleProperties = new HashSet<>();

    static {
        //基础尺寸属性
        supportedStyleProperties.add("width");
        supportedStyleProperties.add("height");

        //边距属性
        supportedStyleProperties.add("margin");
        supportedStyleProperties.add("margin-top");
        supportedStyleProperties.add("margin-bottom");
        supportedStyleProperties.add("margin-left");
        supportedStyleProperties.add("margin-right");
        supportedStyleProperties.add("padding");
        supportedStyleProperties.add("padding-top");
        supportedStyleProperties.add("padding-bottom");
        supportedStyleProperties.add("padding-left");
        supportedStyleProperties.add("padding-right");

        //Flex布局属性
        supportedStyleProperties.add("flex-direction");
        supportedStyleProperties.add("justify-content");
        supportedStyleProperties.add("align-items");
        supportedStyleProperties.add("align-content");
        supportedStyleProperties.add("flex-grow");
        supportedStyleProperties.add("flex-shrink");

        //尺寸约束属性
        supportedStyleProperties.add("max-width");
        supportedStyleProperties.add("min-width");
        supportedStyleProperties.add("max-height");
        supportedStyleProperties.add("min-height");

        //定位属性
        supportedStyleProperties.add("position");

        //包裹属性
        supportedStyleProperties.add("flex-wrap");

        //布局属性
        supportedStyleProperties.add("flex-basis");
        supportedStyleProperties.add("align-self");
        supportedStyleProperties.add("aspect-ratio");

        //位置属性
        supportedStyleProperties.add("top");
        supportedStyleProperties.add("bottom");
        supportedStyleProperties.add("left");
        supportedStyleProperties.add("right");

        //快捷属性
        supportedStyleProperties.add("flex");
    }

    /**
     * Matching is exact and case-sensitive, so "Width" or " width" returns false. Null and ""
     * return false before the set is consulted.
     */
    public static boolean isSupportedStyle(String styleName) {
        if (TextUtils.isEmpty(styleName)) {
            return false;
        }
        return supportedStyleProperties.contains(styleName);
    }

    /**
     * 根据样式名称绑定对应的 YogaNode 属性
     *
     * @param yogaNode  目标节点
     * @param styleName 样式名称
     * @param value     样式属性值
     */
    public static void applyStyle(YogaNode yogaNode, String styleName, String value) {
        // A null node, an empty name or a null value makes the call a silent no-op. An empty value
        // string is not filtered here and reaches the branch for its name.
        if (yogaNode == null || TextUtils.isEmpty(styleName) || value == null) {
            return;
        }

        // The String switch matches names exactly; any name without a case falls to default and
        // leaves the node untouched.
        switch (styleName) {
            // 基本尺寸
            case "width":
                // The "%" suffix alone chooses the unit. For example, "50%" goes to
                // setWidthPercent(parsePercent("50%")), while "120" is passed whole to
                // parseDimension and set as a point width.
                if (value.endsWith("%")) {
                    //百分比宽度
                    yogaNode.setWidthPercent(DensityUtil.parsePercent(value));
                } else {
                    //固定px
                    yogaNode.setWidth(DensityUtil.parseDimension(value));
                }
                break;

            // Follows the same rule as width: a trailing "%" selects setHeightPercent, and any
            // other string is parsed as a dimension.
            case "height":
                if (value.endsWith("%")) {
                    //百分比高度
                    yogaNode.setHeightPercent(DensityUtil.parsePercent(value));
                } else {
                    //固定px
                    yogaNode.setHeight(DensityUtil.parseDimension(value));
                }
                break;

            // 边距
            case "margin":
                // The shorthand goes through applyMargin, which splits it into tokens. Each
                // longhand below sets exactly one edge through applyMarginEdge.
                applyMargin(yogaNode, value);
                break;
            case "margin-top":
                applyMarginEdge(yogaNode, YogaEdge.TOP, value);
                break;

            case "margin-bottom":
                applyMarginEdge(yogaNode, YogaEdge.BOTTOM, value);
                break;

            case "margin-left":
                applyMarginEdge(yogaNode, YogaEdge.LEFT, value);
                break;

            case "margin-right":
                applyMarginEdge(yogaNode, YogaEdge.RIGHT, value);
                break;

            // Padding mirrors margin: the shorthand is split in applyPadding, and the longhands
            // set a single edge each.
            case "padding":
                applyPadding(yogaNode, value);
                break;

            case "padding-top":
                applyPaddingEdge(yogaNode, YogaEdge.TOP, value);
                break;

            case "padding-bottom":
                applyPaddingEdge(yogaNode, YogaEdge.BOTTOM, value);
                break;

            case "padding-left":
                applyPaddingEdge(yogaNode, YogaEdge.LEFT, value);
                break;

            case "padding-right":
                applyPaddingEdge(yogaNode, YogaEdge.RIGHT, value);
                break;

            // Flex
            case "flex-direction":
                // Each keyword helper assigns a default enum when it meets an unknown keyword
                // rather than leaving the node as it was. "position" below behaves differently and
                // ignores unknown values.
                applyFlexDirection(yogaNode, value);
                break;

            case "justify-content":
                applyJustifyContent(yogaNode, value);
                break;

            case "align-items":
                applyAlignItems(yogaNode, value);
                break;

            case "align-content":
                applyAlignContent(yogaNode, value);
                break;

            case "align-self":
                applyAlignSelf(yogaNode, value);
                break;

            case "flex-grow":
                // The grow and shrink factors are plain numbers from DensityUtil.parseFloat; they
                // have no percent branch.
                yogaNode.setFlexGrow(DensityUtil.parseFloat(value));
                break;

            case "flex-shrink":
                yogaNode.setFlexShrink(DensityUtil.parseFloat(value));
                break;
            // Only the grow factor comes from the value; shrink is fixed at 1 and basis at auto.
            // For example, "2" gives grow 2, shrink 1 and basis auto. resetStyle sets the same
            // triple with grow 0.
            case "flex":
                yogaNode.setFlexGrow(DensityUtil.parseFloat(value));
                yogaNode.setFlexShrink(1f);
                yogaNode.setFlexBasisAuto();
                break;

            case "max-width":
                // The min/max constraints follow the width/height rule: a "%" suffix selects the
                // percent setter, and anything else is parsed as a dimension.
                if (value.endsWith("%")) {
                    yogaNode.setMaxWidthPercent(DensityUtil.parsePercent(value));
                } else {
                    yogaNode.setMaxWidth(DensityUtil.parseDimension(value));
                }
                break;

            case "min-width":
                if (value.endsWith("%")) {
                    yogaNode.setMinWidthPercent(DensityUtil.parsePercent(value));
                } else {
                    yogaNode.setMinWidth(DensityUtil.parseDimension(value));
                }
                break;

            case "max-height":
                if (value.endsWith("%")) {
                    yogaNode.setMaxHeightPercent(DensityUtil.parsePercent(value));
                } else {
                    yogaNode.setMaxHeight(DensityUtil.parseDimension(value));
                }
                break;

            case "min-height":
                if (value.endsWith("%")) {
                    yogaNode.setMinHeightPercent(DensityUtil.parsePercent(value));
                } else {
                    yogaNode.setMinHeight(DensityUtil.parseDimension(value));
                }
                break;

            // 定位
            case "position":
                // Only the exact strings "absolute" and "relative" change the position type. Any
                // other value leaves the node's current type unchanged.
                if ("absolute".equals(value)) {
                    yogaNode.setPositionType(YogaPositionType.ABSOLUTE);
                } else if ("relative".equals(value)) {
                    yogaNode.setPositionType(YogaPositionType.RELATIVE);
                }
                break;

            case "flex-wrap":
                applyFlexWrap(yogaNode, value);
                break;

            case "flex-basis":
                // A "%" value sets a percent basis; every other string, including keywords, goes
                // to parseDimension like a length.
                if (value.endsWith("%")) {
                    yogaNode.setFlexBasisPercent(DensityUtil.parsePercent(value));
                } else {
                    yogaNode.setFlexBasis(DensityUtil.parseDimension(value));
                }
                break;

            case "aspect-ratio":
                // The ratio is applied only when the value is not "auto" and parses to more than
                // zero. For example, "1.5" sets 1.5, while "0" or "-2" leave the existing ratio
                // unchanged.
                if (!"auto".equals(value) && DensityUtil.parseFloat(value) > 0) {
                    yogaNode.setAspectRatio(DensityUtil.parseFloat(value));
                }
                break;

            case "top":
                // Offsets on all four edges share applyPositionEdge, which applies the same "%"
                // test to each.
                applyPositionEdge(yogaNode, YogaEdge.TOP, value);
                break;

            case "bottom":
                applyPositionEdge(yogaNode, YogaEdge.BOTTOM, value);
                break;

            case "left":
                applyPositionEdge(yogaNode, YogaEdge.LEFT, value);
                break;

            case "right":
                applyPositionEdge(yogaNode, YogaEdge.RIGHT, value);
                break;

            default:
                break;
        }
    }

    /**
     * Sets the offset on one edge. A value ending in "%" becomes a percent offset; any other value
     * is passed to parseDimension and set in points.
     */
    private static void applyPositionEdge(YogaNode node, YogaEdge edge, String value) {
        if (value.endsWith("%")) {
            //百分比
            node.setPositionPercent(edge, DensityUtil.parsePercent(value));
        } else {
            //固定px
            node.setPosition(edge, DensityUtil.parseDimension(value));
        }
    }

    /**
     * Only called from applyStyle, which has already rejected a null value, so the switch never
     * receives null.
     */
    private static void applyFlexWrap(YogaNode yogaNode, String wrapValue) {
        //flex-wrap
        switch (wrapValue) {
            case "wrap":
                yogaNode.setWrap(YogaWrap.WRAP);
                break;
            case "nowrap":
                yogaNode.setWrap(YogaWrap.NO_WRAP);
                break;
            case "wrap-reverse":
                yogaNode.setWrap(YogaWrap.WRAP_REVERSE);
                break;
            // Any unmatched value, including a misspelling, falls back to NO_WRAP, the same value
            // resetStyle uses.
            default:
                yogaNode.setWrap(YogaWrap.NO_WRAP);
                break;

        }
    }

    /**
     * 应用 flex-direction 样式
     */
    private static void applyFlexDirection(YogaNode yogaNode, String direction) {
        switch (direction) {
            case "column":
                yogaNode.setFlexDirection(YogaFlexDirection.COLUMN);
                break;
            case "column-reverse":
                yogaNode.setFlexDirection(YogaFlexDirection.COLUMN_REVERSE);
                break;
            case "row":
                yogaNode.setFlexDirection(YogaFlexDirection.ROW);
                break;
            case "row-reverse":
                yogaNode.setFlexDirection(YogaFlexDirection.ROW_REVERSE);
                break;
            // An unknown direction becomes ROW, matching the default that resetStyle restores for
            // flex-direction.
            default:
                yogaNode.setFlexDirection(YogaFlexDirection.ROW);
                break;
        }
    }

    /**
     * 应用 margin 样式
     */
    private static void applyMargin(YogaNode yogaNode, String marginValue) {
        // The token count chooses the layout, in the CSS shorthand order of top, right, bottom,
        // left. A count of zero or more than four sets no edge. Each token is tested for "%"
        // separately, so "10 5%" sets top/bottom in points and left/right in percent.
        ArrayList<String> listSign = DensityUtil.splitValues(marginValue);
        if (listSign.size() == 1) {
            applyMarginEdge(yogaNode, YogaEdge.ALL, listSign.get(0));
        } else if (listSign.size() == 2) {
            // Two tokens: the first sets the vertical edges and the second the horizontal ones.
            // For example, "10 20" gives top = bottom = 10 and left = right = 20.
            applyMarginEdge(yogaNode, YogaEdge.TOP, listSign.get(0));
            applyMarginEdge(yogaNode, YogaEdge.BOTTOM, listSign.get(0));
            applyMarginEdge(yogaNode, YogaEdge.LEFT, listSign.get(1));
            applyMarginEdge(yogaNode, YogaEdge.RIGHT, listSign.get(1));
        } else if (listSign.size() == 3) {
            // Three tokens: top, then both horizontal edges, then bottom. For example, "1 2 3"
            // gives top 1, left and right 2, bottom 3.
            applyMarginEdge(yogaNode, YogaEdge.TOP, listSign.get(0));
            applyMarginEdge(yogaNode, YogaEdge.LEFT, listSign.get(1));
            applyMarginEdge(yogaNode, YogaEdge.RIGHT, listSign.get(1));
            applyMarginEdge(yogaNode, YogaEdge.BOTTOM, listSign.get(2));
        } else if (listSign.size() == 4) {
            // Four tokens run clockwise from the top. For example, "1 2 3 4" gives top 1, right 2,
            // bottom 3, left 4.
            applyMarginEdge(yogaNode, YogaEdge.TOP, listSign.get(0));
            applyMarginEdge(yogaNode, YogaEdge.RIGHT, listSign.get(1));
            applyMarginEdge(yogaNode, YogaEdge.BOTTOM, listSign.get(2));
            applyMarginEdge(yogaNode, YogaEdge.LEFT, listSign.get(3));
        }
    }

    /**
     * Shared by the shorthand and longhand margin paths. The "%" test decides between
     * setMarginPercent and setMargin for the single edge passed in.
     */
    private static void applyMarginEdge(YogaNode yogaNode, YogaEdge yogaEdge, String marginValue) {
        if (marginValue.endsWith("%")) {
            yogaNode.setMarginPercent(yogaEdge, DensityUtil.parsePercent(marginValue));
        } else {
            yogaNode.setMargin(yogaEdge, DensityUtil.parseDimension(marginValue));
        }
    }

    /**
     * 应用 padding 样式
     */
    private static void applyPadding(YogaNode yogaNode, String paddingValue) {
        // Uses the same token rules as applyMargin. For example, "4 8 12 16" sets top 4, right 8,
        // bottom 12 and left 16. A single token sets YogaEdge.ALL.
        ArrayList<String> listSign = DensityUtil.splitValues(paddingValue);
        if (listSign.size() == 1) {
            applyPaddingEdge(yogaNode, YogaEdge.ALL, listSign.get(0));
        } else if (listSign.size() == 2) {
            applyPaddingEdge(yogaNode, YogaEdge.TOP, listSign.get(0));
            applyPaddingEdge(yogaNode, YogaEdge.BOTTOM, listSign.get(0));
            applyPaddingEdge(yogaNode, YogaEdge.LEFT, listSign.get(1));
            applyPaddingEdge(yogaNode, YogaEdge.RIGHT, listSign.get(1));
        } else if (listSign.size() == 3) {
            applyPaddingEdge(yogaNode, YogaEdge.TOP, listSign.get(0));
            applyPaddingEdge(yogaNode, YogaEdge.LEFT, listSign.get(1));
            applyPaddingEdge(yogaNode, YogaEdge.RIGHT, listSign.get(1));
            applyPaddingEdge(yogaNode, YogaEdge.BOTTOM, listSign.get(2));
        } else if (listSign.size() == 4) {
            applyPaddingEdge(yogaNode, YogaEdge.TOP, listSign.get(0));
            applyPaddingEdge(yogaNode, YogaEdge.RIGHT, listSign.get(1));
            applyPaddingEdge(yogaNode, YogaEdge.BOTTOM, listSign.get(2));
            applyPaddingEdge(yogaNode, YogaEdge.LEFT, listSign.get(3));
        }
    }

    private static void applyPaddingEdge(YogaNode yogaNode, YogaEdge yogaEdge, String paddingValue) {
        // Receives either the full longhand value or one shorthand token, and picks percent or
        // point padding from its own suffix.
        if (paddingValue.endsWith("%")) {
            yogaNode.setPaddingPercent(yogaEdge, DensityUtil.parsePercent(paddingValue));
        } else {
            yogaNode.setPadding(yogaEdge, DensityUtil.parseDimension(paddingValue));
        }
    }

    /**
     * 应用 justify-content 样式
     */
    private static void applyJustifyContent(YogaNode yogaNode, String justifyValue) {
        // An unknown value falls back to FLEX_START, which is also what resetStyle sets for
        // justify-content.
        switch (justifyValue) {
            case "flex-start":
                yogaNode.setJustifyContent(YogaJustify.FLEX_START);
                break;
            case "center":
                yogaNode.setJustifyContent(YogaJustify.CENTER);
                break;
            case "flex-end":
                yogaNode.setJustifyContent(YogaJustify.FLEX_END);
                break;
            case "space-between":
                yogaNode.setJustifyContent(YogaJustify.SPACE_BETWEEN);
                break;
            case "space-around":
                yogaNode.setJustifyContent(YogaJustify.SPACE_AROUND);
                break;
            case "space-evenly":
                yogaNode.setJustifyContent(YogaJustify.SPACE_EVENLY);
                break;
            default:
                yogaNode.setJustifyContent(YogaJustify.FLEX_START);
                break;
        }
    }

    /**
     * 应用 align-items 样式
     */
    private static void applyAlignItems(YogaNode yogaNode, String alignValue) {
        // Unlike the other align helpers, an unknown keyword here falls back to STRETCH, which
        // matches resetStyle's align-items default.
        switch (alignValue) {
            case "stretch":
                yogaNode.setAlignItems(YogaAlign.STRETCH);
                break;
            case "flex-start":
                yogaNode.setAlignItems(YogaAlign.FLEX_START);
                break;
            case "center":
                yogaNode.setAlignItems(YogaAlign.CENTER);
                break;
            case "flex-end":
                yogaNode.setAlignItems(YogaAlign.FLEX_END);
                break;
            case "baseline":
                yogaNode.setAlignItems(YogaAlign.BASELINE);
                break;
            case "space-between":
                yogaNode.setAlignItems(YogaAlign.SPACE_BETWEEN);
                break;
            case "space-around":
                yogaNode.setAlignItems(YogaAlign.SPACE_AROUND);
                break;
            case "auto":
                yogaNode.setAlignItems(YogaAlign.AUTO);
                break;
            default:
                yogaNode.setAlignItems(YogaAlign.STRETCH);
                break;
        }
    }

    /**
     * 应用 align-content 样式
     */
    private static void applyAlignContent(YogaNode yogaNode, String alignValue) {
        // An unknown value becomes FLEX_START, the same value resetStyle uses for align-content.
        switch (alignValue) {
            case "flex-start":
                yogaNode.setAlignContent(YogaAlign.FLEX_START);
                break;
            case "center":
                yogaNode.setAlignContent(YogaAlign.CENTER);
                break;
            case "flex-end":
                yogaNode.setAlignContent(YogaAlign.FLEX_END);
                break;
            case "stretch":
                yogaNode.setAlignContent(YogaAlign.STRETCH);
                break;
            case "space-between":
                yogaNode.setAlignContent(YogaAlign.SPACE_BETWEEN);
                break;
            case "space-around":
                yogaNode.setAlignContent(YogaAlign.SPACE_AROUND);
                break;
            case "auto":
                yogaNode.setAlignContent(YogaAlign.AUTO);
                break;
            default:
                yogaNode.setAlignContent(YogaAlign.FLEX_START);
                break;
        }
    }

    private static void applyAlignSelf(YogaNode yogaNode, String alignSelfValue) {
        // "auto" maps to AUTO, as resetStyle sets. Everything else not mapped below, including
        // "stretch", becomes STRETCH.
        switch (alignSelfValue) {
            case "flex-start":
                yogaNode.setAlignSelf(YogaAlign.FLEX_START);
                break;
            case "flex-end":
                yogaNode.setAlignSelf(YogaAlign.FLEX_END);
                break;
            case "center":
                yogaNode.setAlignSelf(YogaAlign.CENTER);
                break;
            case "baseline":
                yogaNode.setAlignSelf(YogaAlign.BASELINE);
                break;
            case "auto":
                yogaNode.setAlignSelf(YogaAlign.AUTO);
                break;
            default:
                yogaNode.setAlignSelf(YogaAlign.STRETCH);
                break;
        }
    }

    /**
     * 应用相对于父节点定长比例
     *
     * @param yogaNode 目标节点
     * @param value    相对父节点尺寸的百分比
     * @param styleKey 样式名称
     */
    public static void applyParentPercentStyle(YogaNode yogaNode, float value, String styleKey) {
        // Needs the node to have an owner; a detached or null node returns without change. The
        // value is a percentage number, so 50 means half of the parent's declared size.
        if (yogaNode == null || yogaNode.getOwner() == null) {
            return;
        }
        // The parent is only read. The result depends on the parent's declared width or height
        // unit, not on any computed layout size.
        YogaNode parentNode = yogaNode.getOwner();
        switch (styleKey) {
            case "width":
                // A PERCENT parent yields a percent child: a parent at 80% with value 50 gives
                // 40%. A POINT parent yields points: 300 with value 50 gives 150. Any other unit,
                // such as auto or undefined, leaves the child unchanged.
                if (parentNode.getWidth().unit == YogaUnit.PERCENT) {
                    //百分比宽度
                    yogaNode.setWidthPercent(parentNode.getWidth().value * value / 100);
                } else if (parentNode.getWidth().unit == YogaUnit.POINT) {
                    //固定px
                    yogaNode.setWidth(parentNode.getWidth().value * value / 100);
                }
                break;
            case "height":
                if (parentNode.getHeight().unit == YogaUnit.PERCENT) {
                    //百分比高度
                    yogaNode.setHeightPercent(parentNode.getHeight().value * value / 100);
                } else if (parentNode.getHeight().unit == YogaUnit.POINT) {
                    //固定px
                    yogaNode.setHeight(parentNode.getHeight().value * value / 100);
                }
                break;
            case "left":
                // The horizontal offsets (left and right) scale against the parent's width, and
                // the vertical offsets (top and bottom) against its height, using the same unit
                // branches as width.
                if (parentNode.getWidth().unit == YogaUnit.PERCENT) {
                    //百分比宽度
                    yogaNode.setPositionPercent(YogaEdge.LEFT, parentNode.getWidth().value * value / 100);
                } else if (parentNode.getWidth().unit == YogaUnit.POINT) {
                    //固定px
                    yogaNode.setPosition(YogaEdge.LEFT, parentNode.getWidth().value * value / 100);
                }
                break;
            case "right":
                if (parentNode.getWidth().unit == YogaUnit.PERCENT) {
                    //百分比宽度
                    yogaNode.setPositionPercent(YogaEdge.RIGHT, parentNode.getWidth().value * value / 100);
                } else if (parentNode.getWidth().unit == YogaUnit.POINT) {
                    //固定px
                    yogaNode.setPosition(YogaEdge.RIGHT, parentNode.getWidth().value * value / 100);
                }
                break;
            case "top":
                if (parentNode.getHeight().unit == YogaUnit.PERCENT) {
                    //百分比高度
                    yogaNode.setPositionPercent(YogaEdge.TOP, parentNode.getHeight().value * value / 100);
                } else if (parentNode.getHeight().unit == YogaUnit.POINT) {
                    //固定px
                    yogaNode.setPosition(YogaEdge.TOP, parentNode.getHeight().value * value / 100);
                }
                break;
            case "bottom":
                if (parentNode.getHeight().unit == YogaUnit.PERCENT) {
                    //百分比高度
                    yogaNode.setPositionPercent(YogaEdge.BOTTOM, parentNode.getHeight().value * value / 100);
                } else if (parentNode.getHeight().unit == YogaUnit.POINT) {
                    //固定px
                    yogaNode.setPosition(YogaEdge.BOTTOM, parentNode.getHeight().value * value / 100);
                }
                break;
            case "margin-left":
                // The horizontal margins read the parent's width. In this method margin-top and
                // margin-bottom read the parent's height, using the same percent-or-point
                // branching.
                if (parentNode.getWidth().unit == YogaUnit.PERCENT) {
                    yogaNode.setMarginPercent(YogaEdge.LEFT, parentNode.getWidth().value * value / 100);
                } else if (parentNode.getWidth().unit == YogaUnit.POINT) {
                    yogaNode.setMargin(YogaEdge.LEFT, parentNode.getWidth().value * value / 100);
                }
                break;
            case "margin-right":
                if (parentNode.getWidth().unit == YogaUnit.PERCENT) {
                    yogaNode.setMarginPercent(YogaEdge.RIGHT, parentNode.getWidth().value * value / 100);
                } else if (parentNode.getWidth().unit == YogaUnit.POINT) {
                    yogaNode.setMargin(YogaEdge.RIGHT, parentNode.getWidth().value * value / 100);
                }
                break;
            case "margin-top":
                if (parentNode.getHeight().unit == YogaUnit.PERCENT) {
                    yogaNode.setMarginPercent(YogaEdge.TOP, parentNode.getHeight().value * value / 100);
                } else if (parentNode.getHeight().unit == YogaUnit.POINT) {
                    yogaNode.setMargin(YogaEdge.TOP, parentNode.getHeight().value * value / 100);
                }
                break;
            case "margin-bottom":
                if (parentNode.getHeight().unit == YogaUnit.PERCENT) {
                    yogaNode.setMarginPercent(YogaEdge.BOTTOM, parentNode.getHeight().value * value / 100);
                } else if (parentNode.getHeight().unit == YogaUnit.POINT) {
                    yogaNode.setMargin(YogaEdge.BOTTOM, parentNode.getHeight().value * value / 100);
                }
                break;
            // Keys with no case, padding among them, leave the node untouched.
            default:
                break;
        }
    }

    /**
     * Reverts one property written by applyStyle. A null node or an empty name returns
     * immediately, and an unknown name does nothing.
     */
    public static void resetStyle(YogaNode yogaNode, String styleName) {
        if (yogaNode == null || TextUtils.isEmpty(styleName)) {
            return;
        }

        switch (styleName) {
            // 基本尺寸
            case "width":
                // The auto setters clear a width or height whether it was set as points or as a
                // percent.
                yogaNode.setWidthAuto();
                break;

            case "height":
                yogaNode.setHeightAuto();
                break;

            // 边距
            case "margin":
                // NaN is Yoga's undefined value, so each edge case here removes the margin rather
                // than setting zero.
                yogaNode.setMargin(YogaEdge.ALL, Float.NaN);
                break;

            case "margin-top":
                yogaNode.setMargin(YogaEdge.TOP, Float.NaN);
                break;

            case "margin-bottom":
                yogaNode.setMargin(YogaEdge.BOTTOM, Float.NaN);
                break;

            case "margin-left":
                yogaNode.setMargin(YogaEdge.LEFT, Float.NaN);
                break;

            case "margin-right":
                yogaNode.setMargin(YogaEdge.RIGHT, Float.NaN);
                break;

            // 内边距
            case "padding":
                // Padding is cleared with NaN in the same way; the shorthand clears YogaEdge.ALL,
                // and each longhand clears its own edge.
                yogaNode.setPadding(YogaEdge.ALL, Float.NaN);
                break;

            case "padding-top":
                yogaNode.setPadding(YogaEdge.TOP, Float.NaN);
                break;

            case "padding-bottom":
                yogaNode.setPadding(YogaEdge.BOTTOM, Float.NaN);
                break;

            case "padding-left":
                yogaNode.setPadding(YogaEdge.LEFT, Float.NaN);
                break;

            case "padding-right":
                yogaNode.setPadding(YogaEdge.RIGHT, Float.NaN);
                break;

            // Flex布局
            case "flex-direction":
                // These defaults equal the fallbacks the keyword helpers use for unknown values,
                // except align-self, which is reset to AUTO rather than STRETCH.
                yogaNode.setFlexDirection(YogaFlexDirection.ROW);
                break;

            case "justify-content":
                yogaNode.setJustifyContent(YogaJustify.FLEX_START);
                break;

            case "align-items":
                yogaNode.setAlignItems(YogaAlign.STRETCH);
                break;

            case "align-content":
                yogaNode.setAlignContent(YogaAlign.FLEX_START);
                break;

            case "align-self":
                yogaNode.setAlignSelf(YogaAlign.AUTO);
                break;

            case "flex-grow":
                // Grow 0 and shrink 1 are written as plain numbers. The "flex" case below resets
                // all three flex fields together.
                yogaNode.setFlexGrow(0f);
                break;

            case "flex-shrink":
                yogaNode.setFlexShrink(1f);
                break;
            case "flex":
                yogaNode.setFlexGrow(0f);
                yogaNode.setFlexShrink(1f);
                yogaNode.setFlexBasisAuto();
                break;

            // 尺寸约束
            case "max-width":
                // The constraints are cleared through the point setter with NaN, whether
                // applyStyle had stored them as points or as a percent.
                yogaNode.setMaxWidth(Float.NaN);
                break;

            case "min-width":
                yogaNode.setMinWidth(Float.NaN);
                break;

            case "max-height":
                yogaNode.setMaxHeight(Float.NaN);
                break;

            case "min-height":
                yogaNode.setMinHeight(Float.NaN);
                break;

            // 定位
            case "position":
                // RELATIVE is the reset target, so an absolute node returns to normal flow.
                yogaNode.setPositionType(YogaPositionType.RELATIVE);
                break;

            case "flex-wrap":
                yogaNode.setWrap(YogaWrap.NO_WRAP);
                break;

            case "flex-basis":
                yogaNode.setFlexBasisAuto();
                break;

            case "aspect-ratio":
                // NaN clears the ratio that applyStyle sets only for positive values.
                yogaNode.setAspectRatio(Float.NaN);
                break;

            case "top":
                // Each offset is cleared with NaN on its own edge; the other edges keep their
                // values.
                yogaNode.setPosition(YogaEdge.TOP, Float.NaN);
                break;

            case "bottom":
                yogaNode.setPosition(YogaEdge.BOTTOM, Float.NaN);
                break;

            case "left":
                yogaNode.setPosition(YogaEdge.LEFT, Float.NaN);
                break;

            case "right":
                yogaNode.setPosition(YogaEdge.RIGHT, Float.NaN);
                break;

            // Unlisted names fall through with no effect, in the same way as in applyStyle.
            default:
                break;
        }
    }
}
