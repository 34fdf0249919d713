/*
 * Success callback for reportUser; it casts the item to APIResult and passes it to
 * AppInfo2.handleUploadResult.
 */
package com.sankuai.mhotel.egg.global;

import com.sankuai.mhotel.egg.bean.APIResult;

import rx.functions.Action1;

public final class UploadAppInfoAction implements Action1 {
  public static final Action1 instance = new UploadAppInfoAction();

  @Override
  public void call(final Object obj) {
    AppInfo2.handleUploadResult((APIResult)obj);
  }
}
