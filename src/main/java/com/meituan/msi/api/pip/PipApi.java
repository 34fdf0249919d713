/*
 * Reports whether the device supports picture-in-picture and whether the current activity is in
 * that mode. Both answers go back through the API context's success or error callback.
 */
package com.meituan.msi.api.pip;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;

public class PipApi implements IMsiApi {
    @MsiApiMethod(name = "getPipInfo", response = PipInfoResponse.class)
    public void getPipInfo(ApiContext apiContext) {
        PipInfoResponse response = new PipInfoResponse();
        Context context = MsiApp.getContext();
        response.supportPip = false;
        // Picture-in-picture needs Android O (API 26) or later, so on older devices supportPip
        // stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            response.supportPip =
                    context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        }
        response.isPipActive = false;

        // Without support, the reply goes out at once with both flags false, so no activity is
        // needed.
        if (!response.supportPip) {
            apiContext.onSuccess(response);
            return;
        }
        Activity activity = apiContext.getActivity();
        // The activity is needed only past this point; if it is missing, the call fails with error
        // 58999 instead of sending a response.
        if (activity == null) {
            apiContext.onError("无法获取当前Activity", ApiError.of(58999));
            return;
        }
        // This check always holds here, because supportPip can only be true on O or later; it
        // guards the API-26 call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            response.isPipActive = activity.isInPictureInPictureMode();
        }
        apiContext.onSuccess(response);
    }
}
