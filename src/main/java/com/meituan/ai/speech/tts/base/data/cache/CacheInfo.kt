/*
 * Captures the parameters that decide a synthesized audio result and turns them into a string
 * cache key. The constructor copies text, voice, speed, volume, format and sample rate from a
 * TTSActualSynConfig and takes the resource and SDK versions as separate arguments. splitCacheKey
 * then joins all of them in a fixed order. The class does not override equals or hashCode, so two
 * instances with equal fields are different objects, and the key string is what identifies a
 * cached entry. Every custom setter and method first offers the call to PatchProxy and runs its
 * own body only when no patch handles it.
 */
package com.meituan.ai.speech.tts.base.data.cache

import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 作为缓存key
 *
 */
class CacheInfo {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Defaults to empty, and it stays empty, like the other string fields, if a patch handles the
     * constructor.
     */
    var text: String = ""
        set(text) {
            if (PatchProxy.isSupport(arrayOf<Any>(text), this, changeQuickRedirect, false, "b3d78bd67481f5658bceff264a763e01", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf<Any>(text), this, changeQuickRedirect, false, "b3d78bd67481f5658bceff264a763e01")
            } else {
                field = text
            }
        }
    var voiceName: String = ""
        set(voiceName) {
            if (PatchProxy.isSupport(arrayOf<Any>(voiceName), this, changeQuickRedirect, false, "f18ee01d677754ad03708a8d8d54b4f8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf<Any>(voiceName), this, changeQuickRedirect, false, "f18ee01d677754ad03708a8d8d54b4f8")
            } else {
                field = voiceName
            }
        }
    /**
     * speed, volume and sampleRate use plain setters with no patch check; they stay 0 unless the
     * constructor body runs.
     */
    var speed: Int = 0
    var volume: Int = 0
    var audioFormat: String = ""
        set(audioFormat) {
            if (PatchProxy.isSupport(arrayOf<Any>(audioFormat), this, changeQuickRedirect, false, "2be96ae10080a781aceb94c935caf211", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf<Any>(audioFormat), this, changeQuickRedirect, false, "2be96ae10080a781aceb94c935caf211")
            } else {
                field = audioFormat
            }
        }
    var sampleRate: Int = 0

    var voiceResourceVersion = ""
        set(voiceResourceVersion) {
            if (PatchProxy.isSupport(arrayOf<Any>(voiceResourceVersion), this, changeQuickRedirect, false, "4b0185b4e567895128c2d4088ec4e971", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf<Any>(voiceResourceVersion), this, changeQuickRedirect, false, "4b0185b4e567895128c2d4088ec4e971")
            } else {
                field = voiceResourceVersion
            }
        }
    var sdkVersion = ""
        set(sdkVersion) {
            if (PatchProxy.isSupport(arrayOf<Any>(sdkVersion), this, changeQuickRedirect, false, "746377feb22c63a0c500cdfbf5aec012", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf<Any>(sdkVersion), this, changeQuickRedirect, false, "746377feb22c63a0c500cdfbf5aec012")
            } else {
                field = sdkVersion
            }
        }

    /**
     * Both version arguments become part of the key, so a change in either one yields a new key
     * and the old cached entry no longer matches.
     */
    constructor(config: TTSActualSynConfig, voiceResourceVersion: String, sdkVersion: String) {
        if (PatchProxy.isSupport(arrayOf<Any?>(config, voiceResourceVersion, sdkVersion), this, changeQuickRedirect, false, "174b6b0dec4986d9f5895b8f15463beb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(config, voiceResourceVersion, sdkVersion), this, changeQuickRedirect, false, "174b6b0dec4986d9f5895b8f15463beb")
        } else {
            this.text = config.synthesisText
            this.voiceName = config.actualVoiceName
            this.speed = config.speed
            this.volume = config.volume
            this.audioFormat = config.actualAudioFormat
            this.sampleRate = config.actualSampleRate
            this.voiceResourceVersion = voiceResourceVersion
            this.sdkVersion = sdkVersion
        }
    }

    fun splitCacheKey(): String {
        return if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "3a51cb6a34308086fb0babbc90f607f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, "3a51cb6a34308086fb0babbc90f607f1") as String
        } else {
            // Example: text "你好", voice "wenyu", speed 50, volume 60, format "mp3", rate 24000,
            // resource version "r" and SDK version "s" give
            // "android_tts_cache_你好_wenyu_50_60_mp3_24000_r_s".
            val builder = StringBuilder("android_tts_cache_")
            builder.run {
                // Inside run, this is the StringBuilder, so text is qualified with the CacheInfo
                // receiver. The other unqualified names still resolve to CacheInfo because
                // StringBuilder has no members with those names.
                builder.append(this@CacheInfo.text)
                append("_")

                builder.append(voiceName)
                append("_")

                builder.append(speed)
                append("_")

                builder.append(volume)
                append("_")

                builder.append(audioFormat)
                append("_")

                builder.append(sampleRate)
                append("_")

                builder.append(voiceResourceVersion)
                append("_")

                // No separator follows the last field, so the key ends with the SDK version.
                builder.append(sdkVersion)
            }
            builder.toString()
        }
    }

    /**
     * Lists the same eight fields, but puts sdkVersion before voiceResourceVersion, which is the
     * reverse of the key order, so this output is not the cache key.
     */
    override fun toString(): String {
        return if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "524d5b8a239a2b20585ad12ef94acab9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, "524d5b8a239a2b20585ad12ef94acab9") as String
        } else {
            StringBuilder("CacheInfo [").run {
                append("text=")
                append(text)
                append(", voiceName=")
                append(voiceName)
                append(", speed=")
                append(speed)
                append(", volume=")
                append(volume)
                append(", audioFormat=")
                append(audioFormat)
                append(", sampleRate=")
                append(sampleRate)
                append(", sdkVersion=")
                append(sdkVersion)
                append(", voiceResourceVersion=")
                append(voiceResourceVersion)
                append("]")
                // run returns the builder's string, and that string becomes the method's result.
                toString()
            }

        }
    }
}
