/*
 * Carries one synthesis job: its text segments, its TTSConfig, an utterance id, an output path and
 * a cursor, currentIndex, into texts. requestDatas keeps one slot of request data per segment. It
 * is built lazily from texts.size on first read, so texts must be assigned before that read. As in
 * TTSConfig, the setters, the lazy builder, the getter and init consult PatchProxy with the shared
 * changeQuickRedirect and use accessDispatch when it reports support.
 */
package com.meituan.ai.speech.tts

import com.meituan.ai.speech.tts.data.RequestData
import com.meituan.ai.speech.tts.text.TextSegment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * tts调用任务
 */
class TtsTask {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // 所有请求文本的数据结构
    lateinit var texts: List<TextSegment>

    // 配置信息
    lateinit var config: TTSConfig

    /**
     * This defaults to an empty string until a caller sets it, and it has no validation beyond the
     * patch check.
     */
    var utteranceId: String = ""
        set(utteranceId) {
            if (PatchProxy.isSupport(arrayOf(utteranceId), this, changeQuickRedirect, false, "a5c99b6fb97adb7a197708b138ed5629", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(utteranceId), this, changeQuickRedirect, false, "a5c99b6fb97adb7a197708b138ed5629")
            } else {
                field = utteranceId
            }
        }
    //当前要合成句子的在texts中的位置
    var currentIndex = -1

    // 大致起到一个发令枪的作用
    var ready = true

    var outputPath: String = ""
        set(outputPath) {
            if (PatchProxy.isSupport(arrayOf(outputPath), this, changeQuickRedirect, false, "e69dbb3eae7823d56859c02f780c5aa4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(outputPath), this, changeQuickRedirect, false, "e69dbb3eae7823d56859c02f780c5aa4")
            } else {
                field = outputPath
            }
        }

    // 每个文本片段对应的请求数据，首次访问时按texts的数量创建
    private val requestDatasLazy = lazy {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "5aca53d5a23948bca8398943d1af2f8e", 4611686018427387904L)) {
            // This is an unchecked cast, so a redirect must return an array of this shape or a
            // later use fails.
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "5aca53d5a23948bca8398943d1af2f8e") as Array<List<RequestData>?>
        } else {
            // texts is read here, so touching requestDatas before texts is assigned throws
            // UninitializedPropertyAccessException. With 3 segments this yields [null, null,
            // null], where slot i pairs with texts[i]. The size is fixed on first access, so
            // reassigning texts later does not resize it.
            Array<List<RequestData>?>(texts.size) { null }
        }
    }

    /**
     * Every read repeats the patch check. Without dispatch it returns the same array, which lazy's
     * default synchronized mode builds only once, even across threads.
     */
    val requestDatas : Array<List<RequestData>?>
        get() = if(PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "6ecbc7a8119f694c5f785d6333936e78", 4611686018427387904L)) PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "6ecbc7a8119f694c5f785d6333936e78") as Array<List<RequestData>?> else requestDatasLazy.value

    /**
     * This block runs after all the property initializers, including the lazy holder, which has
     * not yet been evaluated at this point.
     */
    init {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "f888edc0b87a96e375b73917971c9ab5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "f888edc0b87a96e375b73917971c9ab5")
        }
    }
}
