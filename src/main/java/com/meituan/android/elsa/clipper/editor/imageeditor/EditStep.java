/*
 * Models one entry of the edit history. A step is either a leaf holding an operation name with its
 * ElsaEditOperationInfo, or a parent whose children map holds an "undo" leaf, a "redo" leaf or
 * both. A fixed table pairs each known operation name with its inverse: getInverseOperation reads
 * it, and invertOperation rewrites the step's own name with it. The group id comes from the
 * operation info, with an empty one mapped to "0", and EditHistory compares it when merging
 * grouped edits.
 */
package com.meituan.android.elsa.clipper.editor.imageeditor;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EditStep {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String operationName;
    private ElsaEditOperationInfo operationInfo;
    /**
     * Stays null until the first addChild; EditHistory treats null as the mark of a leaf step, so
     * creating the map eagerly would change how undo and redo pick their result.
     */
    private Map<String, EditStep> children;
    /**
     * Empty for steps without an operation, otherwise the info's group id or "0".
     */
    private String groupId;
    /**
     * EditHistory sets this to 0 when undo hands the step out and to 1 when redo does; 0 is also
     * the default.
     */
    private int direction;

    /**
     * The add and delete names map to each other and the other three names map to themselves; the
     * map is wrapped as unmodifiable, so the table stays fixed after class load.
     */
    private static final Map<String, String> operationInverses;

    static {
        Map<String, String> map = new HashMap<>();
        // 操作名与其反向操作名的映射
        map.put("addMediaInfo", "deleteMediaInfo");
        map.put("deleteMediaInfo", "addMediaInfo");
        map.put("updateMediaInfo", "updateMediaInfo");
        map.put("setCropInfo", "setCropInfo");
        map.put("updateGraffitiInfo", "updateGraffitiInfo");
        operationInverses = Collections.unmodifiableMap(map);
    }

    public EditStep() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = EditStep.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "090402abd4da0ede6b0c0619ddf74c60",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "090402abd4da0ede6b0c0619ddf74c60");
            return;
        }
        groupId = "";
    }

    /**
     * info must not be null, since its group id is read at once.
     */
    public void setOperation(String operationName, ElsaEditOperationInfo info) {
        Object[] args = {operationName, info};
        ChangeQuickRedirect redirect = EditStep.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9b4be0905ec4a417f1a3aa202db217d7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9b4be0905ec4a417f1a3aa202db217d7");
            return;
        }
        this.operationName = operationName;
        this.operationInfo = info;
        groupId = TextUtils.isEmpty(info.getGroupId()) ? "0" : info.getGroupId();
    }

    /**
     * A second child under an existing key replaces the first.
     */
    public void addChild(String key, EditStep child) {
        Object[] args = {key, child};
        ChangeQuickRedirect redirect = EditStep.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "68316144964f43b445d4a37ad17d820b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "68316144964f43b445d4a37ad17d820b");
            return;
        }
        if (children == null) {
            children = new HashMap<>();
        }
        children.put(key, child);
    }

    public Map<String, EditStep> getChildren() {
        return children;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Needs both a name and an info; names outside the table are left as they are, and applying
     * this twice restores the original name.
     */
    public void invertOperation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = EditStep.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e53009683a5674998458eda47b280503",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e53009683a5674998458eda47b280503");
            return;
        }
        if (operationName == null || operationInfo == null) {
            return;
        }
        // 将操作名替换为其反向操作名
        if (operationInverses.containsKey(operationName)) {
            this.setOperationName(operationInverses.get(operationName));
        }
    }

    /**
     * Reads only the static table, never this step's state.
     */
    public String getInverseOperation(String operationName) {
        Object[] args = {operationName};
        ChangeQuickRedirect redirect = EditStep.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "96c3b68606674017c0ef5b322423bdd0",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "96c3b68606674017c0ef5b322423bdd0");
        }
        // 根据操作名获取反向操作
        if (operationInverses.containsKey(operationName)) {
            return operationInverses.get(operationName);
        } else {
            return operationName; // 如果没有找到反向操作，返回原操作名称
        }
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getOperationName() {
        return operationName;
    }

    public ElsaEditOperationInfo getOperationInfo() {
        return operationInfo;
    }

}
