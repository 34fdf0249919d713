/*
 * Starts a share for a given share type. share checks its inputs and hands a ShareTask to
 * AsyncUtils.run. The task later calls shareWithDefaults, which gets a ShareKey from the factory,
 * makes sure the bean has a share id and passes everything to UrlProcessor.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;
import com.sankuai.android.share.keymodule.ShareKey;
import com.sankuai.android.share.keymodule.ShareKeyFactory;
import com.sankuai.android.share.keymodule.processURL.UrlProcessor;
import com.sankuai.android.share.util.AsyncUtils;

public class ShareLauncher {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * This is the checked entry point. The work runs through AsyncUtils rather than inline.
   */
  public static void share(Context context, ShareTypes.ShareType shareType, ShareBaseBean shareBaseBean, ShareListener shareListener) {
    Object[] args = new Object[4];
    args[0] = context;
    args[1] = shareType;
    args[2] = shareBaseBean;
    args[3] = shareListener;
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, true,
        "acd9d7bc0ad1037855add7fcfb093d73", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, null, redirect, true,
          "acd9d7bc0ad1037855add7fcfb093d73");
    } else if (context == null || shareBaseBean == null) {
    } else {
      AsyncUtils.run(context, new ShareTask(context, shareType, shareBaseBean, shareListener));
    }
  }

  /**
   * Unlike share, this method does no null check. getShareId is called on the bean directly, so
   * the bean must be non-null.
   */
  public static final void shareWithDefaults(Context context, ShareTypes.ShareType shareType, ShareBaseBean shareBaseBean, ShareListener shareListener) {
    Object[] args = new Object[4];
    args[0] = context;
    args[1] = shareType;
    args[2] = shareBaseBean;
    args[3] = shareListener;
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, true,
        "e2099c21d030f6890a92e306dec83e37", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, null, redirect, true,
          "e2099c21d030f6890a92e306dec83e37");
      return;
    }
    // The key is built before the URL step because UrlProcessor takes it as an argument.
    ShareKey shareKey = ShareKeyFactory.create(context, shareType);
    // Fill in a generated id when the bean has none
    if (TextUtils.isEmpty(shareBaseBean.getShareId())) {
      // This changes the caller's bean, so the generated id stays on it for later uses.
      shareBaseBean.setShareId(AsyncUtils.generateShareId());
    }
    UrlProcessor.process(context, shareType, shareBaseBean, shareListener, shareKey);
  }
}
