/*
 * Turns each preload request into a prefetch task on the KSPrefetcher singleton, keyed either on
 * the media url or, when one is given, on an HLS manifest url. Every public entry point ends in
 * startPreload: preload goes through preloadMedia and preloadTyped with async false,
 * preloadWithKey goes through preloadTyped, and preloadInBackground calls it directly with async
 * true. Each instance holds at most one task; starting a new one or cancelling removes the
 * previous task and zeroes the byte counter. The task's finish listener adds to that counter, then
 * reports success and optional stats through the caller's callback. A static flag makes the
 * preload thread count apply at most once per process.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.video.hodor.Hodor;
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerCache;
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadInfo;
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadListener;
import com.kwai.video.ksmediaplayerkit.prefetcher.BasePrefetchTask;
import com.kwai.video.ksmediaplayerkit.prefetcher.HlsManifestPrefetchTask;
import com.kwai.video.ksmediaplayerkit.prefetcher.KSPrefetcher;
import com.kwai.video.ksmediaplayerkit.prefetcher.KSPreloadConfig;
import com.kwai.video.ksmediaplayerkit.prefetcher.PrefetchTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtplayer.streamlake.engine.StreamLakeVodEngine;
import com.sankuai.meituan.player.vodlibrary.PlayerAbTestConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayerEventHandler;
import com.sankuai.meituan.player.vodlibrary.preload.PreloadCallback;
import com.sankuai.meituan.player.vodlibrary.preload.PreloadStatsCallback;
import com.sankuai.meituan.player.vodlibrary.preload.VodPreloader;

public class StreamLakePreload implements VodPreloader {
  /**
   * Shared by all instances and never reset; it is set true the first time threads are enabled,
   * even if the thread count then turns out to be out of range.
   */
  private static boolean preloadWorkerConfigured = false;
  
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * Null before the first started task and after cancel; replaced by each startPreload call that
   * is not answered from cache.
   */
  private BasePrefetchTask prefetchTask;
  
  /**
   * Running total of downloadBytes from finish callbacks of the current task, reset to 0 whenever
   * that task is removed.
   */
  private long downloadedBytes;
  
  /**
   * Static accessor so the anonymous listener in startPreload can read the enclosing instance's
   * counter.
   */
  public static long getDownloadedBytes(StreamLakePreload preload) {
    return preload.downloadedBytes;
  }
  
  /**
   * Adds to the counter and returns the new total, e.g. 1000 already counted plus 500 gives 1500.
   */
  public static long addDownloadedBytes(StreamLakePreload preload, long bytes) {
    return preload.downloadedBytes += bytes;
  }
  
  /**
   * The KS engine is initialised with the context before any preload can run; name is not kept.
   */
  public StreamLakePreload(Context context, String name) {
    if (PatchProxy.isSupport(new Object[] { context, name }, this, changeQuickRedirect, false, "ce5e60e4a0e483d1b110c259a6825be0", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[] { context, name }, this, changeQuickRedirect, false, "ce5e60e4a0e483d1b110c259a6825be0");
      return;
    } 
    StreamLakeVodEngine.ksInit(context);
  }
  
  @Override
  public void preload(String url, int preloadSize, long preloadDuration, PreloadCallback callback) {
    if (PatchProxy.isSupport(new Object[] { url, Integer.valueOf(preloadSize), Long.valueOf(preloadDuration), callback }, this, changeQuickRedirect, false, "e77a5ee29aa9e9dc210205118819edf1", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[] { url, Integer.valueOf(preloadSize), Long.valueOf(preloadDuration), callback }, this, changeQuickRedirect, false, "e77a5ee29aa9e9dc210205118819edf1");
      return;
    } 
    // No manifest is passed, so the request becomes a url-based PrefetchTask of type VIDEO.
    preloadMedia(url, preloadSize, preloadDuration, callback, VodPlayerEventHandler.VideoType.VIDEO);
  }
  
  @Override
  public void preloadWithKey(String url, String manifestUrl, int preloadSize, long preloadDuration, PreloadCallback callback) {
    if (PatchProxy.isSupport(new Object[] { url, manifestUrl, Integer.valueOf(preloadSize), Long.valueOf(preloadDuration), callback }, this, changeQuickRedirect, false, "036f59ae018eac9c60665c2779b3603b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[] { url, manifestUrl, Integer.valueOf(preloadSize), Long.valueOf(preloadDuration), callback }, this, changeQuickRedirect, false, "036f59ae018eac9c60665c2779b3603b");
      return;
    } 
    // A non-empty manifestUrl makes startPreload build an HLS manifest task instead of a url task.
    preloadTyped(url, manifestUrl, preloadSize, preloadDuration, callback, VodPlayerEventHandler.VideoType.VIDEO);
  }
  
  @Override
  public void preloadInBackground(String url, String manifestUrl, int preloadSize, long preloadDuration, PreloadCallback callback) {
    if (PatchProxy.isSupport(new Object[] { url, manifestUrl, Integer.valueOf(preloadSize), Long.valueOf(preloadDuration), callback }, this, changeQuickRedirect, false, "a3078d78ad1ed5e16e10c2bb0794a64d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[] { url, manifestUrl, Integer.valueOf(preloadSize), Long.valueOf(preloadDuration), callback }, this, changeQuickRedirect, false, "a3078d78ad1ed5e16e10c2bb0794a64d");
      return;
    } 
    // The only entry point that passes async true; it still adds the task synchronously when not
    // on the main thread.
    startPreload(url, manifestUrl, preloadSize, preloadDuration, callback, VodPlayerEventHandler.VideoType.VIDEO, true);
  }
  
  public void preloadMedia(String url, int preloadSize, long preloadDuration, PreloadCallback callback, VodPlayerEventHandler.VideoType type) {
    if (PatchProxy.isSupport(new Object[] { url, Integer.valueOf(preloadSize), Long.valueOf(preloadDuration), callback, type }, this, changeQuickRedirect, false, "3c1ce8bdbc216e6c67fa2aa87d9ae739", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[] { url, Integer.valueOf(preloadSize), Long.valueOf(preloadDuration), callback, type }, this, changeQuickRedirect, false, "3c1ce8bdbc216e6c67fa2aa87d9ae739");
      return;
    } 
    // The empty string makes TextUtils.isEmpty true in startPreload, so the url path is taken.
    preloadTyped(url, "", preloadSize, preloadDuration, callback, type);
  }
  
  @Override
  public void preloadTyped(String url, String manifestUrl, int preloadSize, long preloadDuration, PreloadCallback callback, VodPlayerEventHandler.VideoType type) {
    if (PatchProxy.isSupport(new Object[] { url, manifestUrl, Integer.valueOf(preloadSize), Long.valueOf(preloadDuration), callback, type }, this, changeQuickRedirect, false, "4d2ad55742711f6477357c97198b037b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[] { url, manifestUrl, Integer.valueOf(preloadSize), Long.valueOf(preloadDuration), callback, type }, this, changeQuickRedirect, false, "4d2ad55742711f6477357c97198b037b");
      return;
    } 
    startPreload(url, manifestUrl, preloadSize, preloadDuration, callback, type, false);
  }
  
  /**
   * Builds and registers the single prefetch task for this instance after a cache check, optional
   * thread and byte settings, and priority selection, in that order.
   */
  public void startPreload(final String url, String manifestUrl, int preloadSize, long preloadDuration, final PreloadCallback callback, final VodPlayerEventHandler.VideoType type, boolean async) {
    if (PatchProxy.isSupport(new Object[] { url, manifestUrl, Integer.valueOf(preloadSize), Long.valueOf(preloadDuration), callback, type, new Byte(async ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "5785fa57edb558cc83f2ad20b3972f35", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[] { url, manifestUrl, Integer.valueOf(preloadSize), Long.valueOf(preloadDuration), callback, type, new Byte(async ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "5785fa57edb558cc83f2ad20b3972f35");
      return;
    } 
    // Already cached enough: report success right away.
    if (getCachedSize(url) >= preloadSize && callback != null) {
      // Needs a non-null callback: with a null callback a full cache still falls through and
      // starts a task. E.g. 600000 cached bytes against preloadSize 512000 returns here and leaves
      // any existing task running.
      callback.onSuccess(url); 
      return;
    } 
    // The old listener adds to this same instance's counter, so the task is removed and the
    // counter zeroed before a new one is built.
    if (this.prefetchTask != null) {
      KSPrefetcher.getInstance().removePrefetchTask(this.prefetchTask);
      this.downloadedBytes = 0L;
    } 
    if (VodPlayerConfig.getInstance().isPreloadThreadsEnabled() && !preloadWorkerConfigured) {
      preloadWorkerConfigured = true;
      int threadNum = PlayerAbTestConfig.getPreloadThreads();
      // Only 1 to 4 workers are applied, e.g. 3 is set while 0 or 5 is ignored and, since the flag
      // is already set, never retried.
      if (threadNum > 0 && threadNum < 5)
        Hodor.instance().setPreloadThreadWorkerNum(threadNum); 
    } 
    // Stays null unless byte preloading is enabled and both sizes are valid; null selects the
    // PrefetchTask constructors without a config.
    KSPreloadConfig preloadConfig = null;
    if (VodPlayerConfig.getInstance().isPreloadBytesEnabled()) {
      int preload4GBytes = PlayerAbTestConfig.getPreload4GBytes();
      int preloadWifiBytes = PlayerAbTestConfig.getPreloadWifiBytes();
      // Both sizes must be positive; if either is 0 or less the default task without byte limits
      // is used.
      if (preloadWifiBytes > 0 && preload4GBytes > 0) {
        preloadConfig = new KSPreloadConfig();
        preloadConfig.preloadBytes4G = preload4GBytes;
        preloadConfig.preloadBytesWifi = preloadWifiBytes;
      } 
    } 
    // A negative priority turns the priority strategy off and falls back to 2000.
    int priority = VodPlayerConfig.getInstance().getPrefetchTaskPriority();
    if (priority < 0) {
      Log.i("StreamLakePreload", "startPreload: 优先级策略关闭 " + priority + "  hashCode = " + hashCode());
      // Empty manifestUrl builds a url task; otherwise the HLS builder uses only the manifest url
      // and ignores preloadConfig, so byte limits apply only to url tasks.
      if (TextUtils.isEmpty(manifestUrl)) {
        if (preloadConfig != null) {
          this.prefetchTask = new PrefetchTask(url, "", 2000, preloadConfig);
        } else {
          this.prefetchTask = new PrefetchTask(url, "", 2000);
        } 
      } else {
        this.prefetchTask = (new HlsManifestPrefetchTask.Builder(manifestUrl, "")).setMaxSegCnt(0).setPriority(2000).build();
      } 
    } else {
      // Same three task shapes as above, but with the configured priority; a value of 0 counts as
      // enabled.
      Log.i("StreamLakePreload", "startPreload: 优先级策略开启 " + priority + "  hashCode = " + hashCode());
      if (TextUtils.isEmpty(manifestUrl)) {
        if (preloadConfig != null) {
          this.prefetchTask = new PrefetchTask(url, "", priority, preloadConfig);
        } else {
          this.prefetchTask = new PrefetchTask(url, "", priority);
        } 
      } else {
        this.prefetchTask = (new HlsManifestPrefetchTask.Builder(manifestUrl, "")).setMaxSegCnt(0).setPriority(priority).build();
      } 
    } 
    // The listener captures url, callback and type; progress events are only logged, and all
    // results come from the finish event.
    this.prefetchTask.setDownloadListener(new KSMediaPlayerDownloadListener() {
          public ChangeQuickRedirect changeQuickRedirect;
          
          @Override
          public void onMediaPlayerDownloadProgress(KSMediaPlayerDownloadInfo info) {
            if (PatchProxy.isSupport(new Object[] { info }, this, changeQuickRedirect, false, "ff88390ea52f117e73d9c1152cdc4e20", 4611686018427387904L)) {
              PatchProxy.accessDispatch(new Object[] { info }, this, changeQuickRedirect, false, "ff88390ea52f117e73d9c1152cdc4e20");
              return;
            } 
            Log.i("StreamLakePreload", " onMediaPlayerDownloadProgress " + info);
          }
          
          @Override
          public void onMediaPlayerDownloadFinish(KSMediaPlayerDownloadInfo info) {
            if (PatchProxy.isSupport(new Object[] { info }, this, changeQuickRedirect, false, "05af7b261a273b18851f5126968560a0", 4611686018427387904L)) {
              PatchProxy.accessDispatch(new Object[] { info }, this, changeQuickRedirect, false, "05af7b261a273b18851f5126968560a0");
              return;
            } 
            // The percentage uses the running total, e.g. 300000 bytes counted against totalBytes
            // 1200000 logs 0.25; a null info or a zero total skips counting.
            if (info != null && info.totalBytes > 0L) {
              StreamLakePreload.addDownloadedBytes(StreamLakePreload.this, info.downloadBytes);
              Log.i("StreamLakePreload", "onMediaPlayerDownloadFinish:下载的百分比 " + (StreamLakePreload.getDownloadedBytes(StreamLakePreload.this) * 1.0F / info.totalBytes) + "  hashCode = " + StreamLakePreload.this.hashCode() + "\n url = " + info.uri);
            } else {
              // Even without download info the callback below still reports success.
              Log.i("StreamLakePreload", "onMediaPlayerDownloadFinish:无下载信息   hashCode = " + StreamLakePreload.this.hashCode());
            } 
            // Success is reported on every finish event, whatever amount was actually downloaded.
            if (callback != null)
              callback.onSuccess(url); 
            // Stats go only to callbacks that implement PreloadStatsCallback, and info is passed
            // on as received, including null.
            if (callback instanceof PreloadStatsCallback)
              ((PreloadStatsCallback)callback).onStats(PlayerInfoConverter.toDownloadStats(info, type)); 
          }
        });
    // Asynchronous adding is only used when called on the main thread.
    if (async && Looper.myLooper() == Looper.getMainLooper()) {
      Log.i("StreamLakePreload", " startPreload is Async " + Thread.currentThread());
      KSPrefetcher.getInstance().addTaskAsync(this.prefetchTask);
    } else {
      // Taken for every synchronous request and for async requests made off the main thread.
      Log.i("StreamLakePreload", " startPreload not Async :" + async + "  " + Thread.currentThread());
      KSPrefetcher.getInstance().addTask(this.prefetchTask);
    } 
  }
  
  @Override
  public void cancel(String url) {
    if (PatchProxy.isSupport(new Object[] { url }, this, changeQuickRedirect, false, "2c94edff35fda00084193ff9bcdc1746", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[] { url }, this, changeQuickRedirect, false, "2c94edff35fda00084193ff9bcdc1746");
      return;
    } 
    if (this.prefetchTask != null) {
      KSPrefetcher.getInstance().removePrefetchTask(this.prefetchTask);
      this.prefetchTask = null;
      this.downloadedBytes = 0L;
    } 
  }
  
  @Override
  public long getCachedSize(String url) {
    if (PatchProxy.isSupport(new Object[] { url }, this, changeQuickRedirect, false, "dddeeae89f99da60ef51e74812049532", 4611686018427387904L))
      return ((Long)PatchProxy.accessDispatch(new Object[] { url }, this, changeQuickRedirect, false, "dddeeae89f99da60ef51e74812049532")).longValue(); 
    return KSMediaPlayerCache.getCachedSizeWithUrl(url);
  }
}
