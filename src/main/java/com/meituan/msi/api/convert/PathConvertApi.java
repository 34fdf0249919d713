/*
 * Serves the "pathConvert" API call: it asks the context's file provider to turn the requested
 * path into a real path, then reports that path back through the context as success. When no real
 * path comes back, it reports an error instead.
 */
package com.meituan.msi.api.convert;

import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PathConvertApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "pathConvert", request = PathConvertParam.class, response = PathConvertResponse.class)
    public void pathConvert(PathConvertParam param, ApiContext apiContext) {
        Object[] os = {param, apiContext};
        ChangeQuickRedirect changeQuickRedirect = PathConvertApi.changeQuickRedirect;
        // When the patch proxy takes this call, the arguments go to it and the normal body below
        // does not run.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "55b7b0c8d6a4ac8fbce164c4519bba44",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "55b7b0c8d6a4ac8fbce164c4519bba44");
            return;
        }
        FileProvider2 fileProvider = apiContext.getFileProvider();
        String path = param.path;

        PathConvertResponse response = new PathConvertResponse();
        String realPath = fileProvider.getRealPath(path);

        // A null or empty result from getRealPath counts as failure. The response object is then
        // dropped, and code 500 with detail 20001 is reported instead.
        if (TextUtils.isEmpty(realPath)) {
            apiContext.onError(500, "real path is not exist", ApiError.of(20001));
            return;
        }

        response.convertedPath = realPath;
        apiContext.onSuccess(response);
    }
}
