/*
 * Rebuilds a view's full child list from its shadow node and queues it as one set-children
 * operation rather than passing incremental changes through. interceptManageChildren keeps the
 * current children minus the removed positions and then appends the added tags.
 * interceptSetChildren, when the page check through RenderPageConfigDelegate passes, puts the
 * given tags first and the current children after them, and otherwise forwards the given tags
 * unchanged. Both read the shadow tree through the context's UI implementation, write to its
 * operation queue, and report any exception instead of throwing it.
 */
package com.meituan.msc.uimanager.wxs;

import android.support.annotation.Nullable;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.MSCWritableArray;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WxsChildManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Plain holder pairing a position with a child array; both fields are public and mutable.
     */
    public static class ChildUpdate {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int index;
        public ReadableArray children;

        public ChildUpdate(int index, ReadableArray children) {
            this.index = index;
            this.children = children;
        }
    }

    public static void interceptManageChildren(
            ReactContext renderContext,
            int tag,
            @Nullable ReadableArray moveFrom,
            @Nullable ReadableArray moveTo,
            @Nullable ReadableArray addChildTags,
            @Nullable ReadableArray addAtIndices,
            @Nullable ReadableArray removeFrom) {
        if (PatchProxy.isSupport(
                new Object[]{
                        renderContext,
                        tag,
                        moveFrom,
                        moveTo,
                        addChildTags,
                        addAtIndices,
                        removeFrom
                },
                null,
                changeQuickRedirect,
                true,
                "fef9fdce75b54b1825380b58a21da58e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{
                            renderContext,
                            tag,
                            moveFrom,
                            moveTo,
                            addChildTags,
                            addAtIndices,
                            removeFrom
                    },
                    null,
                    changeQuickRedirect,
                    true,
                    "fef9fdce75b54b1825380b58a21da58e");
            return;
        }

        try {
            WritableArray childrenToAdd = new MSCWritableArray();
            ShadowNode viewNode = renderContext.getUIImplementation().resolveShadowNode(tag);

            // removeFrom must list positions in ascending order, because the loop compares against
            // only one pending index, so a smaller index after a larger one is passed over and not
            // skipped. Null or empty gives -1, which no loop index equals, so nothing is skipped.
            int nextRemoveIndex = removeFrom == null || removeFrom.size() <= 0 ? -1 : removeFrom.getInt(0);
            int removeCntIter = 0;
            // Example: a node with four current children, removeFrom [1,3] and addChildTags
            // [10,11] skips positions 1 and 3, giving the getNodeCount values of children 0 and 2
            // followed by 10 and 11.
            for (int i = 0; i < viewNode.getLineCount(); i++) {
                // If there's any child that needs to be removed, just skip it.
                // 移除的肯定不添加
                if (nextRemoveIndex == i) {
                    // Once the last entry is used, the pending index keeps its old value, which
                    // the rising loop index has already passed, so no further child is skipped.
                    removeCntIter++;
                    // removeCntIter < removeFrom.size() 防止index info错误时越界
                    if (removeFrom != null && removeCntIter < removeFrom.size()) {
                        nextRemoveIndex = removeFrom.getInt(removeCntIter);
                    }
                    continue;
                }

                ShadowNode child = viewNode.findChildAt(i);
                // Each kept child contributes child.getNodeCount() as its entry in the rebuilt
                // list.
                childrenToAdd.pushInt(child.getNodeCount());
            }

            if (addChildTags != null) {
                //按顺序加到最后
                for (int i = 0; i < addChildTags.size(); i++) {
                    childrenToAdd.pushInt(addChildTags.getInt(i));
                }
            }
            // The rebuilt list replaces the children in one queued operation, so kept children
            // stay in their current order and no per-index moves or inserts are issued.
            renderContext
                    .getUIImplementation()
                    .getOperationQueue()
                    .enqueueSetChildren(
                            tag,
                            childrenToAdd);
        } catch (Exception e) {
            // The exception is reported under this label and swallowed, so it never reaches the
            // caller.
            ErrorReporter.reportException("[WxsCacheManager@interceptManageChildren]", e);
        }
    }

    public static void interceptSetChildren(
            ReactContext reactContext,
            int viewTag,
            ReadableArray childrenTags) {
        if (PatchProxy.isSupport(new Object[]{reactContext, viewTag, childrenTags}, null, changeQuickRedirect, true, "581ecdbecab94bd2d006e8fd9b3009d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext, viewTag, childrenTags}, null, changeQuickRedirect, true, "581ecdbecab94bd2d006e8fd9b3009d2");
            return;
        }
        try {
            // A null context turns the feature off. Otherwise evaluateFeature decides, using the
            // shared delegate as the per-page check.
            boolean enable = reactContext != null && MSCRenderPageConfig.evaluateFeature(reactContext, false, RenderPageConfigDelegate.getInstance());
            if (enable) {
                WritableArray childrenToAdd = new MSCWritableArray();
                ShadowNode viewNode = reactContext.getUIImplementation().resolveShadowNode(viewTag);

                // The incoming tags come first and the node's current children follow. Example:
                // tags [7,8] on a node with one child give [7, 8, that child's getNodeCount()].
                for (int i = 0; i < childrenTags.size(); i++) {
                    childrenToAdd.pushInt(childrenTags.getInt(i));
                }

                for (int i = 0; i < viewNode.getLineCount(); i++) {
                    ShadowNode child = viewNode.findChildAt(i);
                    childrenToAdd.pushInt(child.getNodeCount());
                }
                reactContext.getUIImplementation().getOperationQueue().enqueueSetChildren(viewTag, childrenToAdd);
            } else {
                // With the feature off, the given array is queued exactly as received.
                reactContext.getUIImplementation().getOperationQueue().enqueueSetChildren(viewTag, childrenTags);
            }
        } catch (Exception e) {
            ErrorReporter.reportException("[WxsCacheManager@interceptSetChildren]", e);
        }

    }
}
