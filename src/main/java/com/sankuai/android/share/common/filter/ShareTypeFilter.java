/*
 * Decides whether a share item of type 65536 is flagged, using the inherited ShareFilter check and
 * the extended-share switch of the ShareBaseBean given at construction. Null items and every other
 * type return false.
 */
package com.sankuai.android.share.common.filter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;

public class ShareTypeFilter extends ShareFilter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stores the bean in the inherited shareBean field that accept reads for type 65536 items.
     */
    public ShareTypeFilter(ShareBaseBean shareBean) {
        Object[] objArr = {shareBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3436bbaaf7ead7eda836822d2cee3628", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3436bbaaf7ead7eda836822d2cee3628");
            return;
        }
        this.shareBean = shareBean;
    }

    @Override
    public boolean accept(ShareItem item) {
        Object[] objArr = {item};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f242068446b07050d6eecca7ab27ed7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f242068446b07050d6eecca7ab27ed7")).booleanValue();
        }
        if (item != null && item.getShareType() == 65536) {
            if (!super.accept(item)) {
                // Reached only when the inherited check does not flag the item; it is then flagged
                // exactly when extended sharing is disabled.
                return !shareBean.isExtendedShareEnabled();
            }
            return true;
        }
        return false;
    }
}
