/*
 * Builds monitoring reports about script loading, preloading and cache size, and sends them
 * through either a command monitor or MonitorReporter as tag and value maps. Public entry points
 * turn script collections, load states or raw numbers into status codes and timings. Private
 * helpers then assemble the maps. The cache-size report keeps its last send time in storage so
 * that it runs at most once per interval. There is one shared instance, reached through
 * getInstance().
 */
package com.dianping.picassoclient.module

import android.content.Context
import android.os.SystemClock
import com.dianping.picassocache.PicassoCacheManager
import com.dianping.picassoclient.model.LoadState
import com.dianping.picassoclient.model.PicassoJS
import com.dianping.picassoclient.model.PicassoJSCollection
import com.dianping.picassoclient.monitor.PicassoMonitor
import com.dianping.picassoclient.utils.PicassoUtils2
import com.dianping.picassocontroller.monitor.MonitorReporter

class PicassoReporter private constructor() {

    /**
     * Calling reportCommand or reportCommandSampled before initMonitorService has set this throws
     * UninitializedPropertyAccessException.
     */
    lateinit var catMonitorService: PicassoMonitor

    fun initMonitorService(context: Context) {
        catMonitorService = PicassoMonitor.getInstance(context)
    }

    /**
     * When sampled is true and PicassoUtils2.isInSample(10) returns false, nothing is sent. When
     * sampled is false, the command is always sent.
     */
    fun reportCommandSampled(command: String, code: Int, message: Int, time: Long, sampled: Boolean) {
        if (sampled && !PicassoUtils2.isInSample(10)) {
            return
        }

        catMonitorService.reportPv(command, code, message, time)
    }

    fun reportCommand(command: String, code: Int, message: Int, time: Long) {
        reportCommandSampled(command, code, message, time, false)
    }

    /**
     * A null score leaves out the success value, so only the time is reported.
     */
    private fun reportGetJsResult(context: Context, picassoId: String, jsVersion: String?, time: Long, status: Int, score: Float?) {
        val tags = HashMap<String, String>()
        tags["picasso_id"] = picassoId
        tags["js_version"] = jsVersion ?: "UNKNOWN"
        tags["status_code"] = "$status"
        val values = HashMap<String, Any>()
        values["PicassoClientGetJSTime"] = time.toFloat()
        score?.apply {
            values["PicassoClientGetJSSuccess"] = score
        }
        MonitorReporter.report(context, tags, values)
    }

    private fun reportGetJsStatus(context: Context, picassoId: String, jsVersion: String?, time: Long, status: Int) {
        reportGetJsResult(context, picassoId, jsVersion, time, status, statusScore(status))
    }

    /**
     * A null collection, or a collection with no entry for picassoId, is reported as FAILED_OTHER
     * with version "UNKNOWN". Otherwise the entry's hashcode and load-state code are used, and
     * statusScore turns that code into a success value.
     */
    fun reportGetJs(context: Context, picassoId: String, jsCollection: PicassoJSCollection?, time: Long) {
        if (jsCollection != null) {
            val js = jsCollection.getJsMap()[picassoId]
            if (js != null) {
                reportGetJsStatus(context, picassoId, js.hashcode, time, js.loadState.code)
            } else {
                reportGetJsStatus(context, picassoId, "UNKNOWN", time, LoadState.FAILED_OTHER.code)
            }
        } else {
            reportGetJsStatus(context, picassoId, "UNKNOWN", time, LoadState.FAILED_OTHER.code)
        }
    }

    /**
     * Unlike reportGetJsResult, this adds the array name as a tag and sends no success score.
     */
    private fun reportGetArrayJs(context: Context, arrayName: String, picassoId: String, jsVersion: String?, time: Long, status: Int) {
        val tags = HashMap<String, String>()
        tags["picasso_id"] = picassoId
        tags["js_version"] = jsVersion ?: "UNKNOWN"
        tags["array_name"] = arrayName
        tags["status_code"] = "$status"
        val values = HashMap<String, Any>()
        values["PicassoClientGetArrayJSTime"] = time.toFloat()
        MonitorReporter.report(context, tags, values)
    }

    /**
     * Sends one report per non-null entry in the map, all with the same time. An empty map sends
     * nothing.
     */
    fun reportArrayJsBundle(context: Context, arrayName: String, jsCollection: PicassoJSCollection?, time: Long) {
        if (jsCollection != null) {
            val keys: Set<String> = jsCollection.getJsMap().keys
            for (picassoId in keys) {
                val js = jsCollection.getJsMap()[picassoId]
                if (js != null) {
                    reportGetArrayJs(context, arrayName, picassoId, js.hashcode, time, js.loadState.code)
                }
            }
        } else {
            // A missing collection still produces exactly one report, with both the id and the
            // version set to "UNKNOWN".
            reportGetArrayJs(context, arrayName, "UNKNOWN", "UNKNOWN", time, LoadState.FAILED_OTHER.code)
        }
    }

    /**
     * The launchType parameter fills the launch_type tag. Its callers pass sourcePicassoId into
     * it.
     */
    private fun reportPreloadTime(context: Context, launchType: String, picassoId: String, jsVersion: String?, divaVersion: String?, time: Long, status: Int) {
        val tags = HashMap<String, String>()
        tags["picasso_id"] = picassoId
        tags["diva_bundle_version"] = divaVersion ?: "UNKNOWN"
        tags["js_version"] = jsVersion ?: "UNKNOWN"
        tags["launch_type"] = launchType
        tags["status_code"] = "$status"
        val values = HashMap<String, Any>()
        values["PicassoJSPreloadTime"] = time.toFloat()
        MonitorReporter.report(context, tags, values)
    }

    fun reportPreload(context: Context, sourcePicassoId: String, picassoId: String, jsVersion: String?, divaVersion: String?, time: Long, status: Int) {
        reportPreloadTime(context, sourcePicassoId, picassoId, jsVersion, divaVersion, time, status)
    }

    /**
     * The status is picked in order. When needLoadJs is false the status is 202. Otherwise a
     * non-blank bundleId gives 201, and a null or blank one gives 200.
     */
    fun reportPreloadJs(context: Context, sourcePicassoId: String, js: PicassoJS, time: Long) {
        var status = if (!js.needLoadJs) {
            202
        } else if (js.bundleId?.isNotBlank() == true) {
            201
        } else {
            200
        }
        reportPreloadTime(context, sourcePicassoId,
            js.name, js.hashcode, js.divaBundleVersion, time, status)
    }

    /**
     * The context may be null here. The value is always 0f, so the only thing that varies between
     * reports is the status tag.
     */
    fun reportPreloadStatus(context: Context?, picassoId: String, status: Int) {
        val tags = HashMap<String, String>()
        tags["picasso_id"] = picassoId
        tags["status_code"] = "$status"
        val values = HashMap<String, Any>()
        values["PicassoJSPreloadStatus"] = 0f
        MonitorReporter.report(context, tags, values)
    }

    // Reports the cache size at most once per day
    fun reportCacheSizeIfDue(context: Context) {
        // The timestamp is stored through the module package's PicassoCacheManager. The counts on
        // the next lines come from the imported com.dianping.picassocache.PicassoCacheManager,
        // which is a different class.
        val lastReportTime = com.dianping.picassoclient.module.PicassoCacheManager.getInstance().getStorage()
            .getLong("com.dianping.picassoclient.PicassoClientLastCacheReportTime", 0)
        val now = SystemClock.elapsedRealtime()
        // The interval is 86400000 ms, or 24 hours, measured against
        // SystemClock.elapsedRealtime(), which counts from boot and restarts after a reboot, so a
        // stored time later than now (from before a reboot) also counts as due.
        if (now - lastReportTime > 86400000 || now < lastReportTime) {
            // Integer division truncates toward zero. For example, a cache size of 2500 is
            // reported as 2.
            reportCacheSize(context, PicassoCacheManager.getAllCacheItems().size, PicassoCacheManager.getCacheSize() / 1000)
            // The new time is stored only after a report has been sent, so a call that is not yet
            // due leaves the previous timestamp in place.
            com.dianping.picassoclient.module.PicassoCacheManager.getInstance().getStorage()
                .setLong("com.dianping.picassoclient.PicassoClientLastCacheReportTime", now)
        }
    }

    /**
     * The item count goes in as a tag string and the size goes in as a float value.
     */
    private fun reportCacheSize(context: Context, size: Int, sizeInK: Long) {
        val tags = HashMap<String, String>()
        tags["picasso_js_cache_count"] = "$size"
        val values = HashMap<String, Any>()
        values["PicassoJSCacheSize"] = sizeInK.toFloat()
        MonitorReporter.report(context, tags, values)
    }

    // Below 400 counts as success, above as failure, exactly 400 is not scored
    private fun statusScore(status: Int): Float? {
        // For example, status 200 scores 1.0f, status 500 scores 0.0f, and status 400 gives null,
        // so reportGetJsResult adds no success value.
        return if (status > 400) 0.0f else {
            if (status < 400) 1.0f
            else null
        }
    }

    companion object {

        /**
         * This is created lazily on the first getInstance call and reused after that.
         */
        private var instance: PicassoReporter? = null

        fun getInstance(): PicassoReporter {
            return ensureInstance()!!
        }

        private fun ensureInstance(): PicassoReporter? {
            if (null === instance) {
                instance = PicassoReporter()
            }
            return instance
        }
    }

}
