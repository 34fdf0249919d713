/*
 * Wraps a single description string; @Keep keeps it through code shrinking.
 */
package com.meituan.android.uitool.model

import android.support.annotation.Keep

@Keep
data class CandidateItemInfo(val desc: String)
