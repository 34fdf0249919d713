/*
 * Lays out a picker's root node as a hidden-overflow flex row of columns and manages two extra
 * child nodes for the mask and the indicator. The mask and indicator prop setters only record
 * values and raise a dirty flag. onBeforeLayout then creates each virtual node on first need,
 * applies the prefixed class and style to it, and clears the flag. findNodes reorders its results
 * so that these virtual nodes come after all other nodes.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.msiviews.ViewIdGenerator;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.NodeFilter;

import java.util.ArrayList;
import java.util.List;

public class MPPickerViewShadowNode extends MPLayoutShadowNode {
    /**
     * Kept for building virtual nodes and for reaching the shadow node registry they are added to.
     */
    private ReactApplicationContext reactContext;

    /**
     * Set by the prop setters and cleared in onBeforeLayout, so the class and style are applied
     * once per change instead of on every layout.
     */
    private boolean maskChanged = false;
    private boolean indicatorChanged = false;

    private String maskClass = "";
    private String maskStyle = "";
    private String indicatorClass = "";
    private String indicatorStyle = "";
    private String classPrefix = "";

    /**
     * Created lazily on the first matching change and reused afterwards, so each picker holds at
     * most one mask node and one indicator node.
     */
    private MPPickerVirtualNode maskNode;
    private MPPickerVirtualNode indicatorNode;

    public MPPickerViewShadowNode(ReactApplicationContext reactApplicationContext) {
        super();
        reactContext = reactApplicationContext;
        super.setCssInlineStyle("; display: flex; flex-direction: row; overflow: hidden; ");
    }

    @Override
    public void setCssInlineStyle(String style) {
        String subfix = "; display: flex; flex-direction: row; overflow: hidden; ";
        if (style == null) {
            style = "";
        }
        // Appends the fixed suffix only when it is missing, so repeated updates do not stack it,
        // and a null style becomes just the suffix.
        if (!style.endsWith(subfix)) {
            super.setCssInlineStyle(style + subfix);
        }
        else {
            super.setCssInlineStyle(style);
        }
    }

    @SuppressWarnings("unused")
    @ReactProp(name = "maskClass")
    public void setMaskClass(Dynamic maskClass) {
        this.maskClass = DynamicUtils.asString(maskClass);
        this.maskChanged = true;
    }

    @SuppressWarnings("unused")
    @ReactProp(name = "maskStyle")
    public void setMaskStyle(Dynamic maskStyle) {
        this.maskStyle = DynamicUtils.asString(maskStyle);
        this.maskChanged = true;
    }

    @SuppressWarnings("unused")
    @ReactProp(name = "indicatorClass")
    public void setIndicatorClass(Dynamic indicatorClass) {
        this.indicatorClass = DynamicUtils.asString(indicatorClass);
        this.indicatorChanged = true;
    }

    @Override
    public List<ShadowNode> findNodes(NodeFilter nodeFilter) {
        // The result is partitioned while keeping the relative order within each group, e.g.
        // [mask, col1, col2, indicator] becomes [col1, col2, mask, indicator].
        List<ShadowNode> rawList = new ArrayList<>(super.findNodes(nodeFilter));
        List<ShadowNode> nonVirtualList = new ArrayList<>();
        List<ShadowNode> virtualList = new ArrayList<>();
        for (ShadowNode node : rawList) {
            if (node instanceof MPPickerVirtualNode) {
                virtualList.add(node);
            }
            else {
                nonVirtualList.add(node);
            }
        }
        List<ShadowNode> finalList = new ArrayList<>();
        finalList.addAll(nonVirtualList);
        finalList.addAll(virtualList);
        return finalList;
    }

    @SuppressWarnings("unused")
    @ReactProp(name = "indicatorStyle")
    public void setIndicatorStyle(Dynamic indicatorStyle) {
        this.indicatorStyle = DynamicUtils.asString(indicatorStyle);
        this.indicatorChanged = true;
    }

    @SuppressWarnings("unused")
    @ReactProp(name = "classPrefix")
    public void setCssClassPrefix(Dynamic cssClassPrefix) {
        // No dirty flag is set here, so a new prefix reaches the virtual nodes only on the next
        // mask or indicator change.
        this.classPrefix = DynamicUtils.asString(cssClassPrefix);
    }

    @Override
    public void onBeforeLayout() {
        super.onBeforeLayout();
        // Nothing changed since the last pass, so the virtual nodes are left untouched.
        if (!maskChanged && !indicatorChanged) {
            return;
        }

        if (maskChanged) {
            if (maskNode == null) {
                // When both flags are set in the same pass the mask node is created first, so it
                // sits before the indicator among the children.
                maskNode = createVirtualNode(MPPickerVirtualNode.PickerPart.MASK);
            }
            maskNode.setClassName(applyClassPrefix(this.maskClass, this.classPrefix));
            maskNode.setStyle(maskStyle);
            // attach css to layout node.
            maskNode.markStyleChanged();
            maskNode.markLayoutDirty();
            // Cleared after applying, so later layouts skip this block until a mask prop changes
            // again.
            maskChanged = false;
        }
        if (indicatorChanged) {
            if (indicatorNode == null) {
                indicatorNode = createVirtualNode(MPPickerVirtualNode.PickerPart.INDICATOR);
            }
            indicatorNode.setClassName(applyClassPrefix(this.indicatorClass, this.classPrefix));
            indicatorNode.setStyle(indicatorStyle);
            // attach css to layout node.
            indicatorNode.markStyleChanged();
            indicatorNode.markLayoutDirty();
            indicatorChanged = false;
        }
    }

    private MPPickerVirtualNode createVirtualNode(MPPickerVirtualNode.PickerPart type) {
        // The node is built with this node's themed context and root tag so it belongs to the same
        // root as the picker.
        MPPickerVirtualNode virtualNode = new MPPickerVirtualNode(getThemedContext(), reactContext, type, getRootTag());
        // A fresh id from ViewIdGenerator gives the node its own tag.
        virtualNode.setReactTag(ViewIdGenerator.nextViewId());
        switch (type) {
            case MASK:
            case INDICATOR:
            {
                virtualNode.setViewClassName("MSCPickerViewVirtualNode");
                // Appended after the children present at that moment.
                addChildAt(virtualNode, getChildCount());
            }
                break;
            default:
                // Any other part type is logged and not attached as a child, but it is still
                // registered below.
                ErrorReporter.log("[MPPickerView]", "invalid virtual node type");
        }
        // Registration in the shadow node registry lets the node be looked up by its tag like the
        // other nodes.
        reactContext.getUIImplementation().getShadowNodeRegistry().addNode(virtualNode);
        return virtualNode;
    }
}
