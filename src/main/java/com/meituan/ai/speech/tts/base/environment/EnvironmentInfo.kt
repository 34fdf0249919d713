/*
 * Holds process-wide SDK identity values (app id, uuid, SDK version code and name, embedded engine
 * version, host app version name) and builds string identifiers from them. initEnvironmentInfo
 * fills appId, uuid and versionName from the supplied ITTSEnvironment and the package manager, so
 * it should run before createSessionId if session ids are to carry the uuid. createSessionId joins
 * a task-mode label, the uuid, SntpClock time and a random number, while getCatMapId derives a key
 * from sdkVersionName. Every method and custom setter first asks PatchProxy.isSupport with
 * changeQuickRedirect; when that returns true the call is handed to PatchProxy.accessDispatch and
 * the local body is skipped.
 */
package com.meituan.ai.speech.tts.base.environment

import android.content.Context
import android.text.TextUtils
import com.meituan.ai.speech.tts.base.BuildConfig
import com.meituan.ai.speech.tts.base.config.ITTSEnvironment
import com.meituan.android.time.SntpClock
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.random.Random

object EnvironmentInfo {

    /**
     * Passed to every PatchProxy.isSupport and accessDispatch pair in this object; whenever
     * isSupport returns true, the code after the check does not run.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Stays -1 until initEnvironmentInfo copies the environment's app id.
     */
    var appId: Int = -1

    /**
     * Empty until set; while it is empty, createSessionId leaves the uuid segment out of the
     * session id entirely.
     */
    var uuid = ""
        set(value) {
            // When PatchProxy takes the call, the setter returns without writing the backing
            // field, so the new value is kept only on the default path.
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect,
                    false, "f1429452721a52da4f8041f69319877e", 4611686018427387904L)
            ) {
                PatchProxy.accessDispatch(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    "f1429452721a52da4f8041f69319877e"
                )
                return
            }
            field = value
        }

    /**
     * Compile-time default from BuildConfig; no code in this object overwrites it.
     */
    var sdkVersionCode: Int = BuildConfig.SDK_VERSION_CODE

    /**
     * Default that feeds getCatMapId until reassigned; the setter follows the same PatchProxy rule
     * as uuid.
     */
    var sdkVersionName = "0.0.7.0"
        set(value) {
            if (PatchProxy.isSupport(
                    arrayOf(value), this, changeQuickRedirect,
                    false, "a9ac0f49b47ac796cf96125263ff3e55", 4611686018427387904L
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    "a9ac0f49b47ac796cf96125263ff3e55"
                )
                return
            }
            field = value
        }

    /**
     * Empty until a caller assigns it; the setter writes the field only when PatchProxy does not
     * take the call.
     */
    var embedEngineVersion = ""
        set(value) {
            if (PatchProxy.isSupport(
                    arrayOf(value), this, changeQuickRedirect,
                    false, "7fecfef7c6a45dd4e3673398af493254", 4611686018427387904L
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    "7fecfef7c6a45dd4e3673398af493254"
                )
                return
            }
            field = value
        }

    /**
     * Null until initEnvironmentInfo runs, and "" if the package lookup throws.
     */
    var versionName: String? = null

    /**
     * Order of steps: appId first, then uuid through its guarded setter, then the host app version
     * name.
     */
    fun initEnvironmentInfo(context: Context, ttsEnvironment: ITTSEnvironment) {
        if (PatchProxy.isSupport(
                arrayOf(context, ttsEnvironment), this, changeQuickRedirect,
                false, "b5a52f5c463ac177d691913345999d02", 4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(context, ttsEnvironment),
                this,
                changeQuickRedirect,
                false,
                "b5a52f5c463ac177d691913345999d02"
            )
            return
        }
        appId = ttsEnvironment.getAppId()
        uuid = ttsEnvironment.getUUID()
        versionName = getVersionName(context)
    }

    fun getCatMapId(): String {
        if (PatchProxy.isSupport(
                arrayOf(), this, changeQuickRedirect,
                false, "2c5825476ba8a2d7e88198706c636c56", 4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "2c5825476ba8a2d7e88198706c636c56"
            ) as String
        }
        return "mapping_$sdkVersionName"
    }

    /**
     * Looks up this app's own package with flags 0; any exception is printed and turned into ""
     * rather than propagated.
     */
    private fun getVersionName(ctx: Context): String {
        if (PatchProxy.isSupport(
                arrayOf(ctx), this, changeQuickRedirect,
                false, "b64baf873fab8a43abede62bdc6be59c", 4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(ctx),
                this,
                changeQuickRedirect,
                false,
                "b64baf873fab8a43abede62bdc6be59c"
            ) as String
        }
        var result = ""
        try {
            val packageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            result = packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            result = ""
        }
        return result
    }

    private fun generateRandomNumber(): Int {
        if (PatchProxy.isSupport(
                arrayOf(), this, changeQuickRedirect,
                false, "bd6f4b1a6e5b2de44f070c983341c7f1", 4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "bd6f4b1a6e5b2de44f070c983341c7f1"
            ) as Int
        }
        // The upper bound is exclusive, so the value falls in 0..99999.
        return Random.nextInt(0, 100000)
    }

    /**
     * Worked example: mode 1, uuid "u1", SntpClock time 1000 and random 42 give
     * "fusetts_android_session_only_synthesis_u1_1000_42"; with an empty uuid the result is
     * "fusetts_android_session_only_synthesis_1000_42".
     */
    fun createSessionId(ttsTaskMode: Int): String {
        if (PatchProxy.isSupport(
                arrayOf(ttsTaskMode), this, changeQuickRedirect,
                false, "2b1ad9d5762906b2848548f24dd0e621", 4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(ttsTaskMode),
                this,
                changeQuickRedirect,
                false,
                "2b1ad9d5762906b2848548f24dd0e621"
            ) as String
        }
        // Only modes 0 and 1 get their own label; any other value, negative ones included, maps to
        // "other".
        val taskHint = when (ttsTaskMode) {
            0 -> "synthesis_play"
            1 -> "only_synthesis"
            else -> "other"
        }
        // Time comes from SntpClock, while LocalLogger's console prefix uses
        // System.currentTimeMillis, so the two stamps can differ.
        val random = generateRandomNumber()
        return if (TextUtils.isEmpty(uuid)) {
            "fusetts_android_session_${taskHint}_${SntpClock.currentTimeMillis()}_$random"
        } else {
            "fusetts_android_session_${taskHint}_${uuid}_${SntpClock.currentTimeMillis()}_$random"
        }
    }
}
