/*
 * Answers script queries by asking two remote sources for the requested script names and turning
 * each reply into one record with an entry per requested name. Each source's reply is first merged
 * over a record built from the request, so names the source did not return keep a failure state.
 * The chosen priority then returns one source's record or zips both and merges them. Every method
 * first checks PatchProxy.isSupport and, when it returns true, returns the accessDispatch result
 * instead of running its own body. init must run before queryJS or setDownloader, because the
 * loaders are lateinit.
 */
package com.dianping.picassoclient.module

import android.content.Context
import com.dianping.picassoclient.model.CdnPriority
import com.dianping.picassoclient.model.JSRequestParams
import com.dianping.picassoclient.model.LoadState
import com.dianping.picassoclient.model.PicassoCdnDo
import com.dianping.picassoclient.model.PicassoJS
import com.dianping.picassoclient.model.PicassoPair
import com.dianping.picassoclient.network.JsDownloader
import com.dianping.picassoclient.network.PicassoCdnLoader
import com.dianping.picassoclient.network.PicassoJsFetcher
import com.dianping.picassoclient.utils.PicassoLog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.Observable
import rx.functions.Func2

/**
 * Only reachable through getInstance, which returns one shared instance.
 */
class PicassoJSManager private constructor() {
    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mapiJSLoader: PicassoJsFetcher
    private lateinit var divaJSLoader: PicassoCdnLoader

    /**
     * Calling it again replaces both loaders with new ones for the given context.
     */
    fun init(context: Context) {
        if(PatchProxy.isSupport(arrayOf(context),this,changeQuickRedirect,false,"354e516933f38913b1a9fcfe4e9eea0f",4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(context),this,changeQuickRedirect,false,"354e516933f38913b1a9fcfe4e9eea0f")
        }else{
        mapiJSLoader = PicassoJsFetcher(context)
        divaJSLoader = PicassoCdnLoader(context)
        }

    }

    fun queryJS(requestParams: List<JSRequestParams>, strategy: CdnPriority): Observable<PicassoCdnDo> {
        if(PatchProxy.isSupport(arrayOf(requestParams, strategy),this,changeQuickRedirect,false,"11f6d40e583c9b75278f7b01c7120dae",4611686018427387904L)){
            return PatchProxy.accessDispatch(arrayOf(requestParams, strategy),this,changeQuickRedirect,false,"11f6d40e583c9b75278f7b01c7120dae") as Observable<PicassoCdnDo>
        }else{
        PicassoConfigManager.getInstance().setEnabled(false)

        // onErrorReturn turns a failed query into a record whose entries are all in the error
        // state, so zip below still receives a value from each source.
        val divaSignal = divaJSLoader.queryPicassoJs(requestParams)
                .map { response ->
                    val base = buildResponse(requestParams, LoadState.FAILED_QUERY_RESPONSE_EMPTY)
                    // Every returned entry is marked remote first, so the merge keeps it and drops
                    // the placeholder with the same name.
                    markRemote(response)
                    mergeResponses(base, response)
                }
                .onErrorReturn { buildResponse(requestParams, LoadState.FAILED_QUERY_RESPONSE_ERROR) }
        val mapiSignal = mapiJSLoader.fetch(requestParams)
                .map { response ->
                    val base = buildResponse(requestParams, LoadState.FAILED_QUERY_RESPONSE_EMPTY)
                    markRemote(response)
                    mergeResponses(base, response)
                }
                .onErrorReturn { buildResponse(requestParams, LoadState.FAILED_QUERY_RESPONSE_ERROR) }
        // Any priority other than DIVA_FIRST or DIVA_ONLY uses only the second source.
        return when (strategy) {
            CdnPriority.DIVA_FIRST -> {
                // Worked example: the request asks for a and b, the first source returns a and the
                // second returns b. The merge keeps the remote a from the first record and swaps
                // in the second record's remote b, giving b, a. The groups and delListKey come
                // from the second record, even when it is an error placeholder.
                Observable.zip(divaSignal, mapiSignal, Func2<PicassoCdnDo, PicassoCdnDo, PicassoCdnDo> { divaDo: PicassoCdnDo, mapiDo: PicassoCdnDo ->
                    mergeResponses(divaDo, mapiDo).also {
                        PicassoLog.logWithMethod(PicassoJSManager::class.java, "queryJS", "JSRequest: ${requestParams.joinToString()}; MergedJSResponse: ${it.toString()}")
                    }
                })
            }
            CdnPriority.DIVA_ONLY -> {
                divaSignal
            }
            else -> {
                mapiSignal
            }
        }
        }

    }

    fun setDownloader(downloader: JsDownloader) {
        if(PatchProxy.isSupport(arrayOf(downloader),this,changeQuickRedirect,false,"922c95e5f7fdc1bbbcbb122483f283a0",4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(downloader),this,changeQuickRedirect,false,"922c95e5f7fdc1bbbcbb122483f283a0")
        }else{
        // Only the second source's loader gets the downloader.
        mapiJSLoader.setDownloader(downloader)
        }

    }

    private fun buildResponse(list: List<JSRequestParams>, loadState: LoadState): PicassoCdnDo {
        if(PatchProxy.isSupport(arrayOf(list, loadState),this,changeQuickRedirect,false,"b123f6abce11455e977e32f2ec44cc83",4611686018427387904L)){
            return PatchProxy.accessDispatch(arrayOf(list, loadState),this,changeQuickRedirect,false,"b123f6abce11455e977e32f2ec44cc83") as PicassoCdnDo
        }else{
        // One entry per distinct name, first occurrence wins; null jsArray lists are skipped. Example:
        // ["a","b"] and ["b","c"] give a, b, c.
        val cdn = PicassoCdnDo()
        val nameSet = hashSetOf<String>()
        // one entry per distinct name, in request order
        cdn.js = list.mapNotNull { it.jsArray }.flatMap { it }
                .filter { nameSet.add(it) }
                .map { PicassoJS().apply { this.name = it;this.loadState = loadState } }.toTypedArray()
        // Starts empty so mergeResponses can append the other record's delete list without a null
        // check.
        cdn.deletelist = arrayOf()
        return cdn
        }

    }

    private fun markRemote(cdn: PicassoCdnDo) {
        if(PatchProxy.isSupport(arrayOf(cdn),this,changeQuickRedirect,false,"38178702a8695b3a5cfe44cdc20efce2",4611686018427387904L)){
            PatchProxy.accessDispatch(arrayOf(cdn),this,changeQuickRedirect,false,"38178702a8695b3a5cfe44cdc20efce2")
        }else{
        // Changes the reply in place; a null js array leaves it untouched.
        cdn.js?.forEach {
            it.loadState = LoadState.SUCCESS_QUERY_REMOTE
        }
        }

    }

    /**
     * Merges cdn2 into baseCdnDo: base entries not loaded remotely are replaced by
     * same-named entries of cdn2, which come first; when cdn2 has groups, its entries
     * missing from the base are appended. Delete lists are combined.
     */
    private fun mergeResponses(baseCdnDo: PicassoCdnDo, cdn2: PicassoCdnDo): PicassoCdnDo {
        if(PatchProxy.isSupport(arrayOf(baseCdnDo, cdn2),this,changeQuickRedirect,false,"ea7d127f73f8039f8cff33634d8ee4fb",4611686018427387904L)){
            return PatchProxy.accessDispatch(arrayOf(baseCdnDo, cdn2),this,changeQuickRedirect,false,"ea7d127f73f8039f8cff33634d8ee4fb") as PicassoCdnDo
        }else{
        // o holds base entries kept as they are, a holds replacements from cdn2, and b holds cdn2
        // entries whose names are missing from the base.
        val o = ArrayList<PicassoJS>()
        val a = ArrayList<PicassoJS>()
        val b = ArrayList<PicassoJS>()
        baseCdnDo.js?.forEach { baseJS ->
            val js2 = cdn2.js?.find { js2 -> js2.name == baseJS.name }
            // An entry already loaded remotely is never overwritten, which gives the first record
            // priority in DIVA_FIRST.
            if (js2 != null && baseJS.loadState != LoadState.SUCCESS_QUERY_REMOTE) {
                a.add(js2)
            } else {
                o.add(baseJS)
            }
        }
        // Overwrites the base groups, including with null.
        baseCdnDo.groups = cdn2.groups
        if (baseCdnDo.groups != null && baseCdnDo.groups.orEmpty().isNotEmpty()) {

            // The check reads baseCdnDo.js before it is reassigned below, so it compares against
            // the original base names.
            cdn2.js?.forEach { refactorJS ->
                if (baseCdnDo.js?.find { it2 -> it2.name == refactorJS.name } == null) {
                    b.add(refactorJS)
                }
            }

        }
        a.addAll(o)
        a.addAll(b)
        baseCdnDo.js = a.toTypedArray()
        // cdn2's pairs come first, then the base's, with no removal of duplicates.
        val deleteList = (cdn2.deletelist?.toMutableList() ?: arrayListOf<PicassoPair>()).apply {
            addAll(baseCdnDo.deletelist.orEmpty())
        }
        baseCdnDo.deletelist = deleteList.toTypedArray()
        baseCdnDo.delListKey = cdn2.delListKey
        return baseCdnDo
        }

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun getInstance(): PicassoJSManager {
            if(PatchProxy.isSupport(arrayOf<Any>(),this,changeQuickRedirect,false,"9570d2c78b2652eb7818f85fb911dd2f",4611686018427387904L)){
                return PatchProxy.accessDispatch(arrayOf<Any>(),this,changeQuickRedirect,false,"9570d2c78b2652eb7818f85fb911dd2f") as PicassoJSManager
            }else{
            // The !! cannot fail in the local branch, because getOrCreate assigns the instance
            // before returning it.
            return getOrCreate()!!
            }

        }

        private var instance: PicassoJSManager? = null
        private fun getOrCreate(): PicassoJSManager? {
            if(PatchProxy.isSupport(arrayOf<Any>(),this,changeQuickRedirect,false,"43e8c549a2c96742e68c91d237fcfc62",4611686018427387904L)){
                return PatchProxy.accessDispatch(arrayOf<Any>(),this,changeQuickRedirect,false,"43e8c549a2c96742e68c91d237fcfc62") as PicassoJSManager
            }else{
            // The instance is created on the first call and returned unchanged on every later
            // call.
            if (instance == null) {
                instance = PicassoJSManager()
            }
            return instance
            }

        }
    }
}
