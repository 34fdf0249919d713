/*
 * Decides whether a share item of type 131072 is flagged, combining the inherited ShareFilter
 * check with the mini-program settings of the ShareBaseBean given at construction. Null items and
 * every other type return false.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;

public class MissingConfigFilter extends ShareFilter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stores the bean in the inherited shareBean field, which accept reads later, so a null bean
     * will fail there for type 131072 items.
     */
    public MissingConfigFilter(ShareBaseBean shareBean) {
        Object[] objArr = {shareBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a registered replacement, the call goes to it and the assignment
        // below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4180981d3b21ed019e4265649b425d50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4180981d3b21ed019e4265649b425d50");
            return;
        }
        this.shareBean = shareBean;
    }

    @Override
    public boolean accept(ShareItem item) {
        Object[] objArr = {item};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be69521196fbb600ba89749f89c908f3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be69521196fbb600ba89749f89c908f3")).booleanValue();
        } else if (item != null && item.getShareType() == 131072) {
            if (!super.accept(item)) {
                // Any one missing setting flags the item; for example, sharing enabled with id "x"
                // but an empty path returns true, and only all three present returns false.
                if (!shareBean.isMiniProgramShareEnabled() || TextUtils.isEmpty(shareBean.getMiniProgramId()) || TextUtils.isEmpty(shareBean.getMiniProgramPath())) {
                    return true;
                }
                return false;
            }
            return true;
        } else {
            return false;
        }
    }
}
