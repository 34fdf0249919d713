/*
 * Implements the PushConfig push-channel hooks for channel 12 and supplies the logging helpers
 * used across this package. initPush registers the channel with PushRegistry when push is enabled.
 * isAvailable and isHonorPushAvailable require the ROM check, a b_2 check and a non-zero app id
 * read from manifest meta-data. When push is enabled and the channel is available, startService
 * moves work onto the ExecutorProvider executor. There it enables the DpHonorMessageService
 * component, calls into b_2 and supplies a callback that stores a received token under channel 12.
 * If that setup throws, the component is disabled again.
 */
package com.dianping.honorpush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushConfig;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushRegistry;
import com.dianping.base.push.pushservice.util.ExecutorProvider;
import com.dianping.base.push.pushservice.util.PassThroughHandler;
import com.dianping.base.push.pushservice.util.ROMUtils;
import com.hihonor.push.sdk.a_2;
import com.hihonor.push.sdk.b_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HonorPushHelper implements PushConfig.PushChannel {

  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void initPush(Context context) {
    // As in every method here, a redirect registered with PatchProxy takes over the call and the
    // body is skipped.
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30772abff921b2c8f56f97e1ed244762",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
          "30772abff921b2c8f56f97e1ed244762");
      return;
    }
    // No availability check is made here; that is the separate isAvailable hook.
    if (PushConfig.isPushEnabled(context)) {
      PushRegistry.register(context, getPushChannel());
    }
  }

  @Override
  public void release(Context context) {
  }

  @Override
  public boolean isAvailable(Context context) {
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94dea88be56b3993c927aa86e5fda560",
        4611686018427387904L)) {
      // The redirected result is cast to Boolean and unboxed, so a null from the redirect would
      // throw NullPointerException.
      return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
          "94dea88be56b3993c927aa86e5fda560");
    }
    return isHonorPushAvailable(context);
  }

  @Override
  public int getPushChannel() {
    // Same channel number that DpHonorMessageService and the token callback pass to
    // PushRegistry.updateToken and use as the default pushchannel.
    return 12;
  }

  public static void startService(final Context context) {
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr,
      null,
      changeQuickRedirect2,
      true,
      "225a1bb750638301601515b5805cfab8",
      4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr,
        null,
        changeQuickRedirect2,
        true,
        "225a1bb750638301601515b5805cfab8");
      return;
    }
    // Logged before any checks, so it appears even when nothing is started.
    log("HonorPush startHonorPushService" + PushConfig.version);
    // A null context, disabled push or an unavailable channel returns without scheduling anything.
    if (context != null && PushConfig.isPushEnabled(context)) {
      if (isHonorPushAvailable(context)) {
        //子线程初始化PushClient,注册token
        ExecutorProvider.getExecutor().execute(new Runnable() {

          public static ChangeQuickRedirect changeQuickRedirect;

          public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr,
              this,
              changeQuickRedirect2,
              false,
              "1c57d9d9ac61f4f3682fb25ea93d9ddf",
              4611686018427387904L)) {
              PatchProxy.accessDispatch(objArr,
                this,
                changeQuickRedirect2,
                false,
                "1c57d9d9ac61f4f3682fb25ea93d9ddf");
              return;
            }
            try {
              // The component is enabled first, and the catch below disables it again if either
              // b_2 call throws.
              PassThroughHandler.enableComponent(context, DpHonorMessageService.class);
              b_2.a().a(context, true);
              // The callback may be invoked after run has returned; it captures only the context
              // passed to startService.
              b_2.a().a(new a_2<String>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void a(String token) {
                  Object[] objArr = {token};
                  ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                  if (PatchProxy.isSupport(objArr,
                    this,
                    changeQuickRedirect3,
                    false,
                    "f80f5bef0d94ad683c02060829340ba8",
                    4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr,
                      this,
                      changeQuickRedirect3,
                      false,
                      "f80f5bef0d94ad683c02060829340ba8");
                    return;
                  }
                  log("HonorPush getToken成功 token:" + token);
                  // Same rule as in DpHonorMessageService: empty or null tokens are logged but
                  // never stored.
                  if (!TextUtils.isEmpty(token)) {
                    PushRegistry.updateToken(context, 12, token);
                  }
                }

                @Override
                public void a(int errorCode, String errorString) {
                  Object[] objArr = {new Integer(errorCode), errorString};
                  ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                  if (PatchProxy.isSupport(objArr,
                    this,
                    changeQuickRedirect3,
                    false,
                    "2afe014d27347d419523b4cc7f174f46",
                    4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr,
                      this,
                      changeQuickRedirect3,
                      false,
                      "2afe014d27347d419523b4cc7f174f46");
                    return;
                  }
                  // Errors reported through this callback are only logged and, unlike a thrown
                  // exception, leave the component enabled.
                  log("errorCode=" + errorCode + ",errorString=" + errorString);
                }
              });
            } catch (Exception e) {
              log("HonorPush getToken错误 " + e);
              // Undoes the enableComponent call above so the service is not left enabled after a
              // failed setup.
              PassThroughHandler.disableComponent(context, DpHonorMessageService.class);
            }
          }
        });
      }
    }
  }

  public static boolean isHonorPushAvailable(Context context) {
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr,
      null,
      changeQuickRedirect2,
      true,
      "2c2a265c8b6ca29acc771bfff7f757a7",
      4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(objArr,
        null,
        changeQuickRedirect2,
        true,
        "2c2a265c8b6ca29acc771bfff7f757a7");
    }
    // Checked in order: ROM, then b_2, then the app id. The first failure returns false, so the
    // b_2 call never runs when ROMUtils.isHonor is false.
    if (!ROMUtils.isHonor() || !b_2.a().a(context)) {
      return false;
    }
    int appid = getAppId(context);
    // 0 is also what getAppId returns on failure, so a lookup error, missing meta-data or missing
    // key all end here.
    if (appid == 0) {
      log("AppId wrong");
      return false;
    }
    return true;
  }

  private static int getAppId(Context context) {
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr,
      null,
      changeQuickRedirect2,
      true,
      "261bdb6e603c057cfa1aae634549f27a",
      4611686018427387904L)) {
      return (Integer) PatchProxy.accessDispatch(objArr,
        null,
        changeQuickRedirect2,
        true,
        "261bdb6e603c057cfa1aae634549f27a");
    }
    // Stays 0 on any failure. PackageManager errors and a null metaData bundle throw and are
    // caught, while a missing key makes Bundle.getInt return its default of 0.
    int appid = 0;
    try {
      ApplicationInfo appInfo = context.getPackageManager()
        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      appid = appInfo.metaData.getInt("com.hihonor.push.app_id");
    } catch (Exception e) {
      logError("getAppId", e);
    }
    return appid;
  }

  /**
   * A plain alias of logInfo; both write through PushLogger under the HonorPush tag.
   */
  public static void log(String msg) {
    Object[] objArr = {msg};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr,
      null,
      changeQuickRedirect2,
      true,
      "9a8ed4820d11d126a8671c1433b76d7f",
      4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr,
        null,
        changeQuickRedirect2,
        true,
        "9a8ed4820d11d126a8671c1433b76d7f");
      return;
    }
    logInfo(msg);
  }

  public static void logInfo(String msg) {
    Object[] objArr = {msg};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr,
      null,
      changeQuickRedirect2,
      true,
      "a8581e306782e46acde4ce071ef10a1d",
      4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr,
        null,
        changeQuickRedirect2,
        true,
        "a8581e306782e46acde4ce071ef10a1d");
      return;
    }
    PushLogger.info("HonorPush", msg);
  }

  /**
   * Passes the throwable on to PushLogger together with the message; getAppId and
   * reportMessageResult use it for their caught exceptions.
   */
  public static void logError(String msg, Throwable tr) {
    Object[] objArr = {msg, tr};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr,
      null,
      changeQuickRedirect2,
      true,
      "e5a9d15642e63d0c1b6bcab8825c44d2",
      4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr,
        null,
        changeQuickRedirect2,
        true,
        "e5a9d15642e63d0c1b6bcab8825c44d2");
      return;
    }
    PushLogger.error("HonorPush", msg, tr);
  }
}
