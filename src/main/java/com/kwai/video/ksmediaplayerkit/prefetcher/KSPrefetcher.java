/*
 * Process-wide entry point for submitting and controlling prefetch tasks on the shared
 * PrefetchManager. Nearly every method first checks ConfigInternal.isVodReady() and does nothing,
 * or returns -1, when that check fails. addTask has two paths. A PlayTokenPrefetchTask first
 * fetches video info, then builds and submits a PlayTokenPrefetchModel from the callback. Any
 * other task submits its internal model directly. A video context set through setVideoContext
 * stamps its pageName onto each model at the moment that model is submitted.
 */
package com.kwai.video.ksmediaplayerkit.prefetcher;

import android.support.annotation.Keep;

import com.kwai.video.hodor.HodorConfig;
import com.kwai.video.ksmediaplayeradapter.VideoInfoCallback;
import com.kwai.video.ksmediaplayeradapter.VideoInfoFetcher;
import com.kwai.video.ksmediaplayeradapter.model.VideoInfo;
import com.kwai.video.ksmediaplayerkit.logger.KSMediaPlayerLogger;
import com.kwai.video.ksmediaplayerkit.startup.ConfigInternal;
import com.kwai.video.ksmediaplayerkit.utils.VideoInfoUtils;
import com.kwai.video.waynevod.prefetch.BasePrefetchModel;
import com.kwai.video.waynevod.prefetch.PlayTokenPrefetchModel;
import com.kwai.video.waynevod.prefetch.PrefetchManager;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;

public class KSPrefetcher {

  /**
   * Read at submission time, not when the task was created. For play-token tasks that means when
   * the video info callback runs, so a context change in between applies to them.
   */
  private KSPrefetcherVideoContext videoContext;

  /**
   * The instance is created when this holder class is first loaded, which happens on the first
   * getInstance() call.
   */
  public static class SingletonHolder {

    private static KSPrefetcher INSTANCE = new KSPrefetcher();
  }

  @Keep
  public static KSPrefetcher getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * asynchronous add prefetch task
   *
   * @param basePrefetchTask, prefetch task
   */
  @Keep
  public void addTaskAsync(final BasePrefetchTask basePrefetchTask) {
    // Readiness and null are checked on the caller's thread before a thread is started. addTask
    // checks readiness again on the new thread.
    if (!ConfigInternal.isVodReady()) {
      KSMediaPlayerLogger.warn("ksmediplayer dynamic init not complete, return");
      return;
    }

    if (basePrefetchTask == null) {
      KSMediaPlayerLogger.warn("add null task async, return");
      return;
    }

    // Each call starts its own new thread. The int result of addTask is discarded.
    Jarvis.newThread("MTVodPrefetcher", new Runnable() {
      @Override
      public void run() {
        addTask(basePrefetchTask);
      }
    }).start();
  }

  /**
   * @param basePrefetchTask:
   * @return -1：player not ready，otherwise the result of submitting the task
   */
  @Keep
  public int addTask(BasePrefetchTask basePrefetchTask) {
    // -1 means the VOD layer is not ready.
    if (!ConfigInternal.isVodReady()) {
      return -1;
    }

    //PlayTokenPrefetchTask 先请求视频信息，成功后自动发起预加载
    if (basePrefetchTask instanceof PlayTokenPrefetchTask) {
      // Returns 0 as soon as the info request is issued. The actual submission happens later in
      // onSuccess, and its result is never reported. A null data source or a failed request means
      // no prefetch happens, and nothing is logged. The download listener attached is whatever
      // mInternalListener holds when the callback runs.
      final PlayTokenPrefetchTask playTokenTask = (PlayTokenPrefetchTask) basePrefetchTask;
      VideoInfoFetcher playTokenSource = new VideoInfoFetcher(playTokenTask.mPlayTokenSource);
      playTokenSource.requestVideoInfo(new VideoInfoCallback() {
        @Override
        public void onSuccess(VideoInfo videoModel) {
          String dataSource = VideoInfoUtils.toDataSource(videoModel);
          if (dataSource != null) {
            // 生成预加载Model
            BasePrefetchModel baseVideoModel = new PlayTokenPrefetchModel(
                dataSource, playTokenTask.mVideoId, playTokenTask.mPriority);
            if (videoContext != null) {
              baseVideoModel.setPageName(videoContext.pageName);
            }
            baseVideoModel.setAwesomeCacheCallback(playTokenTask.mInternalListener);
            // 提交给底层
            PrefetchManager.getInstance().addTask(baseVideoModel);
          }
        }

        @Override
        public void onFailure(int errorCode, String message) {
        }
      });
      return 0;
    }

    // Every non-play-token task takes this path, and the manager's return value is passed straight
    // back to the caller.
    BasePrefetchModel model = basePrefetchTask.getInternalModel();
    if (videoContext != null) {
      model.setPageName(videoContext.pageName);
    }
    return PrefetchManager.getInstance().addTask(model);
  }

  /**
   * add a list of prefetch model
   *
   * @param basePrefetchTaskList: list of BasePrefetchTask
   */
  @Keep
  public void addMulTask(List<BasePrefetchTask> basePrefetchTaskList) {
    if (!ConfigInternal.isVodReady()) {
      return;
    }
    if (basePrefetchTaskList == null || basePrefetchTaskList.isEmpty()) {
      KSMediaPlayerLogger.warn("Wrong Input Arguments! Prefetcher modelList can't be null!");
      return;
    }
    // Null entries are skipped, and each addTask result is discarded. Even though the readiness
    // check passed above, addTask checks it again for every entry.
    for (BasePrefetchTask bsk : basePrefetchTaskList) {
      if (bsk == null) {
        continue;
      }
      addTask(bsk);
    }
  }

  /**
   * remove the BasePrefetchTask when under prefetching or in the prefetch queue
   *
   * @param bsk：BasePrefetchTask
   */
  @Keep
  public void removePrefetchTask(BasePrefetchTask bsk) {
    if (!ConfigInternal.isVodReady()) {
      return;
    }
    // A null bsk throws NullPointerException once the VOD layer is ready.
    PrefetchManager.getInstance().removeTask(bsk.getInternalModel());
  }

  /**
   * 清除所有缓存Model
   */
  @Keep
  public void removeAll() {
    if (!ConfigInternal.isVodReady()) {
      return;
    }
    PrefetchManager.getInstance().removeAll();
  }

  /**
   * pause all prefetch tasks
   */
  @Keep
  public void pauseAllTasks() {
    if (!ConfigInternal.isVodReady()) {
      return;
    }
    PrefetchManager.getInstance().pauseAll();
  }

  /**
   * resume all prefetch tasks
   */
  @Keep
  public void resumeAllTasks() {
    if (!ConfigInternal.isVodReady()) {
      return;
    }
    PrefetchManager.getInstance().resumeAll();
  }

  @Keep
  public void setVideoContext(KSPrefetcherVideoContext videoContext) {
    this.videoContext = videoContext;
  }

  /**
   * set hodor lru disk cache max bytes
   *
   * @param maxBytes max bytes of the lru disk cache
   */
  @Keep
  public void setMediaCacheBytesLimit(final long maxBytes) {
    // Unlike the other methods, this one does not check readiness first.
    HodorConfig.setCacheBytesLimitForLru(maxBytes);
  }
}
