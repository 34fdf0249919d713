/*
 * Runs inside the target process to execute an ApiMethod forwarded by IpcDispatcher. It parses the
 * JSON ApiRequest2, creates the named class by reflection, runs execute with the carried param and
 * sends the ApiResponse2 back as JSON through the InvokeCallback.
 */
package com.meituan.msi.api.ipc;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.android.meituan.multiprocess.exception.MultiProcessException;
import com.android.meituan.multiprocess.invoker.AsyncInvoker;
import com.android.meituan.multiprocess.invoker.InvokeCallback;
import com.meituan.msi.bean.ApiRequest2;
import com.meituan.msi.bean.ApiResponse2;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.GsonHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RemoteMethodInvoker implements AsyncInvoker<String, String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void invoke(String s, InvokeCallback<String> callback) {
        Object[] objArr = {s, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "45c1672b289cc73eb44f424aef07a00e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "45c1672b289cc73eb44f424aef07a00e");
            return;
        }

        try {
            ApiRequest2<Object> apiRequest2 = GsonHelper.fromJson(s, ApiRequest2.class);
            // The class name is the one IpcDispatcher recorded from apiMethod.getClass(), and
            // reflection needs an accessible no-argument constructor.
            ApiMethod apiMethod = (ApiMethod) Class.forName(apiRequest2.getClassName()).newInstance();
            ApiResponse2<Object> response = apiMethod.execute(apiRequest2.getParam());
            callback.onResult(GsonHelper.toJson(response));
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | MultiProcessException e) {
            // When the class cannot be loaded or created, a response marked as failed is still
            // sent, so the caller's onFail runs. A MultiProcessException means the channel itself
            // failed, so no second reply is attempted.
            if (!(e instanceof MultiProcessException)) {
                ApiResponse2<Object> error = new ApiResponse2<Object>();
                error.setFailed(true);
                try {
                    callback.onResult(GsonHelper.toJson(error));
                } catch (MultiProcessException ex) {
                    ex.printStackTrace();
                }
            }
            MsiLog.log("failed to invoke in remote process: " + e.getMessage());
        }
    }
}
