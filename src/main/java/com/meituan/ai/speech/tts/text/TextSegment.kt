package com.meituan.ai.speech.tts.text

class TextSegment {

    /**
     * These lateinit fields throw if read before their setter runs; tag is write-only here.
     */
    private lateinit var textId: String
    private lateinit var tag: String
    private lateinit var text: String
    /**
     * -1 means no index has been set yet.
     */
    private var index: Int = -1 // 默认-1

    /**
     * Get the textId
     */
    fun getTextId(): String {
        return textId
    }

    /**
     * Set the textId
     */
    fun setTextId(textId: String) {
        this.textId = textId
    }

    /**
     * Set the tag
     */
    fun setTag(tag: String) {
        this.tag = tag
    }

    /**
     * Get the text
     */
    fun getText(): String {
        return text
    }

    /**
     * Set the text
     */
    fun setText(text: String) {
        this.text = text
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    fun getIndex(): Int {
        return this.index
    }
}
