package com.meituan.epassport.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.chooseaccount.EPassportChooseAccountPresenter;
import com.meituan.epassport.base.login.chooseaccount.IEPassportChooseAccountView;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NeedAcctSwitch;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 手机验证码登录：手机号绑定了两个账号时先让用户选账号，选中后以该账号登录。账号服务为本地替身服务。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MobileLoginChooseAccountTest {

    private static final String MOBILE = "13800000001";

    private FragmentActivity activity;
    private boolean smsSent;
    private MobileInfoNew chooseFrom;
    private MobileSwitchResponse choices;
    private TokenBaseModel loggedIn;
    private Throwable failure;

    @Before
    public void setUp() {
        EPassportSdkManager.install(RuntimeEnvironment.getApplication(), new Params());
        StandInServer.pointApp(StandInServer.start());
        EPassportPersistUtil.clearAccount();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void phoneWithTwoAccountsLogsInAsTheChosenOne() {
        EPassportLoginPresenter presenter = new EPassportLoginPresenter(new LoginView());
        presenter.sendSmsCode(86, MOBILE);
        await(() -> smsSent || failure != null);
        assertNull(failure);

        presenter.mobileLogin(86, MOBILE, "000000".equals(code()) ? "111111" : "000000");
        await(() -> failure != null);
        assertNull(choices);
        assertNull(loggedIn);

        failure = null;
        presenter.mobileLogin(86, MOBILE, code());
        await(() -> choices != null);
        List<NeedAcctSwitch> accounts = choices.getNeedAcctSwitch();
        assertEquals(2, accounts.size());
        NeedAcctSwitch front = accounts.get(0).getLogin().equals("hotel_front") ? accounts.get(0) : accounts.get(1);
        assertEquals("hotel_front", front.getLogin());
        assertNull(loggedIn);

        failure = null;
        new EPassportChooseAccountPresenter(new ChooseView()).chooseAndLogin(chooseFrom, front.getTicket());
        await(() -> loggedIn != null || failure != null);
        assertNotNull(loggedIn);
        assertEquals("hotel_front", EPassportPersistUtil.getLogin());
        assertEquals(loggedIn.getAccessToken().getAccessToken(), EPassportPersistUtil.getToken());
    }

    private String code() {
        return StandInServer.state().lastSmsCode(MOBILE);
    }

    private void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private class LoginView implements IEPassportLoginView {
        @Override public void onLoginSuccess(TokenBaseModel tokenBaseModel) { loggedIn = tokenBaseModel; }
        @Override public void onLoginFailed(Throwable e) { failure = e; }
        @Override public void onNeedChooseAccount(MobileInfoNew mobileInfo, MobileSwitchResponse response, String bindType, String code) {
            chooseFrom = mobileInfo;
            choices = response;
        }
        @Override public void onNeedBindPhone(AccountInfoNew accountInfo, String accessToken) { }
        @Override public void accountNotExisted(String message) { }
        @Override public void onSendSmsSuccess() { smsSent = true; }
        @Override public void onSendSmsFailed(Throwable e) { failure = e; }
        @Override public void onWxBindSuccess() { }
        @Override public void onWxBindFail(Throwable e) { }
        @Override public void onNationBindSuccess() { }
        @Override public void onNationBindFail(Throwable e) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public FragmentActivity getFragmentActivity() { return activity; }
    }

    private class ChooseView implements IEPassportChooseAccountView {
        @Override public void onInitAccountList(List<NeedAcctSwitch> accountList) { }
        @Override public void onLoginSuccess(TokenBaseModel tokenBaseModel) { loggedIn = tokenBaseModel; }
        @Override public void onLoginException(Throwable throwable) { failure = throwable; }
        @Override public void onWxBindSuccess() { }
        @Override public void onWxBindFail(Throwable throwable) { }
        @Override public void onNationBindSuccess() { }
        @Override public void onNationBindFail(Throwable throwable) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public FragmentActivity getFragmentActivity() { return activity; }
    }

    private static class Params implements IRequiredParams {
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
