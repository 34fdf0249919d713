/*
 * Coordinates danmaku mask frames for a playing video. Callers first give mask content or a VTT
 * URL for a video id, then feed playback times. Each time is answered from TaskCacheManager or
 * sent as a FetchMaskTask to ActionHandler, which runs on a lazily started HandlerThread. Finished
 * tasks return through InternalDanmakuTaskListener, where they are cached, checked against the
 * last successful frame and, for the normal path, posted to DanmakuMaskListener on the main
 * thread; a preload chain then fetches following frames while they stay within 500 ms of the
 * current time. After release, the available flag stops every entry point except the rect and
 * render-type updates.
 */
package tv.acfun.core.player.mask

import android.content.Context
import android.graphics.RectF
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import tv.acfun.core.player.mask.handler.ActionHandler
import tv.acfun.core.player.mask.listener.DanmakuMaskListener
import tv.acfun.core.player.mask.listener.DanmakuTaskListener
import tv.acfun.core.player.mask.model.BaseFrameResult
import tv.acfun.core.player.mask.model.EmptyFrameResult
import tv.acfun.core.player.mask.model.FetchMaskTask
import tv.acfun.core.player.mask.model.MaskVttContent
import tv.acfun.core.player.mask.model.ResultCode
import tv.acfun.core.player.mask.preload.TaskCacheManager
import tv.acfun.core.player.mask.util.LogUtils
import tv.acfun.core.player.mask.util.SurfaceViewOffsetHelper
import tv.acfun.core.player.mask.view.MaskTransformer

class KSDanmakuMaskManager(
    private val context: Context,
    private val listener: DanmakuMaskListener,
    private val config: DanmakuMaskConfig = DanmakuMaskConfig()
) {
    companion object {
        private const val TAG = "DanmakuMaskManager"
        /**
         * A jump of more than this many milliseconds away from the last time, in either direction,
         * is treated as a seek and clears the mask; the same gap decides when an IGNORE result
         * becomes CLEAN_MASK.
         */
        private const val CLEAN_MASK_GAP = 300L
    }

    private val transformer = MaskTransformer()

    private val actionThread by lazy {
        HandlerThread("DanmakuMask").also {
            it.start()
        }
    }

    /**
     * Kept as an explicit Lazy so reset and release can ask isInitialized and avoid creating the
     * thread and handler only to tear them down.
     */
    private val actionHandlerDelegate = lazy {
        ActionHandler(
            context,
            actionThread.looper,
            this,
            InternalDanmakuTaskListener(listener),
            transformer,
            config
        )
    }
    private val actionHandler: ActionHandler by actionHandlerDelegate
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    internal val taskCacheManager = TaskCacheManager(this)

    /**
     * Set by updateRenderType; when it is positive and both frameGap and screenFrameTime are
     * positive, time updates go through SurfaceViewOffsetHelper instead of straight to
     * updateVideoTimeInternal.
     */
    internal var offset: Int = 0
    internal var frameGap: Double = 0.0
    private var screenFrameTime = 0.0

    /**
     * Only a real change of id clears the cache, so frames of the previous video can't be served;
     * setting the same id again keeps cached tasks.
     */
    private var currentVideoId: String? = null
        set(value) {
            if (field != value) {
                field = value
                taskCacheManager.clear()
            }
        }

    /**
     * Disabling posts a clean-mask result and forgets the last success, so the first frame after
     * re-enabling is not dropped as a duplicate.
     */
    var isEnable: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                if (!value) {
                    cleanMask()
                    lastSuccessResult = null
                }
            }
        }

    var available = true

    /**
     * Starts at -1 and returns to -1 on release; it bounds which tasks shouldLoadTask accepts and
     * how far preloading runs ahead.
     */
    @Volatile
    internal var currentVideoTime: Long = -1

    private var lastSuccessResult: BaseFrameResult? = null

    fun reset() {
        if (!available || !actionHandlerDelegate.isInitialized()) return
        currentVideoId = null
        actionHandler.reset()
        taskCacheManager.clear()
    }

    @JvmOverloads
    fun setMaskContent(videoId: String, resourceContent: String, url: String? = null) {
        if (!available) return
        currentVideoId = videoId
        val maskVttContent = MaskVttContent(videoId)
        maskVttContent.vttContent = resourceContent
        maskVttContent.vttUrl = url
        actionHandler.setMaskResourceContent(maskVttContent)
    }

    fun setVttUrl(videoId: String, url: String) {
        if (!available) return
        currentVideoId = videoId
        val maskVttContent = MaskVttContent(videoId)
        maskVttContent.vttUrl = url
        actionHandler.setMaskResourceContent(maskVttContent)
    }

    /**
     * Skips the seek check of updateVideoTime; a cached task is served at once, otherwise a fetch
     * is queued on the action handler.
     */
    internal fun updateVideoTimeInternal(videoId: String, videoTimeMills: Long) {
        if (!available || !isEnable || currentVideoId != videoId) {
            return
        }

        currentVideoTime = videoTimeMills

        val cacheTask = taskCacheManager.getTask(videoTimeMills)
        if (cacheTask != null) {
            onHitPreloadCache(cacheTask)
        } else {
            actionHandler.updateVideoTime(FetchMaskTask(videoId, videoTimeMills))
        }
    }

    fun updateVideoTime(videoId: String, videoTimeMills: Long) {
        if (!available || !isEnable || currentVideoId != videoId) {
            return
        }

        // clean mask in the case that there is a random seek action.
        if (currentVideoTime - CLEAN_MASK_GAP > videoTimeMills ||
            currentVideoTime + CLEAN_MASK_GAP < videoTimeMills
        ) {
            // Example: last time 10000 and new time 10400 is outside 9700 to 10300, so a
            // clean-mask result is posted before the new frame arrives.
            cleanMask()
        }
        if (offset > 0 && frameGap > 0 && screenFrameTime > 0) {
            SurfaceViewOffsetHelper.updateVideoTime(videoId, videoTimeMills, screenFrameTime, this)
        } else {
            updateVideoTimeInternal(videoId, videoTimeMills)
        }
    }

    private fun onHitPreloadCache(cacheTask: FetchMaskTask) {
        // Repeats of the last successful frame are dropped; if the cached task has no result and
        // there was no success yet, both sides are null and the method returns without preloading.
        if (cacheTask.frameResult?.maskFrameTime == lastSuccessResult?.maskFrameTime) {
            return
        }
        cacheTask.frameResult?.apply {
            hitCache = true
            updateCostTime()
            if (resultCode === ResultCode.SUCCESS) {
                lastSuccessResult = this
            }
            listener.onFrameResultUpdate(this)
        }
        preloadNextFrame(cacheTask)
    }

    fun release() {
        if (!available) return
        LogUtils.d(TAG, "DanmakuMaskManager release!")
        if (actionHandlerDelegate.isInitialized()) {
            actionHandler.release()
            // The thread is only ever started by building the handler, so it needs quitting only
            // in that case.
            actionThread.quitSafely()
        }

        available = false
        currentVideoTime = -1
    }

    fun updateVideoRect(rectF: RectF) {
        transformer.updateVideoRect(rectF)
    }

    fun updateDanmakuRect(rectF: RectF) {
        transformer.updateDanmakuRect(rectF)
    }

    private fun cleanMask() {
        mainHandler.post {
            val result = EmptyFrameResult(currentVideoId.orEmpty(), ResultCode.CLEAN_MASK)
            listener.onFrameResultUpdate(result)
        }
    }

    private fun preloadNextFrame(task: FetchMaskTask?) {
        if (!config.enablePreload) return
        // Example: current time 1000 and next frame at 1400 gives 400, within 500, so it preloads;
        // a cached next task recurses down the chain until an uncached frame or one more than 500
        // ms ahead.
        val frameInfo = task?.frameInfo ?: return

        // only preload when the next frame is close to the current video time
        if (frameInfo.nextFrameTime - currentVideoTime <= 500L) {
            val nextTask = taskCacheManager.getTask(frameInfo.nextFrameTime)
            if (nextTask != null) {
                preloadNextFrame(nextTask)
            } else {
                actionHandler.updateVideoTime(
                    FetchMaskTask(
                        task.videoId,
                        frameInfo.nextFrameTime,
                        true
                    )
                )
            }
        }
    }

    internal fun shouldLoadTask(task: FetchMaskTask?): Boolean {
        if (task == null) return false

        val cacheTask = taskCacheManager.getTask(task.videoTimeMills)
        if (cacheTask != null) {
            LogUtils.d(
                TAG,
                "task is already in cache : videoTime = ${task.videoTimeMills}," +
                        "frameTime = ${cacheTask.frameResult?.maskFrameTime}"
            )
            return false
        }

        // Accepts tasks from 50 ms before to 500 ms after the current time; with current time 2000
        // the window is 1950 to 2500.
        return currentVideoTime + 500 >= task.videoTimeMills &&
                currentVideoTime - 50 <= task.videoTimeMills
    }

    fun updateRenderType(videoRenderType: RenderType, maskRenderType: RenderType, frameRate: Float) {
        // Offset depends on the pair of render types: texture/texture gives 2, surface/texture
        // gives 4, surface with another mask type gives 2, anything else 0.
        offset = when (videoRenderType) {
            RenderType.TEXTURE -> when (maskRenderType) {
                RenderType.TEXTURE -> 2
                else -> 0
            }
            RenderType.SURFACE -> when (maskRenderType) {
                RenderType.TEXTURE -> 4
                else -> 2
            }
            else -> 0
        }
        // Milliseconds per screen frame; a frame rate of 25 gives 40.0, and a non-positive rate
        // gives 0, which turns off the offset path.
        screenFrameTime = if (frameRate > 0) 1000.0 / frameRate else 0.0
    }

    inner class InternalDanmakuTaskListener(val listener: DanmakuMaskListener) :
        DanmakuTaskListener {
        override fun onTaskFinish(task: FetchMaskTask?, content: BaseFrameResult?) {
            if (task != null) {
                taskCacheManager.addTask(task)
                // A preloaded task whose frame does not match the current time is only cached and
                // the chain continues; it is not shown.
                if (task.isPreload && task.frameInfo?.isMatch(currentVideoTime) != true) {
                    preloadNextFrame(task)
                    return
                }
            }
            onFrameContentUpdate(content)
            preloadNextFrame(task)
        }

        private fun onFrameContentUpdate(content: BaseFrameResult?) {
            // A null result or a repeat of the last successful frame time is never posted again.
            if (content == null || lastSuccessResult?.maskFrameTime == content.maskFrameTime) {
                return
            }
            content.currentVideoTime = currentVideoTime
            content.updateCostTime()
            if (content.resultCode === ResultCode.SUCCESS) {
                lastSuccessResult = content
            }

            if (content.resultCode === ResultCode.IGNORE) {
                // With no earlier success the baseline is 0; example: result time 5000 and last
                // success at 4600 gives 400, over 300, so the mask is cleaned instead of ignored.
                if (content.videoTimeMills - (lastSuccessResult?.maskFrameTime ?: 0) > CLEAN_MASK_GAP) {
                    content.resultCode = ResultCode.CLEAN_MASK
                }
            }

            // Listener updates are always delivered on the main looper, whatever thread finished
            // the task.
            mainHandler.post {
                listener.onFrameResultUpdate(content)
            }
        }

    }
}
