/*
 * Loads an audio codec provider through ServiceLoader, tracks its asynchronous start-up in a
 * shared status, and hands out filter instances once that status settles. initFilter resolves a
 * key, requires exactly one provider and starts its init; the provider's callback moves the status
 * to FINISH or FAILED. waitFilterReady and createFilter block on the shared lock until the status
 * leaves LOADING. Status, active name and provider are written together under the lock, so
 * initFilter must run before createFilter, or createFilter waits for as long as the status stays
 * LOADING.
 */
package com.meituan.ai.speech.fusetts.manager

import com.meituan.ai.speech.tts.base.interfaces.IAudioFilter
import com.meituan.ai.speech.tts.base.interfaces.IAudioFilterProvider
import com.meituan.ai.speech.tts.base.log.LocalLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sankuai.meituan.serviceloader.ServiceLoader

/**
 * 音频编解码过滤器管理类
 * 
 * 提供MP3和Opus格式的编解码能力，用于TTS音频数据的格式转换。
 * 通过ServiceLoader机制动态加载音频编解码提供者，支持插件化扩展。
 * 
 * ==================== 使用方式 ====================
 * 1. 初始化过滤器：
 *    AudioFilterManager.initFilter("mp3")
 * 
 * 2. 等待过滤器就绪：
 *    val status: AudioFilterStatus = AudioFilterManager.waitFilterReady(5000)
 * 
 * 3. 创建过滤器实例：
 *    val mp3Filter: IAudioFilter? = AudioFilterManager.createFilter("mp3")
 *    val opusFilter: IAudioFilter? = AudioFilterManager.createFilter("opus")
 * 
 * ==================== 重要提示 ====================
 * 音频编解码相关功能（输出MP3/Opus格式）需要外部引入对应的编解码插件包，
 * 否则不会生效。
 */
object AudioFilterManager {
    
    private const val TAG = "AudioFilterManager"

    /**
     * When this is set and PatchProxy reports support, each method below returns the result of
     * PatchProxy.accessDispatch instead of running its own body.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    
    /**
     * Starts as LOADING, so a wait made before any initFilter call blocks until a status change;
     * it is also read in log text outside the lock.
     */
    @Volatile
    private var currentStatus: AudioFilterStatus = AudioFilterStatus.LOADING
    private var currentFilterName: String? = null
    private var currentProvider: IAudioFilterProvider? = null
    /**
     * Guards the status, name and provider together and is the monitor that waitFilterReady waits
     * on and that status changes notify.
     */
    private val lock = java.lang.Object()
    
    /**
     * 获取编解码插件服务加载器key
     * 
     * @param filterName 过滤器名称（mp3 或 opus）
     * @return 服务加载器key，未知名称返回null
     */
    private fun getServiceLoaderKey(filterName: String): String? { if (PatchProxy.isSupport(arrayOf<Any?>(filterName), this, changeQuickRedirect, false, "0ae094b1e192c163bf2d3680ea9cca80", 4611686018427387904L)) return PatchProxy.accessDispatch(arrayOf<Any?>(filterName), this, changeQuickRedirect, false, "0ae094b1e192c163bf2d3680ea9cca80") as String?;
        return when {
            // Both names map to the same key, so one provider serves either format and gets the
            // requested name in init.
            filterName == "mp3" || 
            filterName == "opus" -> "fuse_tts_filter"
            else -> null
        }
    }
    
    /**
     * 初始化音频编解码提供者
     * 
     * 通过ServiceLoader机制动态加载对应的音频编解码插件。
     * 
     * 注意：音频编解码相关功能（输出MP3/Opus格式）需要外部引入对应的编解码插件包，
     * 否则不会生效。
     * 
     * @param filterName 过滤器名称（mp3 或 opus）
     */
    @Synchronized
    fun initFilter(filterName: String) { if (PatchProxy.isSupport(arrayOf<Any?>(filterName), this, changeQuickRedirect, false, "d73aec5a46cd117ddb224e97ce0b4d04", 4611686018427387904L)) { PatchProxy.accessDispatch(arrayOf<Any?>(filterName), this, changeQuickRedirect, false, "d73aec5a46cd117ddb224e97ce0b4d04"); return }
        LocalLogger.d(TAG, "initFilter: filterName=$filterName")
        
        // Repeating the active name returns at once without touching the status, whatever it
        // currently is.
        if (currentFilterName == filterName) {
            LocalLogger.d(TAG, "initFilter: filter already initialized filterName=$filterName")
            return
        }
        
        val serviceLoaderKey = getServiceLoaderKey(filterName)
        if (serviceLoaderKey == null) {
            LocalLogger.w(TAG, "initFilter: unknown filterName=$filterName")
            setStatus(AudioFilterStatus.FAILED)
            return
        }
        
        try {
            val providers = ServiceLoader.loadServices(
                IAudioFilterProvider::class.java,
                serviceLoaderKey
            )

            // Exactly one registered provider is accepted; none, several or a null list all lead
            // to FAILED below.
            val provider = if (providers != null && providers.size == 1) {
                providers[0]
            } else {
                null
            }
            
            if (provider == null) {
                LocalLogger.w(TAG, "initFilter: provider not found for key=$serviceLoaderKey")
                setStatus(AudioFilterStatus.FAILED)
                return
            }
            
            // Status goes back to LOADING and the old provider is cleared before init starts, so
            // waiters block and createFilter cannot use the previous provider meanwhile.
            synchronized(lock) {
                currentStatus = AudioFilterStatus.LOADING
                currentFilterName = filterName
                currentProvider = null
            }
            
            // The callback may run on any thread; on success the provider is stored before FINISH
            // is set and waiters are woken, so a waiter that sees FINISH also sees the provider.
            provider.init(filterName) { isFinish ->
                if (isFinish) {
                    synchronized(lock) {
                        currentProvider = provider
                        currentStatus = AudioFilterStatus.FINISH
                        lock.notifyAll()
                    }
                    LocalLogger.d(TAG, "initFilter: finish filterName=$filterName")
                } else {
                    LocalLogger.w(TAG, "initFilter: failed filterName=$filterName")
                    // Failure sets FAILED and wakes waiters, which then return FAILED instead of
                    // waiting out their timeout.
                    setStatus(AudioFilterStatus.FAILED)
                }
            }
            
        } catch (e: Exception) {
            // Any exception from loading or from calling init leaves the status FAILED, so waiters
            // get FAILED.
            LocalLogger.e(TAG, "initFilter: exception filterName=$filterName key=$serviceLoaderKey ")
            setStatus(AudioFilterStatus.FAILED)
        }
    }
    
    /**
     * 阻塞等待过滤器加载结束，超时或被中断时返回 LOADING
     *
     * @param timeoutMs 最长等待时间（毫秒）
     * @return 过滤器状态
     */
    fun waitFilterReady(timeoutMs: Long): AudioFilterStatus { if (PatchProxy.isSupport(arrayOf<Any?>(timeoutMs), this, changeQuickRedirect, false, "e4708a7d2925e3d8caaa60c581cc2c83", 4611686018427387904L)) return PatchProxy.accessDispatch(arrayOf<Any?>(timeoutMs), this, changeQuickRedirect, false, "e4708a7d2925e3d8caaa60c581cc2c83") as AudioFilterStatus;
        synchronized(lock) {
            val now = System.currentTimeMillis()
            // 防止 now + timeoutMs 溢出（如 Long.MAX_VALUE）
            val endTime = if (timeoutMs > Long.MAX_VALUE - now) Long.MAX_VALUE else now + timeoutMs
            // The loop rechecks the status after each wake-up and recomputes the remaining time,
            // so an early or spurious wake-up does not end the wait.
            while (currentStatus == AudioFilterStatus.LOADING) {
                val remainingTime = endTime - System.currentTimeMillis()
                if (remainingTime <= 0) {
                    LocalLogger.d(TAG, "waitFilterReady: timeout")
                    return AudioFilterStatus.LOADING
                }
                try {
                    // wait releases the lock while sleeping, letting the init callback or
                    // setStatus take it to publish the change.
                    lock.wait(remainingTime)
                } catch (e: InterruptedException) {
                    LocalLogger.w(TAG, "waitFilterReady: interrupted ")
                    // The interrupt flag is restored so the caller can still see the interruption.
                    Thread.currentThread().interrupt()
                    return AudioFilterStatus.LOADING
                }
            }
            LocalLogger.d(TAG, "waitFilterReady: status=${currentStatus}")
            // Only FINISH or FAILED can reach this return.
            return currentStatus
        }
    }
    
    /**
     * 创建过滤器实例
     * 
     * @param filterName 过滤器名称（mp3 或 opus）
     * @return 过滤器实例，失败返回null
     */
    fun createFilter(filterName: String): IAudioFilter? { if (PatchProxy.isSupport(arrayOf<Any?>(filterName), this, changeQuickRedirect, false, "7c7358251f0b616b51585612ef0a460a", 4611686018427387904L)) return PatchProxy.accessDispatch(arrayOf<Any?>(filterName), this, changeQuickRedirect, false, "7c7358251f0b616b51585612ef0a460a") as IAudioFilter?;
        try {
            // With Long.MAX_VALUE the deadline clamps to Long.MAX_VALUE, so this returns only on a
            // status change or an interrupt.
            val status = waitFilterReady(Long.MAX_VALUE)
            if (status != AudioFilterStatus.FINISH) {
                LocalLogger.w(TAG, "createFilter: filter not available filterName=$filterName")
                return null
            }
            
            // filterName is not compared with the name the provider was initialized with; the
            // current provider is asked directly, and a null provider gives null.
            val filter = currentProvider?.createFilter(filterName)
            LocalLogger.d(TAG, "createFilter: filterName=$filterName result=${filter?.javaClass?.simpleName}")
            return filter
        } catch (e: Exception) {
            LocalLogger.e(TAG, "createFilter: exception during filter creation filterName=$filterName ")
            return null
        }
    }
    
    /**
     * 内部方法：设置状态
     * 
     * @param status 新状态
     */
    private fun setStatus(status: AudioFilterStatus) { if (PatchProxy.isSupport(arrayOf<Any?>(status), this, changeQuickRedirect, false, "85365fbe5f5a4f3fc13ebadba6c1d3b9", 4611686018427387904L)) { PatchProxy.accessDispatch(arrayOf<Any?>(status), this, changeQuickRedirect, false, "85365fbe5f5a4f3fc13ebadba6c1d3b9"); return }
        // Waking all waiters lets every blocked waitFilterReady call see the new status.
        synchronized(lock) {
            currentStatus = status
            lock.notifyAll()
        }
    }
}
