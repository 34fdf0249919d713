/*
 * Removes share types 512 and 2 when sharing through them is not available on the device, but only
 * while the public enabled flag is true. It reads no share bean, so it ignores the inherited
 * field. While the flag is false, only null items are removed.
 */
package com.sankuai.android.share.common.filter;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.DeviceUtils2;
import com.sankuai.android.share.util.AppInstallUtils;

public class ShareEnabledFilter extends ShareFilter {
  /**
   * Redirect used by PatchProxy for hot patches.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Starts false. accept reads it on each call, so a change takes effect on the next accept.
   */
  public boolean enabled;
  public Context context;

  public ShareEnabledFilter(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
      return;
    }
    this.enabled = false;
    this.context = context;
  }

  @Override
  public boolean accept(ShareItem shareItem) {
    if (PatchProxy.isSupport(new Object[]{shareItem}, this, changeQuickRedirect, false, "",
        4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{shareItem}, this,
          changeQuickRedirect, false, "")).booleanValue();
    }
    // Disabled: returns true only for a null item, so every real item is kept.
    if (enabled) {
      return isAvailable(shareItem);
    }
    return shareItem == null;
  }

  /**
   * Returns true when the item should be removed: null items, and types 512 or 2 unless both
   * AppInstallUtils and DeviceUtils2 checks pass. Any other type returns false.
   */
  private boolean isAvailable(ShareItem shareItem) {
    if (PatchProxy.isSupport(new Object[]{shareItem}, this, changeQuickRedirect, false, "",
        4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{shareItem}, this,
          changeQuickRedirect, false, "")).booleanValue();
    }
    if (shareItem == null) {
      return true;
    }

    if (shareItem.getShareType() == 512
        || shareItem.getShareType() == 2) {
      // Both checks must pass to keep the item. Example: the install check passes and
      // isShareSupported fails, so the result is true and the item is removed.
      if (AppInstallUtils.isQQInstalled(context) && DeviceUtils2.isShareSupported(context)) {
        return false;
      }

      return true;
    }

    return false;
  }
}
