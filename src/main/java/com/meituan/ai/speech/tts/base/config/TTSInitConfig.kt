/*
 * Holds initialization settings, which here is only the synthesis cache size. The size starts at
 * 100 and the setter accepts only values from 50 to 500. toString renders it as a short multi-line
 * block.
 */
package com.meituan.ai.speech.tts.base.config

import android.support.annotation.Keep

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@Keep
class TTSInitConfig {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // A patched constructor leaves the size at 0; otherwise it starts at 100
    var cacheMaxSize: Int = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "18b7de8c1d71f16735ec8ee143cf13ee", 4611686018427387904L)) {
        PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, "18b7de8c1d71f16735ec8ee143cf13ee")
        0
    } else {
        100
    }
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any>(value), this, changeQuickRedirect, false, "091b3bd149cd69d504c907bb37f4e969", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf<Any>(value), this, changeQuickRedirect, false, "091b3bd149cd69d504c907bb37f4e969")
            } else {
                // Bounds are inclusive: 50 and 500 are accepted, while 49 or 501 throw
                // RuntimeException and leave the old value in place. The property initializer
                // writes the backing field directly, so the starting value never passes through
                // this check.
                if (value < 50 || value > 500) throw RuntimeException("缓存区大小不可过大或过小")
                field = value
            }
        }

    /**
     * trimIndent strips the common leading indentation and drops the blank first and last lines of
     * the raw string.
     */
    override fun toString(): String {
        return if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "dc0729157017691276879901077fc3d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, "dc0729157017691276879901077fc3d9") as String
        } else {
            """
            -----------配置信息-------------------
            合成缓存区大小=$cacheMaxSize      
            -----------END-------------------
        """.trimIndent()
        }
    }
}
