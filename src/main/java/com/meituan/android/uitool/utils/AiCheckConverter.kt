/*
 * Parses a JSON string with Gson into AiCheckResultModel, then takes the ui_compare_eles of the
 * first result_info_list entry. It converts each element into an AiCheckResult with a size derived
 * from its edges. Blank input or input that fails to parse yields null rather than an exception.
 */
package com.meituan.android.uitool.utils

import com.google.gson.Gson
import com.meituan.android.uitool.model.AiCheckResult
import com.meituan.android.uitool.model.AiCheckResultModel
import com.meituan.android.uitool.model.UiCompareResult

object AiCheckConverter {

    @JvmStatic
    fun toAiCheckResults(results: List<UiCompareResult>?): List<AiCheckResult>? {
        // A null list gives null. Elements whose base_dist is -1 are dropped after conversion.
        return results?.mapNotNull { toAiCheckResult(it) }
            ?.filter { it.baseElementTopDist != -1 }
    }

    fun toAiCheckResult(result: UiCompareResult?): AiCheckResult? {
        return result?.let {
            AiCheckResult().apply {
                elementX = it.left
                elementY = it.top
                // Size comes from edge coordinates, e.g. left 10 and right 60 give width 50.
                elementWidth = it.right - it.left
                elementHeight = it.bot - it.top
                elementTopDist = it.run_dist
                baseElementTopDist = it.base_dist
                distDiff = it.diff_dist
            }
        }
    }

    @JvmStatic
    fun parseUiCompareResults(result: String?): List<UiCompareResult>? {
        return parseModel(result)
            ?.result_str
            ?.result_info_list
            ?.firstOrNull()
            ?.ui_compare_eles
    }

    private fun parseModel(result: String?): AiCheckResultModel? {
        if (result.isNullOrBlank()) {
            return null
        }
        return try {
            Gson().fromJson(result, AiCheckResultModel::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
