/*
 * Every log call writes to two places. logan always writes a bracketed line through Logan.w with
 * the shared tags array, while the android.util.Log copy under the fixed ttsFuseLog tag is printed
 * only while isPrintAppTestLog is true, which is the default. The two-argument i, d and e
 * overloads forward to three-argument versions with a null sessionId. Session handling differs by
 * level: i appends " no sessionId" when the id is null, d and e append nothing, and w takes no
 * session at all.
 */
package com.meituan.ai.speech.tts.base.log

import android.util.Log
import com.dianping.networklog.Logan
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object LocalLogger {

    /**
     * Fixed Android log tag; the caller's tag is placed inside the message instead.
     */
    private const val BASE_TAG = "ttsFuseLog"

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Controls only the console copy; the Logan write happens regardless.
     */
    private var isPrintAppTestLog = true

    /**
     * The same tag array is passed with every Logan.w call.
     */
    private var tags = arrayOf("ttsFuseLog")

    /**
     * Plain write with no synchronization; it takes effect for later calls on any thread that sees
     * it.
     */
    fun supportDebugAppTest(isLog: Boolean) {
        isPrintAppTestLog = isLog
    }

    /**
     * Forwards a null sessionId, so the message always ends with " no sessionId".
     */
    fun i(tag: String, content: String) {
        if (PatchProxy.isSupport(arrayOf(tag, content), this, changeQuickRedirect,
                false, "c85558d05a9f511a6e9878e44ef79751", 4611686018427387904L)
        ) {
            PatchProxy.accessDispatch(
                arrayOf(tag, content),
                this,
                changeQuickRedirect,
                false,
                "c85558d05a9f511a6e9878e44ef79751"
            )
            return
        }
        i(tag, content, null)
    }

    fun i(tag: String, content: String, sessionId: String?) {
        if (PatchProxy.isSupport(
                arrayOf(tag, content, sessionId), this, changeQuickRedirect,
                false, "2bcfded3dc3fa45bdb60e05c66eb1510", 4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(tag, content, sessionId),
                this,
                changeQuickRedirect,
                false,
                "2bcfded3dc3fa45bdb60e05c66eb1510"
            )
            return
        }

        // For example, content "start" with sessionId "s1" gives "start s1", and a null id gives
        // "start no sessionId".
        val finalContent = if (sessionId != null) {
            content + " " + sessionId
        } else {
            content + " no sessionId"
        }

        // The Logan write comes before the console check, so disabling console output never drops
        // the Logan copy.
        logan(tag, finalContent)
        if (isPrintAppTestLog) {
            Log.i(BASE_TAG, getLogContent(tag, finalContent))
        }
    }

    /**
     * Forwards a null sessionId; unlike i, nothing is appended in that case.
     */
    fun d(tag: String, content: String) {
        if (PatchProxy.isSupport(arrayOf(tag, content), this, changeQuickRedirect,
                false, "0a3156d3af3fcb18d7126764356d31a5", 4611686018427387904L)
        ) {
            PatchProxy.accessDispatch(
                arrayOf(tag, content),
                this,
                changeQuickRedirect,
                false,
                "0a3156d3af3fcb18d7126764356d31a5"
            )
            return
        }
        d(tag, content, null)
    }

    fun d(tag: String, content: String, sessionId: String?) {
        if (PatchProxy.isSupport(
                arrayOf(tag, content, sessionId), this, changeQuickRedirect, false,
                "3ac2c172e2136fcff95c2020d8785f55", 4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(tag, content, sessionId),
                this,
                changeQuickRedirect,
                false,
                "3ac2c172e2136fcff95c2020d8785f55"
            )
            return
        }

        var finalContent = content

        // A null id leaves the content unchanged, e.g. "start" stays "start".
        if (sessionId != null) {
            finalContent = finalContent + " " + sessionId
        }

        logan(tag, finalContent)
        if (isPrintAppTestLog) {
            Log.d(BASE_TAG, getLogContent(tag, finalContent))
        }
    }

    /**
     * Takes no sessionId, so the content is logged exactly as given.
     */
    fun w(tag: String, content: String) {
        if (PatchProxy.isSupport(arrayOf(tag, content), this, changeQuickRedirect,
                false, "7858620afec6ec5a383df4ab05f83d45", 4611686018427387904L)
        ) {
            PatchProxy.accessDispatch(
                arrayOf(tag, content),
                this,
                changeQuickRedirect,
                false,
                "7858620afec6ec5a383df4ab05f83d45"
            )
            return
        }

        logan(tag, content)
        if (isPrintAppTestLog) {
            Log.w(BASE_TAG, getLogContent(tag, content))
        }
    }

    /**
     * Shared by every public level, and all of them go through Logan.w, so the level is visible
     * only in the console copy.
     */
    private fun logan(tag: String, content: String) {
        if (PatchProxy.isSupport(arrayOf(tag, content), this, changeQuickRedirect,
                false, "e57ecef8c2d8aee2f5476ade20de28aa", 4611686018427387904L)
        ) {
            PatchProxy.accessDispatch(
                arrayOf(tag, content),
                this,
                changeQuickRedirect,
                false,
                "e57ecef8c2d8aee2f5476ade20de28aa"
            )
            return
        }
        // For example, tag "Player", thread 12 and content "start s1" give "[ttsFuseLog] [Player]
        // [t=12] start s1".
        val filedContent = "[$BASE_TAG] [$tag] [${getThreadId()}] $content"
        Logan.w(filedContent, 3, tags)
    }

    fun e(tag: String, content: String) {
        if (PatchProxy.isSupport(arrayOf(tag, content), this, changeQuickRedirect,
                false, "80db1b11eebe205acb1d30f030ec8d27", 4611686018427387904L)
        ) {
            PatchProxy.accessDispatch(
                arrayOf(tag, content),
                this,
                changeQuickRedirect,
                false,
                "80db1b11eebe205acb1d30f030ec8d27"
            )
            return
        }
        e(tag, content, null)
    }

    /**
     * Same shape as d: the sessionId is appended only when it is not null.
     */
    fun e(tag: String, content: String, sessionId: String?) {
        if (PatchProxy.isSupport(
                arrayOf(tag, content, sessionId), this, changeQuickRedirect,
                false, "51b7f91d7e5c2f38186fb63d2e2fb31a", 4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(tag, content, sessionId),
                this,
                changeQuickRedirect,
                false,
                "51b7f91d7e5c2f38186fb63d2e2fb31a"
            )
            return
        }

        var finalContent = content

        if (sessionId != null) {
            finalContent = finalContent + " " + sessionId
        }

        logan(tag, finalContent)
        if (isPrintAppTestLog) {
            Log.e(BASE_TAG, getLogContent(tag, finalContent))
        }
    }

    /**
     * Reads the id of the calling thread at call time, so it names the thread that logged, e.g.
     * "t=12".
     */
    private fun getThreadId(): String {
        if (PatchProxy.isSupport(
                arrayOf(), this, changeQuickRedirect, false, "cef2a6333024613a4aa4fef31cfec7a5", 4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "cef2a6333024613a4aa4fef31cfec7a5"
            ) as String
        }
        return "t=${Thread.currentThread().id}"
    }

    /**
     * Builds the console text, e.g. "[1000][t=12] Player start s1", stamped with
     * System.currentTimeMillis at the moment of the call.
     */
    private fun getLogContent(tag: String, content: String): String {
        if (PatchProxy.isSupport(
                arrayOf(tag, content), this, changeQuickRedirect, false, "6b72ca499e08196c6892bb987aff539d", 4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(tag, content),
                this,
                changeQuickRedirect,
                false,
                "6b72ca499e08196c6892bb987aff539d"
            ) as String
        }
        return "[" + System.currentTimeMillis() + "][" +
                getThreadId() + "] " + tag + " " + content
    }
}
