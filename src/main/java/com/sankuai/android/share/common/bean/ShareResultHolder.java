/*
 * Plain holder with no constructor or behaviour that groups a share outcome: listener, share type,
 * status, UiError and share bean.
 */
package com.sankuai.android.share.common.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;
import com.tencent.tauth.UiError;

public class ShareResultHolder {
  /**
   * Redirect used by PatchProxy for hot patches.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * All fields start as null and are read and written directly.
   */
  public ShareListener callback;
  public ShareTypes.ShareType dataCallback;
  public ShareListener.ShareStatus shareCallback;
  public UiError uiError;
  public ShareBaseBean shareBean;
}
