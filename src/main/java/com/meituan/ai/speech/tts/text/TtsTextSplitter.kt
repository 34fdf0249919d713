/*
 * Splits TTS input into indexed TextSegment objects. splitSegments first cuts out the region from
 * the first <speak> to the last </speak>, keeps each part that starts with <speak> whole as one
 * segment, and hands every other part to splitIntoChunks. splitIntoChunks filters characters, cuts
 * at sentence-ending marks and bounds chunk length, then passes each piece to addChunk, which
 * drops pieces holding no CJK ideograph or printable ASCII. segmentIndex is shared by both paths
 * and reset on each splitSegments call, so indexes run from 0 in output order. Most methods first
 * ask PatchProxy whether a replacement is registered and, if so, return its dispatched result
 * instead of running their own body.
 */
package com.meituan.ai.speech.tts.text

import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * TTS文本切分策略
 *
 *
 * 第一步(有<speak></speak>的情况，需要单独处理)：
 * 考虑如下文本结构：《这是开头<speak></speak>中间还有可能有<speak></speak>，这是结尾》
 * 按第一个start_code(<speak>)和最后一个end_code(</speak>)的位置分情况处理：
 * 1、没有end_code：拆成start_code之前和之后两部分(start_code在开头时不拆)
 * 2、end_code在start_code前面：拆成start_code之前和之后两部分
 * 3、start_code在end_code前面，且start_code在开头：拆成标签部分和其后的文本
 * 4、start_code在end_code前面，且start_code不在开头：拆成开头、标签部分、结尾三部分
 * 以start_code开头的部分整体作为一段，其余部分进入第二步。
 *
 *
 * 第二步：按句末标点(。！？；)切句，只保留中文、标点和可打印ASCII字符，
 * 超过300字的句子按每200字切分。
 */
class TtsTextSplitter {
    companion object {
        /**
         * Shared redirect that most methods hand to PatchProxy to decide whether a replacement
         * runs.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Next index to assign; it is reset to 0 per splitSegments call and incremented both by the
     * tag path and by addChunk, so indexes stay consecutive among the segments actually added.
     */
    private var segmentIndex: Int = 0

    fun splitSegments(segmentId: String, text: String): List<TextSegment> {
        val params = arrayOf<Any>(segmentId, text)
        val changeQuickRedirect: ChangeQuickRedirect? = TtsTextSplitter.changeQuickRedirect
        // If PatchProxy reports a replacement for this method, its result is returned and nothing
        // below runs.
        if (PatchProxy.isSupport(
                params,
                this,
                changeQuickRedirect,
                false,
                "dbe8532e9e29672fdf03b49f6a75fa50",
                4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                params,
                this,
                changeQuickRedirect,
                false,
                "dbe8532e9e29672fdf03b49f6a75fa50"
            ) as List<TextSegment>
        }
        // Empty input yields an empty list without resetting segmentIndex.
        if (TextUtils.isEmpty(text)) return ArrayList<TextSegment>()
        segmentIndex = 0
        val segments: MutableList<TextSegment> = ArrayList<TextSegment>()
        val startCode = "<speak>"
        val endCode = "</speak>"
        // Text without <speak> goes straight to sentence chunking.
        if (text.indexOf(startCode) > -1) {
            val sentenceList: MutableList<String> = ArrayList<String>()
            val firstStartIndex = text.indexOf(startCode)
            // Despite the name this is the last </speak>, so the tagged region spans from the
            // first opening tag to the final closing tag.
            val firstendIndex = text.lastIndexOf(endCode)
            // No closing tag: "ab<speak>c" becomes "ab" and "<speak>c", while text that starts
            // with the tag stays whole.
            if (firstendIndex == -1) {
                if (firstStartIndex == 0) {
                    sentenceList.add(text)
                } else {
                    sentenceList.add(text.substring(0, firstStartIndex))
                    sentenceList.add(text.substring(firstStartIndex, text.length))
                }
            } else if (firstendIndex < firstStartIndex) {
                // Closing tag only before the opening one: "a</speak>b<speak>c" splits into
                // "a</speak>b" and "<speak>c".
                sentenceList.add(text.substring(0, firstStartIndex))
                sentenceList.add(text.substring(firstStartIndex, text.length))
            } else if (firstendIndex > firstStartIndex) {
                //spk标签在开头,做标签本体的split
                if (firstStartIndex == 0) {
                    // A tag region that reaches the end of the text makes the whole text one
                    // tagged part.
                    if ((firstendIndex + endCode.length) == text.length) {
                        sentenceList.add(text)
                    } else {
                        sentenceList.add(
                            (text.substring(
                                0, firstendIndex + endCode.length
                            ))
                        )
                        sentenceList.add(text.substring(firstendIndex + endCode.length, text.length))
                    }
                    //spk标签在中间或结尾,切除三部分文本
                } else {
                    // Opening tag mid-text: "AB<speak>x</speak>CD" gives "AB", "<speak>x</speak>"
                    // and "CD"; an empty tail yields no segment, because splitIntoChunks reduces
                    // it to a lone mark that is discarded.
                    sentenceList.add(text.substring(0, firstStartIndex))
                    sentenceList.add(
                        (text.substring(
                            firstStartIndex,
                            firstendIndex + endCode.length
                        ))
                    )
                    sentenceList.add((text.substring(firstendIndex + endCode.length, text.length)))
                }
            }
            for (sentence in sentenceList) {
                // Tagged parts skip character filtering and the length limit, and each becomes one
                // segment.
                if (sentence.startsWith(startCode)) {
                    val segment: TextSegment = TextSegment()
                    segment.setIndex(segmentIndex++)
                    segment.setText(sentence)
                    segment.setTextId(segmentId + "_" + System.currentTimeMillis())
                    segment.setTag((segmentId))
                    segments.add(segment)
                } else {
                    splitIntoChunks(segmentId, sentence, segments)
                }
            }
        } else {
            splitIntoChunks(segmentId, text, segments)
        }
        return segments
    }

    private fun splitIntoChunks(
        segmentId: String,
        content: String,
        segments: MutableList<TextSegment>
    ) {
        val params = arrayOf<Any>(segmentId, content, segments)
        val changeQuickRedirect: ChangeQuickRedirect? =
            TtsTextSplitter.changeQuickRedirect
        if (PatchProxy.isSupport(
                params,
                this,
                changeQuickRedirect,
                false,
                "797bb17b1c1bb740f7fd7ba88c2f5dc8",
                4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                params,
                this,
                changeQuickRedirect,
                false,
                "797bb17b1c1bb740f7fd7ba88c2f5dc8"
            )
            return
        }
        // Holds the current sentence and is replaced with a fresh buffer after each sentence end.
        var segment = StringBuffer(0)
        // Appending a character that isSentenceEnd accepts forces the final sentence to be flushed
        // even when the text has no closing punctuation.
        val last = content.trim() + '\u3002'
        for (c in last.toCharArray()) {
            // Characters outside the accepted classes, such as tabs and newlines, are dropped; the
            // sentence-end marks pass as punctuation and stay in the chunk.
            if (isChinese(c) || isNonPunctuation(c) || isAsciiPrintable(c)) {
                segment.append(c)
            }
            if (isSentenceEnd(c)) {
                // A one-character buffer is discarded, e.g. the appended mark after text that
                // already ends in "。".
                if (segment.length > 1) {
                    if (segment.length > 300) {
                        // 过长的句子每次切出前200字，剩余不超过300字时整体加入
                        while (segment.length > 300) {
                            // Example: 650 characters yield 200, 200 and then the remaining 250;
                            // 301 characters yield 200 and 101.
                            val segmentText = segment.substring(0, 200)
                            addChunk(segmentText, segmentId, segments)
                            segment = StringBuffer(segment.removeRange(0, 200))
                            // The remainder is added once, when it first drops to 300 or fewer
                            // characters, which also ends the loop.
                            if (segment.length <= 300) {
                                addChunk(segment.toString(), segmentId, segments)
                            }
                        }
                    } else {
                        addChunk(segment.toString(), segmentId, segments)
                    }
                }
                //重新开启
                segment = StringBuffer()
            }
        }
    }

    private fun addChunk(
        text: String,
        segmentId: String,
        segments: MutableList<TextSegment>
    ) {
        val params = arrayOf<Any>(text, segmentId, segments)
        val changeQuickRedirect: ChangeQuickRedirect? =
            TtsTextSplitter.changeQuickRedirect
        if (PatchProxy.isSupport(
                params,
                this,
                changeQuickRedirect,
                false,
                "b07ecf68bb4b23b15cfcc2f5d81fce4d",
                4611686018427387904L
            )
        ) {
            PatchProxy.accessDispatch(
                params,
                this,
                changeQuickRedirect,
                false,
                "b07ecf68bb4b23b15cfcc2f5d81fce4d"
            )
            return
        }
        // Pieces made only of punctuation, such as "……。", are not added and consume no index.
        var result = true
        for (c in text.toCharArray()) if (isChinese(c) || isAsciiPrintable(
                c
            )
        ) {
            result = false
        }
        if (result) return

        val segment: TextSegment = TextSegment()
        segment.setIndex(segmentIndex++)
        segment.setText(text)
        segment.setTextId(segmentId + "_" + System.currentTimeMillis())
        segment.setTag(segmentId)
        segments.add(segment)
    }

    private fun isNonPunctuation(c: Char): Boolean {
        val params = arrayOf<Any>(c)
        val changeQuickRedirect: ChangeQuickRedirect? =
            TtsTextSplitter.changeQuickRedirect
        if (PatchProxy.isSupport(
                params,
                this,
                changeQuickRedirect,
                false,
                "0d9c60edd384ffdd277b31fc58f84ffa",
                4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                params,
                this,
                changeQuickRedirect,
                false,
                "0d9c60edd384ffdd277b31fc58f84ffa"
            ) as Boolean
        }
        // True for characters in the general, CJK, half/full-width, compatibility and vertical
        // punctuation blocks, which also keeps full-width letters and digits from the
        // half/full-width block.
        val ub: Character.UnicodeBlock = Character.UnicodeBlock.of(c)
        return (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
                || ub == Character.UnicodeBlock.VERTICAL_FORMS)
    }

    /**
     * 中文一般是两万多到四万多，都做一下拦截吧
     * 这里为了简单粗暴则根本不区分任何规则
     *
     * @param c 输入一个字
     * @return 判断是否是中文
     */
    private fun isChinese(c: Char): Boolean {
        // Covers only the CJK Unified Ideographs range U+4E00 to U+9FFF; ideographs outside it are
        // not counted.
        return c.code >= 0x4E00 && c.code <= 0x9FFF
    }

    private fun isAsciiPrintable(ch: Char): Boolean {
        // Space (32) through '~' (126); tabs and newlines fall outside this range.
        return ch >= 32.toChar() && ch <= 126.toChar()
    }

    private fun isSentenceEnd(c: Char): Boolean {
        val params = arrayOf<Any>(c)
        val changeQuickRedirect: ChangeQuickRedirect? =
            TtsTextSplitter.changeQuickRedirect
        if (PatchProxy.isSupport(
                params,
                this,
                changeQuickRedirect,
                false,
                "6dee8b4b91c0155f4571fdedb31f38b1",
                4611686018427387904L
            )
        ) {
            return PatchProxy.accessDispatch(
                params,
                this,
                changeQuickRedirect,
                false,
                "6dee8b4b91c0155f4571fdedb31f38b1"
            ) as Boolean
        }
        // Only these four full-width marks end a sentence; ASCII '.', '!' and '?' do not, so
        // English text is cut only by length.
        return c == '。' || c == '！' || c == '？' || c == '；'
    }
}
