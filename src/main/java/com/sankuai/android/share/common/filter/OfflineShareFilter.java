/*
 * Flags share items when WeChat cannot be used on this device, answering from AppInstallUtils and
 * DeviceUtils2 through the stored Context. A public strictMode switch widens the set of checked
 * share types from 131072 alone to 128, 256 and 131072. Unlike the sibling filters, a null item
 * returns true.
 */
package com.sankuai.android.share.common.filter;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.DeviceUtils2;
import com.sankuai.android.share.util.AppInstallUtils;

public class OfflineShareFilter extends ShareFilter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Read on every accept call, so toggling it after construction takes effect at once.
     */
    public boolean strictMode;

    public OfflineShareFilter(Context context2) {
        Object[] objArr = {context2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0040d1967781c521882e082415d690d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0040d1967781c521882e082415d690d9");
            return;
        }
        // Defaults to the narrower, non-strict check.
        this.strictMode = false;
        this.context = context2;
    }

    @Override
    public boolean accept(ShareItem item) {
        Object[] objArr = {item};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6233464a69e3bb173f5ebf5b3d8ce761", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6233464a69e3bb173f5ebf5b3d8ce761")).booleanValue();
        } else if (this.strictMode) {
            return checkOffline(item);
        } else {
            // A null item is flagged here and in checkOffline, so it is never passed on as usable.
            if (item == null) {
                return true;
            }
            if (item.getShareType() == 131072) {
                // True if WeChat is missing or present but reported as unable to share; for
                // example, installed and supported gives false.
                return !AppInstallUtils.isWeChatInstalled(this.context) || !DeviceUtils2.isWeChatShareSupported(this.context);
            }
            return false;
        }
    }

    /**
     * Same rule as the non-strict branch, applied to three share types instead of one.
     */
    private boolean checkOffline(ShareItem item) {
        Object[] objArr = {item};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff80510ab32131378e92f7f6c50ffc39", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff80510ab32131378e92f7f6c50ffc39")).booleanValue();
        } else if (item == null) {
            return true;
        } else {
            // Type 128, 256 or 131072 gets the WeChat availability check; any other type returns
            // false.
            if (item.getShareType() == 128 || item.getShareType() == 256 || item.getShareType() == 131072) {
                return !AppInstallUtils.isWeChatInstalled(this.context) || !DeviceUtils2.isWeChatShareSupported(this.context);
            }
            return false;
        }
    }
}
