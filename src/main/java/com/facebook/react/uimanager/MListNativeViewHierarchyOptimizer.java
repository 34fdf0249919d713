/*
 * Applies shadow-tree and view changes synchronously for list items. It resolves shadow nodes by
 * tag through the MList registry, links them as native children, and forwards view creation,
 * binding, child management, dropping and layout to the MList operation queue. Adding a node under
 * a non-PARENT ancestor first walks up to the nearest PARENT-kind ancestor, turning the index into
 * that ancestor's native child index. It then attaches the child or, for NONE kinds, flattens the
 * child's descendants in its place. Removal undoes that flattening before it detaches the node
 * itself.
 */
package com.facebook.react.uimanager;

import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReadableArray;

import java.util.ArrayList;

public class MListNativeViewHierarchyOptimizer {

  private final MListUIViewOperationQueue mUIViewOperationQueue;
  private final MListShadowNodeRegistry mShadowNodeRegistry;

  protected MListNativeViewHierarchyOptimizer(
      MListUIViewOperationQueue uiViewOperationQueue,
      MListShadowNodeRegistry shadowTagRegistry) {
    mUIViewOperationQueue = uiViewOperationQueue;
    mShadowNodeRegistry = shadowTagRegistry;
  }

  /**
   * Marks a plain RCTView node as layout-only when its props allow it to be collapsed.
   */
  public void handleCreateShadowNodeSync(
      ReactShadowNode node,
      ThemedReactContext themedContext,
      @Nullable ReactStylesDiffMap props) {
    String className = node.getViewClass();
    // Only RCTView nodes can become layout-only; any other class, or props that fail the
    // collapsibility check, leaves the node marked as not layout-only.
    if (className.equals("RCTView") &&
        NativeViewHierarchyOptimizer.isLayoutOnlyAndCollapsable(props)) {
      node.setIsLayoutOnly(true);
    } else {
      node.setIsLayoutOnly(false);
    }
  }

  public View handleCreateShadowViewSync(
      ThemedReactContext themedContext,
      int reactTag,
      String viewClassName) {
    // Both trailing arguments are null here, and the created View is returned to the caller
    // directly.
    return mUIViewOperationQueue.enqueueCreateViewSync(
        themedContext,
        reactTag,
        viewClassName,
        null,
        null);
  }

  public View handleResolveViewSync(int reactTag) {
    return mUIViewOperationQueue.enqueueResolveViewSync(reactTag);
  }

  public void handleSetChildrenNodeSync(
      ReactShadowNode parent,
      ReadableArray childrenNodes) {
    // Children are attached in array order, each at its own array index, after being resolved
    // through the registry's locked lookup.
    for (int index = 0; index < childrenNodes.size(); index++) {
      int childReactTag = childrenNodes.getInt(index);
      ReactShadowNode child = mShadowNodeRegistry.getNodeSync(childReactTag);
      addNodeToNodeSync(parent, child, index);
    }
  }

  private @Nullable
  NodeIndexPair walkUpUntilNativeKindIsParent(ReactShadowNode node, int indexInParent) {
    // Climbs until a PARENT-kind node is found, adding to indexInParent at each step so that it
    // stays a native child index in the current ancestor.
    while (node.getNativeKind() != NativeKind.PARENT) {
      ReactShadowNode parent = node.getParent();
      if (parent == null) {
        // This is root node
        return null;
      }
      // A LEAF node adds one slot because its own view sits before its flattened descendants. For
      // example, a LEAF at native offset 2 in its parent with indexInParent 0 yields 0 + 1 + 2 =
      // 3.
      indexInParent += (node.getNativeKind() == NativeKind.LEAF ? 1 : 0) +
          parent.getNativeOffsetForChild(node);
      node = parent;
    }
    return new NodeIndexPair(node, indexInParent);
  }

  void addNodeToNodeWithViewOperators(
      ReactShadowNode parent,
      ReactShadowNode child,
      int index) {

    // The child must already sit at position index among parent's shadow children, because its
    // native offset is read from there.
    int indexInParent = parent.getNativeOffsetForChild(parent.getChildAt(index));

    if (parent.getNativeKind() != NativeKind.PARENT) {
      NodeIndexPair nodeIndexPair = walkUpUntilNativeKindIsParent(parent, indexInParent);
      // Null means a root was reached without a PARENT ancestor, so nothing is attached or
      // enqueued.
      if (nodeIndexPair == null) {
        return;
      }
      parent = nodeIndexPair.node;
      indexInParent = nodeIndexPair.index;
    }

    // A child with a native kind is attached as a view; a NONE child has no view, so its
    // descendants are attached in its place.
    if (child.getNativeKind() != NativeKind.NONE) {
      addNativeChild(parent, child, indexInParent);
    } else {
      addNonNativeChild(parent, child, indexInParent);
    }
  }

  /**
   * Carries the PARENT ancestor found by the walk-up, together with the native child index
   * translated into that ancestor.
   */
  public static class NodeIndexPair {
    public final ReactShadowNode node;
    public final int index;

    NodeIndexPair(ReactShadowNode node, int index) {
      this.node = node;
      this.index = index;
    }
  }

  private void addNonNativeChild(
      ReactShadowNode parent,
      ReactShadowNode child,
      int indexInParent) {
    // The NONE child takes no slot itself, so its descendants start at its own index.
    addGrandchildren(parent, child, indexInParent);
  }

  private void addNativeChild(
      ReactShadowNode parent,
      ReactShadowNode child,
      int indexInParent) {

    parent.addNativeChildAt(child, indexInParent);
    mUIViewOperationQueue.enqueueManageChildrenSync(
        parent.getReactTag(),
        null,
        new ViewAtIndex[]{new ViewAtIndex(child.getReactTag(), indexInParent)});
    // If a node is a PARENT kind, we won't manage any of the children there since they're all
    // managed by the single native view that is added as a result of adding the above child. This
    // means we basically hide the entire subtree from the parent, and the Android view hierarchy
    // will take care of laying out, clipping and hiding the children inside the native view.
    if (child.getNativeKind() != NativeKind.PARENT) {
      // For a LEAF child, the flattened descendants follow directly after the child's own view.
      addGrandchildren(parent, child, indexInParent + 1);
    }
  }

  private void addGrandchildren(ReactShadowNode parent, ReactShadowNode child, int indexInParent) {
    // Only non-PARENT nodes have descendants flattened; a PARENT keeps its children inside its own
    // view.
    Assertions.assertCondition(child.getNativeKind() != NativeKind.PARENT);
    for (int index = 0; index < child.getChildCount(); index++) {
      ReactShadowNode grandchild = child.getChildAt(index);
      // Each grandchild must not already be attached to a native parent.
      Assertions.assertCondition(grandchild.getNativeParent() == null);
      int nativeParentChildCount = parent.getNativeChildCount();
      if (grandchild.getNativeKind() == NativeKind.NONE) {
        addNonNativeChild(parent, grandchild, indexInParent);
      } else {
        addNativeChild(parent, grandchild, indexInParent);
      }
      // Advances by however many native children the grandchild added. For example, a LEAF that
      // adds itself plus one descendant moves the next grandchild two slots on.
      indexInParent += (parent.getNativeChildCount() - nativeParentChildCount);
    }
  }

  void removeNodeFromParentSyncWithViewOperators(ReactShadowNode node) {
    // Flattened descendants are detached from the native parent before the node's own view.
    removeFlattenedDescendantsSync(node);
    ReactShadowNode nativeParent = node.getNativeParent();
    if (nativeParent != null) {
      int indexOfView = nativeParent.indexOfNativeChild(node);
      nativeParent.removeNativeChildAt(indexOfView);
      mUIViewOperationQueue.enqueueManageChildrenSync(
          nativeParent.getReactTag(),
          new int[]{indexOfView},
          null);
    }
    ReactShadowNode parent = node.getParent();
    if (parent != null) {
      // A node missing from its parent's children (-1) is skipped rather than removed.
      int index = parent.indexOf(node);
      if (index != -1) {
        parent.removeChildAt(index);
      }
    }
  }

  /**
   * A non-PARENT node's descendants were flattened into its nearest native parent (see
   * addGrandchildren), so their views are detached from there too. A PARENT node's view takes its
   * own children along. The shadow children are kept, so the node can be added again.
   */
  private void removeFlattenedDescendantsSync(ReactShadowNode node) {
    if (node.getNativeKind() == NativeKind.PARENT) {
      return;
    }
    // Depth-first recursion detaches each child's flattened subtree before the child, walking
    // children from last to first.
    for (int i = node.getChildCount() - 1; i >= 0; i--) {
      ReactShadowNode child = node.getChildAt(i);
      removeFlattenedDescendantsSync(child);
      ReactShadowNode nativeParent = child.getNativeParent();
      if (nativeParent != null) {
        int indexOfView = nativeParent.indexOfNativeChild(child);
        nativeParent.removeNativeChildAt(indexOfView);
        mUIViewOperationQueue.enqueueManageChildrenSync(
            nativeParent.getReactTag(),
            new int[]{indexOfView},
            null);
      }
    }
  }

  // TO 父view和子view都是原生view类型
  public void handleSetChildrenViewSync(
      String parentTag ,
      View parentView,
      ArrayList<View> childViews) {
    for (int index = 0; index < childViews.size(); index++) {
      View childView = childViews.get(index);
      // The first argument is forwarded as the list key.
      addViewToViewSync(parentTag ,parentView, childView, index);
    }
  }

  public void handleBindViewSync(
      int reactTag,
      String listKey,
      @Nullable ReactStylesDiffMap newProps,
      View itemView,
      Object hold) {
    mUIViewOperationQueue.enqueueBindViewSync(reactTag, listKey, newProps ,itemView, hold);
  }

  public void handleDropChildViewSync(View itemView) {
    mUIViewOperationQueue.enqueueDropChildViewSync(itemView);
  }

  // ================= View 操作 =================
  public void handleUpdateLayoutSync(ReactShadowNode node, View view) {
    applyLayoutBaseSync(node, view);
  }

  private void applyLayoutBaseSync(ReactShadowNode node, View view) {
    node.getParent();

    // The layout is taken from the node's screen coordinates rather than coordinates relative to
    // its parent.
    applyLayoutRecursiveSync(node, node.getScreenX(), node.getScreenY(), view);
  }

  private void applyLayoutRecursiveSync(ReactShadowNode node, int screenX, int screenY,
                                        View view) {
    int rootTag = node.getRootTag();
    int descendantReactTag = node.getReactTag();
    int screenWidth = node.getScreenWidth();
    int screenHeight = node.getScreenHeight();

    // One update is enqueued for this node only; the node's children are not visited.
    mUIViewOperationQueue.enqueueUpdateLayoutSync(
        rootTag, descendantReactTag, screenX, screenY, screenWidth, screenHeight, view);
  }

  private void addNodeToNodeSync(ReactShadowNode parent, ReactShadowNode child, int addIndex) {
      addNativeChildNodeSync(parent, child, addIndex);
  }

  private void addNativeChildNodeSync(
      ReactShadowNode node,
      ReactShadowNode child,
      int i) {
    try {
      // Any failure is logged at info level and swallowed, so the caller's loop goes on with the
      // next child.
      node.addNativeChildAt(child, i);
    } catch (Throwable t) {
      FLog.i("[MListNativeViewHierarchyOptimizer@addNativeChildNodeSync] ", "e: " + t);
    }
  }

  private void addViewToViewSync(
      String listKey,
      View parentView,
      View childView,
      int addIndex) {
      addNativeChildViewSync(listKey ,parentView, childView, addIndex);
  }

  private void addNativeChildViewSync(
      String listKey,
      View parent,
      View child,
      int i) {
    // Enqueues a single add of child at index i under parent, with no removals.
    mUIViewOperationQueue.enqueueManageChildrenSync(listKey ,parent, null,
      new ViewAtIndexExtra[] { new ViewAtIndexExtra(child, i)} , null , null);
  }
}
