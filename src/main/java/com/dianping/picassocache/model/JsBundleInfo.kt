/*
 * Parses per-id bundle details from a JSON asset and a numeric record time from a text asset,
 * keeping both in companion state. The time is read once, and the bundle map is read again only
 * while it is still empty.
 */
package com.dianping.picassocache.model

import android.content.Context
import android.text.TextUtils
import com.dianping.picassocache.utils.AssetReader
import org.json.JSONObject

class JsBundleInfo {


    private var picassoId : String = ""

    var md5 : String=""
        private set

    var divaBundleName : String=""
        private set

    var divaBundleVersion : String=""
        private set

    constructor(picassoId : String,jsObject : JSONObject?){

        // A null JSON object leaves every field empty, picassoId included, even though an id was
        // passed.
        if(jsObject == null) return
        this.picassoId = picassoId
        this.md5 = jsObject.optString("md5","")
        this.divaBundleName = jsObject.optString("divaBundleName","")
        this.divaBundleVersion = jsObject.optString("divaBundleVersion","")

    }


    companion object {

        // -1 means the record time has not been read from the assets yet
        private var recordTime : Long = -1

        fun loadRecordTime(context : Context) : Long{

            if(recordTime < 0){
                val s = AssetReader.readAsset(context, "time_record.txt")
                // Setting 0 before parsing marks the time as loaded even if the file is missing,
                // empty or not a number, so such a file is not read again.
                recordTime = 0
                if(!TextUtils.isEmpty(s)){
                    try {
                        recordTime = s!!.toLong()
                    }catch (e : NumberFormatException){
                        e.printStackTrace()
                    }
                }
            }

            return recordTime
        }


        private val cache : MutableMap<String,JsBundleInfo> = mutableMapOf()

        // Reads the bundle map from the assets once and keeps it in memory
        fun loadBundles(context: Context) : Map<String,JsBundleInfo>{
            // Malformed JSON makes the JSONObject constructor throw, while a missing asset or one
            // holding an empty JSON object leaves the cache empty.
            if(cache.isEmpty()){
                val jsonString = AssetReader.readAsset(context, "hashtojs.txt")
                if(jsonString != null){
                    val bundleInfoRawMap = JSONObject(jsonString)
                    val keys = bundleInfoRawMap.keys()
                    keys.forEach {
                        val bundleJSObject = bundleInfoRawMap.optJSONObject(it)

                        // A value that is not a JSON object still gets an entry, with empty
                        // fields.
                        cache[it] = JsBundleInfo(it,bundleJSObject)
                    }
                }
            }
            return cache
        }
    }

}
