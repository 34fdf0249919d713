/*
 * Helpers that move work onto Android's main thread or onto a given RxJava Scheduler, and that
 * create request handler tasks sharing one main-thread Handler. Each static method first asks
 * PatchProxy whether a redirect applies and, if so, hands the call over and skips its own body.
 */
package com.dianping.dataservice.mapi.utils;

import android.os.Handler;
import android.os.Looper;

import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;

public class MainThreadUtils {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Created at class load on the main Looper, so anything posted to it runs on the main thread in
   * queue order.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public static void runOnMainThread(Runnable runnable) {
    Object[] objArr = {runnable};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
        "cb45171619bf60e1dcdf9c38b9ca83bb",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
          "cb45171619bf60e1dcdf9c38b9ca83bb");
    } else if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      // Already on the main thread, so the runnable runs synchronously, before runOnMainThread
      // returns.
      runnable.run();
    } else {
      // Called from another thread, so the runnable is queued and runs later; the caller cannot
      // rely on it having finished.
      mainHandler.post(runnable);
    }
  }

  public static void runOnScheduler(final Scheduler scheduler, final Runnable runnable) {
    Object[] objArr = {scheduler, runnable};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
        "05d5c79c5fb5cc09f6038ab90ab30ad3",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
          "05d5c79c5fb5cc09f6038ab90ab30ad3");
    } else {
      // The single emitted value only triggers delivery, and observeOn moves the call onto the
      // scheduler; the returned Subscription is not kept, so the work cannot be cancelled from
      // here.
      Observable.just(1)
          .observeOn(scheduler)
          .subscribe(new Action1<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Integer integer) {
              Object[] objArr = {integer};
              ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
              if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                  "c68c6558dbfdb4c70c7995629102f99e",
                  4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "c68c6558dbfdb4c70c7995629102f99e");
                return;
              }
              // A null runnable is skipped here, whereas runOnMainThread calls run on it directly
              // when already on the main thread.
              if (runnable != null) {
                runnable.run();
              }
            }
          });
    }
  }

  public static RequestHandlerTask createHandlerTask(Request request) {
    Object[] objArr = {request};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
        "9dc9f4a969240f0c55e751a926e5ab67",
        4611686018427387904L)) {
      return (RequestHandlerTask) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2,
          true,
          "9dc9f4a969240f0c55e751a926e5ab67");
    } else {
      // Gives the task the same main-thread Handler that runOnMainThread posts to.
      return new RequestHandlerTask(mainHandler, request);
    }
  }
}
