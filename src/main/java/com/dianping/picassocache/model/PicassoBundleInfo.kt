/*
 * Holds one id's md5, bundle name and bundle version taken from a JSON asset entry. The companion
 * caches two values derived from assets in fields shared across the process. loadCacheMap builds
 * one PicassoBundleInfo per top-level key of "hashtojs.txt", and loadTimeRecord parses
 * "time_record.txt" as a Long.
 */
package com.dianping.picassocache.model

import android.content.Context
import android.text.TextUtils
import com.dianping.picassocache.utils.AssetReader
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class PicassoBundleInfo {
    constructor(picassoId: String, jsonObject: JSONObject?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(picassoId, jsonObject), this,
                changeQuickRedirect, false, "fd5e0b4af475554ae404f057dab32d97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(picassoId, jsonObject), this,
                    changeQuickRedirect, false, "fd5e0b4af475554ae404f057dab32d97")
            return
        }
        // All four strings start empty, so a null jsonObject yields an info whose id is also
        // empty, not the picassoId passed in.
        this.picassoId = ""
        md5Value = ""
        divaBundleName = ""
        divaBundleVersion = ""
        if (jsonObject != null) {
            this.picassoId = picassoId
            md5Value = jsonObject.optString("md5", "")
            divaBundleName = jsonObject.optString("divaBundleName", "")
            divaBundleVersion = jsonObject.optString("divaBundleVersion", "")
        }
    }

    private lateinit var picassoId: String
    private lateinit var md5Value: String
    lateinit var divaBundleName: String
        private set
    lateinit var divaBundleVersion: String
        private set

    val md5: String
        get() = md5Value

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private var cacheMap = mutableMapOf<String, PicassoBundleInfo>()
        /**
         * -1 marks that time_record.txt has not been read yet; any value of 0 or more is returned
         * as cached.
         */
        private var timeRecord : Long  = -1

        fun loadCacheMap(context: Context): Map<String, PicassoBundleInfo> {
            if (PatchProxy.isSupport(arrayOf<Any>(context), this, changeQuickRedirect, false,
                    "5b924357c004a7e031d1ac6753f7b3b7", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(arrayOf<Any>(context), this, changeQuickRedirect, false,
                        "5b924357c004a7e031d1ac6753f7b3b7") as Map<String, PicassoBundleInfo>
            }
            // An empty map counts as not loaded, so when the asset is missing or holds an empty
            // JSON object it is read again on the next call; callers get this shared map itself.
            if (cacheMap.isEmpty()) {
                val json = AssetReader.readAsset(context, "hashtojs.txt")
                json?.let {
                    val jsonObject = JSONObject(it)
                    for (key in jsonObject.keys()) {
                        // For example {"a1":{"md5":"f0"}} stores key "a1" with md5 "f0" and empty
                        // bundle name and version, while a key whose value is not an object
                        // becomes an all-empty info.
                        cacheMap[key] = PicassoBundleInfo(key, jsonObject.optJSONObject(key))
                    }
                }
            }
            return cacheMap
        }

        fun loadTimeRecord(context: Context): Long {
            if (PatchProxy.isSupport(arrayOf<Any>(context), this, changeQuickRedirect, false,
                    "9ee29536ac4c6c897f7df54b92a637cc", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(arrayOf<Any>(context), this, changeQuickRedirect, false,
                        "9ee29536ac4c6c897f7df54b92a637cc") as Long
            }
            if (timeRecord < 0) {
                val data = AssetReader.readAsset(context, "time_record.txt")
                // Set to 0 before parsing, so a missing, empty or non-numeric asset caches 0 and
                // is not read again.
                timeRecord = 0
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // toLong does not trim, so "1700\n" throws NumberFormatException and the
                        // record stays 0, while "1700" gives 1700.
                        timeRecord = data!!.toLong()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
            }
            return timeRecord
        }
    }
}
