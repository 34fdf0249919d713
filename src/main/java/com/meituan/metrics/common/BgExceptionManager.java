/*
 * Records exceptions that the state monitor reports while the app is in the background. init
 * registers this singleton as a StateChangeMonitor listener, starts BgExpStateManager if it is not
 * already running, and registers a broadcast receiver for the Bg_Exception action. onException
 * bumps a persisted counter and stores the kind and time. It saves page-clear events
 * asynchronously and reports them at once, and saves every other kind synchronously.
 */
package com.meituan.metrics.common;

import android.content.Context;
import android.content.IntentFilter;

import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.BackgroundExceptionMonitor;

public class BgExceptionManager implements StateChangeMonitor.ExceptionListener {
  private static final BgExceptionManager INSTANCE = new BgExceptionManager();

  private StateChangeMonitor.BgExceptionBroadcastReceiver receiver;

  public static BgExceptionManager getInstance() {
    return INSTANCE;
  }

  /**
   * Any exception during setup is caught and printed, so init never throws to its caller.
   */
  public void init() {
    try {
      XLog.d("Metrics.BgExp", "BgExceptionManager init");

      StateChangeMonitor.getInstance().addListener(this);
      StateChangeMonitor.getInstance().prepare();

      // The state manager and its monitor start only when it is not already started, so calling
      // init again does not restart it.
      if (!BgExpStateManager.getInstance().isStarted()) {
        BgExpStateManager.getInstance().start();
        BgExpStateManager.getInstance().startMonitor();
      }

      StateChangeMonitor.getInstance().startMonitor();

      final Context context = ContextProvider.getInstance().getContext();
      receiver = new StateChangeMonitor.BgExceptionBroadcastReceiver();
      IntentFilter filter = new IntentFilter("com.meituan.metrics.Bg_Exception");
      context.registerReceiver(receiver, filter);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onException(long exceptionTime, StateChangeMonitor.ExceptionKind typeStr) {
    // Only exceptions that happen while the app is in the background are recorded
    if (AppBus.getInstance().isForeground()) {
      return;
    }
    BgExpStateManager.StateEditor stateEditor = BgExpStateManager.getInstance().getEditor();
    // The count defaults to 0 when absent, so the first background exception stores 1.
    long expCnt = stateEditor.getLong(BgExceptionKey.BG_EXP_CNT, 0L);
    XLog.df("Metrics.BgExp", "onException: typeStr %s", typeStr.name());

    // put2 returns the editor, which lets the count, kind and time be chained before a single
    // save.
    stateEditor.put2(BgExceptionKey.BG_EXP_CNT, Long.valueOf(expCnt + 1))
        .put2(BgExceptionKey.EXP_TYPE, (Object) typeStr.name())
        .put2(BgExceptionKey.EXCEPTION_TIME, Long.valueOf(exceptionTime));

    // A cleared page is saved in the background and reported right away
    if (typeStr == StateChangeMonitor.ExceptionKind.PAGE_CLEAR) {
      stateEditor.saveAsync();
      // The report gets a JSON copy of the editor's state taken after the new count, kind and time
      // were put.
      BackgroundExceptionMonitor.getInstance()
          .report(stateEditor.getJsonCopy(),StateChangeMonitor.getInstance().getStateInfo());
    } else {
      stateEditor.saveSync();
    }
  }
}
