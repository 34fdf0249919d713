/*
 * Holds module settings as nullable properties that all start at null, overriding the base type's
 * fields and adding count, background colour and visibility.
 */
package com.dianping.shield.dynamic.model.module

import com.dianping.shield.dynamic.model.extra.BackgroundColor

class ModuleConfig2 : ModuleBaseConfig(){

    override var moduleKey: String? = null

    override var enabled: Boolean? = null

    override var title: String? = null

    override var subtitle: String? = null

    override var iconUrl: String? = null

    override var linkUrl: String? = null

    override var extraInfo: String? = null

    var count:Int ?= null

    var extra:BackgroundColor?  = null

    var visible:Boolean ?= null
}
