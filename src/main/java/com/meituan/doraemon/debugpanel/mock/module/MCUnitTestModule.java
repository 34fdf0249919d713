/*
 * Provides a mock layer that a unit-test harness drives by method name. It can save, alter and
 * restore container and injection state, register receivers and publish events, intercept network
 * traffic, close or inspect the top page, simulate denied permissions, and query or fake device
 * status. invoke checks the global MockManager switch, installs the MockLog proxy on first use and
 * routes each name to one handler. Each handler validates its argument map and reports through the
 * callback, either as a success map or as a MockErrorDefine error code. Services are created
 * lazily, one per name, and cached in serviceMap. This lets a save and a later restore on the same
 * module instance reach the same service object, and onDestroy tears all cached services down.
 */
package com.meituan.doraemon.debugpanel.mock.module;

import android.app.Activity;
import android.content.Intent;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.permission.MCPermissionTransfer;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.debugpanel.mock.IMockService;
import com.meituan.doraemon.debugpanel.mock.MockManager;
import com.meituan.doraemon.debugpanel.mock.container.MockContainerEnvService;
import com.meituan.doraemon.debugpanel.mock.device.MockDeviceService;
import com.meituan.doraemon.debugpanel.mock.inject.MockInjectEnvService;
import com.meituan.doraemon.debugpanel.mock.log.MockLog;
import com.meituan.doraemon.debugpanel.mock.log.MockLogProxy;
import com.meituan.doraemon.debugpanel.mock.network.MockNetworkService;
import com.meituan.doraemon.debugpanel.mock.permission.MockPermissionService;
import com.meituan.doraemon.debugpanel.mock.router.MockEventRouterService;
import com.meituan.doraemon.debugpanel.mock.ui.MockPageService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 单测上下文环境环境模块
 */
public class MCUnitTestModule extends MCBaseModule {

    /**
     * Returned by getModuleName, and the value a host uses to identify this module.
     */
    public static final String MODULE_NAME = "MCUnitTestModule";

    /**
     * Lazily built cache keyed by the service name strings that getMockService recognises. It
     * holds one instance per name for the module's lifetime and stays null until the first handler
     * asks for a service, a case onDestroy checks for.
     */
    private Map<String, IMockService> serviceMap;
    /**
     * Sibling modules given at construction and stored as the same list reference. The list is
     * handed to MockPageService.closePage and scanned by mockGetAutoLockStatus for the module
     * named "MCDeviceModule". It may be null, which mockGetAutoLockStatus checks.
     */
    private List<MCBaseModule> otherModules;

    /**
     * Only stores the arguments; no mock service is created until a handler first needs one.
     */
    public MCUnitTestModule(MCContext context, List<MCBaseModule> otherModules) {
        super(context);
        this.otherModules = otherModules;
    }

    /**
     * Entry point for every mock call. It rejects all calls while mocking is disabled, then
     * switches on the exact, case-sensitive methodName and runs one handler synchronously between
     * a begin and an end log line.
     */
    @Override
    public void invoke(@NonNull final String methodName, final IModuleMethodArgumentMap argumentMap, final IModuleResultCallback callback) {
        // The enable check comes first, so a disabled MockManager yields error 9800 without
        // creating the log proxy or any service.
        if (!MockManager.getEnable()) {
            MockErrorDefine.errorCallBack(9800, callback);
            return;
        }

        // The proxy is installed only while MockLog reports it is not initialised, so it is set
        // once, with this module's context, on the first enabled call.
        if (!MockLog.inited()) {
            MockLog.setProxy(new MockLogProxy(getContext()));
        }

        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();

        // Handlers may schedule delayed work (mockCloseTopPage with a timeOut), and that work runs
        // after the "end mock" line is logged.
        MockLog.i("begin mock:" + methodName);

        // Every handler receives the argument map and the callback except
        // mockGetCurrentAudioStatus, which takes only the callback. Names not listed fall to
        // default, which fails with 3600 and logs the name.
        switch (methodName) {
            case "mockSaveContainerEnv":
                mockSaveContainerEnv(argumentMap, callback);
                break;
            case "mockModifyContainerEnv":
                mockModifyContainerEnv(argumentMap, callback);
                break;
            case "mockRestoreContainerEnv":
                mockRestoreContainerEnv(argumentMap, callback);
                break;
            case "mockSaveInjection":
                mockSaveInjection(argumentMap, callback);
                break;
            case "mockModifyInjection":
                mockModifyInjection(argumentMap, callback);
                break;
            case "mockRestoreInjection":
                mockRestoreInjection(argumentMap, callback);
                break;
            case "mockRegisterReceiver":
                mockRegisterReceiver(argumentMap, callback);
                break;
            case "mockUnregisterReceiver":
                mockUnregisterReceiver(argumentMap, callback);
                break;
            case "mockGetReceiverData":
                mockGetReceiverData(argumentMap, callback);
                break;
            case "mockPublisher":
                mockPublisher(argumentMap, callback);
                break;
            case "mockAddNetworkInterceptor":
                mockAddNetworkInterceptor(argumentMap, callback);
                break;
            case "mockGetInterceptNetworkInfo":
                mockGetInterceptNetworkInfo(argumentMap, callback);
                break;
            case "mockRemoveNetworkInterceptor":
                mockRemoveNetworkInterceptor(argumentMap, callback);
                break;
            case "mockCloseTopPage":
                mockCloseTopPage(argumentMap, callback);
                break;
            case "mockGetTopPageInfo":
                mockGetTopPageInfo(argumentMap, callback);
                break;
            case "mockPageReturnData":
                mockPageReturnData(argumentMap, callback);
                break;
            case "mockPermissionsNonGranted":
                mockPermissionsNonGranted(argumentMap, callback);
                break;
            case "mockSendCaptureScreenEvent":
                mockSendCaptureScreenEvent(argumentMap, callback);
                break;
            case "mockGetAutoLockStatus":
                mockGetAutoLockStatus(argumentMap, callback);
                break;
            case "mockModifyLocation":
                mockModifyLocation(argumentMap, callback);
                break;
            case "mockGetCurrentAudioStatus":
                mockGetCurrentAudioStatus(callback);
                break;
            default:
                MockErrorDefine.errorCallBack(3600, callback);
                MockLog.e("不存在该方法: " + methodName);
                break;
        }

        MockLog.i("end mock:" + methodName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Calls destroy on each cached service. Services that were never requested were never created,
     * so they get no destroy call, and the map itself is left in place.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Covers a module that is destroyed before any handler has requested a service, when
        // serviceMap is still null.
        if (serviceMap != null && serviceMap.size() > 0) {
            for (IMockService service : serviceMap.values()) {
                service.destroy();
            }
        }
    }

    /**
     * Resolves a service name in two steps, from the name string to a type number and from the
     * number to a constructor. It caches the new instance, so for example a first
     * getMockService("MockNetworkService") maps to type 2, builds a MockNetworkService and stores
     * it, and every later call returns that same object. The method is synchronized on the module,
     * so two concurrent first requests cannot build two instances for one name. The generic return
     * is an unchecked cast, so a caller's declared type must match the class registered under the
     * name it passes, or the mismatch surfaces as a ClassCastException at the call site.
     */
    private synchronized <T extends IMockService> T getMockService(final String serviceName) {
        if (serviceMap == null) {
            serviceMap = new HashMap<>();
        }
        IMockService service = serviceMap.get(serviceName);
        if (service == null) {
            int type = -1;
            switch (serviceName) {
                case "MockEventRouterService":
                    type = 1;
                    break;
                case "MockNetworkService":
                    type = 2;
                    break;
                case "MockContainerEnvService":
                    type = 0;
                    break;
                case "MockInjectEnvService":
                    type = 3;
                    break;
                case "MockPermissionService":
                    type = 4;
                    break;
                case "MockPageService":
                    type = 5;
                    break;
                case "MockDeviceService":
                    type = 6;
                    break;
                default:
                    break;
            }
            switch (type) {
                case 0:
                    service = new MockContainerEnvService();
                    break;
                case 1:
                    // Only this service takes a constructor argument. The current activity is read
                    // once, at the first request, and later requests return the cached instance
                    // that was built with it.
                    service = new MockEventRouterService(getCurrentActivity());
                    break;
                case 2:
                    service = new MockNetworkService();
                    break;
                case 3:
                    service = new MockInjectEnvService();
                    break;
                case 4:
                    service = new MockPermissionService();
                    break;
                case 5:
                    service = new MockPageService();
                    break;
                case 6:
                    service = new MockDeviceService();
                    break;
                default:
                    break;
            }
            // Caching here is what carries state between separate invoke calls, such as a saved
            // environment that a later restore call needs.
            serviceMap.put(serviceName, service);
        }
        return (T) service;
    }

    /**
     * 获取单测环境搭建服务
     *
     * @return 单测环境搭建服务MockContainerEnvService
     */
    private MockContainerEnvService getMockContainerEnvService() {
        return getMockService("MockContainerEnvService");
    }

    /**
     * 保存容器环境
     *
     * @param params:   参数
     * @param callback: 回调方法
     */
    private void mockSaveContainerEnv(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        MockContainerEnvService envService = getMockContainerEnvService();
        // The argument map is not read. The service works on the environment returned by
        // getMiniAppEvn(), success yields an empty result map, and a false return fails with 9810,
        // the same code mockSaveInjection uses for its failure.
        if (envService.saveContainerEnv(getMiniAppEvn())) {
            IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
            callback.success(result);
        } else {
            MockErrorDefine.errorCallBack(9810, callback);
        }
    }

    /**
     * 修改容基环境
     *
     * @param params:   小程序的appId
     * @param callback: 回调方法
     */
    private void mockModifyContainerEnv(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        // appId is set only when params has a map under "env" whose "miniAppId" is a string. For
        // example, {env:{miniAppId:"abc"}} passes "abc", while {env:{miniAppId:1}} or a missing
        // env passes null to setContainerEnv.
        String appId = null;
        if (params != null && params.hasKey("env") && params.getType("env") == ModuleArgumentType.Map) {
            IModuleMethodArgumentMap env = params.getMap("env");
            if (env != null) {
                if (env.hasKey("miniAppId") && env.getType("miniAppId") == ModuleArgumentType.String) {
                    appId = env.getString("miniAppId");
                }
            }
        }
        MockContainerEnvService envService = getMockContainerEnvService();
        // A false return fails with 9811, a code shared with mockModifyInjection.
        if (envService.setContainerEnv(getMiniAppEvn(), appId)) {
            IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
            callback.success(result);
        } else {
            MockErrorDefine.errorCallBack(9811, callback);
        }
    }

    /**
     * 恢复容器环境
     *
     * @param params:   参数
     * @param callback: 回调方法
     */
    private void mockRestoreContainerEnv(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        MockContainerEnvService envService = getMockContainerEnvService();
        // Restores through the same cached service that mockSaveContainerEnv used, and a false
        // return fails with 9812.
        if (envService.restoreContainerEnv(getMiniAppEvn())) {
            IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
            callback.success(result);
        } else {
            MockErrorDefine.errorCallBack(9812, callback);
        }
    }

    /**
     * 获取依赖注入环境排查服务
     *
     * @return 依赖注入环境排查服务MockInjectEnvService
     */
    private MockInjectEnvService getMockInjectEnvService() {
        return getMockService("MockInjectEnvService");
    }

    /**
     * 保存当前Injection数据
     * <param name="params">
     * <p>
     * {@code
     * {
     * injectionName => (String) 注入名类型
     * }
     * }
     * </param>
     */
    public void mockSaveInjection(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        // Only a null map is rejected here. injectionName is read without a presence or type check
        // and passed to the service as returned, and a false result fails with 9810.
        if (params == null) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }
        String injectionName = params.getString("injectionName");
        if (getMockInjectEnvService().mockSaveInjection(injectionName)) {
            IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
            callback.success(result);
        } else {
            MockErrorDefine.errorCallBack(9810, callback);
        }
    }

    /**
     * 修改Injection数据，用于进行单测测试。
     *
     * <param name="params">
     * <p>
     * {@code
     * {
     * injectionName => (String) 注入名类型
     * values => (JSONObject) 更新后的值
     * implementInjection => (Boolean) 是否实现注入，默认为true
     * }
     * }
     * </param>
     */
    public void mockModifyInjection(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (params == null) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }
        // As in the other injection handlers, the name is read without a presence or type check.
        String injectionName = params.getString("injectionName");
        IModuleMethodArgumentMap values = null;
        // values is used only when it is a map, and it is converted with toJSONObject before the
        // call. Any other type, or no key at all, passes null.
        if (params.hasKey("values") && params.getType("values") == ModuleArgumentType.Map) {
            values = params.getMap("values");
        }
        // The flag defaults to true and is overridden only by a real Boolean. For example,
        // {injectionName:"x", implementInjection:"false"} carries a string, so the flag stays
        // true.
        boolean implementInjection = true;
        if (params.hasKey("implementInjection") && params.getType("implementInjection") == ModuleArgumentType.Boolean) {
            implementInjection = params.getBoolean("implementInjection");
        }
        if (getMockInjectEnvService().mockModifyInjection(injectionName, values == null ? null : values.toJSONObject(), implementInjection)) {
            IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
            callback.success(result);
        } else {
            MockErrorDefine.errorCallBack(9811, callback);
        }
    }

    /**
     * 恢复Injection数据
     * <param name="params">
     * <p>
     * {@code
     * {
     * injectionName => (String) 注入名类型
     * }
     * }
     * </param>
     */
    public void mockRestoreInjection(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (params == null) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }
        // Restores through the cached MockInjectEnvService that saved the data, and a false result
        // fails with 9812.
        String injectionName = params.getString("injectionName");
        if (getMockInjectEnvService().mockRestoreInjection(injectionName)) {
            IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
            callback.success(result);
        } else {
            MockErrorDefine.errorCallBack(9812, callback);
        }
    }

    /**
     * 获取模拟事件驱动服务
     *
     * @return 模拟事件驱动服务MockEventRouterService
     */
    private MockEventRouterService getMockEventRouterService() {
        return getMockService("MockEventRouterService");
    }

    /**
     * 模拟注册事件Receiver
     *
     * @param params   参数
     * @param callback 回调
     */
    public void mockRegisterReceiver(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (params == null) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        // Validation runs in order and stops at the first failure: the map must be non-null,
        // "type" must be a non-empty array of strings, and "action" must be a non-empty string.
        // Here "type" is an array, unlike in the network handlers, where it is a single string.
        IModuleMethodArgumentArray array = params.getArray("type");
        if (array == null || array.size() == 0) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        String action = params.getString("action");
        if (TextUtils.isEmpty(action)) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        // Registers each type with the same action. The getter returns the cached service, so
        // every iteration talks to one instance.
        for (int i = 0; i < array.size(); i++) {
            getMockEventRouterService().mockRegisterReceiver(array.getString(i), action);
        }

        // Success is reported once, with an empty map, after all types are processed; the service
        // calls above do not influence it.
        callback.success(getModuleArgumentFactory().createMethodArgumentMapInstance());
    }

    /**
     * 模拟取消注册事件Receiver
     *
     * @param params   参数
     * @param callback 回调
     */
    public void mockUnregisterReceiver(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (params == null) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        // Validation mirrors mockRegisterReceiver: the map must be non-null, "type" must be a
        // non-empty array and "action" must be a non-empty string.
        IModuleMethodArgumentArray array = params.getArray("type");
        if (array == null || array.size() == 0) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        String action = params.getString("action");
        if (TextUtils.isEmpty(action)) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        for (int i = 0; i < array.size(); i++) {
            getMockEventRouterService().mockUnregisterReceiver(array.getString(i), action);
        }

        callback.success(getModuleArgumentFactory().createMethodArgumentMapInstance());
    }

    /**
     * 模拟获取Receiver的数据
     *
     * @param params   参数
     * @param callback 回调
     */
    public void mockGetReceiverData(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (params == null) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        IModuleMethodArgumentArray array = params.getArray("type");
        if (array == null || array.size() == 0) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        String action = params.getString("action");
        if (TextUtils.isEmpty(action)) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        // The result map is keyed by each type string, with the service's data for that type and
        // action as the value. Duplicate entries write the same key, so ["a","a"] yields a single
        // "a" entry.
        IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
        for (int i = 0; i < array.size(); i++) {
            String type = array.getString(i);
            result.putString(type, getMockEventRouterService().mockGetReceiverData(type, action));
        }

        callback.success(result);
    }

    /**
     * 模拟事件Publisher
     *
     * @param params   参数
     * @param callback 回调
     */
    public void mockPublisher(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (params == null) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        IModuleMethodArgumentArray array = params.getArray("type");
        if (array == null || array.size() == 0) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        String action = params.getString("action");
        if (TextUtils.isEmpty(action)) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        // "data" is optional and is read once per type, so every type is published with the same
        // value. When the key is absent, null is passed.
        for (int i = 0; i < array.size(); i++) {
            String data = null;
            if (params.hasKey("data")) {
                data = params.getString("data");
            }
            getMockEventRouterService().mockPublisher(array.getString(i), action, data);
        }

        callback.success(getModuleArgumentFactory().createMethodArgumentMapInstance());
    }

    /**
     * 获取单测网络服务
     *
     * @return 单测网络服务MockNetworkService
     */
    private MockNetworkService getMockNetworkService() {
        return getMockService("MockNetworkService");
    }

    /**
     * 开启网络拦截
     *
     * @param params   params
     * @param callback 回调
     */
    public void mockAddNetworkInterceptor(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (params == null) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        // "type" must be a non-empty string. For "statistics" no interceptors are needed and the
        // fixed name "no_name" is used. Any other type needs a non-empty "interceptors" array, and
        // only the first entry's "name" is used: {type:"mock",
        // interceptors:[{name:"a"},{name:"b"}]} calls addNetworkInterceptor("mock","a").
        String type = params.getString("type");
        if (TextUtils.isEmpty(type)) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        String interceptorName;
        IModuleMethodArgumentArray interceptors = params.getArray("interceptors");
        if (type.equals("statistics")) {
            interceptorName = "no_name";
        } else {
            if (interceptors == null || interceptors.size() == 0) {
                MockErrorDefine.paramsErrorCallBack(callback);
                return;
            }
            IModuleMethodArgumentMap interceptor = interceptors.getMap(0);
            interceptorName = interceptor.getString("name");
        }

        MockNetworkService networkService = getMockNetworkService();
        // A false return from the service fails with 9821.
        if (networkService.addNetworkInterceptor(type, interceptorName)) {
            IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
            callback.success(result);
        } else {
            MockErrorDefine.errorCallBack(9821, callback);
        }
    }

    /**
     * 获取网络拦截的详情
     *
     * @param params   params
     * @param callback 回调
     */
    public void mockGetInterceptNetworkInfo(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (params == null) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        // "identifier" must be a non-empty string. The JSONObject the service returns for it is
        // merged into an empty result map with append.
        String interceptIdentifier = params.getString("identifier");
        if (TextUtils.isEmpty(interceptIdentifier)) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        MockNetworkService networkService = getMockNetworkService();
        JSONObject info = networkService.getInterceptNetworkInfo(interceptIdentifier);

        IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
        result.append(info);
        callback.success(result);
    }

    /**
     * 关闭网络拦截
     *
     * @param params   params
     * @param callback 回调
     */
    public void mockRemoveNetworkInterceptor(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (params == null) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        // Parameter rules and the interceptor-name choice are the same as in
        // mockAddNetworkInterceptor, including "no_name" for "statistics".
        String type = params.getString("type");
        if (TextUtils.isEmpty(type)) {
            MockErrorDefine.paramsErrorCallBack(callback);
            return;
        }

        String interceptorName;
        IModuleMethodArgumentArray interceptors = params.getArray("interceptors");
        if (type.equals("statistics")) {
            interceptorName = "no_name";
        } else {
            if (interceptors == null || interceptors.size() == 0) {
                MockErrorDefine.paramsErrorCallBack(callback);
                return;
            }
            IModuleMethodArgumentMap interceptor = interceptors.getMap(0);
            interceptorName = interceptor.getString("name");
        }

        MockNetworkService networkService = getMockNetworkService();
        // The service call's outcome is not checked, so any call whose parameters pass validation
        // reports success.
        networkService.removeNetworkInterceptor(type, interceptorName);

        IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
        callback.success(result);
    }

    /**
     * 获取页面管理服务
     *
     * @return 页面管理服务MockPageService
     */
    private MockPageService getMockPageService() {
        return getMockService("MockPageService");
    }

    /**
     * 关闭页面
     *
     * @param params
     * @param callback 回调
     */
    public void mockCloseTopPage(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        // The top page comes from MockManager, not from getCurrentActivity. When there is none,
        // the call fails as a context error before any parameter is parsed.
        Activity activity = MockManager.get().getTopPagePage();

        if (activity == null) {
            MockErrorDefine.contextErrorCallBack(callback);
            return;
        }

        String type = null;
        if (params != null && params.hasKey("type")) {
            type = params.getString("type");
        }
        // data is accepted only as a string or an array. An array is taken from
        // params.toJSONObject().opt("data"), so it reaches closePage as a JSON value. A map,
        // number or boolean leaves data null.
        Object data = null;
        if (params != null && params.hasKey("data")) {
            if (params.getType("data") == ModuleArgumentType.String) {
                data = params.getString("data");
            } else if (params.getType("data") == ModuleArgumentType.Array) {
                data = params.toJSONObject().opt("data");
            }
        }
        // The default -1 equals Activity.RESULT_OK, and only action "cancel" switches to 0, which
        // equals Activity.RESULT_CANCELED. Any other action string keeps -1.
        int resultCode = -1;
        if (params != null && params.hasKey("action") && params.getType("action") == ModuleArgumentType.String) {
            if ("cancel".equals(params.getString("action"))) {
                resultCode = 0;
            }
        }

        // Only a Number under "timeOut" is read, as an int, and it becomes the delay handed to
        // MCThreadUtil.executeOnUiThread.
        int delay = 0;
        if (params != null && params.hasKey("timeOut") && params.getType("timeOut") == ModuleArgumentType.Number) {
            delay = params.getInt("timeOut");
        }

        // With a positive delay, success is reported at once, before the page is closed. The
        // scheduled task reads the top page again when it runs, so it may close a different
        // activity than the one checked above, and its closePage result goes to no callback. With
        // a delay of zero or less, the page is closed synchronously and a false result fails with
        // 9860.
        if (delay > 0) {
            // The closure needs values that cannot change, so each parsed value is copied into a
            // final local for the anonymous Runnable.
            final String finalType = type;
            final Object finalData = data;
            final int finalResultCode = resultCode;
            MCThreadUtil.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity currentActivity = MockManager.get().getTopPagePage();
                    getMockPageService().closePage(currentActivity, finalType, finalData, finalResultCode, otherModules);
                }
            }, delay);
            callback.success(getModuleArgumentFactory().createMethodArgumentMapInstance());
        } else if (getMockPageService().closePage(activity, type, data, resultCode, otherModules)) {
            IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
            callback.success(result);
        } else {
            MockErrorDefine.errorCallBack(9860, callback);
        }
    }

    /**
     * 获取顶部页面信息
     */
    public void mockGetTopPageInfo(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        // Reports the top page's intent data URI as "url". When there is no intent or no data,
        // "url" is put as null, and when there is no top page the call fails as a context error.
        IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
        Activity activity = MockManager.get().getTopPagePage();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null && intent.getData() != null) {
                result.putString("url", intent.getData().toString());
            } else {
                result.putString("url", null);
            }
            callback.success(result);
        } else {
            MockErrorDefine.contextErrorCallBack(callback);
        }
    }

    /**
     * 模拟页面数据返回
     *
     * @param params   params
     * @param callback callback
     */
    public void mockPageReturnData(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        // "type" and "data" are parsed the same way as in mockCloseTopPage. The target, however,
        // is getCurrentActivity() rather than MockManager's top page, and the result code is
        // always Activity.RESULT_OK. A false result fails with 9860, the code mockCloseTopPage
        // uses.
        String type = null;
        if (params != null && params.hasKey("type")) {
            type = params.getString("type");
        }
        Object data = null;
        if (params != null && params.hasKey("data")) {
            if (params.getType("data") == ModuleArgumentType.String) {
                data = params.getString("data");
            } else if (params.getType("data") == ModuleArgumentType.Array) {
                data = params.toJSONObject().opt("data");
            }
        }
        if (getMockPageService().mockPageReturnData(getCurrentActivity(), type, data, Activity.RESULT_OK)) {
            callback.success(getModuleArgumentFactory().createMethodArgumentMapInstance());
        } else {
            MockErrorDefine.errorCallBack(9860, callback);
        }
    }

    /**
     * 获取权限模拟服务
     *
     * @return 权限模拟服务MockPermissionService
     */
    private MockPermissionService getMockPermissionService() {
        return getMockService("MockPermissionService");
    }

    /**
     * "permissions" is optional and stays null when missing, not an array, or empty. Each entry is
     * checked with MCPermissionTransfer.isValidPermissionName, and the first invalid one fails
     * with 5199 and its ErrorCodeMsg text, returning before any permission request. After that, a
     * fixed permission request and a 30 sleep run before the service is asked, and a false result
     * fails with 9870.
     */
    private void mockPermissionsNonGranted(IModuleMethodArgumentMap params, final IModuleResultCallback callback) {

        List<String> permissions = null;

        if (params != null && params.hasKey("permissions") && params.getType("permissions") == ModuleArgumentType.Array) {
            IModuleMethodArgumentArray indexs = params.getArray("permissions");
            if (indexs != null && indexs.size() > 0) {
                String permission;
                permissions = new ArrayList<>(indexs.size());
                for (int i = 0; i < indexs.size(); i++) {
                    permission = indexs.getString(i);
                    if (!MCPermissionTransfer.isValidPermissionName(permission)) {
                        callback.fail(5199, ErrorCodeMsg.getMsg(5199));
                        return;
                    } else {
                        permissions.add(permission);
                    }
                }
            }
        }

        // The request always names READ_EXTERNAL_STORAGE, whatever list was parsed. Both callback
        // methods are empty, so the request's outcome has no effect on this call's result.
        String[] args = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        getMCContext().requestAPIPermissons("mockPermission", args, "", new IPermissionCallback() {

            @Override
            public void onGranted(String permissionName) {

            }

            @Override
            public void onDenied(int permissionErrorCode, String permissionName) {

            }
        });

        // An InterruptedException ends the sleep early and is swallowed, and execution continues
        // to the service call.
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {

        }

        MockPermissionService permissionService = getMockPermissionService();
        // permissions is passed as is, so the service can receive null when no usable array was
        // given.
        if (permissionService.mockPermissionsNonGranted(getCurrentActivity(), permissions)) {
            callback.success(getModuleArgumentFactory().createMethodArgumentMapInstance());
        } else {
            MockErrorDefine.errorCallBack(9870, callback);
        }
    }

    /**
     * 获取设备模块管理服务
     *
     * @return 设备模块管理服务MockDeviceService
     */
    private MockDeviceService getMockDeviceService() {
        return getMockService("MockDeviceService");
    }

    /**
     * The argument map is not read; a false result from the service fails with 9830.
     */
    private void mockSendCaptureScreenEvent(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        MockDeviceService deviceService = getMockDeviceService();
        if (deviceService.mockSendCaptureScreenEvent()) {
            callback.success(getModuleArgumentFactory().createMethodArgumentMapInstance());
        } else {
            MockErrorDefine.errorCallBack(9830, callback);
        }
    }

    /**
     * Takes the first sibling whose getModuleName is "MCDeviceModule" and reads its "wakeLock"
     * field by reflection. The service turns that into a status: a value of 0 or more is reported
     * as isAutoLock = status > 0, and a negative value fails with 9831. So 0 gives false, 1 gives
     * true and -1 gives error 9831.
     */
    private void mockGetAutoLockStatus(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        MCBaseModule deviceModule = null;
        if (otherModules != null) {
            for (MCBaseModule module : otherModules) {
                if ("MCDeviceModule".equals(module.getModuleName())) {
                    deviceModule = module;
                    break;
                }
            }
        }
        android.os.PowerManager.WakeLock wakeLock = null;
        if (deviceModule != null) {
            try {
                // getDeclaredField looks only at fields declared by the module's runtime class,
                // not inherited ones. A missing field or refused access is logged, and wakeLock
                // stays null.
                Field wakeLockField = deviceModule.getClass().getDeclaredField("wakeLock");
                wakeLockField.setAccessible(true);
                wakeLock = (PowerManager.WakeLock) wakeLockField.get(deviceModule);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                MockLog.e(e);
            }
        }
        // Whenever the sibling list exists, the service is consulted, even with a null wakeLock
        // because no device module or field was found.
        if (otherModules != null) {
            MockDeviceService deviceService = getMockDeviceService();
            int status = deviceService.mockGetAutoLockStatus(wakeLock);
            if (status >= 0) {
                IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
                result.putBoolean("isAutoLock", status > 0);
                callback.success(result);
                return;
            } else {
                MockErrorDefine.errorCallBack(9831, callback);
                return;
            }
        }
        // Reached only when otherModules is null; the service is not consulted.
        MockErrorDefine.errorCallBack(9831, callback);
    }

    /**
     * isCache defaults to false unless a Boolean is given, and only the presence of a non-null
     * "location" map chooses the call; its contents are not read here. {isCache:true} calls
     * clearMockLocation, {isCache:true, location:{...}} calls nothing, {location:{...}} calls
     * mockLocation, and {} calls nothing. Every case reports success.
     */
    private void mockModifyLocation(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        boolean isCache = false;
        if (params != null && params.hasKey("isCache") && params.getType("isCache") == ModuleArgumentType.Boolean) {
            isCache = params.getBoolean("isCache");
        }

        if (isCache) {
            if (params == null || !params.hasKey("location") || params.getType("location") != ModuleArgumentType.Map || params.getMap("location") == null) {
                getMockDeviceService().clearMockLocation();
            }
        } else {
            if (params != null && params.hasKey("location") && params.getType("location") == ModuleArgumentType.Map && params.getMap("location") != null) {
                getMockDeviceService().mockLocation();
            }
        }

        callback.success(getModuleArgumentFactory().createMethodArgumentMapInstance());
    }

    /**
     * Takes no arguments and returns the service's boolean under "isPlaying".
     */
    private void mockGetCurrentAudioStatus(IModuleResultCallback callback) {
        IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
        result.putBoolean("isPlaying", getMockDeviceService().mockGetCurrentAudioStatus());
        callback.success(result);
    }

    /**
     * Gives this module's name as MODULE_NAME. mockGetAutoLockStatus uses the same getModuleName
     * method on the sibling modules to find "MCDeviceModule".
     */
    @NonNull
    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }
}
