/*
 * Variant of the user-name input whose drop-down rows use the poplist_item layout and whose two
 * show entry points share one guarded path. initPopWindowLayout hands this view, the inherited
 * list and that layout to the popup manager. showDropDownInternal forwards to
 * showDropDownExternal, so the popup opens from either entry point only when the right-hand
 * drawable is visible and the list is non-empty. Each method first asks PatchProxy whether a
 * runtime patch is registered through changeQuickRedirect, and if one is, it runs instead of the
 * body.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrettyUserNameInputText extends UserNameInputText {
    /**
     * Patch redirect that PatchProxy.isSupport consults for every method of this class; a patch
     * installed here replaces method bodies at runtime.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrettyUserNameInputText(Context context) {
        super(context);
        // The patch check runs after super(context) has returned, so the parent's setup has
        // already happened whatever the patch does.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e90ba19e8674e1f70d65a3af28440048", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e90ba19e8674e1f70d65a3af28440048");
        }
    }

    public PrettyUserNameInputText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "4e2ee52ead99e3015d23982bba06290c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "4e2ee52ead99e3015d23982bba06290c");
        }
    }

    public PrettyUserNameInputText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "a5bdf851cd2a734b1e3305f0367aa54b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "a5bdf851cd2a734b1e3305f0367aa54b");
        }
    }

    @Override
    public void initPopWindowLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "284e58802fb58e9cdf805d25a4eddc3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "284e58802fb58e9cdf805d25a4eddc3c");
        } else {
            // Registers this view as the anchor and the inherited list as the rows, rendered with
            // poplist_item instead of the parent's row layout.
            this.popupListWindowManager.initSelf(this, this.list, R.layout.poplist_item);
        }
    }

    @Override
    public void showDropDownInternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "031dbab39ca44f3095e81f5fde7b3eea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "031dbab39ca44f3095e81f5fde7b3eea");
        } else {
            // Internal requests reuse the external path, so both apply the same drawable and
            // empty-list checks.
            showDropDownExternal();
        }
    }

    @Override
    public void showDropDownExternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f9ab1c1feef0314aef35df8c6a38fea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f9ab1c1feef0314aef35df8c6a38fea");
        } else if (isDrawableVisibility() && !isListEmpty()) {
            this.popupListWindowManager.showListPopupWindow(true);
        }
    }
}
