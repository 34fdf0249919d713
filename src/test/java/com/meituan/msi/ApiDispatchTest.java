package com.meituan.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ResultHolder;
import com.meituan.msi.api.phonecall.PhoneCallParam;
import com.meituan.msi.api.process.ProcessApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.interceptor.ApiCall;
import com.meituan.msi.interceptor.InterceptorChain;
import com.meituan.msi.privacy.permission.PermissionManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiDispatchTest {

    /**
     * 按 MsiApiMethod 注册 API，并走完整条拦截器链（参数转换、校验、权限、调用）
     */
    private static JsonObject invoke(Class<?> apiClass, String methodName, String request) throws Exception {
        Method method = null;
        for (Method m : apiClass.getMethods()) {
            if (m.getName().equals(methodName)) {
                method = m;
            }
        }
        ApiCall<?> call = new ApiCall<>(apiClass, method, method.getAnnotation(MsiApiMethod.class));
        ApiRequest<?> apiRequest = ApiRequest.parse(request, System.currentTimeMillis());
        ResultHolder holder = new ResultHolder();
        apiRequest.setCallback(holder);
        apiRequest.setApiCall(call);
        InterceptorChain.create(apiRequest, Collections.emptyList(), null, new PermissionManager2()).proceed(apiRequest);
        return JsonParser.parseString(holder.getMessage()).getAsJsonObject();
    }

    @Test
    public void processInfoApiAnswersWithTheCurrentProcess() throws Exception {
        MsiApp.init(RuntimeEnvironment.getApplication(), null);
        JsonObject response = invoke(ProcessApi.class, "getCurrentProcessInfo",
                "{\"name\":\"getCurrentProcessInfo\",\"callbackId\":\"7\",\"args\":{}}");
        assertEquals(200, response.get("code").getAsInt());
        assertEquals("7", response.get("callbackId").getAsString());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
                response.getAsJsonObject("data").get("processName").getAsString());
    }

    public static class CallApi implements IMsiApi {
        static PhoneCallParam received;

        @MsiApiMethod(name = "makePhoneCall", request = PhoneCallParam.class)
        public void makePhoneCall(PhoneCallParam param, ApiContext context) {
            received = param;
            context.onError("busy", ApiError.fromCode(20004));
        }
    }

    @Test
    public void aMissingRequiredParamIsRejectedBeforeTheApiRuns() throws Exception {
        CallApi.received = null;
        JsonObject response = invoke(CallApi.class, "makePhoneCall", "{\"name\":\"makePhoneCall\",\"args\":{}}");
        assertEquals(400, response.get("code").getAsInt());
        assertEquals(29999, response.get("errno").getAsInt());
        assertNull(CallApi.received);
    }

    @Test
    public void anApiErrorReachesTheCallerWithItsCode() throws Exception {
        JsonObject response = invoke(CallApi.class, "makePhoneCall",
                "{\"name\":\"makePhoneCall\",\"args\":{\"phoneNumber\":\"10086\"}}");
        assertEquals("10086", CallApi.received.phoneNumber);
        assertEquals(500, response.get("code").getAsInt());
        assertEquals("busy", response.get("statusMsg").getAsString());
        assertEquals(20004, response.get("errno").getAsInt());
    }

    @Test
    public void eventCenterDeliversNativeEventsToMatchingSubscribers() {
        final JsonObject[] got = new JsonObject[2];
        com.meituan.msi.event.a_2 center = com.meituan.msi.event.a_2.a();
        center.a("test:event", "", (name, pageId, param, appId) -> got[0] = param);
        center.a("test:event", "otherApp", (name, pageId, param, appId) -> got[1] = param);
        JsonObject data = new JsonObject();
        data.addProperty("data", "hello");
        center.a("test:event", "", data);
        assertEquals("hello", got[0].get("data").getAsString());
        assertNull(got[1]);
    }
}
