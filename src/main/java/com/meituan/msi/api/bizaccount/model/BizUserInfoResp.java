/*
 * Plain user-info response with the same token, name and masked-mobile fields as the login
 * response, plus a free-form map of extra values.
 */
package com.meituan.msi.api.bizaccount.model;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

@MsiSupport
public class BizUserInfoResp {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bizLoginToken;
    public String userName;
    public String maskMobile;
    public Map<String, Object> extra;
}
