/*
 * Exposes the MSI API getPlayExtInfo, which looks up a PlayExtInfo by the caller's tag. It returns
 * the result wrapped in a response, or reports an error when none is found. The lifecycle
 * callbacks keep no state and do nothing unless a patch replaces them.
 */
package com.meituan.android.msi_video.extinfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.lifecycle.LifecycleCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayExtInfo;

public class VideoPlayExtInfoApi implements IMsiApi, LifecycleCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pause, resume, stop and destroy only offer the call to a Robust patch; this class holds
     * nothing to release or restart.
     */
    @Override // com.meituan.msi.lifecycle.LifecycleCallback
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "644e06b147f9f6f5754065e6bcdd2a24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "644e06b147f9f6f5754065e6bcdd2a24");
        }
    }

    @Override // com.meituan.msi.lifecycle.LifecycleCallback
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "be9d89679ef0f07e083b4741423f9529", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "be9d89679ef0f07e083b4741423f9529");
        }
    }

    @Override // com.meituan.msi.lifecycle.LifecycleCallback
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "c90ccdedad105cf2c7758b8bbdf499e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "c90ccdedad105cf2c7758b8bbdf499e1");
        }
    }

    /**
     * MSI routes getPlayExtInfo calls here, decoding the request into VideoPlayExtInfoParam; the
     * outcome must go through apiContext.onSuccess or onError, since the method returns nothing.
     */
    @MsiApiMethod(name = "getPlayExtInfo", request = VideoPlayExtInfoParam.class, response = VideoPlayExtInfoResponse.class)
    public void createVideoRequestParam(VideoPlayExtInfoParam param, ApiContext apiContext) {
        Object[] objArr = {param, apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "f6e4ada517b59cfbfe4306a807595f7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "f6e4ada517b59cfbfe4306a807595f7b");
            return;
        }
        // A null param looks up the empty tag, while a param without a tag passes null; only tag
        // is read from the param.
        String str = "";
        if (param != null) {
            str = param.tag;
        }
        // apiContext must be non-null here; the lookup uses the base context of the context it
        // supplies.
        PlayExtInfo info = PlayExtInfo.getPlayExtInfo(apiContext.getContext().getBaseContext(), str);
        if (info == null) {
            // A missing info is reported as status 500 with the MSI error built from code 1025863,
            // and no success follows.
            apiContext.onError(500, "PlayExtInfo is null", ApiError.fromCode(1025863));
            return;
        }
        // On success the found PlayExtInfo object itself becomes the response's result.
        VideoPlayExtInfoResponse response = new VideoPlayExtInfoResponse();
        response.result = info;
        apiContext.onSuccess(response);
    }

    @Override // com.meituan.msi.lifecycle.LifecycleCallback
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "51b156837128dad09594b1be432abdb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "51b156837128dad09594b1be432abdb0");
        }
    }
}
