/*
 * Reports network type, connectivity, VPN state and link quality metrics, either asynchronously
 * after a location permission request or synchronously without any request. Both paths fill a
 * fresh response through fillNetworkStatus. Only the asynchronous path can add the network name,
 * which lives on the subclass response.
 */
package com.meituan.msi.api.network;

import android.content.Context;
import android.util.Pair;

import com.dianping.nvnetwork.shark.monitor.QualityNotifier;
import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.PermissionCallback;
import com.meituan.msi.privacy.permission.PermissionManager2;
import com.meituan.msi.privacy.permission.PermissionUtils;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.msi.util.NetworkUtils2;

public class GetNetworkStatusAPI implements IMsiApi {
    @MsiApiMethod(name = "getNetworkStatus", request = GetNetworkStatusParam.class, response = GetNetworkStatusResponse.class)
    public void getNetworkStatus(GetNetworkStatusParam param, final ApiContext apiContext) {
        // An absent param or _mt yields an empty scene token rather than a null.
        String token = param == null || param._mt == null ? "" : param._mt.sceneToken;
        final Context context = MsiApp.getContext();
        apiContext.requestPermissions(new String[]{"Locate.once"}, token, new PermissionCallback() {
            @Override
            public void onRequestPermissionResult(String scene, String[] permissionList, int[] grantResultList, String deniedMessage) {
                boolean granted = PermissionManager2.isAllGranted(grantResultList);
                // 灰度开关打开时，不论授权结果都返回网络状态
                if (GrayscaleManager.isGrayscale("1254200_93689782_changePermissionFailResult")) {
                    // The permission outcome is passed as needWifiSSID, so the network name is
                    // filled only when every permission was granted.
                    GetNetworkStatusResponse response = (GetNetworkStatusResponse) fillNetworkStatus(context, scene, granted, new GetNetworkStatusResponse());
                    apiContext.onSuccess(response);
                } else {
                    if (granted) {
                        GetNetworkStatusResponse response = (GetNetworkStatusResponse) fillNetworkStatus(context, scene, true, new GetNetworkStatusResponse());
                        apiContext.onSuccess(response);
                    } else {
                        // The error code is derived from the individual grant results.
                        int errorCode = PermissionUtils.getErrorCode(grantResultList);
                        apiContext.onError(errorCode, "PermissionGuard: " + deniedMessage, ApiError.common(59995));
                    }
                }
            }
        });
    }

    @MsiApiMethod(name = "getNetworkStatusSync", request = GetNetworkStatusParam.class, response = BaseNetworkStatusResponse.class)
    public BaseNetworkStatusResponse getNetworkStatusSync(GetNetworkStatusParam param, ApiContext apiContext) {
        Context context = MsiApp.getContext();
        // Asks for no permission and passes false, so no network name is read and a base response
        // is returned.
        return fillNetworkStatus(context, null, false, new BaseNetworkStatusResponse());
    }

    private BaseNetworkStatusResponse fillNetworkStatus(Context context, String scene, boolean needWifiSSID, BaseNetworkStatusResponse response) {
        Pair<Integer, String> networkTypeAndName = NetworkUtils2.getNetworkTypeAndName(context, scene, needWifiSSID);
        int type = networkTypeAndName.first;
        // Both -1 and -2 from the type lookup count as disconnected.
        response.isConnected = type != -1 && type != -2;
        response.networkType = NetworkUtils2.getNetworkTypeName(type);
        // Both conditions are needed because the synchronous path passes a base response, which
        // has no networkName field.
        if (needWifiSSID && response instanceof GetNetworkStatusResponse) {
            ((GetNetworkStatusResponse) response).networkName = networkTypeAndName.second;
        }
        response.isVPNConnected = NetworkUtils2.getEthernetStatus(context) == 1;
        // 网络质量

        QualityNotifier notifier = QualityNotifier.getInstance();
        response.networkQuality = notifier.getNetworkQuality().getValue();

        response.tcpRTT = notifier.getTcpRtt();
        response.httpRTT = notifier.getHttpRtt();
        response.throughRTT = notifier.getThroughRtt();

        return response;
    }
}
