/*
 * A general request whose path and parameters both come from the caller: the constructor keeps the
 * path in path3, which getPath2 returns, and copies the given map into the request parameters.
 */
package com.meituan.android.cashier.model.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class PathParamsRequest extends BaseBusinessRequest<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String path3;

    public PathParamsRequest(String path, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{path, params}, this, changeQuickRedirect, false, "7d90710d7fdc3f4d30a93b35e7413d75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, params}, this, changeQuickRedirect, false, "7d90710d7fdc3f4d30a93b35e7413d75");
            return;
        }

        this.path3 = path;
        // A map that CollectionUtils2.isMapEmpty reports as empty is not copied; otherwise every
        // entry is added, and an entry replaces any earlier value under the same key.
        if (!CollectionUtils2.isMapEmpty(params)) {
            getParams().putAll(params);
        }
    }

    @Override
    public String getPath2() {
        return path3;
    }
}
