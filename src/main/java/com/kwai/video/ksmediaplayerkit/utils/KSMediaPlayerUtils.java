/*
 * Keeps static device and context state for the player kit. It returns a device id, looking one up
 * from the stored context when none was given. preConnect opens early sockets through Cronet when
 * the Cronet state matches STATE_MTCRONET.
 */
package com.kwai.video.ksmediaplayerkit.utils;

import android.content.Context;
import android.support.annotation.Keep;

import com.kwai.middleware.azeroth.utils.DeviceIdUtils;
import com.kwai.middleware.azeroth.utils.StringUtils;
import com.kwai.video.waynecommon.WayneCommonLogger;
import com.kwai.video.waynecommon.init.WayneCommonInit;
import com.meituan.cronet.nativec.CronetNativeConfig;

public class KSMediaPlayerUtils {
  /**
   * Static and shared process-wide. The first getDeviceId call with an empty id needs init() to
   * have run before it, because the lookup uses this context.
   */
  private static Context context;
  private static String deviceId;

  public static void setDeviceId(String id) {
    deviceId = id;
  }

  public static void init(Context context, String id) {
    KSMediaPlayerUtils.context = context;
    deviceId = id;
  }

  @Keep
  public static String getDeviceId() {
    // A null or empty id triggers the lookup. The result is cached, so later calls skip the lookup
    // unless it returned an empty value.
    if (StringUtils.isEmpty((CharSequence) deviceId)) {
      deviceId = DeviceIdUtils.getDeviceId(KSMediaPlayerUtils.context);
    }
    return deviceId;
  }
  @Keep
  public static int preConnect(String url) {
    // Returns 0 only when the Cronet state equals STATE_MTCRONET and sockets were requested. Any
    // other state logs a message and returns -1.
    int ret = -1;
    if (CronetNativeConfig.isInit() == WayneCommonInit.CronetState.STATE_MTCRONET.getValue()) {
      CronetNativeConfig.preconnectSockets(url, 1);
      ret = 0;
      WayneCommonLogger.info("WayneLivePlayer", "cronetConfig, preconnectSockets: url: " + url);
    } else {
      WayneCommonLogger.info("WayneLivePlayer", "cronetConfig, preconnectSockets, CronetNativeConfig init failed!");
    }
    return ret;
  }
}
