/*
 * Callback contract that reports success, failure or cancellation for a PicassoJS load.
 */
package com.dianping.picassoclient.network

import com.dianping.picassoclient.model.PicassoJS

interface PicassoJsCallback {

    fun onSuccess(js: PicassoJS)

    fun onFailure(js: PicassoJS, throwable: Throwable)

    fun onCancel(js: PicassoJS)
}
