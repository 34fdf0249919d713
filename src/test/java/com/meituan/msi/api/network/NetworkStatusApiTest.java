package com.meituan.msi.api.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.MsiApp;
import com.meituan.msi.bean.ApiRequestBean;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.context.ActivityResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * 页面经 MSI 查询网络状态：网络类型、是否联网，以及网络质量（无探测时为未知）
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkStatusApiTest {

    private Activity activity;
    private ConnectivityManager connectivity;

    @Before
    public void setUp() {
        MsiApp.init(RuntimeEnvironment.getApplication(), null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private JsonObject networkStatus() {
        ApiPortal portal = new ApiPortal.Builder()
                .setActivityContext(new ActivityContext() {
                    @Override
                    public Context getContext() {
                        return activity;
                    }

                    @Override
                    public Activity getActivity() {
                        return activity;
                    }

                    @Override
                    public Lifecycle.State getLifecycleState() {
                        return Lifecycle.State.RESUMED;
                    }

                    @Override
                    public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setContainerContext(() -> new ContainerInfo("1.0", "mrn", "rn_mhotel_mine"))
                .build();
        String request = "{\"name\":\"getNetworkStatusSync\",\"callbackId\":\"1\",\"args\":{}}";
        String result = portal.syncInvoke(new ApiRequestBean.Builder().setRequestData(request)
                .setTimestamp(System.currentTimeMillis()).build());
        JsonObject answer = JsonParser.parseString(result).getAsJsonObject();
        assertEquals(200, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data");
    }

    @Test
    public void aPhoneOn4gIsConnectedWithUnknownQuality() {
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        JsonObject status = networkStatus();
        assertTrue(status.get("isConnected").getAsBoolean());
        assertEquals("4g", status.get("networkType").getAsString());
        assertEquals(0, status.get("networkQuality").getAsInt());
        assertEquals(-1, status.get("httpRTT").getAsDouble(), 0);
    }

    @Test
    public void withoutANetworkThePhoneIsNotConnected() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        JsonObject status = networkStatus();
        assertFalse(status.get("isConnected").getAsBoolean());
        assertEquals("none", status.get("networkType").getAsString());
    }
}
