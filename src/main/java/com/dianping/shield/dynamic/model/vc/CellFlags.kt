/*
 * Carries an optional flag and priority; both stay null until assigned.
 */
package com.dianping.shield.dynamic.model.vc

open class CellFlags {
    var flagged: Boolean? = null
    var priority: Int? = null

}
