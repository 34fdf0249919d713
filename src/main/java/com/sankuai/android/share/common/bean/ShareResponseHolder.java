/*
 * Holds a network response and throwable in inherited ShareResultBase fields, plus the share bean,
 * listener, share type and context. It matches ShareResponseBean except that it has no extras map.
 */
package com.sankuai.android.share.common.bean;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;
import com.sankuai.meituan.retrofit2.Response;

public class ShareResponseHolder<T> extends ShareResultBase {
  /**
   * Redirect used by PatchProxy for hot patches.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public ShareBaseBean shareBean;
  public ShareListener callback;
  public ShareTypes.ShareType dataCallback;
  public Context context;

  /**
   * The remaining public fields start as null.
   */
  public ShareResponseHolder(final Response<T> response, Throwable throwable) {
    this.response = response;
    this.throwable = throwable;
  }
}
