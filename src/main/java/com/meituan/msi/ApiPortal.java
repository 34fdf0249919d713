package com.meituan.msi;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.ApiEnvironment;
import com.meituan.msi.api.ApiThreadPolicy;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.api.ResultHolder;
import com.meituan.msi.bean.ApiRequestBean;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.context.ContainerContext;
import com.meituan.msi.context.PageContext;
import com.meituan.msi.init.MsiModuleInit;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.interceptor.ApiCall;
import com.meituan.msi.interceptor.ApiExecutor;
import com.meituan.msi.interceptor.Interceptor2;
import com.meituan.msi.interceptor.InterceptorChain;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.privacy.permission.PermissionManager2;
import com.meituan.msi.provider.FileProvider2;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 容器调用 MSI API 的入口。每个容器实例建一个 ApiPortal（带上它的 Activity、容器信息和事件出口）；
 * 请求 JSON 按 name/scope 找到注册的 API（ServiceLoader 里的 IMsiApi 实现类上的 MsiApiMethod），
 * 经拦截器链（参数转换、校验、权限）调用，结果 JSON 回给 ResultCallback。
 */
public class ApiPortal {

    private final ApiEnvironment environment;
    private final List<Interceptor2> interceptors;
    private final PermissionManager2 permissionManager = new PermissionManager2();

    private ApiPortal(ApiEnvironment environment, List<Interceptor2> interceptors) {
        this.environment = environment;
        this.interceptors = interceptors;
        Context context = environment.activityContext == null ? null : environment.activityContext.getContext();
        initModules(context != null ? context : MsiApp.getContext());
    }

    private static volatile boolean modulesInitialized;

    /**
     * 第一个 ApiPortal 创建时，加载并执行宿主通过 ServiceLoader 注册的 MsiModuleInit（只执行一次）
     */
    static void initModules(Context context) {
        if (modulesInitialized || context == null) {
            return;
        }
        synchronized (ApiPortal.class) {
            if (modulesInitialized) {
                return;
            }
            modulesInitialized = true;
            if (MsiApp.getContext() == null) {
                MsiApp.init(context, null);
            }
            for (MsiModuleInit init : ServiceLoader.loadServices(MsiModuleInit.class, null)) {
                try {
                    init.a(context);
                } catch (Exception e) {
                    MsiLog.e("MsiModuleInit failed: " + MsiLog.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * 异步调用，结果（成功或失败）以 JSON 字符串回调
     */
    public void asyncInvoke(ApiRequestBean requestBean, ResultCallback callback) {
        ApiRequest<?> request = prepare(requestBean, callback);
        if (request == null) {
            return;
        }
        ApiExecutor.PrioritizedTask task = new ApiExecutor.PrioritizedTask(request, interceptors, environment, permissionManager, null);
        task.execute();
    }

    public void invokeAsync(ApiRequestBean requestBean, ResultCallback callback) {
        asyncInvoke(requestBean, callback);
    }

    public void dispatch(ApiRequestBean requestBean, ResultCallback callback) {
        asyncInvoke(requestBean, callback);
    }

    /**
     * 按组件名建出同层渲染的 MSI 组件视图；组件类登记在生成的组件表（MsiComponentConfig）里，
     * 这里没有生成组件表，所以不建视图，返回 null
     */
    public android.view.View createView(String componentName, String viewId, String pageId, org.json.JSONObject params, com.meituan.msi.dispather.InnerEventDispatcher eventReceiver) {
        MsiLog.e("ApiPortal createView: component not registered: " + componentName);
        return null;
    }

    /**
     * 把新属性交给已建出的 MSI 组件视图
     */
    public void updateView(android.view.View view, String viewId, String pageId, org.json.JSONObject params) {
        if (view instanceof com.meituan.msi.component.IMsiComponent) {
            ((com.meituan.msi.component.IMsiComponent) view).updateComponentView(viewId, pageId, params);
        }
    }

    /**
     * 同步调用：在当前线程走完拦截器链，返回结果 JSON；API 没有同步回调时返回 null
     */
    public String syncInvoke(ApiRequestBean requestBean) {
        ResultHolder holder = new ResultHolder();
        ApiRequest<?> request = prepare(requestBean, holder);
        if (request == null) {
            return holder.getMessage();
        }
        try {
            InterceptorChain.create(request, interceptors, environment, permissionManager).proceed(request);
        } catch (MsiException e) {
            ApiResponse.notifyNegativeResult(holder, ApiResponse.negativeResponse(request, e,
                    ApiResponse.CallbackType.returnValue, ApiError.ofCode(57992)));
        }
        return holder.getMessage();
    }

    /**
     * 解析请求并找到 API；失败时已回调错误，返回 null
     */
    private ApiRequest<?> prepare(ApiRequestBean requestBean, ResultCallback callback) {
        ApiRequest<?> request;
        try {
            request = ApiRequest.parse(requestBean.getRequestData(), requestBean.getTimestamp());
        } catch (RuntimeException e) {
            MsiLog.e("ApiPortal bad request: " + requestBean.getRequestData());
            if (callback != null) {
                callback.onFail("{\"code\":400,\"statusMsg\":\"bad request\",\"errno\":29999,\"data\":null}");
            }
            return null;
        }
        request.setCallback(callback);
        request.setEnvironment(environment);
        ApiCall<?> call = Registry.find(request.getName(), request.getScope(), containerName());
        if (call == null) {
            ApiResponse.notifyNegativeResult(callback, ApiResponse.negativeResponse(request, 404,
                    "api " + request + " not found", null, ApiResponse.CallbackType.callbackValue, ApiError.fromCode(29998)));
            return null;
        }
        request.setApiCall(call);
        return request;
    }

    private String containerName() {
        ContainerContext host = environment.containerContext;
        ContainerInfo info = host == null ? null : host.getContainerInfo();
        return info == null ? null : info.name;
    }

    /**
     * 已注册的 API：按 API 名索引，第一次查找时扫描 ServiceLoader 里的 IMsiApi 实现类
     */
    static class Registry {
        private static volatile Map<String, List<ApiCall<?>>> apis;

        static ApiCall<?> find(String name, String scope, String container) {
            List<ApiCall<?>> calls = apis().get(name);
            if (calls == null || calls.isEmpty()) {
                return null;
            }
            ApiCall<?> fallback = null;
            for (ApiCall<?> call : calls) {
                if (!supports(call, container)) {
                    continue;
                }
                if (TextUtils.equals(call.getScope(), scope)) {
                    return call;
                }
                if (fallback == null && (TextUtils.isEmpty(call.getScope()) || TextUtils.isEmpty(scope))) {
                    fallback = call;
                }
            }
            return fallback;
        }

        private static boolean supports(ApiCall<?> call, String container) {
            String[] env = call.getApiMethod().env();
            return env.length == 0 || TextUtils.isEmpty(container) || Arrays.asList(env).contains(container);
        }

        private static Map<String, List<ApiCall<?>>> apis() {
            if (apis == null) {
                synchronized (Registry.class) {
                    if (apis == null) {
                        apis = scan();
                    }
                }
            }
            return apis;
        }

        private static Map<String, List<ApiCall<?>>> scan() {
            Map<String, List<ApiCall<?>>> result = new HashMap<>();
            Map<String, String> services = ServiceLoader.getAllServices().get(IMsiApi.class.getName());
            if (services == null) {
                return result;
            }
            ClassLoader loader = ApiPortal.class.getClassLoader();
            for (String className : services.values()) {
                Class<?> implClass;
                try {
                    implClass = Class.forName(className, false, loader);
                } catch (Throwable e) {
                    continue;
                }
                if (implClass.isInterface() || Modifier.isAbstract(implClass.getModifiers())) {
                    continue;
                }
                for (Method method : implClass.getMethods()) {
                    MsiApiMethod apiMethod = annotationOf(implClass, method);
                    if (apiMethod == null) {
                        continue;
                    }
                    ApiCall<?> call = new ApiCall<>(implClass, method, apiMethod);
                    List<ApiCall<?>> calls = result.get(apiMethod.name());
                    if (calls == null) {
                        calls = new ArrayList<>();
                        result.put(apiMethod.name(), calls);
                    }
                    calls.add(call);
                    ApiThreadPolicy.register(apiMethod.scope() + apiMethod.name(), apiMethod.onUiThread(), apiMethod.onSerializedThread());
                }
            }
            return Collections.unmodifiableMap(result);
        }

        /**
         * 方法自己的 MsiApiMethod；没有时取它实现的接口方法上的（宿主的默认实现只标 MsiApiDefaultImpl）
         */
        private static MsiApiMethod annotationOf(Class<?> implClass, Method method) {
            MsiApiMethod apiMethod = method.getAnnotation(MsiApiMethod.class);
            if (apiMethod != null) {
                return apiMethod;
            }
            for (Class<?> type = implClass; type != null; type = type.getSuperclass()) {
                for (Class<?> itf : type.getInterfaces()) {
                    apiMethod = interfaceAnnotation(itf, method);
                    if (apiMethod != null) {
                        return apiMethod;
                    }
                }
            }
            return null;
        }

        private static MsiApiMethod interfaceAnnotation(Class<?> itf, Method method) {
            try {
                MsiApiMethod apiMethod = itf.getMethod(method.getName(), method.getParameterTypes()).getAnnotation(MsiApiMethod.class);
                if (apiMethod != null) {
                    return apiMethod;
                }
            } catch (NoSuchMethodException ignore) {
                // 该接口没有这个方法
            }
            for (Class<?> parent : itf.getInterfaces()) {
                MsiApiMethod apiMethod = interfaceAnnotation(parent, method);
                if (apiMethod != null) {
                    return apiMethod;
                }
            }
            return null;
        }
    }

    /**
     * 构建 ApiPortal
     */
    public static class Builder {
        private final ApiEnvironment environment = new ApiEnvironment();
        private final List<Interceptor2> interceptors = new ArrayList<>();

        public Builder setActivityContext(ActivityContext activityContext) {
            environment.activityContext = activityContext;
            return this;
        }

        public Builder setContainerContext(ContainerContext containerContext) {
            environment.containerContext = containerContext;
            return this;
        }

        public Builder setPageContext(PageContext pageContext) {
            environment.pageContext = pageContext;
            return this;
        }

        public Builder setEventDispatcher(EventDispatcher eventDispatcher) {
            environment.eventDispatcher = eventDispatcher;
            return this;
        }

        public Builder setFileProvider(FileProvider2 fileProvider) {
            environment.fileProvider = fileProvider;
            return this;
        }

        public Builder addInterceptor(Interceptor2 interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public ApiPortal build() {
            return new ApiPortal(environment, interceptors);
        }
    }

    /**
     * 构建 ApiPortal（Builder 的另一个名字）
     */
    public static class PortalBuilder extends Builder {
    }
}
