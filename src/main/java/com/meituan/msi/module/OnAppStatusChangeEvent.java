/*
 * Turns app foreground and background transitions into onAppStatusChange broadcasts for a
 * dispatcher. register wraps the dispatcher in lifecycle callbacks attached to the Application.
 * Each transition builds an AppStatus of "0" for foreground or "1" for background and posts it
 * through ThreadUtils2.ThreadPoster. unregister detaches the stored callbacks, so it expects
 * register to have run first.
 */
package com.meituan.msi.module;

import android.app.Application;
import android.content.Context;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.aurora.AuroraApplication;
import com.meituan.msi.api.appstatus.AppStatus;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.util.ThreadUtils2;

public class OnAppStatusChangeEvent implements com.meituan.msi.module.ApiModule {

  /**
   * Holds the instance from the latest register call; unregister removes only this one.
   */
  private ActivitySwitchCallbacks activityCallbacks;

  @Override
  public void onDataReceived(ApiContext context) {

  }

  @Override
  public void register(Context context, EventDispatcher2 dispatcher) {
    activityCallbacks = new ActivitySwitchCallbacks() {
      @Override
      public void onForeground() {
        postAppStatus(dispatcher, 0);
      }

      @Override
      public void onBackground() {
        postAppStatus(dispatcher, 1);
      }
    };
    // With no Application returned, nothing is attached and no status events are ever sent.
    Application application = AuroraApplication.b();
    if (application != null) {
      application.registerActivityLifecycleCallbacks(activityCallbacks);
    }
  }

  @Override
  public void unregister(Context context) {
    Application application = AuroraApplication.b();
    if (application != null) {
      application.unregisterActivityLifecycleCallbacks(activityCallbacks);
    }
  }

  private void postAppStatus(final EventDispatcher2 dispatcher, int appStatus) {
    AppStatus appStatusInfo = new AppStatus();
    appStatusInfo.appStatus = String.valueOf(appStatus);
    final BroadcastEvent event = new BroadcastEvent("onAppStatusChange", null, appStatusInfo);
    event.setEventType(EventType.COMMON_EVENT);
    // Dispatch is posted rather than run inside the lifecycle callback itself.
    ThreadUtils2.ThreadPoster.post(new Runnable() {
      @Override
      public void run() {
        dispatcher.dispatch(event);
      }
    });
  }


}
