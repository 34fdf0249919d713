/*
 * Declares no request fields or overrides, so it behaves as CommonRequestParams.
 */
package com.meituan.passport.pojo.request;

import com.meituan.robust.ChangeQuickRedirect;

public class PlainRequest extends CommonRequestParams {
    public static ChangeQuickRedirect changeQuickRedirect;
}
