/*
 * Request body of updateShareInfo: a session id that the parameter checker requires, and the new
 * share info kept as raw JSON.
 */
package com.meituan.msi.addapter.share;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class UpdateShareInfoParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String sessionId;
    public JsonElement info;
}
