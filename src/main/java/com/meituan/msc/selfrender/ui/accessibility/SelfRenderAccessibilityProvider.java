/*
 * Exposes the nodes of a self-rendered UI tree to accessibility services as virtual children of
 * one host view. A request for the host id -1 rebuilds the tag-keyed cache by walking the tree
 * from the root node and flattening scroll containers into their contents. That request also lists
 * every cached tag as a virtual child. Later requests for node info, actions and text searches
 * look tags up in that cache, so they find nothing until the host has been queried. Node info
 * comes from each node's label, its clipping ancestors and its on-screen bounds, and actions are
 * passed to the delegate, which is held through a weak reference.
 */
package com.meituan.msc.selfrender.ui.accessibility;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;

import com.meituan.msc.modules.reporter.ReporterLog;
import com.meituan.msc.selfrender.ui.AbstractViewNode;
import com.meituan.msc.selfrender.ui.ClipDrawableView;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.msc.selfrender.ui.SelfRenderGroup;
import com.meituan.msc.uimanager.DisplayMetricsProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelfRenderAccessibilityProvider extends AccessibilityNodeProviderCompat {
    /**
     * 可访问节点的缓存，key为节点的tag
     */
    protected SparseArray<NodeEntry> nodes;
    /**
     * Held weakly so the provider does not keep the delegate alive; performAction and
     * isNodeAccessible both handle a cleared reference.
     */
    private WeakReference<SelfRenderAccessibilityDelegate> hostRef;
    private static String TAG = "SRAccessibilityNodeProvider";
    /**
     * Taken from the delegate once at construction, so a later change of root or host in the
     * delegate is not seen here.
     */
    private AbstractViewNode rootNode;
    private View hostView;
    private int cellWidth, cellHeight;
    //缓存的格子的尺寸
    private int cellSize = 50;

    public SelfRenderAccessibilityProvider(SelfRenderAccessibilityDelegate accessibilityDelegate) {
        super();
        nodes = new SparseArray<>();
        this.hostRef = new WeakReference<>(accessibilityDelegate);
        this.rootNode = accessibilityDelegate.getRootNode();
        this.hostView = accessibilityDelegate.getHostView();
        DisplayMetrics displayMetrics = DisplayMetricsProvider.getScreenDisplayMetrics();
        cellWidth = displayMetrics.widthPixels / cellSize;
        cellHeight = displayMetrics.heightPixels / cellSize;
    }

    /**
     * Returns node info for a virtual id: -1 yields the host info, which also rebuilds the cache,
     * and any other id yields a copy of createNodeInfo's result and marks the backing real view.
     * Any exception is swallowed and a blank node is returned instead.
     */
    @Nullable
    @Override
    public AccessibilityNodeInfoCompat a(final int virtualViewId) {
        try {
            if (-1 == virtualViewId) {
                return AccessibilityNodeInfoCompat.obtain(createHostNodeInfo());
            }
            AccessibilityNodeInfoCompat nodeInfo = AccessibilityNodeInfoCompat.obtain(createNodeInfo(virtualViewId));
            // Flags the real View behind a view-backed node as not important for accessibility
            // (value 2), so it is not reported a second time beside its virtual counterpart.
            markNodeView(virtualViewId);
            return nodeInfo;
        } catch (Exception ex) {
            return AccessibilityNodeInfoCompat.obtain();
        }
    }

    @Override
    public boolean performAction(final int virtualViewId, final int action, final Bundle arguments) {
        // Only the host id and ids present in the cache are acted on, and ids below -1 are rejected.
        if (virtualViewId < -1 || (virtualViewId != -1 && nodes.indexOfKey(virtualViewId) < 0)) {
            return false;
        }
        // With the delegate gone no action can be delivered.
        if (hostRef == null || hostRef.get() == null) {
            return false;
        }
        SelfRenderAccessibilityDelegate host = hostRef.get();
        if (virtualViewId != -1) {
            // The cached node is handed over with its tag, so the delegate acts on the same
            // instance that was described.
            return host.performNodeAction(virtualViewId, nodes.get(virtualViewId).node, action, arguments);
        } else {
            return host.performHostAction(action, arguments);
        }
    }

    /**
     * Case-insensitive substring match on each node's own label, not the child-joined text used
     * for node info. With the host id every cached node is tested, with a cached id only that
     * node, and any other id gives an empty list. Because labels are never null, an empty query
     * matches every node, e.g. "" against "Pay" is a hit.
     */
    @Nullable
    @Override
    public List<AccessibilityNodeInfoCompat> findAccessibilityNodeInfosByText(String text, final int virtualViewId) {
        List<AccessibilityNodeInfoCompat> infoList = new ArrayList<>();
        if (text == null) {
            return infoList;
        }
        text = text.toLowerCase();
        if (virtualViewId == -1) {
            for (int i = 0; i < nodes.size(); ++i) {
                int key = nodes.keyAt(i);
                SRBaseUI node = nodes.get(key).node;
                if (node == null) {
                    continue;
                }
                CharSequence label = getNodeLabel(node);
                if (label != null && label.toString().toLowerCase().contains(text)) {
                    infoList.add(this.a(key));
                }
            }
        } else if (virtualViewId > -1 && nodes.indexOfKey(virtualViewId) >= 0) {
            SRBaseUI node = nodes.get(virtualViewId).node;
            if (node == null) {
                return infoList;
            }
            CharSequence label = getNodeLabel(node);
            if (label != null && label.toString().toLowerCase().contains(text)) {
                infoList.add(a(virtualViewId));
            }
        }
        return infoList;
    }

    /**
     * 获取根视图的信息
     */
    public AccessibilityNodeInfoCompat createHostNodeInfo() {
        // 获取根视图的info
        AccessibilityNodeInfoCompat nodeInfo = AccessibilityNodeInfoCompat.obtain(hostView);
        // Fills in the host view's own standard properties before the virtual children are added.
        ViewCompat.onInitializeAccessibilityNodeInfo(hostView, nodeInfo);
        //收集所有可访问的NodeEntry
        collectNodes(rootNode, nodes);
        // Only logged; the virtual children are still added alongside any real ones.
        if (nodeInfo.getChildCount() > 0 && nodes.size() > 0) {
            ReporterLog.log(TAG, "Views cannot have both real and virtual children, with real child count = " + nodeInfo.getChildCount() + "and virtual child count = " + nodes.size());
        }
        // SparseArray keeps its keys sorted, so virtual children are listed in ascending tag order
        // rather than in tree order.
        for (int i = 0; i < nodes.size(); ++i) {
            //为节点添加虚拟子节点
            nodeInfo.addChild(hostView, nodes.keyAt(i));
        }
        return nodeInfo;
    }

    /**
     * 给id对应的节点创建AccessibilityNodeInfo
     *
     * @param virtualViewId 需要获取的子元素的id
     */
    public AccessibilityNodeInfoCompat createNodeInfo(final int virtualViewId) {
        AccessibilityNodeInfoCompat node = AccessibilityNodeInfoCompat.obtain();
        // The host id and uncached ids get a blank node, so an id only resolves after
        // createHostNodeInfo has filled the cache.
        if (virtualViewId == -1 || nodes.indexOfKey(virtualViewId) < 0) {
            return node;
        }
        //设置node的属性
        node.setEnabled(true);
        node.setFocusable(true);
        // Placeholder class name, overwritten with the node's own class once the cached entry is
        // found to hold a node.
        node.setClassName(rootNode.getClass().getName());
        node.b(SelfRenderAccessibilityDelegate.DEFAULT_NODE_TEXT);
        node.d(SelfRenderAccessibilityDelegate.DEFAULT_NODE_TEXT);
        // 设置视图的来源和id
        node.setParent(hostView);
        node.setSource(hostView, virtualViewId);
        // 设置viewnode的包名
        node.setPackageName(hostView.getContext().getPackageName());
        NodeEntry holder = nodes.get(virtualViewId);
        if (holder.node == null) {
            return node;
        }
        // Walks up from the node itself toward the root; the first clipping group with a container
        // view becomes the reported parent, otherwise the host view set above stays. E.g. for a
        // node inside a clipping group that sits under the root, the parent is that group's
        // container view.
        SRBaseUI parentNode = holder.node;
        while (parentNode != null && parentNode != rootNode) {
            // 仅仅设置clipChildren属性的单元为真实的parent
            if (parentNode instanceof SelfRenderGroup && parentNode.isClipChildren()) {
                View view = ((SelfRenderGroup) parentNode).getContainerView();
                if (view != null) {
                    node.setParent(view);
                    break;
                }
            }
            parentNode = (SRBaseUI) parentNode.getParentNode();
        }
        // 设置文本值
        String text = getNodeTextRecursive(holder.node);
        node.setText(text);
        node.setContentDescription(text);
        node.setClassName(holder.node.getClass().getName());

        node.setClickable(getNodeIncluded(holder.node));
        // 设置是否可点击事件（16为点击动作）
        if (holder.node.isEnabled()) {
            node.addAction(16);
        }
        // 设置可见范围
        Rect bounds = new Rect();
        // When not visible the bounds stay unset, so a node outside its clipping area reports no
        // screen position.
        boolean visible = computeVisibleBounds(holder.node, bounds);
        node.setVisibleToUser(visible);
        if (visible) {
            node.setBoundsInScreen(bounds);
        }
        return node;
    }

    // 避免遍历出现重复的实例
    private void markNodeView(int virtualId) {
        if (virtualId == -1 || nodes.indexOfKey(virtualId) < 0) {
            return;
        }
        NodeEntry holder = nodes.get(virtualId);
        if (holder != null && holder.node instanceof AbstractViewNode) {
            if (((AbstractViewNode) holder.node).getView() != null) {
                ViewCompat.setImportantForAccessibility(((AbstractViewNode) holder.node).getView(), 2);
            }

        }
    }

    /**
     * Rebuilds the given map from scratch. It first collects the accessible descendants of node,
     * plus node itself unless it is the root, and then replaces scroll containers with their own
     * contents.
     */
    private void collectNodes(SRBaseUI node, SparseArray<NodeEntry> newList) {
        if (node == null || newList == null) {
            return;
        }
        newList.clear();
        //收集单元可访问的子节点
        collectChildren(node, newList);
        flattenNodes(node, newList);
    }

    /**
     * Replaces each grouped entry with whatever is collected inside that container, recursively,
     * and keeps other entries under their tag. The grouped entry itself survives only if
     * collectNode added the container as accessible, and an entry processed later replaces an
     * earlier one with the same tag.
     */
    private void flattenNodes(SRBaseUI node, SparseArray<NodeEntry> nodes2) {
        if (nodes2 == null || node == null) {
            return;
        }
        SparseArray<NodeEntry> flattenNodes = new SparseArray<>();
        for (int i = 0; i < nodes2.size(); ++i) {
            NodeEntry entry = nodes2.get(nodes2.keyAt(i));
            //如果时群组view，则收集所有子单元作为中间变量。如果不是，则添加本身
            if (entry.grouped) {
                SparseArray<NodeEntry> childNodes = new SparseArray<>();
                collectNodes(entry.node, childNodes);
                for (int j = 0; j < childNodes.size(); ++j) {
                    int key = childNodes.keyAt(j);
                    flattenNodes.put(key, childNodes.get(key));
                }
            } else {
                flattenNodes.put(entry.node.getTag(), entry);
            }
        }
        // Copied back into the caller's map so the map object held in the cache field stays the
        // same instance.
        nodes2.clear();
        for (int i = 0; i < flattenNodes.size(); ++i) {
            int key = flattenNodes.keyAt(i);
            nodes2.put(key, flattenNodes.get(key));
        }
    }

    /**
     * Depth-first walk in which a view-backed node whose view is detached is skipped together with
     * its whole subtree. Scroll containers are recorded as grouped entries without descending into
     * them, and each node is considered for itself after its children.
     */
    private void collectChildren(SRBaseUI node, SparseArray<NodeEntry> newList) {
        if (newList == null || node == null) {
            return;
        }
        if (node instanceof AbstractViewNode && !ViewCompat.isAttachedToWindow(((AbstractViewNode) node).getView())) {
            return;
        }
        // 倒序遍历，保证最上层的为正常顺序
        for (int i = node.getChildren().size() - 1; i >= 0; --i) {
            SRBaseUI child = (SRBaseUI) (node.getChildren().get(i));
            if (child instanceof AbstractViewNode && !ViewCompat.isAttachedToWindow(((AbstractViewNode) child).getView())) {
                continue;
            }

            if (child instanceof AbstractViewNode && child.isScrollContainer()) {
                Rect rect = getNodeBounds(child);
                NodeEntry entry = new NodeEntry(child, rootNode, rect);
                // 如果是群组view，则添加entry.grouped
                entry.grouped = true;
                newList.put(child.getTag(), entry);
            } else {
                collectChildren(child, newList);
            }
        }
        // Runs after the children, so a parent's entry is put last and replaces any child entry
        // with the same tag.
        collectNode(node, newList);
    }

    private void collectNode(SRBaseUI node, SparseArray<NodeEntry> newList) {
        // The root is never a virtual child, and an inaccessible node is left out while its
        // descendants, collected earlier, stay.
        if (node == null || node == rootNode) {
            return;
        }
        if (!isNodeAccessible(node)) {
            return;
        }
        //收集节点，缓存node和其尺寸
        Rect rect = getNodeBounds(node);
        newList.put(node.getTag(), new NodeEntry(node, rootNode, rect));
    }

    /**
     * Size from layout positions, moved to the view's screen location, e.g. left 10, right 110,
     * top 20, bottom 70 at screen (30, 200) gives (30, 200, 130, 250).
     */
    private static void getBoundsOnScreen(View view, Rect outRect) {
        outRect.set(0, 0, view.getRight() - view.getLeft(), view.getBottom() - view.getTop());
        int[] ls = new int[2];
        view.getLocationOnScreen(ls);
        outRect.offset(ls[0], ls[1]);
    }

    /**
     * Uses the node's own label, and if that is empty it joins the labels of its direct children
     * with no separator, e.g. "Buy" and "Now" give "BuyNow". Deeper descendants are not visited,
     * and an inaccessible node yields "".
     */
    private String getNodeTextRecursive(SRBaseUI node) {
        if (!isNodeAccessible(node)) {
            return "";
        }

        CharSequence text = getNodeLabel(node);
        if (TextUtils.isEmpty(text)) {
            for (SRBaseUI child : node.getChildren()) {
                text = text + getNodeLabel(child);
            }
        }
        return text.toString();
    }

    private static String getNodeLabel(SRBaseUI node) {
        CharSequence text = node.getAccessibilityLabel();
        return (text == null ? "" : text).toString();
    }

    /**
     * Index -1 defers to the delegate's defaultAccessible flag and index 1 is accessible. Any
     * other index, a null node, or index -1 with a cleared delegate is not accessible.
     */
    public boolean isNodeAccessible(SRBaseUI node) {
        if (node != null) {
            if (node.getIndex() == -1 && hostRef.get() != null) {
                return hostRef.get().defaultAccessible;
            }
            return node.getIndex() == 1;
        } else {
            return false;
        }
    }

    /**
     * Returns the node's tag when it is cached, else -1, which is the host id.
     */
    public int getVirtualId(SRBaseUI node) {
        if (node != null && nodes.indexOfKey(node.getTag()) >= 0) {
            return node.getTag();
        }
        return -1;
    }

    /**
     * Bounds captured at collection time. A view-backed node keeps its view's screen origin but
     * takes its size from getWidth4 and getHeight3, and a ClipDrawableView is placed relative to
     * its draw parent's view. Any other node, or a draw parent that is not view-backed, gives an
     * empty rect.
     */
    private Rect getNodeBounds(SRBaseUI node) {
        Rect rect = new Rect();
        if (node instanceof AbstractViewNode) {
            View view = ((AbstractViewNode) node).getView();
            getBoundsOnScreen(view, rect);
            rect.set(rect.left, rect.top,
                    rect.left + node.getWidth4(), rect.top + node.getHeight3());
        } else if (node instanceof ClipDrawableView) {
            SRBaseUI root = node.getDrawParent();
            if (!(root instanceof AbstractViewNode)) {
                return rect;
            }
            View view = ((AbstractViewNode) root).getView();
            //群组view的实际可视view是容器view
            if (root instanceof SelfRenderGroup) {
                view = ((SelfRenderGroup) root).getContainerView();
            }
            getBoundsOnScreen(view, rect);
            // Padding is removed before the node's offset is added, e.g. a container at screen
            // (100, 300) with padding 8 and 4 and a node at (20, 10) sized 50 by 30 gives (112,
            // 306, 162, 336).
            rect.offset(-root.getPaddingLeft(), -root.getPaddingTop());
            Rect finalRect = rect;
            rect.offset(node.getLeft2(), node.getTop2());
            rect.set(finalRect.left, finalRect.top,
                    finalRect.left + node.getWidth4(), finalRect.top + node.getHeight3());
        }
        return rect;
    }

    /**
     * Returns true with the screen coordinates of the clipped visible area, or false with outRect
     * set to the node's size at the origin.
     */
    private boolean computeVisibleBounds(SRBaseUI node, Rect outRect) {
        if (node == null) {
            return false;
        }
        Rect rect = new Rect();
        if (node instanceof AbstractViewNode) {
            View view = ((AbstractViewNode) node).getView();
            if (view.getGlobalVisibleRect(outRect)) {
                int[] ls = new int[2];
                view.getLocationOnScreen(ls);
                int[] lw = new int[2];
                view.getLocationInWindow(lw);
                // getGlobalVisibleRect gives window coordinates. This offset converts the clipped
                // rect from window to screen coordinates.
                outRect.offset(ls[0] - lw[0], ls[1] - lw[1]);
                return true;
            }
        } else if (node instanceof ClipDrawableView) {
            // The rect is built in the container's local coordinates and clipped by its locally
            // visible part, then shifted by the container's screen position. E.g. visible (0, 0,
            // 200, 100) and a node at (180, 10) sized 50 by 30 with no padding give (180, 10, 200,
            // 40).
            SRBaseUI root = node.getDrawParent();
            rect.left += node.getLeft2();
            rect.top += node.getTop2();
            if (root instanceof AbstractViewNode) {
                View view = ((AbstractViewNode) root).getView();
                //群组view的实际可视view是容器view
                if (root instanceof SelfRenderGroup) {
                    view = ((SelfRenderGroup) root).getContainerView();
                }
                Rect rootVisible = new Rect();
                if (view.getLocalVisibleRect(rootVisible)) {
                    rect.right = rect.left + node.getWidth4();
                    rect.bottom = rect.top + node.getHeight3();
                    rect.offset(-root.getPaddingLeft(), -root.getPaddingTop());
                    if (rect.intersect(rootVisible)) {
                        int[] ls = new int[2];
                        view.getLocationOnScreen(ls);
                        outRect.set(rect);
                        outRect.offset(ls[0], ls[1]);
                        return true;
                    }
                }
            }
        }
        // 计算不可见的bound
        outRect.set(0, 0, node.getWidth4(), node.getHeight3());
        return false;
    }

    private boolean getNodeIncluded(SRBaseUI node) {
        // 目前始终返回true
        return true;
    }

    /**
     * 实际可用的View信息
     */
    public static class NodeEntry {

        /**
         * view is always null from the constructor, root is the provider's root node, and bounds
         * are the screen rect measured when the entry was collected.
         */
        public SRBaseUI node;
        public AbstractViewNode root;
        public View view;
        public Rect bounds;
        //群组view时为true，则会把该相对位置单元的所有孩子索引到缓存中、正常view则会缓存自身
        public boolean grouped;

        public NodeEntry(SRBaseUI node, AbstractViewNode rootNode, Rect bounds) {
            this.node = node;
            this.root = rootNode;
            this.view = null;
            this.bounds = bounds;
        }
    }
}
