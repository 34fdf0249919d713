/*
 * Decides whether the poster share channel (type 8192) is filtered out, based on the share bean
 * the filter was built with; other channel types are never filtered.
 */
package com.sankuai.android.share.common.filter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.ShareCommonUtil;

public class ShareBeanFilter implements ShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ShareBaseBean shareBean;


    public ShareBeanFilter(ShareBaseBean shareBean) {
        // A registered patch replaces this constructor body, leaving shareBean unset.
        if (PatchProxy.isSupport(new Object[]{shareBean}, this, changeQuickRedirect, false, "3bd8ee6cddbbc0872056e562a32c079c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shareBean}, this, changeQuickRedirect, false, "3bd8ee6cddbbc0872056e562a32c079c");
            return;
        }
        this.shareBean = shareBean;
    }


    @Override
    public boolean shouldFilter(ShareItem shareItem) {
        // A registered patch supplies the result instead of the checks below.
        if (PatchProxy.isSupport(new Object[]{shareItem}, this, changeQuickRedirect, false, "29186ea264ea48219f0828fe9749d00c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareItem}, this, changeQuickRedirect, false, "29186ea264ea48219f0828fe9749d00c");
        }
        // 只处理海报渠道（8192）
        if (shareItem == null || shareItem.getType() != 8192) {
            return false;
        }
        if (shareBean == null) {
            // With no bean the poster cannot be checked, so it is filtered.
            return true;
        }
        // Keeping the poster needs all four conditions; for example, the config flag being off on
        // its own makes this return true, filtering it.
        return !(shareBean.isPosterEnabled() && shareBean.getPosterConfig() != null && shareBean.isChannelEnabled(shareItem.getType())
                && ShareCommonUtil.isConfigEnabled("share_poster_channel_enable"));
    }

}
