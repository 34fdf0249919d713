/*
 * Abstract base that a host subclasses to supply an app id and a UUID at initialization.
 * ttsInitConfig returns a default TTSInitConfig unless PatchProxy reports a patch for it, and
 * subclasses may override it to supply their own settings.
 */
package com.meituan.ai.speech.tts.base.config

import android.support.annotation.Keep

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 初始化时传入的必要信息
 *
 */
@Keep
abstract class ITTSEnvironment {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    abstract val appId: Int
    abstract val UUID: String

    open fun ttsInitConfig(): TTSInitConfig {
        return if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "ded5590febf7153f36f374ceb35dddb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, "ded5590febf7153f36f374ceb35dddb7") as TTSInitConfig
        } else {
            TTSInitConfig()
        }
    }
}
