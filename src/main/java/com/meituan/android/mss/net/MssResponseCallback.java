/*
 * Turns Retrofit's two-way callback into an onSuccess/onError pair for subclasses. onResponse
 * sends statuses 200, 204, 205 and 206 to onSuccess and every other HTTP status to onError with an
 * ErrorBodyParser built from the response. onFailure sends onError an ErrorInfo built from 0 and
 * the throwable. In both error cases exactly one of the two onError arguments is non-null, which
 * tells a subclass which case it is in. Both entry points are final, so subclasses cannot change
 * this routing.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.net.error.ErrorBodyParser;
import com.meituan.android.mss.net.error.ErrorInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Callback;

public abstract class MssResponseCallback<T> implements Callback<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void onSuccess(Response<T> response);

    public abstract void onError(ErrorInfo errorInfo, ErrorBodyParser errorBodyParser);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        Object[] objArr = {call, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4d3755cb8a20190e29ac11138ef61e0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4d3755cb8a20190e29ac11138ef61e0c");
        } else if (response.code() == 200 || response.code() == 204 || response.code() == 205 || response.code() == 206) {
            onSuccess(response);
        } else {
            onError(null, new ErrorBodyParser(response));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable throwable) {
        Object[] objArr = {call, throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef68533e07a4e19a9f9b6f00553403b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef68533e07a4e19a9f9b6f00553403b9");
        } else {
            onError(new ErrorInfo(0, throwable), null);
        }
    }
}
