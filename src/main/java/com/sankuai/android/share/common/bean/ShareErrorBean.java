/*
 * Error result bean: the constructor stores the response and throwable in fields inherited from
 * ShareResultBase.
 */
package com.sankuai.android.share.common.bean;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.Response;

public class ShareErrorBean<T> extends ShareResultBase {
  /**
   * Redirect used by PatchProxy for hot patches.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The constructor leaves context, errorCode and errorMsg null; they must be assigned directly.
   */
  public Context context;
  public String errorCode;
  public String errorMsg;

  public ShareErrorBean(final Response<T> response, Throwable throwable) {
    this.response = response;
    this.throwable = throwable;
  }
}
