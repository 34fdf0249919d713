/*
 * Puts the caller's token into the request parameters under query_token and points the request at
 * the /paycode/querypay path. The base BarcodeRequest, typed with QueryPayResult, does the rest of
 * the work and yields responses of that type.
 */
package com.meituan.android.barcodecashier.push;

import com.meituan.android.barcodecashier.base.BarcodeRequest;
import com.meituan.android.barcodecashier.push.entity.QueryPayResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QueryPayRequest extends BarcodeRequest<QueryPayResult> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public QueryPayRequest(String queryPayToken) {
        // When a Robust patch covers this constructor, the patch receives the token and the
        // query_token parameter is not added here.
        if (PatchProxy.isSupport(new Object[]{queryPayToken}, this, changeQuickRedirect, false, "0a68322e629f832344921bffdcd59898", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{queryPayToken}, this, changeQuickRedirect, false, "0a68322e629f832344921bffdcd59898");
        } else {
            getParams().put("query_token", queryPayToken);
        }
    }

    @Override
    public boolean isFlagEnabled() {
        return false;
    }

    @Override
    public String getPath2() {
        return "/paycode/querypay";
    }
}
