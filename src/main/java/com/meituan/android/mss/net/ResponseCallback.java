/*
 * Adapts retrofit's Callback to two abstract methods, onSuccess and onError, and sorts responses
 * by status code. A transport failure is logged and reaches onError as a ClientException with code
 * 0. In each onError call made here, exactly one of the two arguments is non-null. Subclasses
 * override only the two abstract methods, because both callback entry points are final.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.utils.FileUtils2;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.io.ByteArrayOutputStream;

public abstract class ResponseCallback<T> implements com.sankuai.meituan.retrofit2.Callback<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void onError(ClientException e, ServiceException serviceException);

    public abstract void onSuccess(Response<T> response);

    /**
     * Final so that subclasses cannot skip the status check. For example, a 201 or 304 response
     * goes to onError, and only 200, 204, 205 and 206 reach onSuccess.
     */
    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        Object[] objArr = {call, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4d3755cb8a20190e29ac11138ef61e0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4d3755cb8a20190e29ac11138ef61e0c");
        } else if (response.code() == 200 || response.code() == 204 || response.code() == 205 || response.code() == 206) {
            onSuccess(response);
        } else {
            // Any other status is reported as a service error carrying the raw error body
            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
            // The whole error body is copied into memory before onError runs, so the
            // ServiceException holds the bytes and not a stream.
            FileUtils2.copy(response.errorBody().source(), bodyStream);
            onError(null, new ServiceException(response.code(), bodyStream.toByteArray()));
        }
    }

    /**
     * Runs when no HTTP response was obtained, so there is no status code. The zero in the
     * ClientException marks that case.
     */
    @Override
    public final void onFailure(Call<T> call, Throwable throwable) {
        Object[] objArr = {call, throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef68533e07a4e19a9f9b6f00553403b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef68533e07a4e19a9f9b6f00553403b9");
            return;
        }
        MssLog.logError("request fail", throwable);
        onError(new ClientException(0, throwable), null);
    }
}
