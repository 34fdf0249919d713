package com.dianping.picassoclient.module

import android.text.TextUtils
import com.dianping.picassocache.PicassoCacheManager
import com.dianping.picassoclient.model.PicassoPair

/**
 * The diva (mini-pic) bundles this client holds in its cache, as id/version pairs.
 */
class PicassoDiva private constructor() {

    /**
     * One pair per cached entry that came as a diva bundle: tag is its divaBundleName, remark its
     * divaBundleVersion.
     */
    fun getMiniPicBundle(): List<PicassoPair> {
        return PicassoCacheManager.getAllCacheItems()
                .filter { !TextUtils.isEmpty(it.divaBundleName) }
                .map { entry ->
                    PicassoPair().apply {
                        tag = entry.divaBundleName
                        remark = entry.divaBundleVersion
                    }
                }
    }

    companion object {
        private val instance = PicassoDiva()

        fun getInstance(): PicassoDiva {
            return instance
        }
    }
}
