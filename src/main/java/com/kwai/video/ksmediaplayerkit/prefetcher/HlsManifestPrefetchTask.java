/*
 * Builds a prefetch task from an HLS manifest JSON and a cache key. The Builder collects settings
 * into an HlsPrefetchModelBuilder but keeps the raw manifest and video codec apart. At build() the
 * manifest is passed through CacheResolver together with the codec, the result is stored in the
 * model, and the built model is attached to the task.
 */
package com.kwai.video.ksmediaplayerkit.prefetcher;

import android.support.annotation.Keep;
import android.util.Pair;

import com.kwai.video.ksmediaplayerkit.resolver.CacheResolver;
import com.kwai.video.waynevod.prefetch.BasePrefetchModel;
import com.kwai.video.waynevod.prefetch.HlsPrefetchModelBuilder;
import com.kwai.video.waynevod.prefetch.PreloadConfig;

/**
 * HlsManifestPrefetchTask is designed for Hls manifest
 */
public class HlsManifestPrefetchTask extends BasePrefetchTask {

  /**
   * Private, so tasks of this type are only created through Builder.
   */
  private HlsManifestPrefetchTask() {
  }

  @Override
  public BasePrefetchModel getInternalModel() {
    return mBasePrefetchModel;
  }

  @Keep
  public static class Builder {

    private HlsPrefetchModelBuilder model;
    private HlsManifestPrefetchTask task;
    private String oriManifestJson;

    /**
     * Read only in build(), so it can be set in any order before that call.
     */
    private String vcodec;

    public Builder(String manifestJson, String cacheKey) {
      task = new HlsManifestPrefetchTask();
      model = new HlsPrefetchModelBuilder();

      // Kept raw rather than stored in the model, so resolution in build() can use a codec set
      // after construction.
      oriManifestJson = manifestJson;
      model.setCacheKey(cacheKey);
    }

    /**
     * @param vcodec：视频编码格式
     * @return builder
     */
    public Builder setVCodec(String vcodec) {
      this.vcodec = vcodec;
      return this;
    }

    /**
     * set max segment count
     *
     * @param count
     * @return builder
     */
    public Builder setMaxSegCnt(final int count) {
      model.setMaxSegCnt(count);
      return this;
    }

    /**
     * set PreloadConfig
     *
     * @param config
     * @return
     */
    public Builder setPreloadConfig(final KSPreloadConfig config) {
      // Only the Wi-Fi and 4G byte limits are copied into a fresh PreloadConfig. A null config
      // throws NullPointerException here.
      PreloadConfig cfg = new PreloadConfig();
      cfg.preloadBytesWifi = config.preloadBytesWifi;
      cfg.preloadBytes4G = config.preloadBytes4G;
      model.setPreloadConfig(cfg);
      return this;
    }

    public Builder setQualityType(final String qualityType) {
      model.setQualityType(qualityType);
      return this;
    }

    /**
     * set priority
     *
     * @param level priority
     * @return builder
     */
    public Builder setPriority(final int level) {
      model.setPriority(level);
      return this;
    }

    /**
     * build a HlsManifestPrefetchTask
     *
     * @return HlsManifestPrefetchTask
     */
    public HlsManifestPrefetchTask build() {
      // If resolve returns null, or a pair whose first element is null, the original manifest is
      // used unchanged. Otherwise the resolved string replaces it. Each call returns the same task
      // instance, with its model replaced by a freshly built one.
      String manifestJson = oriManifestJson;

      Pair ret = CacheResolver.getInstance().resolve(manifestJson, vcodec);
      if (ret != null) {
        if (ret.first != null) {
          manifestJson = (String) ret.first;
        }
      }
      model.setManifestJson(manifestJson);
      task.mBasePrefetchModel = model.build();
      return task;
    }
  }
}
