/*
 * Routes save, modify and restore requests for injected environment data to a handler chosen by a
 * type string. The constructor fills a map of seven handlers keyed by names such as "fingerprint",
 * "getAB", "getPushToken" and "login". Each mock* method looks up the type, forwards to that
 * handler's save, modify or restore, and returns its result. An unknown type is logged and yields
 * false without touching any handler. destroy only tears down the shared MockEnvironmentProxy
 * store and does not call restore on the handlers.
 */
package com.meituan.doraemon.debugpanel.mock.inject;

import com.meituan.doraemon.debugpanel.mock.IMockService;
import com.meituan.doraemon.debugpanel.mock.log.MockLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 模拟环境参数注入
 *
 */
public class MockInjectEnvService implements IMockService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps each type to one handler instance that lives as long as this service, so the state a
     * handler keeps in save is still there for its later restore.
     */
    private Map<String, IMockInjectService> servicesMap;

    public MockInjectEnvService() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2b674a6447c1a5311b7baecdc9994f9d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2b674a6447c1a5311b7baecdc9994f9d");
            return;
        }

        // Keys must match the type strings callers pass to the mock* methods. Putting a key twice
        // would replace the earlier handler.
        servicesMap = new HashMap<>();

        //fingerprint功能
        servicesMap.put(MockFingerprint.TAG, new MockFingerprint());

        //获取用户信息
        servicesMap.put("getUserInfo", new MockUserInfoService());

        //获取AB实例
        servicesMap.put(MockGetABService.TAG, new MockGetABService());

        //getPushToken
        servicesMap.put(MockGetPushTokenService.TAG, new MockGetPushTokenService());

        //获取商家信息
        servicesMap.put("merchantInfo", new MockMerchantInfoService());

        //退出登录
        servicesMap.put("logout", new MockLogoutService());

        //登录
        servicesMap.put("login", new MockLoginService());
    }

    /**
     * 保存注入数据
     *
     * @param type 注入业务模块类型
     * @return true 保存成功
     */
    public boolean mockSaveInjection(String type) {
        Object[] args = {type};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ff592fa7a99acdeaa26eb94e9ed4c9af",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "ff592fa7a99acdeaa26eb94e9ed4c9af");
        }

        // For example, type "getAB" reaches MockGetABService.save, which remembers the current AB
        // provider. A null type finds no entry in the HashMap and takes the error path.
        IMockInjectService injectService = servicesMap.get(type);
        if (injectService != null) {
            return injectService.save();
        }

        MockLog.e("不存在该类型的Inject服务：" + type);
        return false;
    }

    /**
     * 注入模拟数据
     *
     * @param type 注入业务模块类型
     * @param injectData 注入数据
     * @param mockValue 是否实行模拟
     * @return true 注入成功
     */
    public boolean mockModifyInjection(String type, JSONObject injectData, boolean mockValue) {
        Object[] args = {type, injectData, new Byte(mockValue ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "30de55bc0c32c67bab72ec9ba15e42a0",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "30de55bc0c32c67bab72ec9ba15e42a0");
        }

        IMockInjectService injectService = servicesMap.get(type);
        if (injectService != null) {
            // injectData and mockValue are passed through unchanged, and each handler decides what
            // the flag means.
            return injectService.modify(injectData, mockValue);
        }

        MockLog.e("不存在该类型的Inject服务：" + type);
        return false;
    }

    /**
     * 还原注入数据
     *
     * @param type 注入业务模块类型
     * @return true 还原数据成功
     */
    public boolean mockRestoreInjection(String type) {
        Object[] args = {type};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "de221987be27d11dd5426eea6a643925",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "de221987be27d11dd5426eea6a643925");
        }

        IMockInjectService injectService = servicesMap.get(type);
        if (injectService != null) {
            // Calls for different types are independent, so restoring "getAB" leaves a mocked push
            // token in place.
            return injectService.restore();
        }

        MockLog.e("不存在该类型的Inject服务：" + type);
        return false;
    }

    @Override
    public void destroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "acd8b6d5be4b716f6b3b340c2ed54019",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "acd8b6d5be4b716f6b3b340c2ed54019");
            return;
        }

        MockEnvironmentProxy.get().destroy();
    }

    @Override
    public String getName() {
        return "MockInjectEnvService";
    }
}
