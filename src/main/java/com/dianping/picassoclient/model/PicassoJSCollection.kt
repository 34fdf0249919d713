/*
 * Indexes scripts by name and folds the loaded ones into a ModelResult with their content,
 * hashcode and one overall state.
 */
package com.dianping.picassoclient.model

/**
 * 以Map<>结构按名称存储PicassoJS
 */
class PicassoJSCollection(picassoJSList: ArrayList<PicassoJS>) {
    private var jsMap: HashMap<String, PicassoJS> = hashMapOf()

    /**
     * A duplicate name keeps the later script.
     */
    init {
        picassoJSList.forEach {
            jsMap[it.name] = it
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    fun getJsMap(): HashMap<String, PicassoJS> {
        return jsMap
    }

    fun toResultModel(): ModelResult {
        val resultModel = ModelResult()
        // Starting at SUCCESS_CACHE_PRELOAD, the state only falls to a lower code; if no script
        // loaded, it stays there and nothing is added.
        var state: LoadState = LoadState.SUCCESS_CACHE_PRELOAD
        jsMap.forEach { e ->
            val k = e.key
            val v = e.value

            if (listOf(
                            LoadState.SUCCESS_DOWNLOAD_REMOTE,
                            LoadState.SUCCESS_CACHE_NORMAL,
                            LoadState.SUCCESS_CACHE_PRELOAD
                    ).contains(v.loadState)) {
                resultModel.js[k] = v.content
                resultModel.version[k] = v.hashcode
                // 取已加载脚本中最小的状态码
                if (v.loadState.code < state.code) {
                    state = v.loadState
                }
            }
        }
        resultModel.state = state.code
        return resultModel
    }

}
