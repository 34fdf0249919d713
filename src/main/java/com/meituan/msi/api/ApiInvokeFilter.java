/*
 * Decides whether it applies to a request and which permissions an API name requires.
 */
package com.meituan.msi.api;

import com.meituan.msi.bean.ApiRequest;

public interface ApiInvokeFilter {

    boolean supports(ApiRequest apiRequest);

    String[] getRequiredPermissions(String api);
}
