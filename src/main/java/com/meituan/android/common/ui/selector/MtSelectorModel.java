package com.meituan.android.common.ui.selector;

import android.content.res.ColorStateList;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * encapsulate the frequently modified attributes in the selector, such as line spacing, text size,
 * etc., as an attribute to easily use Mt selector
 */
public class MtSelectorModel {
    /**
     * Every PatchProxy check in this class reads this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * selector line spacing.
     */
    public float itemHeight;

    /**
     * selector text size
     */
    public float itemTextSize;

    /**
     * selector text color list
     */
    public ColorStateList itemTextColors;

    /**
     * selector text background drawable resource id
     */
    public int itemBackgroundResId;

    /**
     * content of selector.
     */
    public MtSelectorModelData data;

    /**
     * whether the icon is displayed
     */
    public boolean iconVisiable;

    /**
     * listener when item is clicked.
     */
    public OnSelectorItemClickListener onSelectorItemClickListener;

    /**
     * adapter
     */
    protected MtSelectorBaseAdapter adapter;

    /**
     * Model
     */
    public static class MtSelectorModelData {
        /**
         * Item strings. MtTabSelector ignores a model whose data or this list is null, and builds
         * one tab per entry.
         */
        public List<String> data;
        public String title;
    }

    public MtSelectorModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2921af402b7fbecec5c79d435122f6b4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2921af402b7fbecec5c79d435122f6b4", new Class[0], Void.TYPE);
        }
    }

    /**
     * Call when modifying model parameters
     */
    public void refresh() {
        // When PatchProxy reports a replacement for this method, only the replacement runs and the
        // adapter is not notified here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9aac6ba3f3016ec699b3c66c7d264117", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9aac6ba3f3016ec699b3c66c7d264117", new Class[0], Void.TYPE);
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
