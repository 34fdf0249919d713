/*
 * Decides whether the item of share type 262144 is removed from the share list; true means remove,
 * as in ShareFilter. Unlike the other subclasses, it does not call the base check. It looks up the
 * background config with both the bean and the type. Items of any other type get false, so this
 * filter leaves them in place.
 */
package com.sankuai.android.share.common.filter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.PosterUtils;
import com.sankuai.android.share.util.ShareBgHelper;

public class ImageShareFilter extends ShareFilter {
  /**
   * Redirect used by PatchProxy for hot patches.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * When false, an item that passes every check is still removed; only a strict filter keeps it.
   */
  private boolean strict;

  public ImageShareFilter(ShareBaseBean shareBaseBean, boolean strict) {
    if (PatchProxy.isSupport(new Object[]{shareBaseBean, new Byte(strict ? (byte) 1 : (byte) 0)},
        this, changeQuickRedirect, false, "", 4611686018427387904L)) {
      PatchProxy.accessDispatch(
          new Object[]{shareBaseBean, new Byte(strict ? (byte) 1 : (byte) 0)}, this,
          changeQuickRedirect, false, "");
      return;
    }
    this.shareBean = shareBaseBean;
    this.strict = strict;
  }

  @Override
  public boolean accept(ShareItem shareItem) {
    if (PatchProxy.isSupport(new Object[]{shareItem}, this, changeQuickRedirect, false, "",
        4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{shareItem}, this,
          changeQuickRedirect, false, "")).booleanValue();
    }
    // Null items and other share types are not this filter's concern, so it returns false for
    // them.
    if (shareItem == null || shareItem.getShareType() != 262144) {
      return false;
    }

    // Removed when there is no bean, or when the bean has neither an image object nor an image
    // URL.
    if (shareBean == null || (shareBean.getImage() == null && shareBean.getImageUrl() == null)) {
      return true;
    }

    if (PosterUtils.isEmpty(ShareBgHelper.getConfig(shareBean, shareItem.getShareType()))) {
      return true;
    }

    if (!shareBean.isChannelEnabled(shareItem.getShareType())) {
      return true;
    }
    // Example: the bean has an image URL, the config is non-empty and the channel is enabled.
    // Strict true returns false (kept); strict false returns true (removed).
    return !strict;
  }
}
