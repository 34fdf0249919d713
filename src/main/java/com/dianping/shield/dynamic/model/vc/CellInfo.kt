/*
 * Open subclass of CellModel that also implements ExtraProvider; it overrides seven inherited text
 * and badge properties as mutable fields starting at null.
 */
package com.dianping.shield.dynamic.model.vc

import com.dianping.shield.dynamic.model.extra.ExtraProvider

open class CellInfo : CellModel(), ExtraProvider {
    override var title: String? = null
    override var subtitle: String? = null
    override var caption: String? = null
    override var hint: String? = null
    override var detail: String? = null
    override var footnote: String? = null
    override var badge: Int? = null
}
