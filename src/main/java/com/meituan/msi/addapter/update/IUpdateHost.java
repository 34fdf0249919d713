/*
 * Starts a host-app update by asking UpgradeManager to check for a new version, then replies with
 * an empty success or an error. msiUpdate casts the incoming context, so it must be an ApiContext,
 * and builds a new ApiContext from it that both the callback and the error paths share.
 */
package com.meituan.msi.addapter.update;

import com.meituan.android.upgrade.UpgradeCallback;
import com.meituan.android.upgrade.UpgradeException;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.log.MsiLog;

public class IUpdateHost implements IMsiUpdateHost {
    @Override
    @MsiApiDefaultImpl
    public void msiUpdate(UpdateHostAppParam param, IMsiContext context) {
        ApiContext request = new ApiContext((ApiContext) context);
        updateHostApp(request, param, new ApiCallback<>(request));
    }

    public void updateHostApp(ApiContext request, UpdateHostAppParam param, ApiCallback2<EmptyResponse> callback) {
        // isManual from the request is the first argument; the second is fixed at true, unlike the
        // false used by the version check.
        UpgradeManager.getInstance().checkUpdate(param.isManual, true, new UpgradeCallback() {
            @Override
            public void onSuccess(VersionInfo versionInfo, boolean b) {
                // Success needs non-null info with isUpdated set; otherwise error 10001, whose
                // message ends with b, e.g. "host app no new version false".
                if (versionInfo != null && versionInfo.isUpdated) {
                    callback.onSuccess(EmptyResponse.INSTANCE);
                } else {
                    request.onError(10001, "host app no new version " + b, ApiError.fromCommonCode(10001));
                    MsiLog.log("UpdateHostAppModule no new version");
                }
            }

            @Override
            public void onFail(UpgradeException e) {
                String errorMsg = String.format("host app update failed:%s", e.toString());
                MsiLog.log(errorMsg);
                // Uses 10002 with custom code 20002, so callers can tell a failed check from the
                // 10001 no-new-version case.
                request.onError(10002, errorMsg, ApiError.fromCustomCode(20002));
            }
        });
    }
}
