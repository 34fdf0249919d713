/*
 * Indexes PicassoJS entries by name and turns the successfully loaded ones into a JsResultModel
 * whose state is their lowest state code.
 */
package com.dianping.picassoclient.model

class PicassoJsRegistry(picassoJSList: ArrayList<PicassoJS>) {

    val jsMap = HashMap<String, PicassoJS>()

    init {
        // A later entry with a duplicate name replaces the earlier one.
        picassoJSList.forEach {
            jsMap[it.name] = it
        }
    }

    fun toResultModel(): JsResultModel {
        val result    = JsResultModel()
        // With no successful entries, the state stays this preset's code.
        var minResult = PicassoLoadState.SUCCESS_CACHE_PRELOAD

        jsMap.forEach { (k, v) ->
            if (v.state in listOf(
                    PicassoLoadState.SUCCESS_DOWNLOAD_REMOTE,
                    PicassoLoadState.SUCCESS_CACHE_NORMAL,
                    PicassoLoadState.SUCCESS_CACHE_PRELOAD
                )
            ) {
                result.js[k] = v.content
                result.version[k] = v.version
                if (v.state.code < minResult.code) {
                    minResult = v.state
                }

            }
        }

        result.state = minResult.code

        return result
    }
}
