/*
 * Holds one collected view as plain data: its autofill id, transition name, parent's id and
 * bounds. The constructor sets these once and the getters only read them back.
 */
package com.meituan.android.testability.UI;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewNode {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Four ints, {left, top, right, bottom}, as built by ViewUtil.collectNodes; getRect returns
     * this same array, not a copy.
     */
    private int[] rect = null;
    private String autofillId;
    private String name;
    private String parentId;

    public ViewNode(String autofillId, String name, String parentId, int[] rect) {
        if (PatchProxy.isSupport(new Object[]{autofillId, name, parentId, rect}, this, changeQuickRedirect, false, "9134096a02474570f197621787003fce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{autofillId, name, parentId, rect}, this, changeQuickRedirect, false, "9134096a02474570f197621787003fce");
            return;
        }
        this.autofillId = autofillId;
        this.name = name;
        this.parentId = parentId;
        this.rect = rect;
    }

    public String getAutofillId() {
        return this.autofillId;
    }

    public String getName() {
        return this.name;
    }

    public String getParentId() {
        return this.parentId;
    }

    public int[] getRect() {
        return this.rect;
    }

}
