/*
 * Error callback for reportUser; it casts the Throwable and records it through
 * AppInfo2.reportTokenException.
 */
package com.sankuai.mhotel.egg.global;

import rx.functions.Action1;

public final class ReportErrorAction implements Action1 {
  public static final Action1 instance = new ReportErrorAction();

  @Override
  public void call(final Object obj) {
    AppInfo2.reportTokenException((Throwable)obj);
  }
}
