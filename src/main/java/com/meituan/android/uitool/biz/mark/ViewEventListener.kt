/*
 * Forwards an event as a view, an integer code and optional data.
 */
package com.meituan.android.uitool.biz.mark

import android.view.View

/**
 * <pre>
 * 事件分发
 * </pre>
 */
interface ViewEventListener {
    fun onEvent(view: View, code: Int, data: Any?)
}
