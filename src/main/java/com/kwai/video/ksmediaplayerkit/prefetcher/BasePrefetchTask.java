/*
 * Wraps a prefetch model from the underlying VOD layer and gives the public prefetch API one task
 * type to pass around. A subclass stores the built model in mBasePrefetchModel, and the getters
 * and setters here forward to it. setDownloadListener wraps the caller's listener in
 * DownloadListenerAdapter, which turns cache progress and finish callbacks into
 * KSMediaPlayerDownloadInfo updates.
 */
package com.kwai.video.ksmediaplayerkit.prefetcher;

import android.support.annotation.Keep;

import com.kwai.video.cache.AcCallBackInfo;
import com.kwai.video.cache.AwesomeCacheCallback;
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadInfo;
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadListener;
import com.kwai.video.waynevod.prefetch.BasePrefetchModel;

@Keep
public abstract class BasePrefetchTask {

  public static final int STOP_REASON_FINISHED = 1;
  public static final int STOP_REASON_CANCELLED = 2;

  public static final int HodorTaskState_Finished = 1;

  /**
   * VOD 预加载方式 - 滑滑模式
   */
  static final int VOD_PRELOAD_TYPE_SLIDE = 0;
  /**
   * VOD 预加载方式 - Feed模式
   */
  static final int VOD_PRELOAD_TYPE_FEED = 1;

  /**
   * Set by subclasses, as HlsManifestPrefetchTask's builder does in build(). Until then every
   * forwarding getter and setter below throws NullPointerException.
   */
  public BasePrefetchModel mBasePrefetchModel;
  public DownloadListenerAdapter mInternalListener;

  /**
   * The adapter is attached to the model only if the model already exists. If a listener is set
   * before a model is assigned, it stays only in mInternalListener. KSPrefetcher's play-token path
   * attaches it later from there.
   */
  public void setDownloadListener(KSMediaPlayerDownloadListener listener) {
    mInternalListener = new DownloadListenerAdapter(listener);
    if (mBasePrefetchModel != null) {
      mBasePrefetchModel.setAwesomeCacheCallback(mInternalListener);
    }
  }

  public String getCacheKey() {
    return mBasePrefetchModel.getCacheKey();
  }

  public String getDataSource() {
    return mBasePrefetchModel.getDataSource();
  }

  public void setEvictStrategy(int evictStrategy) {
    mBasePrefetchModel.setEvictStrategy(evictStrategy);
  }

  public int getEvictStrategy() {
    return mBasePrefetchModel.getEvictStrategy();
  }

  public String getVideoId() {
    return mBasePrefetchModel.getVideoId();
  }

  public void setCacheGroup(String cacheGroup) {
    mBasePrefetchModel.setCacheGroup(cacheGroup);
  }

  public String getCacheGroup() {
    return mBasePrefetchModel.getCacheGroup();
  }

  public abstract BasePrefetchModel getInternalModel();

  /**
   * Does nothing.
   */
  @Deprecated
  public void fullBytePreload() {
  }

  /**
   * One downloadInfo instance is reused: each callback refills it with from(info) and passes the
   * same object on. A listener that keeps the reference sees it change on the next callback.
   */
  public static class DownloadListenerAdapter extends AwesomeCacheCallback {

    KSMediaPlayerDownloadListener listener;
    KSMediaPlayerDownloadInfo downloadInfo =  new KSMediaPlayerDownloadInfo();

    public DownloadListenerAdapter(KSMediaPlayerDownloadListener listener) {
      this.listener = listener;
    }

    @Override
    public void onSessionProgress(AcCallBackInfo info) {
      // A null listener or null info makes the callback a no-op, so nothing is refilled and
      // nothing is forwarded.
      if (listener != null && info != null) {
        downloadInfo.from(info);
        listener.onMediaPlayerDownloadProgress(downloadInfo);
      }
    }

    @Override
    public void onDownloadFinish(AcCallBackInfo info) {
      if (listener != null && info != null) {
        downloadInfo.from(info);
        listener.onMediaPlayerDownloadFinish(downloadInfo);
      }
    }
  }
}
