/*
 * Plugs Picasso into DynamicAgent: it supplies PicassoMapping, takes its alias from
 * PicassoHostKeys using the exec environment, and forwards refreshes to that environment and
 * view-item refreshes to dynamicHost. Load completion goes through a ReplaySubject, so observers
 * from getLoadedObservable receive this agent once even if they subscribe after loading has
 * finished. Monitoring info is built once from the alias and then cached.
 */
package com.dianping.picassomodule

import android.support.v4.app.Fragment
import com.dianping.agentsdk.framework.AgentInterface
import com.dianping.agentsdk.framework.ab
import com.dianping.agentsdk.framework.v
import com.dianping.picassomodule.mapping.PicassoMapping
import com.dianping.picassomodule.utils.PicassoHostKeys
import com.dianping.shield.dynamic.agent.DynamicAgent
import com.dianping.shield.dynamic.protocols.d_2
import com.dianping.shield.dynamic.protocols.k
import com.dianping.shield.monitor.b_2
import rx.Observable
import rx.subjects.ReplaySubject

/**
 * Picasso动态模块Agent，提供Picasso的mapping、别名、监控信息及加载完成通知
 */
open class PicassoAgent(fragment: Fragment?, hostInterface: v?, dataSetter: ab<*>?)
    : DynamicAgent(fragment, hostInterface, dataSetter), d_2 {

    /**
     * 触发动态执行环境的刷新，始终返回null
     */
    override fun onRefresh(): Observable<Any>? {
        val env = dynamicExecEnvironment
        // With no environment yet nothing is refreshed; the null return holds either way.
        env?.f()
        return null
    }

    override fun getDynamicMapping(): com.dianping.shield.dynamic.mapping.a_2 {
        return PicassoMapping
    }

    override fun getAliasName(): String {
        return PicassoHostKeys.getHostKey(this, dynamicExecEnvironment)
    }

    override fun getLoadedObservable(): Observable<AgentInterface>? {
        return this.replaySubject
    }

    private var dynamicGAInfo: b_2? = null
    override fun getShieldGAInfo(): b_2 {
        var info = dynamicGAInfo
        if (info == null) {
            // Built on the first call from the alias at that moment and reused afterwards, so
            // later alias changes are not picked up.
            info = b_2(com.dianping.shield.monitor.d_2.PICASSOMODULE, aliasName)
            dynamicGAInfo = info
        }
        return info
    }

    private var replaySubject: ReplaySubject<AgentInterface> = ReplaySubject.create()

    override fun onLoadCompleted() {
        // Keeps the emission to one: a second onLoadCompleted, or one after the subject has
        // failed, does nothing.
        if (replaySubject.hasCompleted().not() && replaySubject.hasThrowable().not()) {
            this.replaySubject.onNext(this)
            this.replaySubject.onCompleted()
        }
    }

    override fun refreshHostViewItem(viewItem: k) {
        dynamicHost?.refreshHostViewItem(viewItem)
    }
}
