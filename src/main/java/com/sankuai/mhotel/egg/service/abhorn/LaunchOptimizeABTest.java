/*
 * Holds launch-time switches for the home screen and router redirects, read from the Horn config
 * under KEY_HORN. registerHornCallback stores the first valid JSON delivery in HornCache. Each
 * getter first calls loadConfig, which parses that cached text with org.json, copies the keys into
 * static fields, and reads the router_redirect_config items through Gson. Until a load succeeds,
 * the fields keep their initial values: jumpHomeTime 3000, every flag false and an empty redirect
 * list. setEnableHomeRedirect writes one flag directly, and once cachedJson is set the cache is
 * not read again.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchOptimizeABTest {
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final String KEY_HORN = "mhotel_4_21_4_launch_config";

  /**
   * In this class cachedJson is read only as the loaded marker in loadConfig. It is volatile so
   * the unlocked check sees a value published by another thread.
   */
  @Nullable private static volatile JSONObject cachedJson;
  /**
   * This value applies until a config loads, and it is also the optInt default when jump_home_time
   * is missing.
   */
  private static int jumpHomeTime = 3000;
  private static boolean enablePreloadHomeBundle;
  private static boolean enableLaunchAsync;
  private static boolean enableHomeRedirect;
  private static boolean enableHomeNativePrerender;
  private static boolean enableHomeParrotAsync;
  private static boolean enableShieldPreload;
  private static boolean blockGetPrerequestCache;
  private static boolean enableRouterRedirect;
  /**
   * loadConfig appends to this list and never clears it. getRouterRedirectConfigs returns this
   * same list object, not a copy.
   */
  private static ArrayList<RouterRedirectConfig> routerRedirectConfigs = new ArrayList<>();

  public static void registerHornCallback() {
    if (PatchProxy.isSupport(
        new Object[0],
        null,
        changeQuickRedirect,
        true,
        "42da91a7e599bffc531ccf3227b714cc",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(
          new Object[0],
          null,
          changeQuickRedirect,
          true,
          "42da91a7e599bffc531ccf3227b714cc");
      return;
    }
    Horn.debug(MHotelApplication.getInstance(), KEY_HORN, false);
    Horn.register(
        KEY_HORN,
        new HornCallback() {
          public ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onChanged(boolean isFirst, String json) {
            // When PatchProxy reports a patch for this method, the call goes to accessDispatch and
            // the body below is skipped.
            if (PatchProxy.isSupport(
                new Object[] {(byte) (isFirst ? 1 : 0), json},
                this,
                changeQuickRedirect,
                false,
                "eabc5390076d0df97121d346b78a7b81",
                4611686018427387904L)) {
              PatchProxy.accessDispatch(
                  new Object[] {(byte) (isFirst ? 1 : 0), json},
                  this,
                  changeQuickRedirect,
                  false,
                  "eabc5390076d0df97121d346b78a7b81");
              return;
            }
            // Only the first delivery is cached. Once cachedJson is set, loadConfig stops reading
            // the cache, so a later change would not reach these fields in this process anyway.
            if (!isFirst) {
              return;
            }

            try {
              // This is only a syntax check. Text that is not a JSON object throws here and is not
              // cached.
              new JSONObject(json);

              // update hotel use cache
              HornCache.putConfig(KEY_HORN, json);
            } catch (JSONException ignore) {
            }
          }
        });
  }

  public static int getJumpHomeTime() {
    if (PatchProxy.isSupport(
        new Object[0],
        null,
        changeQuickRedirect,
        true,
        "9073fd0c53174b5615bfdf56b57c719a",
        4611686018427387904L)) {
      return (int)
          PatchProxy.accessDispatch(
              new Object[0], null, changeQuickRedirect, true, "9073fd0c53174b5615bfdf56b57c719a");
    }
    // Returns 3000 until a load succeeds. If HornCache is empty, loadConfig returns without
    // setting cachedJson, so every getter call tries again.
    loadConfig();
    return jumpHomeTime;
  }

  public static boolean isEnablePreloadHomeBundle() {
    if (PatchProxy.isSupport(
        new Object[0],
        null,
        changeQuickRedirect,
        true,
        "d4b814e4d2cec9098b3f217644d62277",
        4611686018427387904L)) {
      return (boolean)
          PatchProxy.accessDispatch(
              new Object[0], null, changeQuickRedirect, true, "d4b814e4d2cec9098b3f217644d62277");
    }
    loadConfig();
    return enablePreloadHomeBundle;
  }

  public static boolean isEnableLaunchAsync() {
    if (PatchProxy.isSupport(
        new Object[0],
        null,
        changeQuickRedirect,
        true,
        "5bba6636abcce9a11859dd31e02464e1",
        4611686018427387904L)) {
      return (boolean)
          PatchProxy.accessDispatch(
              new Object[0], null, changeQuickRedirect, true, "5bba6636abcce9a11859dd31e02464e1");
    }
    loadConfig();
    return enableLaunchAsync;
  }

  public static boolean isEnableHomeRedirect() {
    if (PatchProxy.isSupport(
        new Object[0],
        null,
        changeQuickRedirect,
        true,
        "1ed067a106105ea28a722e3769be362f",
        4611686018427387904L)) {
      return (boolean)
          PatchProxy.accessDispatch(
              new Object[0], null, changeQuickRedirect, true, "1ed067a106105ea28a722e3769be362f");
    }
    loadConfig();
    return enableHomeRedirect;
  }

  public static boolean isEnableHomeNativePrerender() {
    if (PatchProxy.isSupport(
        new Object[0],
        null,
        changeQuickRedirect,
        true,
        "a2c9279591e3f192a50db4318c06d5db",
        4611686018427387904L)) {
      return (boolean)
          PatchProxy.accessDispatch(
              new Object[0], null, changeQuickRedirect, true, "a2c9279591e3f192a50db4318c06d5db");
    }
    loadConfig();
    return enableHomeNativePrerender;
  }

  public static boolean isEnableHomeParrotAsync() {
    if (PatchProxy.isSupport(
        new Object[0],
        null,
        changeQuickRedirect,
        true,
        "a8ea3d81b1eff015cb9afc5768fe24d0",
        4611686018427387904L)) {
      return (boolean)
          PatchProxy.accessDispatch(
              new Object[0], null, changeQuickRedirect, true, "a8ea3d81b1eff015cb9afc5768fe24d0");
    }
    loadConfig();
    return enableHomeParrotAsync;
  }

  public static boolean isEnableShieldPreload() {
    if (PatchProxy.isSupport(
        new Object[0],
        null,
        changeQuickRedirect,
        true,
        "58800eee883c6baf58c7261a728bad8a",
        4611686018427387904L)) {
      return (boolean)
          PatchProxy.accessDispatch(
              new Object[0], null, changeQuickRedirect, true, "58800eee883c6baf58c7261a728bad8a");
    }
    loadConfig();
    return enableShieldPreload;
  }

  public static boolean isBlockGetPrerequestCache() {
    if (PatchProxy.isSupport(
        new Object[0],
        null,
        changeQuickRedirect,
        true,
        "2d56d2d4bd9f112737fbfac50de401e7",
        4611686018427387904L)) {
      return (boolean)
          PatchProxy.accessDispatch(
              new Object[0], null, changeQuickRedirect, true, "2d56d2d4bd9f112737fbfac50de401e7");
    }
    loadConfig();
    return blockGetPrerequestCache;
  }

  public static boolean isEnableRouterRedirect() {
    if (PatchProxy.isSupport(
        new Object[0],
        null,
        changeQuickRedirect,
        true,
        "5d69df138ac8821c5114b364ff256001",
        4611686018427387904L)) {
      return (boolean)
          PatchProxy.accessDispatch(
              new Object[0], null, changeQuickRedirect, true, "5d69df138ac8821c5114b364ff256001");
    }
    loadConfig();
    return enableRouterRedirect;
  }

  public static ArrayList<RouterRedirectConfig> getRouterRedirectConfigs() {
    if (PatchProxy.isSupport(
        new Object[0],
        null,
        changeQuickRedirect,
        true,
        "00c1644945c483ed8c4d79829916e4a8",
        4611686018427387904L)) {
      return (ArrayList<RouterRedirectConfig>)
          PatchProxy.accessDispatch(
              new Object[0], null, changeQuickRedirect, true, "00c1644945c483ed8c4d79829916e4a8");
    }
    loadConfig();
    return routerRedirectConfigs;
  }

  /**
   * Writes the flag without calling loadConfig. If no parse has succeeded yet, the next successful
   * load replaces this value with enable_home_redirect from the JSON, or false if the key is
   * absent. After a load, the value set here stays.
   */
  public static void setEnableHomeRedirect(boolean enableHomeRedirect) {
    LaunchOptimizeABTest.enableHomeRedirect = enableHomeRedirect;
  }

  private static void loadConfig() {
    if (PatchProxy.isSupport(
        new Object[0],
        null,
        changeQuickRedirect,
        true,
        "65f1c29b3134ba5b3d03bbe932423e86",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(
          new Object[0], null, changeQuickRedirect, true, "65f1c29b3134ba5b3d03bbe932423e86");
      return;
    }
    if (cachedJson != null) {
      return;
    }

    // The repeated check stops a second thread from parsing again and appending the redirect items
    // a second time.
    synchronized (LaunchOptimizeABTest.class) {
      if (cachedJson != null) {
        return;
      }

      String json = HornCache.getConfig(KEY_HORN, null);
      if (TextUtils.isEmpty(json)) {
        return;
      }
      // Declared before the try so the finally block can tell whether the JSON object itself was
      // built.
      JSONObject parsed = null;
      try {
        // cachedJson is assigned only after the fields are read. A JSONException here leaves
        // cachedJson null, so the load is retried later. An exception thrown inside the array loop
        // leaves the earlier fields set, the list partly filled, and no retry.
        parsed = new JSONObject(json);
        // optInt also converts numeric strings, so "jump_home_time":"2000" gives 2000. A missing
        // key or a non-numeric value gives 3000.
        jumpHomeTime = parsed.optInt("jump_home_time", 3000);
        // optBoolean accepts a boolean or the strings "true" and "false" in any case. Any other
        // value gives false.
        enablePreloadHomeBundle = parsed.optBoolean("enable_preload_home_bundle", false);
        enableLaunchAsync = parsed.optBoolean("enable_launch_async", false);
        enableHomeRedirect = parsed.optBoolean("enable_home_redirect", false);
        enableHomeNativePrerender = parsed.optBoolean("enable_home_native_prerender", false);
        enableHomeParrotAsync = parsed.optBoolean("enable_home_parrot_async", false);
        enableShieldPreload = parsed.optBoolean("enable_shield_preload", false);
        blockGetPrerequestCache = parsed.optBoolean("is_block_get_prerequest_cache", false);
        enableRouterRedirect = parsed.optBoolean("enable_router_redirect", false);
        // A missing key or a value that is not an array gives null, which leaves the list as it
        // was.
        JSONArray jsonArray = parsed.optJSONArray("router_redirect_config");
        if (jsonArray != null) {
          for (int i = 0; i < jsonArray.length(); i++) {
            // getString gives each item's JSON text, which Gson maps onto RouterRedirectConfig by
            // field name. Gson's parse errors are runtime exceptions, not JSONException, so they
            // pass the catch below and reach the getter's caller after the finally block has run.
            RouterRedirectConfig config =
                MHotelGsonProvider.getInstance()
                    .get()
                    .fromJson(jsonArray.getString(i), RouterRedirectConfig.class);
            // Items are appended in array order, so the list keeps the order of the JSON.
            routerRedirectConfigs.add(config);
          }
        }
      } catch (JSONException e) {
      } finally {
        if (parsed != null) {
          cachedJson = parsed;
        }
      }
    }
  }

  /**
   * One router_redirect_config item. Gson binds the JSON keys CIPKey, rawUrl and targetUrl to
   * these fields by name as written.
   */
  @Keep
  public static class RouterRedirectConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String CIPKey;
    public String rawUrl;
    public String targetUrl;
  }
}
