/*
 * Exposes route-mapping APIs to mini-app code and keeps two separate stores in shared preferences,
 * both keyed by app id: session mappings stamped with the current publishId and persistent
 * mappings stamped with the current buildId. Each set call validates every origin and target
 * against the page config, stamps the version, pushes a route map into PageConfigSource and saves
 * the JSON. Each get call reloads the JSON and falls back to a shared empty Mappings when nothing
 * is stored or the version no longer matches. toRouteMap turns stored entries into RouteTarget
 * values and fills in defaults for the optional flags.
 */
package com.meituan.msc.modules.api;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.PageConfigSource;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;

import java.util.HashMap;
import java.util.Map;

@MsiApiEnv(name = "msc")
public class RouteMappingModule extends MSCApi {

  /**
   * Preference file for session mappings, written by publishMappings.
   */
  private static final String KEY_NAME_MAPPING = "mscRouteMapping";
  /**
   * Preference file for persistent mappings, written by applyMappings.
   */
  private static final String KEY_NAME_MAPPING_PERSIST = "mscRouteMappingPersist";

  public static SharedPreferences getPersistPreferences() {
    return MSCEnvHelper.getSharedPreferences(KEY_NAME_MAPPING_PERSIST);
  }

  /**
   * Returns the raw persisted mappings without any build check, and null when nothing is stored
   * for the app id. Callers check the version through isValidVersionPersist.
   */
  public static Mappings loadMappings(String appId) {
    String jsonStr = getPersistPreferences().getString(appId, null);
    return new Gson().fromJson(jsonStr, new TypeToken<Mappings>() {
    }.getType());
  }

  private static SharedPreferences getMappingPreferences() {
    return MSCEnvHelper.getSharedPreferences(KEY_NAME_MAPPING);
  }

  /**
   * Keys the result by origin, so a later entry with the same origin replaces an earlier one.
   * Entries with a null origin or target are reported and skipped.
   */
  public static Map<String, RouteTarget> toRouteMap(Mappings mappings, boolean forPersist) {
    if (mappings == null || mappings.mappings == null) {
      return new HashMap<>();
    }
    Map<String, RouteTarget> result = new HashMap<>();
    for (Mappings.Mapping mapping : mappings.mappings) {
      if (mapping != null && mapping.origin != null && mapping.target != null) {
        // A missing flag defaults to the opposite of forPersist. For example, a session mapping
        // with isTabDerived null gets true, while a persistent one gets false.
        boolean isTabDerived = mapping.isTabDerived == null ? !forPersist : mapping.isTabDerived;
        boolean onlyExternalRouter = Boolean.TRUE.equals(mapping.onlyExternalRouter);
        // Writing the resolved flags back means the JSON saved right after this call holds
        // explicit values instead of nulls.
        mapping.isTabDerived = isTabDerived;
        mapping.onlyExternalRouter = onlyExternalRouter;
        result.put(mapping.origin, new RouteTarget(mapping.target, isTabDerived, onlyExternalRouter));
      } else {
        ErrorReporter.d("RouteMappingModule", "getRouteMap", "mapping is illegal");
      }
    }
    return result;
  }

  /**
   * Read-only form of one mapping as handed to PageConfigSource. It has no setters.
   */
  public static class RouteTarget {

    private String target;
    private boolean tabDerived;
    private boolean onlyExternalRouter;

    public RouteTarget(String target, boolean isTabDerived, boolean onlyExternalRouter) {
      this.target = target;
      this.tabDerived = isTabDerived;
      this.onlyExternalRouter = onlyExternalRouter;
    }

    public String getTarget() {
      return target;
    }

    public boolean isTabDerived() {
      return tabDerived;
    }

    public boolean isOnlyExternalRouter() {
      return onlyExternalRouter;
    }
  }

  @MsiSupport
  public static class Mappings {

    /**
     * Holds one shared empty instance. Every caller that falls back to it gets the same object.
     */
    public static class EmptyMappingsHolder {
      private static final Mappings EMPTY = new Mappings(new Mapping[0]);

      public static Mappings getEmptyMappings() {
        return EMPTY;
      }
    }

    @MsiSupport
    public static class Mapping {
      @MsiParamChecker(required = true)
      public String origin;

      @MsiParamChecker(required = true)
      public String target;

      /**
       * 转换映射时赋值，为空时按映射类型取默认值
       */
      public Boolean isTabDerived;

      /**
       * 标记该映射是否仅对外部路由生效
       */
      public Boolean onlyExternalRouter;
    }

    @MsiParamChecker(required = true)
    public Mapping[] mappings;

    /**
     * 映射生效的版本
     */
    public String publishId;

    /**
     * mapping对应的构建版本
     */
    public String buildId;

    public Mappings(Mapping[] mappings) {
      this.mappings = mappings;
    }

    public static Mappings getInstance() {
      return EmptyMappingsHolder.getEmptyMappings();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so mappings saved without a publishId match a
     * null current id.
     */
    public boolean isValidVersion(String curPublishId) {
      return TextUtils.equals(publishId, curPublishId);
    }

    /**
     * A mismatch also deletes the session entry under key, so stale mappings are dropped on the
     * first read after a new publish.
     */
    public boolean checkIsValidVersionAndDeleteInvalidMappings(String curPublishId, String key) {
      boolean valid = isValidVersion(curPublishId);
      if (!valid) {
        removeMappings(key);
      }
      return valid;
    }

    /**
     * A stored buildId of null always counts as valid, and a null current id never does. Otherwise
     * both ids must parse as longs. For example, stored "100" is valid for current "120" but not
     * for current "90".
     */
    public boolean isValidVersionPersist(String curBuildId) {
      if (this.buildId == null) {
        ErrorReporter.d("RouteMappingModule", "valid exBuildId is null");
        return true;
      }
      if (curBuildId == null) {
        ErrorReporter.logError("RouteMappingModule", "invalid curBuildId is null");
        return false;
      }
      // 当前构建版本不低于映射版本时生效
      return Long.parseLong(curBuildId) >= Long.parseLong(this.buildId);
    }
  }

  /**
   * Removes only the session entry; the persistent store is left untouched.
   */
  public static void removeMappings(String appId) {
    getMappingPreferences().edit().remove(appId).apply();
  }

  public static void removePersistMappings(String appId) {
    getPersistPreferences().edit().remove(appId).apply();
  }

  /**
   * Returns null both when nothing is stored and when the publishId differs; in the second case
   * the stored entry is also deleted.
   */
  @Nullable
  public static Mappings loadValidMappings(String appId, String publishId) {
    String jsonStr = getMappingPreferences().getString(appId, null);
    Mappings mappings = new Gson().fromJson(jsonStr, new TypeToken<Mappings>() {
    }.getType());
    if ((mappings != null) && mappings.checkIsValidVersionAndDeleteInvalidMappings(publishId, appId)) {
      return mappings;
    }
    return null;
  }

  /**
   * The async and sync variants share publishMappings. The sync one also returns EmptyResponse
   * even after validation has reported an error.
   */
  @MsiApiMethod(env = "msc", name = "setRouteMapping", request = Mappings.class, scope = "msc")
  public void setRouteMapping(Mappings mappings, ApiContext apiContext) {
    publishMappings(mappings, apiContext);

  }

  @MsiApiMethod(env = "msc", name = "setRouteMappingSync", request = Mappings.class, scope = "msc")
  public EmptyResponse setRouteMappingSync(Mappings mappings, ApiContext apiContext) {
    publishMappings(mappings, apiContext);
    return EmptyResponse.INSTANCE;
  }

  /**
   * The in-memory routes are updated before the JSON is written, and toRouteMap runs first so the
   * saved JSON carries the defaulted flags.
   */
  private static void applyMappings(AppEngine engine, Mappings mappings) {
    engine.getPageConfigSource().setPersistRouteMappings(toRouteMap(mappings, true));
    getPersistPreferences().edit().putString(engine.getAppId(), new Gson().toJson(mappings)).apply();
  }

  /**
   * Empties the in-memory persistent routes and deletes the stored JSON; session mappings stay in
   * place.
   */
  public static void clearMappings(AppEngine engine) {
    engine.getPageConfigSource().setPersistRouteMappings(new HashMap<>());
    removePersistMappings(engine.getAppId());
  }

  @MsiApiMethod(env = "msc", name = "getRouteMapping", response = Mappings.class, scope = "msc")
  public void getRouteMapping(ApiContext apiContext) {
    queryMappings(apiContext);
  }

  @MsiApiMethod(env = "msc", name = "getRouteMappingSync", response = Mappings.class, scope = "msc")
  public Mappings getRouteMappingSync(ApiContext apiContext) {
    return queryMappings(apiContext);
  }

  /**
   * Reports the result through onSuccess and also returns it, which serves both the async and sync
   * entry points.
   */
  private Mappings queryMappings(ApiContext apiContext) {
    String appId = getAppId();

    Mappings mappings = loadValidMappings(appId, getAppEngine().getMetaInfo().getPublishId());
    if (mappings == null) {
      mappings = Mappings.getInstance();
    }
    apiContext.onSuccess(mappings);
    return mappings;
  }

  private void publishMappings(Mappings mappings, ApiContext apiContext) {
    if (!validateMappings(mappings, apiContext)) {
      return;
    }

    PageConfigSource pageConfigSource = getAppEngine().getPageConfigSource();
    // The publishId is stamped before saving, so loadValidMappings accepts these mappings only
    // while this publish is current.
    mappings.publishId = getAppEngine().getMetaInfo().getPublishId();
    // toRouteMap runs before toJson, so entries saved without isTabDerived are stored with true.
    pageConfigSource.setRouteMappings(toRouteMap(mappings, false));

    getMappingPreferences().edit().putString(getAppId(), new Gson().toJson(mappings)).apply();
    apiContext.onSuccess(null);
  }

  /**
   * Persistent counterpart of setRouteMapping; it follows the same async and sync pattern.
   */
  @MsiApiMethod(env = "msc", name = "setRouteMappingPersist", request = Mappings.class, scope = "msc")
  public void setRouteMappingPersist(Mappings mappings, ApiContext apiContext) {
    persistMappings(mappings, apiContext);
  }

  @MsiApiMethod(env = "msc", name = "setRouteMappingPersistSync", request = Mappings.class, scope = "msc")
  public EmptyResponse setRouteMappingPersistSync(Mappings mappings, ApiContext apiContext) {
    persistMappings(mappings, apiContext);
    return EmptyResponse.INSTANCE;
  }

  private void persistMappings(Mappings mappings, ApiContext apiContext) {
    if (!validateMappings(mappings, apiContext)) {
      return;
    }

    // Stamps the buildId, so isValidVersionPersist later rejects these mappings for any lower
    // build.
    mappings.buildId = getAppEngine().getMetaInfo().getBuildId();
    applyMappings(getAppEngine(), mappings);
    apiContext.onSuccess(null);
  }

  private void clearPersistMappings(ApiContext apiContext) {
    clearMappings(getAppEngine());
    apiContext.onSuccess(null);
  }

  /**
   * Stops at the first bad entry and reports it through onError. Missing fields and unknown pages
   * get distinct error codes. An empty array passes.
   */
  private boolean validateMappings(Mappings mappings, ApiContext apiContext) {
    PageConfigSource pageConfigSource = getAppEngine().getPageConfigSource();
    for (Mappings.Mapping mapping : mappings.mappings) {
      if (mapping == null || TextUtils.isEmpty(mapping.origin) || TextUtils.isEmpty(mapping.target)) {
        apiContext.onError("setRouteMapping config error, there is mapping/origin/target null in appConfig",
                ApiError.fromCode(800000605));
        return false;
      } else if (!pageConfigSource.containsPage(mapping.origin)) {
        apiContext.onError("setRouteMapping config error, there is no originPath " + mapping.origin + " in appConfig",
                ApiError.fromCode(800000604));
        return false;
      } else if (!pageConfigSource.containsPage(mapping.target)) {
        apiContext.onError("setRouteMapping config error, there is no targetPath " + mapping.target + " in appConfig",
                ApiError.fromCode(800000604));
        return false;
      }
    }
    return true;
  }

  @MsiApiMethod(env = "msc", name = "getRouteMappingPersist", response = Mappings.class, scope = "msc")
  public void getRouteMappingPersist(ApiContext apiContext) {
    apiContext.onSuccess(readPersistMappings(apiContext));
  }

  @MsiApiMethod(env = "msc", name = "getRouteMappingPersistSync", response = Mappings.class, scope = "msc")
  public Mappings getRouteMappingPersistSync(ApiContext apiContext) {
    return readPersistMappings(apiContext);
  }

  /**
   * Unlike loadValidMappings, a stale persisted entry is not deleted here; the empty instance is
   * returned instead. This method does not call onSuccess; the async wrapper does.
   */
  private Mappings readPersistMappings(ApiContext apiContext) {
    Mappings mappings = loadMappings(getAppId());
    if (mappings == null || !mappings.isValidVersionPersist(getAppEngine().getMetaInfo().getBuildId())) {
      return Mappings.getInstance();
    }
    return mappings;
  }

  /**
   * The clear APIs act only on the persistent store.
   */
  @MsiApiMethod(env = "msc", name = "clearRouteMappingPersist", scope = "msc")
  public void clearRouteMappingPersist(ApiContext apiContext) {
    clearPersistMappings(apiContext);
  }

  @MsiApiMethod(env = "msc", name = "clearRouteMappingPersistSync", scope = "msc")
  public EmptyResponse clearRouteMappingPersistSync(ApiContext apiContext) {
    clearPersistMappings(apiContext);
    return EmptyResponse.INSTANCE;
  }
}
