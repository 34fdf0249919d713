/*
 * Gives PicassoHostWrapper a distinct subtype with no behaviour of its own: every constructor
 * argument is passed through unchanged, and specific and itemIndex default to null and -1 when
 * callers omit them.
 */
package com.dianping.picassomodule.utils

import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper
import com.dianping.shield.dynamic.model.CellModel
import com.dianping.shield.dynamic.protocols.DismissCallback
import com.dianping.shield.dynamic.protocols.DynamicProtocol
import org.json.JSONObject

internal class PicassoPaintingWrapper(content: String,
                                      obj: JSONObject?,
                                      parentKey: String?,
                                      private val chassisInterface: DynamicProtocol,
                                      private val paintingCallback: DismissCallback<out CellModel>,
                                      private val specific: String? = null,
                                      private val itemIndex: Int = -1) : PicassoHostWrapper(content, obj, parentKey, chassisInterface, paintingCallback, specific, itemIndex)
