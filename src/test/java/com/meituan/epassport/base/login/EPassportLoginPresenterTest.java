package com.meituan.epassport.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.EPassportEnv;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Account + password login and logout through the SDK against an account server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EPassportLoginPresenterTest {

    private HttpServer server;
    private FragmentActivity activity;
    private TokenBaseModel loggedIn;
    private Throwable failure;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // 账号服务：密码正确时返回 token，否则返回错误码与提示
        server.createContext("/gw/account/login", exchange -> {
            String form = readForm(exchange.getRequestBody());
            answer(exchange, form.contains("login=hotel01") && form.contains("password=right-pass")
                    ? token(77, "hotel01")
                    : "{\"status\":{\"code\":2001,\"message\":\"账号或密码错误\"}}");
        });
        // 退出登录：注销请求带上当前 token
        server.createContext("/gw/account/logout", exchange -> {
            String form = readForm(exchange.getRequestBody());
            answer(exchange, form.contains("accessToken=tk-77")
                    ? "{\"status\":{\"code\":0,\"message\":\"\"},\"data\":{}}"
                    : "{\"status\":{\"code\":401,\"message\":\"未登录\"}}");
        });
        server.start();

        EPassportSdkManager.install(RuntimeEnvironment.getApplication(), new TestParams());
        EPassportSdkManager.disableShark();
        EPassportEnv.INSTANCE.setScheme("http");
        EPassportEnv.INSTANCE.setHost("127.0.0.1:" + server.getAddress().getPort());
        EPassportPersistUtil.clearAccount();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void rightPasswordLogsInAndStoresToken() {
        new EPassportLoginPresenter(new View()).accountLogin("hotel01", "right-pass", false);
        awaitResult();

        assertNull(failure);
        assertNotNull(loggedIn);
        assertEquals("tk-77", EPassportPersistUtil.getToken());
        assertEquals("hotel01", EPassportPersistUtil.getLogin());
    }

    @Test
    public void logoutAfterLoginClearsStoredAccount() {
        new EPassportLoginPresenter(new View()).accountLogin("hotel01", "right-pass", false);
        awaitResult();
        assertEquals("tk-77", EPassportPersistUtil.getToken());

        final boolean[] done = new boolean[1];
        EPassportSdkManager.logout(activity, new com.meituan.epassport.base.network.ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                done[0] = true;
            }

            @Override
            public void onLogoutFailure(String message) {
                failure = new AssertionError(message);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(failure);
        assertTrue(done[0]);
        assertTrue(android.text.TextUtils.isEmpty(EPassportSdkManager.getToken()));
    }

    @Test
    public void wrongPasswordReportsServerError() {
        new EPassportLoginPresenter(new View()).accountLogin("hotel01", "wrong", false);
        awaitResult();

        assertNull(loggedIn);
        assertTrue(failure instanceof ServerException);
        assertEquals(2001, ((ServerException) failure).code);
        assertEquals("账号或密码错误", ((ServerException) failure).getErrorMsg());
        assertTrue(android.text.TextUtils.isEmpty(EPassportPersistUtil.getToken()));
    }

    private static String readForm(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) {
            body.write(buf, 0, n);
        }
        return URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
    }

    private static String token(int id, String login) {
        return "{\"status\":{\"code\":0,\"message\":\"\"},\"data\":{\"bizAcct\":{\"id\":" + id + ",\"login\":\"" + login
                + "\",\"name\":\"测试酒店\"},\"accessToken\":{\"accessToken\":\"tk-" + id + "\",\"refreshToken\":\"rt-" + id
                + "\",\"expireIn\":7200,\"refreshIn\":3600}}}";
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, String json) throws java.io.IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void awaitResult() {
        long end = System.currentTimeMillis() + 10000;
        while (loggedIn == null && failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private class View implements IEPassportLoginView {
        @Override
        public void onLoginSuccess(TokenBaseModel tokenBaseModel) {
            loggedIn = tokenBaseModel;
        }

        @Override
        public void onLoginFailed(Throwable e) {
            failure = e;
        }

        @Override
        public void onNeedChooseAccount(MobileInfoNew mobileInfo, MobileSwitchResponse response, String bindType, String code) {
        }

        @Override
        public void onNeedBindPhone(AccountInfoNew accountInfo, String accessToken) {
        }

        @Override
        public void accountNotExisted(String message) {
        }

        @Override
        public void onSendSmsSuccess() {
        }

        @Override
        public void onSendSmsFailed(Throwable e) {
        }

        @Override
        public void onWxBindSuccess() {
        }

        @Override
        public void onWxBindFail(Throwable e) {
        }

        @Override
        public void onNationBindSuccess() {
        }

        @Override
        public void onNationBindFail(Throwable e) {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public FragmentActivity getFragmentActivity() {
            return activity;
        }
    }

    private static class TestParams implements IRequiredParams {
        @Override public String getAppKey() { return "test-key"; }
        @Override public String getAppSecret() { return "test-secret"; }
        @Override public String getAppVersion() { return "1.0"; }
        @Override public String getAppid() { return "1"; }
        @Override public int getBgSource() { return 0; }
        @Override public boolean getLogDebug() { return false; }
        @Override public String getFp() { return "fp"; }
        @Override public String getUUID() { return "uuid-1"; }
        @Override public String getBizLine() { return "hotel"; }
        @Override public int getPartType() { return 0; }
        @Override public String getPartKey() { return ""; }
        @Override public String getBizServicePhone() { return ""; }
        @Override public String getOrgId() { return ""; }
        @Override public String getChannel() { return "test"; }
        @Override public String getSubBrandWaimaiAppKey() { return ""; }
        @Override public String getSubBrandWaimaiAppSecret() { return ""; }
        @Override public String getInterCodeEnv() { return ""; }
        @Override public String getLanguageEnv() { return ""; }
        @Override public String getLanguageType() { return "zh"; }
        @Override public boolean getMultilingualEnabled() { return false; }
        @Override public int getSsoHostAppId() { return 0; }
        @Override public String getSsoTitle() { return ""; }
    }
}
