/*
 * Container version of the Picasso agent: it gives DynamicContainerAgent the shared PicassoMapping
 * and takes its alias from PicassoHostKeys using execEnvironment. Its monitoring info is a b_2
 * tagged PICASSOMODULE with that alias; unlike PicassoAgent it adds no refresh or load-completion
 * handling.
 */
package com.dianping.picassomodule

import android.support.v4.app.Fragment
import com.dianping.agentsdk.framework.ab
import com.dianping.agentsdk.framework.v
import com.dianping.picassomodule.mapping.PicassoMapping
import com.dianping.picassomodule.utils.PicassoHostKeys
import com.dianping.shield.dynamic.agent.DynamicContainerAgent
import com.dianping.shield.monitor.b_2
import com.dianping.shield.monitor.d_2

/**
 * Picasso容器Agent，提供Picasso的mapping、别名及监控信息
 */
class PicassoContainerAgent(fragment: Fragment?, hostConfig: v?, viewConfig: ab<*>?)
    : DynamicContainerAgent(fragment, hostConfig, viewConfig) {

    override fun getDynamicMapping(): com.dianping.shield.dynamic.mapping.a_2 {
        return PicassoMapping
    }

    override fun getAliasName(): String {
        return PicassoHostKeys.getHostKey(this, execEnvironment)
    }

    private var shieldGAInfo: b_2? = null
    override fun getShieldGAInfo(): b_2 {
        return shieldGAInfo ?: b_2(d_2.PICASSOMODULE, aliasName)
    }
}
