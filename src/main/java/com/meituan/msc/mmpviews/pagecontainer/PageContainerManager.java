/*
 * Keeps the child-tag list of the single page container and passes child changes on to that
 * container's helper. setChildren stores the list under its tag only when no list is stored yet,
 * and reports an exception otherwise. manageChildren applies removals and then insertions to the
 * JSON array behind the stored list, then forwards the raw arguments. Each call finds the helper
 * by resolving the tag to a PageContainerShadowNode, so nothing is forwarded for a tag that
 * resolves to another node type.
 */
package com.meituan.msc.mmpviews.pagecontainer;

import android.os.Build;
import android.util.SparseArray;

import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.ShadowNode;

import org.json.JSONArray;
import org.json.JSONException;

public class PageContainerManager {
    private ReactApplicationContext reactContext;
    /**
     * Maps a container tag to its child tags; in practice it holds at most one entry.
     */
    public SparseArray<ReadableArray> childrenByTag;

    public PageContainerManager(ReactApplicationContext reactContext) {
        childrenByTag = new SparseArray<ReadableArray>();
        this.reactContext = reactContext;
    }

    public void setChildren(int tag, ReadableArray data) {
        // Any stored entry rejects the call, even one under the same tag, so a repeated call is
        // reported and the helper is not updated.
        if (childrenByTag.size() > 0) {
            reactContext.getRuntimeDelegate()
                    .handleException(new RuntimeException("<page-container>: Only one instance can exist."));
            return;
        } else {
            childrenByTag.put(tag, data);
        }

        PageContainerHelper helper = findHelper(tag);
        if (helper != null) {
            helper.setChildren(data);
        }
    }

    public ReadableArray getChildren(int tag) {
        return childrenByTag.get(tag);
    }

    public void manageChildren(int tag, ReadableArray moveFrom, ReadableArray moveTo, ReadableArray addTags, ReadableArray addAtIndices, ReadableArray removeFrom) {
        ReadableArray children = getChildren(tag);
        MSCReadableArray readableArray = (MSCReadableArray) children;
        if (readableArray == null) {
            readableArray = new MSCReadableArray(new JSONArray());
        }
        JSONArray data = readableArray.getRealData();
        if (removeFrom != null && removeFrom.size() > 0) {
            for (int i = 0; i < removeFrom.size(); i++) {
                // JSONArray.remove exists only from API 19, so removals are skipped on older
                // devices while additions still apply.
                if (Build.VERSION.SDK_INT >= 19) {
                    // Indices are removed in the given order, and each removal shifts later items
                    // left: removing [1, 2] from [a, b, c, d] leaves [a, c].
                    data.remove(removeFrom.getInt(i));
                }
            }
        }
        // Additions apply only when both arrays are present and equal in length; otherwise they
        // are skipped without a report.
        if (addTags != null && addAtIndices != null && addTags.size() == addAtIndices.size()) {
            for (int i = 0; i < addTags.size(); i++) {
                int tag1 = addTags.getInt(i);
                int index = addAtIndices.getInt(i);
                try {
                    // put(index, value) overwrites the slot and pads with nulls past the end, so
                    // put(3, 7) on [a] gives [a, null, null, 7]; a negative index throws and is
                    // logged.
                    data.put(index, tag1);
                } catch (JSONException e) {
                    ErrorReporter.logError("PageContainerManager", e, "manageChildren viewTag:", tag, index, tag1);
                }
            }
        }

        PageContainerHelper helper = findHelper(tag);
        if (helper != null) {
            // The helper gets the original arguments, including moveFrom and moveTo, which the
            // stored array ignores.
            helper.manageChildren(moveFrom, moveTo, addTags, addAtIndices, removeFrom);
        }
    }

    public boolean isPageContainer(int tag) {
        return reactContext.getUIImplementation().resolveShadowNode(tag) instanceof PageContainerShadowNode;
    }

    private PageContainerHelper findHelper(int reactTag) {
        ShadowNode shadowNode = reactContext.getUIImplementation().resolveShadowNode(reactTag);
        if (shadowNode instanceof PageContainerShadowNode) {
            return ((PageContainerShadowNode) shadowNode).getHelper();
        }
        return null;
    }
}
