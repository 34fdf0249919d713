/*
 * Turns request mocking on or off from a URL. enableMockFromUrl accepts a URL only if its scheme
 * and authority equal the fixed mock server origin, then registers that URL with the mock manager.
 * The asynchronous success or failure callback calls saveMockState. That method writes the same
 * flag to the network mock switch, to shared storage and to the "enable_mock" preference that
 * isMockEnabled reads back.
 */
package com.sankuai.mhotel.biz.mine.utils;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVMockManager;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.utils.ToastUtils;

public class MockModeHelper {

    public static boolean enableMockFromUrl(final String url) {
        Uri uri = Uri.parse(url);
        // Scheme and encoded authority are joined and compared as one string. Path and query are
        // ignored, but a different scheme or port fails the match.
        if (!TextUtils.equals(uri.getScheme() + "://" + uri.getEncodedAuthority(), "https://mock-server.example")) {
            return false;
        }
        final SharedPreferences sp = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
        if (sp != null) {
            NVMockManager.getInstance().register(url, new NVMockManager.RegisterListener() {
                @Override
                public void success() {
                    ToastUtils.showToast(R.string.mh_str_dev_shark_mock_register_success);
                    saveMockState(true, sp);
                    MCDebug.enableMock(url);
                }

                @Override
                public void failed(String msg) {
                    ToastUtils.showToast(R.string.mh_str_dev_shark_mock_register_failed);
                    saveMockState(false, sp);
                }
            });
        }
        // True means only that the URL matched. It is returned before registration finishes, and
        // also when the preferences are unavailable and no registration starts.
        return true;
    }

    public static boolean isMockEnabled(SharedPreferences sp) {

        return sp != null && sp.getBoolean("enable_mock", false);
    }


    public static void setNetworkMock(boolean enabled) {
        NVMockManager.getInstance().setMockEnabled(enabled);
    }

    public static void saveMockState(boolean enabled, SharedPreferences sp) {
        setNetworkMock(enabled);
        setDianpingMockStorage(enabled);
        if (sp != null) {
            sp.edit().putBoolean("enable_mock", enabled).apply();
        }
    }

    private static void setDianpingMockStorage(boolean mockEnabled) {
        try {
            CIPStorageCenter storageCenter = com.sankuai.meituan.kernel.net.utils.NetStorageUtils.getStorageCenter(MHotelApplication.getInstance());
            if (storageCenter == null) {
                return;
            }
            if (mockEnabled) {
                storageCenter.setString("dianping_mock_url", "https://mock-server.example");
            }
            // Disabling clears only the enable flag and leaves any stored mock URL in place.
            // Errors from storage are swallowed, so the preference write in saveMockState still
            // runs after this call.
            storageCenter.setBoolean("dianping_mock_enable", mockEnabled);
        } catch (Throwable e) {

        }
    }
}
