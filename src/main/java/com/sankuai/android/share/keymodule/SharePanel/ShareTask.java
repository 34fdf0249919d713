/*
 * Holds a share request as a TaskUtils.Callback so AsyncUtils can run it later. All four inputs
 * are stored at construction, and execute simply passes them to ShareLauncher.shareWithDefaults.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;
import com.sankuai.android.share.util.TaskUtils;

public final class ShareTask implements TaskUtils.Callback {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The fields are final and fixed at construction, so the task always replays the exact arguments
   * given to ShareLauncher.share.
   */
  private final ShareBaseBean bean;
  private final Context context;
  private final ShareListener listener;
  private final ShareTypes.ShareType shareType;

  public ShareTask(Context context, ShareTypes.ShareType shareType, ShareBaseBean shareBaseBean, ShareListener shareListener) {
    this.context = context;
    this.shareType = shareType;
    this.bean = shareBaseBean;
    this.listener = shareListener;
  }

  @Override
  public void execute() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (!PatchProxy.isSupport(args, this, redirect, false,
        "57bce6a6ec93e715ccf1895bc15f34a1", 4611686018427387904L)) {
      // shareWithDefaults is used directly here, because share already rejected a null context or
      // bean before this task was built.
      ShareLauncher.shareWithDefaults(this.context, this.shareType, this.bean, this.listener);
    } else {
      PatchProxy.accessDispatch(args, this, redirect, false,
          "57bce6a6ec93e715ccf1895bc15f34a1");
    }
  }
}
