/*
 * Decides whether the item of share type 8192 is removed. It applies the base ShareFilter check,
 * then requires the poster feature on the bean. It then needs either a ready poster object or a
 * "poster" entry in the update-item configs with a title and a subtitle. Items of other types get
 * false.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.bean.UpdateItemConfig;

import java.util.HashMap;

public class PosterFilter extends ShareFilter {
  /**
   * Redirect used by PatchProxy for hot patches.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public PosterFilter(ShareBaseBean shareBaseBean) {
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
    if (shareItem == null || shareItem.getShareType() != 8192) {
      return false;
    }

    // The base check returns true for a null bean, so from here on shareBean is not null.
    if (super.accept(shareItem)) {
      return true;
    }

    // A bean with posters turned off removes the item whatever poster data it carries.
    if (!shareBean.isPosterEnabled()) {
      return true;
    }

    // Either source is enough to keep the item: a poster object wins even when the config map is
    // null or incomplete.
    if (shareBean.getPoster() != null || !isPosterMissing(shareBean.getUpdateItemConfigs())) {
      return false;
    }

    return true;
  }

  /**
   * Returns true when the map cannot describe a poster: the map is null, it has no "poster" key,
   * the value is null, or the title or subtitle is empty. Example: a map whose "poster" entry has
   * title "A" and subtitle "" returns true.
   */
  private boolean isPosterMissing(
      HashMap<String, UpdateItemConfig> updateItemMap) {
    if (PatchProxy.isSupport(new Object[]{updateItemMap}, this, changeQuickRedirect, false, "",
        4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{updateItemMap}, this,
          changeQuickRedirect, false, "")).booleanValue();
    }
    if (updateItemMap == null) {
      return true;
    }
    // containsKey is checked apart from get, so a missing key and a key mapped to null both count
    // as missing.
    if (!updateItemMap.containsKey("poster")) {
      return true;
    }
    UpdateItemConfig updateItemConfig = updateItemMap.get("poster");
    if (updateItemConfig == null || TextUtils.isEmpty(updateItemConfig.getTitle()) || TextUtils
        .isEmpty(updateItemConfig.getSubtitle())) {
      return true;
    }
    return false;
  }
}
