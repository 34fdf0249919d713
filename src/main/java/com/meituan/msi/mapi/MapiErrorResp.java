/*
 * Error body that Gson turns into the error JSON string, holding a status code and a message.
 */
package com.meituan.msi.mapi;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MapiErrorResp {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String errMsg;
    public int statusCode;
}
