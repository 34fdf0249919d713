/*
 * Resolves the IMRNScene that owns a React view. It returns the hosting MRNBaseActivity when that
 * activity is the context's base, otherwise it looks the scene up by the root view's tag, and it
 * returns null when neither applies.
 */
package com.dianping.gcmrnmodule.utils

import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.meituan.android.mrn.container.IMRNScene
import com.meituan.android.mrn.container.MRNBaseActivity
import com.meituan.android.mrn.utils.MRNSceneUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 原生页面场景的一些获取的辅助类
 */
object ReactSceneHelper {
    /**
     * Passed to each PatchProxy call below; it starts as null.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 获得所属的IMRNScene
     * 有可能返回null
     * 优先取宿主MRNBaseActivity，否则按根视图的rootTag查找
     */
    fun getReactScene(reactContext: ReactContext, targetRoot: ReactRootView?): IMRNScene? {
        // When PatchProxy.isSupport accepts these arguments, the result comes from accessDispatch
        // and the lookup below is skipped.
        if (PatchProxy.isSupport(arrayOf(reactContext, targetRoot), this,
                        changeQuickRedirect, false, "b7d65701778d5b9f690989d0928b6564", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(reactContext, targetRoot), this,
                    changeQuickRedirect, false, "b7d65701778d5b9f690989d0928b6564") as IMRNScene?
        }
        val baseContext = reactContext.baseContext
        // The activity check comes first, so targetRoot is ignored whenever an MRNBaseActivity
        // backs the context.
        if (baseContext is MRNBaseActivity) {
            return baseContext as IMRNScene
        }
        // With no activity and a null targetRoot, there is no tag to look up, so the result is
        // null.
        return if (targetRoot != null) {
            MRNSceneUtils.getMRNSceneByRootTag(targetRoot.rootViewTag)
        } else null
    }
}
