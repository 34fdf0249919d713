/*
 * Bundles a failed request's response and throwable into the inherited base response fields.
 */
package com.sankuai.android.share.common.bean;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.Response;

public class ResponseErrorBean<T> extends BaseResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    public String errorMessage;
    public String errorCode;

    /**
     * Stores both arguments unchecked; context, errorMessage and errorCode stay null until a
     * caller sets them.
     */
    public ResponseErrorBean(Response<T> response, Throwable t) {
        this.response = response;
        this.throwable = t;
    }
}
