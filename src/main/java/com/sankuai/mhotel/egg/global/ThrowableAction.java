/*
 * Error callback for uploadToken; it hands the Throwable to AppInfo2.handleError, which ignores
 * it.
 */
package com.sankuai.mhotel.egg.global;

import rx.functions.Action1;

public final class ThrowableAction implements Action1 {
  public static final Action1 instance = new ThrowableAction();

  @Override
  public void call(final Object obj) {
    AppInfo2.handleError((Throwable)obj);
  }
}
