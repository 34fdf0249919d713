/*
 * Decides whether the item of share type 32768 is removed: it is removed when the base ShareFilter
 * check fails, when app sharing is off or has no target, or when the AppInstallUtils check fails.
 * Items of other types get false, which leaves them in place.
 */
package com.sankuai.android.share.common.filter;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.util.AppInstallUtils;

public class LoginRequiredFilter extends ShareFilter {
  /**
   * Redirect used by PatchProxy for hot patches.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private Context context;

  public LoginRequiredFilter(Context context, ShareBaseBean shareBaseBean) {
    if (PatchProxy.isSupport(new Object[]{context, shareBaseBean}, this, changeQuickRedirect,
        false, "", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, shareBaseBean}, this, changeQuickRedirect,
          false, "");
      return;
    }
    this.shareBean = shareBaseBean;
    this.context = context;
  }

  @Override
  public boolean accept(ShareItem shareItem) {
    if (PatchProxy.isSupport(new Object[]{shareItem}, this, changeQuickRedirect, false, "",
        4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{shareItem}, this,
          changeQuickRedirect, false, "")).booleanValue();
    }
    // Returning false here leaves null items and other types untouched.
    if (shareItem == null || shareItem.getShareType() != 32768) {
      return false;
    }

    // The base check handles a null bean first, so the shareBean calls below cannot see null.
    if (super.accept(shareItem)) {
      return true;
    }

    // Because && binds tighter than ||, the item is removed when app sharing is disabled, or when
    // the app share path and the URL are both empty. Example: enabled, path empty, URL set gives
    // false, so the install check still runs.
    if (!shareBean.isAppShareEnabled()
        || TextUtils.isEmpty(shareBean.getAppSharePath()) && TextUtils.isEmpty(shareBean.getUrl())) {
      return true;
    }
    // The install check gets the context from the constructor; a false result removes the item.
    boolean isInstalled = AppInstallUtils.isAppInstalled(context, "");
    if (!isInstalled) {
      return true;
    }
    return false;
  }
}
