/*
 * Success callback for uploadToken; it casts each emitted item to ParrotApiResult and passes it to
 * AppInfo2.handleParrotResult.
 */
package com.sankuai.mhotel.egg.global;

import com.sankuai.mhotel.egg.bean.parrot.ParrotApiResult;

import rx.functions.Action1;

public final class ParrotTokenAction implements Action1 {
  public static final Action1 instance = new ParrotTokenAction();

  @Override
  public void call(final Object obj) {
    AppInfo2.handleParrotResult((ParrotApiResult)obj);
  }
}
