/*
 * Base for the share-item filters. accept returns true to remove an item, and subclasses that call
 * super apply these shared checks before their own type-specific rules. The bean in the protected
 * field is set by each subclass constructor and is read on every accept call.
 */
package com.sankuai.android.share.common.filter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.PosterUtils;
import com.sankuai.android.share.util.ShareBgHelper;

public abstract class ShareFilter {
  /**
   * Redirect used by PatchProxy for hot patches.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Set by subclass constructors. When it is null, the base accept removes every item.
   */
  protected ShareBaseBean shareBean;

  /**
   * Returns true when the item should be filtered out.
   */
  public boolean accept(ShareItem shareItem) {
    if (PatchProxy.isSupport(new Object[]{shareItem}, this, changeQuickRedirect, false, "",
        4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{shareItem}, this,
          changeQuickRedirect, false, "")).booleanValue();
    }
    // A null item or a null bean is removed, so later steps and subclass code after super can call
    // the bean safely.
    if (shareItem == null) {
      return true;
    }

    if (shareBean == null) {
      return true;
    }

    // A channel turned off on the bean is still kept for a custom share; it is removed only when
    // it is off and the share is not custom.
    if (!shareBean.isChannelEnabled(shareItem.getShareType()) && !shareBean.isCustomShare()) {
      return true;
    }
    // This looks up the config by type alone; ImageShareFilter uses the overload that also takes
    // the bean.
    if (PosterUtils.isEmpty(ShareBgHelper.getConfig(shareItem.getShareType()))) {
      return true;
    }
    return false;
  }
}
