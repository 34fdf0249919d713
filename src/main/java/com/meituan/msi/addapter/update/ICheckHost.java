/*
 * Answers the host-app version query by running an upgrade check through UpgradeManager and
 * replying with a HostVersionResponse. msiGetHostAppVersion wraps the context in an ApiCallback
 * and calls checkHostVersion, whose asynchronous callback either hands the VersionInfo to
 * replyHostVersion or reports a 501 error. Replies go through callback.onSuccess, errors straight
 * to the context.
 */
package com.meituan.msi.addapter.update;

import com.meituan.android.pt.homepage.windows.windows.update.MeituanUpgradHelper;
import com.meituan.android.upgrade.UpgradeCallback;
import com.meituan.android.upgrade.UpgradeException;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.log.MsiLog;

public class ICheckHost implements IMsiCheckHost {
    @Override
    @MsiApiDefaultImpl
    public void msiGetHostAppVersion(IMsiContext context) {
        checkHostVersion(context, new ApiCallback(context));
    }

    public void checkHostVersion(IMsiContext context, ApiCallback2<HostVersionResponse> callback) {
        // Runs before every check, so the upgrade helper is set up before checkUpdate is called.
        MeituanUpgradHelper.init();
        // Same manager call as updateHostApp but with fixed arguments true and false; the result
        // arrives later in the callback.
        UpgradeManager.getInstance().checkUpdate(true, false, new UpgradeCallback() {
            @Override
            public void onSuccess(VersionInfo versionInfo, boolean b) {
                replyHostVersion(versionInfo, callback);
            }

            @Override
            public void onFail(UpgradeException e) {
                String errorMsg = String.format("host app check version failed:%s", e.toString());
                MsiLog.log(errorMsg);
                // Only an ApiContext takes the extra ApiError, here common code 10001; any other
                // context gets the two-argument onError with the same 501 and message.
                if (context instanceof ApiContext) {
                    ((ApiContext) context).onError(501, errorMsg, ApiError.fromCommonCode(10001));
                } else {
                    context.onError(501, errorMsg);
                }
            }
        });
    }

    public void replyHostVersion(VersionInfo info, ApiCallback2<HostVersionResponse> callback) {
        HostVersionResponse response = new HostVersionResponse();
        // A null info takes the else branch, like info that is not updated; both branches reply
        // through onSuccess and only the else branch logs.
        if (info != null && info.isUpdated) {
            //当前有新版本
            response.isNewVersion = false;
            callback.onSuccess(response);

        } else {
            response.isNewVersion = true;
            MsiLog.log("UpdateHostAppModule no new version");
            callback.onSuccess(response);
        }
    }

}
