/*
 * Supplies the home screen's dynamic tab settings from the Horn config under KEY_HORN.
 * registerHornCallback checks the first JSON delivery, posts it on the tab host's event bus as
 * "tab_horn_update", and then stores it in HornCache. getTabConfig calls loadTabConfig, which
 * parses the cached text with Gson into the static tabConfig. Until a parse succeeds, tabConfig is
 * the object built at class load and carries the initializer's defaults.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.MHotelMCTabHost;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDynamicTabSwitcher {
  public static ChangeQuickRedirect changeQuickRedirect;

  private static final String KEY_HORN = "mhotel_home_dynamic_tab_config";
  @Nullable private static JSONObject cachedJson;

  /**
   * Replaced only by a successful Gson parse. An empty cache or a parse exception leaves the
   * current object in place.
   */
  private static DynamicTabConfig tabConfig = new DynamicTabConfig();

  public static void registerHornCallback() {
    if (PatchProxy.isSupport(
        new Object[0],
        null,
        changeQuickRedirect,
        true,
        "48b2eda45e3a665bea5d800d83f0c123",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(
          new Object[0],
          null,
          changeQuickRedirect,
          true,
          "48b2eda45e3a665bea5d800d83f0c123");
      return;
    }
    Horn.debug(MHotelApplication.getInstance(), KEY_HORN, false);
    Horn.register(
        KEY_HORN,
        new HornCallback() {
          public ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onChanged(boolean isFirst, String json) {
            if (PatchProxy.isSupport(
                new Object[] {(byte) (isFirst ? 1 : 0), json},
                this,
                changeQuickRedirect,
                false,
                "63ce5432a6551fc4a07b96abebb14408",
                4611686018427387904L)) {
              PatchProxy.accessDispatch(
                  new Object[] {(byte) (isFirst ? 1 : 0), json},
                  this,
                  changeQuickRedirect,
                  false,
                  "63ce5432a6551fc4a07b96abebb14408");
              return;
            }
            if (!isFirst) {
              return;
            }
            try {
              // This is only a syntax check. Invalid JSON throws here, so neither the event post
              // nor the cache write happens.
              new JSONObject(json);
              // update hotel use cache
              MHotelMCTabHost.getEventBus().post("tab_horn_update", json);
              HornCache.putConfig(KEY_HORN, json);
            } catch (JSONException ignore) {
            }
          }
        });
  }

  public static DynamicTabConfig getTabConfig() {
    if (PatchProxy.isSupport(
        new Object[0],
        null,
        changeQuickRedirect,
        true,
        "291fd71f88cc05f1ca558e0d11e27684",
        4611686018427387904L)) {
      return (DynamicTabConfig)
          PatchProxy.accessDispatch(
              new Object[0], null, changeQuickRedirect, true, "291fd71f88cc05f1ca558e0d11e27684");
    }
    // Parses the cache when needed before returning, so callers get either the defaults or the
    // values from the cached JSON.
    loadTabConfig();
    return tabConfig;
  }

  private static void loadTabConfig() {
    if (PatchProxy.isSupport(
        new Object[0],
        null,
        changeQuickRedirect,
        true,
        "e0926edb6ee0998c29483271bef8ae47",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(
          new Object[0], null, changeQuickRedirect, true, "e0926edb6ee0998c29483271bef8ae47");
      return;
    }
    if (cachedJson != null) {
      return;
    }
    // Locks on the key string, and the second cachedJson check repeats the fast-path test under
    // the lock.
    synchronized (KEY_HORN) {
      if (cachedJson != null) {
        return;
      }
      String json = HornCache.getConfig(KEY_HORN, null);
      if (TextUtils.isEmpty(json)) {
        return;
      }
      try {
        // Gson creates DynamicTabConfig through its no-arg constructor, so the initializer below
        // runs first and any key absent from the JSON keeps its default. For example,
        // {"dynamic_tab_switch":true} gives tabSwitch true, tabHeight 50 and
        // dynamicTabWhiteTimeout 1500.
        tabConfig = MHotelGsonProvider.getInstance().get().fromJson(json, DynamicTabConfig.class);
      } catch (Exception ignore) {
      }
    }
  }

  /**
   * Each field is bound to the snake_case key named in its SerializedName, not to the Java field
   * name.
   */
  @Keep
  public static class DynamicTabConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("dynamic_tab_switch")
    public boolean tabSwitch;

    @SerializedName("is_preload_tab_bundle")
    public boolean isPreLoadTabBundle;

    @SerializedName("default_tab_page_info")
    public Map<String, String> defaultTabPageInfo;

    @SerializedName("dynamic_tab_height")
    public int tabHeight;

    @SerializedName("dynamic_tab_white_timeout")
    public int dynamicTabWhiteTimeout;

    @SerializedName("home_advicer_tab_red_dot")
    public boolean homeAdvicerTabRedDot;

    @SerializedName("dynamic_tab_force_offline")
    public boolean dynamicTabForceOffline;

    {
      // These defaults apply both to the tabConfig built at class load and to keys missing from
      // parsed JSON. isPreLoadTabBundle is the only flag here that defaults to true.
      tabSwitch = false;
      isPreLoadTabBundle = true;
      tabHeight = 50;
      dynamicTabWhiteTimeout = 1500;
      homeAdvicerTabRedDot = false;
      dynamicTabForceOffline = false;
    }
  }
}
