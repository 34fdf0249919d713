package com.meituan.android.uitool.utils.callback

/**
 * msg and path are nullable, so a receiver must cope with either being absent, even on success.
 */
interface ResultCallback {

    /**
     * 操作结果回调
     * @param isSuccess 操作是否成功
     */
    fun onResult(isSuccess: Boolean, msg: String?, path: String?)
}
