/*
 * Receives the final outcome of a share started with an MTShareParam and reports it through the
 * API context. onResult passes a non-null result and its error code to
 * ShareAdapter.handleShareResult, then recycles the parameter's local image. A null result becomes
 * a 500 error. The static toApiResult maps an SDK share status and failure reason to an ApiError:
 * user errors use codes 10013 to 10024 and system errors use 20001 to 20023.
 */
package com.meituan.msi.addapter.share;

import android.support.annotation.NonNull;

import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.SelectShareData;
import com.sankuai.android.share.constant.ShareConstants;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareResultCallback;
import com.sankuai.android.share.interfaces.ShareTarget;

public class ShareResultListener extends ShareResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ApiContext context;
    public MTShareParam shareParam;
    private ApiCallback2 api;

    public ShareResultListener(ApiCallback2 api, MTShareParam shareParam, ApiContext context) {
        super();
        Object[] objArr = {api, shareParam, context};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fc90cc98c07a667f6d8bbde835a3690c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fc90cc98c07a667f6d8bbde835a3690c");
            return;
        }
        this.api = api;
        this.shareParam = shareParam;
        this.context = context;
    }

    @Override
    public void onResult(SelectShareData selectShareData) {
        Object[] objArr = {selectShareData};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9f7bd925d3dbe880eefa0b1f4e888c4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9f7bd925d3dbe880eefa0b1f4e888c4d");
            return;
        }
        if (selectShareData == null) {
            context.onError(500, "SelectShareData is null", ApiError.systemError(20001));
        } else {
            // The local image is recycled only after the result is handled, and only on the
            // non-null path. After a null result it is left as it is.
            ShareAdapter.handleShareResult(context, api, selectShareData, selectShareData.errorCode);
            if (shareParam != null && shareParam.localImage != null) {
                shareParam.localImage.recycle();
            }
        }
    }

    @Override
    public void onShare(final ShareTarget.ShareType shareType, final ShareCallback.ShareStatus status, final ShareConstants.ShareFailReason failReason) {

    }

    public static ApiError toApiResult(@NonNull ShareCallback.ShareStatus status, ShareConstants.ShareFailReason failReason) {
        Object[] objArr = {status, failReason};
        // The method is static, so patch dispatch passes null as the target and true as the static
        // flag.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "891465806ca225af21362bdc964a5a25", 4611686018427387904L)) {
            return (ApiError) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "891465806ca225af21362bdc964a5a25");
        }
        // With no fail reason, only the status decides: CANCEL gives user error 10017, and any
        // other status gives system error 20001.
        if (failReason == null) {
            return status == ShareCallback.ShareStatus.CANCEL ? ApiError.userError(10017) : ApiError.systemError(20001);
        }
        ApiError apiResult;
        switch (failReason) {
            // Each listed reason maps to a fixed code. For example, Data gives system error 20014
            // and ErrorFailedSavePoster gives system error 20023, while the others are user
            // errors.
            case Unknown:
                apiResult = ApiError.userError(10013);
                break;
            case Data:
                apiResult = ApiError.systemError(20014);
                break;
            case Uninstalled:
                apiResult = ApiError.userError(10015);
                break;
            case NotSupportApi:
                apiResult = ApiError.userError(10016);
                break;
            // Cancelled gives the same 10017 as a CANCEL status with no reason.
            case Cancelled:
                apiResult = ApiError.userError(10017);
                break;
            case FailedAwakeApp:
                apiResult = ApiError.userError(10018);
                break;
            case FailedShared:
                apiResult = ApiError.userError(10019);
                break;
            case FailedApplyPermission:
                apiResult = ApiError.userError(10020);
                break;
            case FailedApplyPrvicyAPI:
                apiResult = ApiError.userError(10021);
                break;
            case ErrorFailedSystem:
                apiResult = ApiError.userError(10022);
                break;
            case ErrorFailedSavePoster:
                apiResult = ApiError.systemError(20023);
                break;
            case ErrorFailedDisabledChannel:
                apiResult = ApiError.userError(10024);
                break;
            // Reasons without a case fall back to the same status rule used for a null reason.
            default:
                apiResult = status == ShareCallback.ShareStatus.CANCEL ? ApiError.userError(10017) : ApiError.systemError(20001);
                break;
        }
        return apiResult;
    }
}
