/*
 * Shadow node for a scroll container that stores scroll-related props sent from script and drives
 * nested scroll linkage. The prop setters store scrollTop and scrollIntoView values and raise
 * pending flags. Outside code reads these through the getters and lowers the flags with the clear
 * methods once it has applied them. reset reads per-page switches that decide whether nested
 * custom lists are handled and whether every nested body or only the first is targeted. For type
 * "nested", applyNestedScrollPosition searches the shadow subtree for nodes marked
 * "nested-scroll-view" and queues UI blocks that scroll the native nested view to each one.
 */
package com.meituan.msc.mmpviews.scroll;

import android.text.TextUtils;
import android.view.View;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.refresh.MPRefreshShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.nested.MSCNestedScrollBodyShadowNode;
import com.meituan.msc.mmpviews.scroll.nested.NestedScrollingListener;
import com.meituan.msc.mmpviews.shell.RefreshScrollable;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NativeViewOperation;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;

public class MPScrollShadowNode extends MPRefreshShadowNode {

    private String type;
    private String associativeContainer;
    private int scrollTop;
    private double scrollIntoViewOffset;
    private String scrollIntoView;
    private boolean scrollTopPending;
    private boolean scrollIntoViewPending;
    private boolean customList;
    /**
     * Starts true, but reset overwrites it from the page config.
     */
    private boolean collectAllNestedScrollViews = true;
    /**
     * When true, each scrollTop prop raises the pending flag, even if the value matches the stored
     * one.
     */
    private boolean alwaysApplyScroll;
    /**
     * Set from outside; while non-null, getItemCount and getItemAt read its section id list
     * instead of the direct children.
     */
    private MSCCustomScrollController customScrollController;

    @Override
    public void reset(MSCUIContext uiContext) {
        super.reset(uiContext);

        // These switches are read again from the runtime delegate on every reset, so they follow
        // that context's page id.
        customList = uiContext.getRuntimeDelegate().enableCustomList();
        collectAllNestedScrollViews = MSCRenderPageConfig
                .isCustomMultiNestedFixEnabled(uiContext.getRuntimeDelegate().getPageId());
        alwaysApplyScroll = MSCRenderPageConfig
                .isScrollTopOptimizeFixEnabled(uiContext.getRuntimeDelegate().getPageId());
    }

    @ReactProp(name = "type")
    public void setType(Dynamic type) {
        // Any non-string value sets type to null, so the later "custom" and "nested" comparisons
        // fail.
        this.type = type.getType() == ReadableType.String ? type.asString() : null;
    }

    @ReactProp(name = "associativeContainer")
    public void setAssociativeContainer(Dynamic associativeContainer) {
        this.associativeContainer = associativeContainer.getType() == ReadableType.String
                ? associativeContainer.asString()
                : null;
    }

    @ReactProp(name = "scrollTop")
    public void setScrollTop(Dynamic scrollTopDynamic) {
        // When this config check returns true, the prop is ignored and neither the value nor the
        // pending flag changes; the next two setters follow the same pattern.
        if (MSCRenderPageConfig.isFeatureEnabledDefaultTrue(getUIContext(), RenderConfigAcFirst.getInstance())) {
            return;
        }
        final double scrollTop = DynamicUtils.asDouble(scrollTopDynamic);
        // The value is truncated before the comparison: 120.7 is stored as 120, so a later 120.2
        // raises no flag unless alwaysApplyScroll is set.
        if (alwaysApplyScroll || this.scrollTop != (int) scrollTop) {
            this.scrollTop = (int) scrollTop;
            this.scrollTopPending = true;
        }
    }

    @ReactProp(name = "scrollIntoView")
    public void setScrollIntoView(Dynamic scrollIntoView) {
        if (MSCRenderPageConfig.isFeatureEnabledDefaultTrue(getUIContext(), RenderConfigAcSecond.getInstance())) {
            return;
        }
        // Empty ids and repeats of the stored id are dropped, so sending "a" twice in a row marks
        // only one pending scroll; this class replaces the stored id but never clears it.
        if (scrollIntoView.getType() == ReadableType.String
                && !TextUtils.isEmpty(scrollIntoView.asString())
                && !TextUtils.equals(this.scrollIntoView, scrollIntoView.asString())) {
            this.scrollIntoView = scrollIntoView.asString();
            this.scrollIntoViewPending = true;
        }
    }

    @ReactProp(name = "scrollIntoViewOffset")
    public void setScrollIntoViewOffset(Dynamic scrollIntoViewOffset) {
        if (MSCRenderPageConfig.isFeatureEnabledDefaultTrue(getUIContext(), RenderConfigAcThird.getInstance())) {
            return;
        }
        if (!MSCRenderRealtimeConfig.isScrollIntoViewOffsetEnabled()) {
            return;
        }
        // The stored offset is the value returned by DensityUtil2.toPx, not the raw prop.
        this.scrollIntoViewOffset = DensityUtil2.toPx(DynamicUtils.asDoubleValue(scrollIntoViewOffset));
    }

    @Override
    public void onDropped() {
        super.onDropped();
        // Only nodes of type "custom" are unregistered from the custom scroll manager, keyed by
        // getNodeCount(); if the module or the manager is null, nothing is done.
        if ("custom".equals(type)) {
            com.meituan.msc.uimanager.UIManagerModule uiManagerModule = getUIContext().getUIManagerModule();
            if (uiManagerModule != null && uiManagerModule.getCustomScrollManager() != null) {
                uiManagerModule.getCustomScrollManager().unregister(getNodeCount());
            }
        }
    }

    @Override
    public void applyNestedScrollPosition(boolean animated) {
        // The runtime custom-list switch and type "nested" must both hold; otherwise only the
        // superclass logic runs.
        if (customList && "nested".equals(type)) {
            List<ShadowNode> scrollNodes = new ArrayList<>();
            if (collectAllNestedScrollViews) {
                // collect all nested scroll-view children recursively
                collectNestedScrollViews(this, scrollNodes);
            } else {
                // collect the first nested scroll-view child without multi-nested-scroll-view support
                ShadowNode firstNestedScrollBody = findFirstNestedScrollBody(this);
                if (firstNestedScrollBody != null) {
                    scrollNodes.add(firstNestedScrollBody);
                }
            }
            // Stays -1 when no MSCNestedScrollBodyShadowNode is found on the path from a target up
            // to the root.
            double offsetTop = -1;
            for (ShadowNode scrollNode : scrollNodes) {
                ShadowNode node = scrollNode;
                // Walks up from the target itself and takes the offset of the nearest
                // MSCNestedScrollBodyShadowNode.
                while (node != null) {
                    if (node instanceof MSCNestedScrollBodyShadowNode) {
                        offsetTop = ((MSCNestedScrollBodyShadowNode) node).getOffsetTop();
                        break;
                    }
                    node = node.getParent();
                }
                double finalOffsetTop = offsetTop;
                // Queues one block per collected node, each run later against the native views, so
                // three collected bodies give three scrollToChild calls in collection order.
                getUIContext().getUIManagerModule().addUIBlock(new NativeViewOperation() {
                    @Override
                    public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                        View customView = nativeViewHierarchyManager.resolveView(MPScrollShadowNode.this.getNodeCount());
                        NestedScrollingListener nestedScroller = resolveNestedScrollView(MPScrollShadowNode.this,
                                customView);

                        if (nestedScroller != null) {
                            // The offset is cast to int, which truncates it, and the target is
                            // identified by its getNodeCount().
                            nestedScroller.scrollToChild(scrollNode.getNodeCount(), (int) finalOffsetTop, true);
                        }
                    }
                });
            }
        }
        // The superclass still runs after the blocks are queued, whatever the type.
        super.applyNestedScrollPosition(animated);
    }

    /**
     * Static entry point that lets other code resolve the native nested scroller for a node and
     * its view.
     */
    public static NestedScrollingListener resolveNestedScrollView(MPScrollShadowNode mpScrollShadowNode, View view) {
        return mpScrollShadowNode.findNestedScrollView(view);
    }

    /**
     * 定位scroll-view在原生侧对应的View
     *
     * @Nullable
     */
    private NestedScrollingListener findNestedScrollView(View view) {
        // The view itself may implement the listener; otherwise its wrapper is searched one level
        // down.
        if (view instanceof NestedScrollingListener) {
            return (NestedScrollingListener) view;
        }

        return findNestedScrollViewChild(view);
    }

    private NestedScrollingListener findNestedScrollViewChild(View view) {
        View scrollChild = null;
        // For a ScrollShellView only child 0 is checked; for a RefreshScrollable, its inner view
        // is checked.
        if (view instanceof ScrollShellView) {
            ScrollShellView nestedRefreshScrollView = (ScrollShellView) view;

            if (nestedRefreshScrollView.getChildCount() > 0) {
                scrollChild = nestedRefreshScrollView.getChildAt(0);
            }
        } else if (view instanceof RefreshScrollable) {
            scrollChild = ((RefreshScrollable) view).getInnerView();
        }

        if (scrollChild != null) {
            if (scrollChild instanceof NestedScrollingListener) {
                return ((NestedScrollingListener) scrollChild);
            } else if (scrollChild instanceof MPScrollView || scrollChild instanceof MPHorizontalScrollView) {
                getUIContext().getRuntimeDelegate().handleException(new Exception("嵌套联动ScrollView需要设置enable-nested"));
            }
        }

        return null;
    }

    /**
     * @Nullable
     */
    private ShadowNode findFirstNestedScrollBody(ShadowNode root) {
        if (root == null) {
            return null;
        }

        // Depth-first, children in index order; the first match wins and its subtree is not
        // searched further.
        if (root instanceof MPScrollShadowNode &&
                "nested-scroll-view".equals(((MPScrollShadowNode) root).associativeContainer)) {
            return root;
        }

        if (root.getLineCount() > 0) {
            int count = root.getLineCount();
            for (int i = 0; i < count; i++) {
                ShadowNode shadowNode = findFirstNestedScrollBody(root.findChildAt(i));

                if (shadowNode != null) {
                    return shadowNode;
                }
            }
        }
        return null;
    }

    private void collectNestedScrollViews(ShadowNode root, List<ShadowNode> result) {
        if (root == null) {
            return;
        }

        // A matching node is added without visiting its children, so a marked body nested inside
        // another marked body is never collected.
        if (root instanceof MPScrollShadowNode &&
                "nested-scroll-view".equals(((MPScrollShadowNode) root).associativeContainer)) {
            result.add(root);
        } else if (root.getLineCount() > 0) {
            int count = root.getLineCount();
            for (int i = 0; i < count; i++) {
                collectNestedScrollViews(root.findChildAt(i), result);
            }
        }
    }

    public void setCustomScrollController(MSCCustomScrollController customScrollController) {
        this.customScrollController = customScrollController;
    }

    public int getItemCount() {
        if (customScrollController != null) {
            // With a controller, the count is the number of section ids, not the number of shadow
            // children.
            return customScrollController.sectionIds.size();
        }
        return getLineCount();
    }

    public ShadowNode getItemAt(int index) {
        if (customScrollController != null) {
            // The index is looked up in sectionIds, and that id is then resolved to a shadow node
            // through the UI implementation.
            int id = customScrollController.sectionIds.get(index);
            return getUIContext().getUIImplementation().resolveShadowNode(id);
        }
        return getChildAt(index);
    }

    /**
     * The pending flags stay true until the matching clear method is called.
     */
    public boolean getScrollTopPending() {
        return scrollTopPending;
    }

    public boolean getScrollIntoViewPending() {
        return scrollIntoViewPending;
    }

    public int getScrollTop() {
        return scrollTop;
    }

    public String getScrollIntoView() {
        return scrollIntoView;
    }

    public double getScrollIntoViewOffset() {
        return scrollIntoViewOffset;
    }

    /**
     * Called once the pending scroll has been applied, so the same target is not applied again
     * until a setter raises the flag.
     */
    public void clearScrollIntoViewPending() {
        scrollIntoViewPending = false;
    }

    public void clearScrollTopPending() {
        scrollTopPending = false;
    }
}
