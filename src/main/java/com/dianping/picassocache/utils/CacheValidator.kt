package com.dianping.picassocache.utils

import android.content.Context
import com.dianping.picassocache.model.CacheFileEntry

class CacheValidator {
    companion object {
        val helper = CacheValidator()
    }

    /**
     * 内容为空的缓存无效；缓存只对写入时的 App 版本有效，升级后先改读新包 assets 里的文件。
     */
    fun isValid(context: Context, entry: CacheFileEntry): Boolean {
        if (entry.content.isNullOrEmpty()) {
            return false
        }
        return entry.toDPObject().getInt("appVersion") == AppVersionUtils.getVersionCode(context)
    }
}
