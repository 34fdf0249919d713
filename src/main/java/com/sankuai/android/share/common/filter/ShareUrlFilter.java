/*
 * Decides whether the item of share type 4096 is removed: it applies the base ShareFilter check,
 * then requires a non-empty share URL on the bean. Items of other types get false and are left to
 * other filters.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;

public class ShareUrlFilter extends ShareFilter {
  /**
   * Redirect used by PatchProxy for hot patches.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public ShareUrlFilter(ShareBaseBean shareBaseBean) {
    if (PatchProxy.isSupport(new Object[]{shareBaseBean}, this, changeQuickRedirect, false, "",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{shareBaseBean}, this, changeQuickRedirect, false,
          "");
      return;
    }
    this.shareBean = shareBaseBean;
  }

  @Override
  public boolean accept(ShareItem shareItem) {
    if (PatchProxy.isSupport(new Object[]{shareItem}, this, changeQuickRedirect, false, "",
        4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{shareItem}, this,
          changeQuickRedirect, false, "")).booleanValue();
    }
    // Null items return false here, although the base check would have removed them.
    if (shareItem == null || shareItem.getShareType() != 4096) {
      return false;
    }

    // When this passes, shareBean is known to be non-null for the URL check below.
    if (super.accept(shareItem)) {
      return true;
    }
    // This reads getShareUrl, not getUrl as the content filters do, so a bean with only a general
    // URL is still removed.
    if (TextUtils.isEmpty(shareBean.getShareUrl())) {
      return true;
    }
    return false;
  }
}
