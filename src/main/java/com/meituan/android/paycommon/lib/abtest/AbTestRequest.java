/*
 * Describes the A/B test fetch for BaseBusinessRequest. It gives the endpoint path, sends the
 * request unencrypted and types the response as a list of AbTestItem, which AbTestManager's
 * callback relies on.
 */
package com.meituan.android.paycommon.lib.abtest;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public final class AbTestRequest extends BaseBusinessRequest<List<AbTestItem>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.android.paycommon.lib.request.BaseBusinessRequest
    public String getPath2() {
        return "/cashier/abtest";
    }

    @Override // com.meituan.android.paycommon.lib.request.BaseBusinessRequest
    public boolean isEncrypted() {
        return false;
    }
}
