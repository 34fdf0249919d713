/*
 * Callback contract for reporting a changed count and a visibility toggle.
 */
package com.meituan.android.uitool.biz.ai.view

interface CountListener {
    fun onCountChanged(count: Int)
    fun onToggled(visible: Boolean)
}
