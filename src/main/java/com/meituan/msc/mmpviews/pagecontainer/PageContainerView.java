/*
 * Native view group for the page container. When given a non-null helper, it registers itself with
 * that helper so the helper can reach the view. With a null helper the view stays unlinked, and
 * getHelper returns null.
 */
package com.meituan.msc.mmpviews.pagecontainer;

import android.content.Context;

import com.meituan.msc.mmpviews.shell.MPBaseViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageContainerView extends MPBaseViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PageContainerHelper helper;

    public PageContainerView(Context context, PageContainerHelper helper) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, helper}, this, changeQuickRedirect, false, "a7ff040e9443afe5023f18678a363375", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, helper}, this, changeQuickRedirect, false, "a7ff040e9443afe5023f18678a363375");
        } else {
            this.helper = helper;
            if (helper != null) {
                helper.setPageContainerView(this);
            }
        }
    }

    public PageContainerHelper getHelper() {
        return helper;
    }
}
