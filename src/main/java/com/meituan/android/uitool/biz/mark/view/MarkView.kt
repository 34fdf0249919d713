/*
 * Callback surface MarkPresenter uses to get a Context and start Intents.
 */
package com.meituan.android.uitool.biz.mark.view

import android.content.Context
import android.content.Intent

interface MarkView {
    fun getContext(): Context
    fun startIntent(intent: Intent)
}
