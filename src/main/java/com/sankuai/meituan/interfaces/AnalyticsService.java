/*
 * Declares the reporting, preload, init and state operations that PreloadManager forwards its
 * static calls to, whether to a set implementation or to its no-op fallback.
 */
package com.sankuai.meituan.interfaces;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public interface AnalyticsService {
  void reportEventFlagged(String eventName, String extraTag, String parentKey,
      boolean eventValue, Map<String, String> map);

  void reportEvent(String eventName, String extraTag, String desc, String parentKey,
      Map<String, String> map);

  void reportPageView(String pageName, String referrer, Map<String, String> map);

  void preloadResource(String key, @NonNull String category, @NonNull Map<String, Object> preloadParams,
      @NonNull EnvChangeListener listener, @Nullable RedirectHolder redirectHolder, @Nullable EventCallback callback);

  void init(@NonNull EnvFilter filter, @Nullable EventCallback callback);

    void reportClick(@NonNull String key, Map<String, String> map);

    void reportMetric(@NonNull String key, Map<String, String> map);

    void sendEvent(@NonNull String key, @Nullable Map<String, Object> map);
    /**
     * The only method here that returns a value; PreloadManager.getState calls it only on a set
     * implementation and returns 0 otherwise.
     */
    int getState();
}
