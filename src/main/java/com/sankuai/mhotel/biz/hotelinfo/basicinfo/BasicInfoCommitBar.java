/*
 * Commit bar for the basic-info form that uses its own layout and exposes the enabled state of the
 * inherited commitView. Each method first asks PatchProxy whether a patch replaces it; if so,
 * accessDispatch runs the patch with the arguments packed in an Object array, and the normal body
 * is skipped.
 */
package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.forms.SingletonCommitBar;

public class BasicInfoCommitBar extends SingletonCommitBar {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BasicInfoCommitBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoCommitBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ea115f6d09be3a35dca1e43893fad664", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ea115f6d09be3a35dca1e43893fad664");
        }
    }

    public void setCommitViewEnable(boolean enable) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it can travel in the
        // Object array passed to the dispatch.
        Object[] objArr = {new Byte(enable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = BasicInfoCommitBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "63a422dd04c595b7b05a11078da8a2b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "63a422dd04c595b7b05a11078da8a2b6");
            return;
        }
        // commitView is inherited from SingletonCommitBar and is used without a null check, so the
        // base must have set it up before this is called.
        this.commitView.setEnabled(enable);
    }

    public boolean isCommitViewEnable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BasicInfoCommitBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e34af8fc725c7f6c83c1cf527858a5d4", 4611686018427387904L)) {
            // A patched body returns a boxed Boolean, which is unwrapped here.
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e34af8fc725c7f6c83c1cf527858a5d4")).booleanValue();
        }
        return this.commitView.isEnabled();
    }

    /**
     * Gives SingletonCommitBar the basic-info layout resource to use for this bar.
     */
    @Override // com.sankuai.mhotel.egg.component.forms.SingletonCommitBar
    public int getLayoutRes() {
        return R.layout.mh_basicinfo_forms_singleton_commit_bar_view;
    }
}
