/*
 * Layout node whose child-tree operations are turned off when the runtime enables custom lists.
 * Both flags are read once in the constructor from the runtime delegate. With custom lists on,
 * adding, removing and detaching children do nothing, and tag and node queries return new empty
 * lists. updateChildAt is skipped only when the page's custom yoga fix flag is also on.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.ShadowNode;

import java.util.ArrayList;
import java.util.List;

public class MSCVirtualShadowNode extends MPLayoutShadowNode {
    public MSCVirtualShadowNode(ReactContext context) {
        customListEnabled = context.getRuntimeDelegate().enableCustomList();
        pageVirtualEnabled = MSCRenderPageConfig.isCustomYogaFixEnabled(context.getRuntimeDelegate().getPageId());
    }
    private boolean customListEnabled;
    private boolean pageVirtualEnabled;

    @Override
    public void addChildAt(ReactShadowNodeImpl child, int i) {
        // With custom lists on, the child is not attached, so this node's own tree stays empty.
        if (!customListEnabled) {
            super.addChildAt(child, i);
        }
    }

    @Override
    public void removeChildAt(int index) {
        if (!customListEnabled) {
            super.removeChildAt(index);
        }
    }

    @Override
    public void detachChildAt(int i) {
        if (!customListEnabled) {
            super.detachChildAt(i);
        }
    }

    @Override
    public List<Integer> getTags() {
        if (!customListEnabled) {
            return super.getTags();
        }
        // A new empty list is returned on each call, so callers may modify it without affecting
        // the node.
        return new ArrayList<>();
    }

    @Override
    public List<ShadowNode> findNodes(NodeFilter filter) {
        if (!customListEnabled) {
            return super.findNodes(filter);
        }
        return new ArrayList<>();
    }

    @Override
    public void updateChildAt(int i) {
        // Unlike the other overrides, the child update is skipped only when both flags are on;
        // with custom lists alone it still runs.
        if (!pageVirtualEnabled || !customListEnabled) {
            super.updateChildAt(i);
        }
    }
}
