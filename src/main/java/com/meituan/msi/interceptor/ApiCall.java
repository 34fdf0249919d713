package com.meituan.msi.interceptor;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiApiPermission;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.PermissionDeclarer;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.util.GsonHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collection;

/**
 * 一个已注册的 API：实现类的方法、入参类型和 MsiApiMethod 描述。实现类在第一次调用时才创建。
 */
public class ApiCall<T> {

    private final String name;
    private final String scope;
    private final Class<?> implClass;
    private final Method method;
    private final MsiApiMethod apiMethod;
    private final Class<T> requestClass;
    private volatile Object target;

    @SuppressWarnings("unchecked")
    public ApiCall(Class<?> implClass, Method method, MsiApiMethod apiMethod) {
        this.implClass = implClass;
        this.method = method;
        this.apiMethod = apiMethod;
        this.name = apiMethod.name();
        this.scope = apiMethod.scope();
        this.requestClass = (Class<T>) requestClassOf(method, apiMethod);
        this.method.setAccessible(true);
    }

    /**
     * 入参类型：注解里写的 request，没写时取方法里第一个不是上下文的参数类型
     */
    private static Class<?> requestClassOf(Method method, MsiApiMethod apiMethod) {
        if (apiMethod.request() != EmptyParam.class) {
            return apiMethod.request();
        }
        for (Class<?> type : method.getParameterTypes()) {
            if (!type.isAssignableFrom(ApiContext.class) && !type.isAssignableFrom(ApiCallback.class)) {
                return type;
            }
        }
        return EmptyParam.class;
    }

    public String getName() {
        return name;
    }

    public String getScope() {
        return scope;
    }

    public MsiApiMethod getApiMethod() {
        return apiMethod;
    }

    /**
     * 按入参类型转换 args，并按入参字段上的 MsiParamChecker 校验
     */
    public GsonHelper.ParsedBody<T> parseParam(JsonElement args) {
        T value;
        try {
            value = GsonHelper.fromJson(args, requestClass);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            return new GsonHelper.ParsedBody<>(null, false, "param parse failed: " + e.getMessage());
        }
        if (value == null) {
            return new GsonHelper.ParsedBody<>(null, !hasRequiredField(), "param is null");
        }
        String message = check(value);
        return new GsonHelper.ParsedBody<>(value, message == null, message);
    }

    private boolean hasRequiredField() {
        for (Field field : requestClass.getFields()) {
            MsiParamChecker checker = field.getAnnotation(MsiParamChecker.class);
            if (checker != null && checker.required()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回第一个不合格字段的说明，都合格返回 null
     */
    private String check(Object value) {
        for (Field field : requestClass.getFields()) {
            MsiParamChecker checker = field.getAnnotation(MsiParamChecker.class);
            if (checker == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object fieldValue;
            try {
                fieldValue = field.get(value);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (fieldValue == null) {
                if (checker.required()) {
                    return field.getName() + " is required";
                }
                continue;
            }
            if (fieldValue instanceof Number) {
                double number = ((Number) fieldValue).doubleValue();
                if (number < checker.min() || number > checker.max()) {
                    return field.getName() + " is out of range";
                }
            }
            if (checker.in().length > 0) {
                if (fieldValue instanceof Collection) {
                    for (Object item : (Collection<?>) fieldValue) {
                        if (!Arrays.asList(checker.in()).contains(String.valueOf(item))) {
                            return field.getName() + " has invalid value " + item;
                        }
                    }
                } else if (!Arrays.asList(checker.in()).contains(String.valueOf(fieldValue))) {
                    return field.getName() + " has invalid value " + fieldValue;
                }
            }
        }
        return null;
    }

    /**
     * 本次调用需要的权限：方法上 MsiApiPermission 声明的，加上实现类（PermissionDeclarer）按入参给出的
     */
    public List<String> requiredPermissions(ApiRequest<?> request) throws MsiException {
        List<String> permissions = new ArrayList<>();
        MsiApiPermission declared = method.getAnnotation(MsiApiPermission.class);
        if (declared != null) {
            permissions.addAll(Arrays.asList(declared.apiPermissions()));
        }
        if (PermissionDeclarer.class.isAssignableFrom(implClass)) {
            GsonHelper.ParsedBody<?> body = request.pareBody();
            String[] required = ((PermissionDeclarer) target()).requirePermissions(name, body == null ? null : body.value);
            if (required != null) {
                permissions.addAll(Arrays.asList(required));
            }
        }
        return permissions;
    }

    /**
     * 实现这个 API 的对象（第一次用到时创建）
     */
    public Object getInstance() throws MsiException {
        return target();
    }

    private Object target() throws MsiException {
        if (target == null) {
            synchronized (this) {
                if (target == null) {
                    try {
                        target = implClass.newInstance();
                    } catch (InstantiationException | IllegalAccessException e) {
                        throw new MsiException("create api " + name + " failed", e);
                    }
                }
            }
        }
        return target;
    }

    /**
     * 调用 API 方法。上下文参数传 ApiContext，回调参数传转给它的 ApiCallback，其余参数传转换后的入参；
     * 方法有返回值（同步 API）时把返回值作为结果，返回 null 时认为方法已自行回调。
     *
     * @param engineCall 容器对同名 API 的覆盖，没有时为 null
     */
    public ApiResponse<?> invoke(ApiCall<?> engineCall, ApiRequest<?> request, ResultCallback callback) throws MsiException {
        ApiContext context = new ApiContext(engineCall, request, callback);
        GsonHelper.ParsedBody<?> body = request.pareBody();
        Object param = body == null ? null : body.value;
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i].isAssignableFrom(ApiContext.class)) {
                args[i] = context;
            } else if (types[i].isAssignableFrom(ApiCallback.class)) {
                args[i] = new ApiCallback<>(context);
            } else {
                args[i] = param;
            }
        }
        Object result;
        try {
            result = method.invoke(target(), args);
        } catch (IllegalAccessException e) {
            throw new MsiException("invoke api " + name + " failed", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() == null ? e : e.getCause();
            context.onError(ApiResponse.API_EXCEPTION, name + " exception: " + cause.getMessage(), ApiError.fromCode(57992));
            return null;
        }
        if (method.getReturnType() != void.class && result != null) {
            context.onSuccess(result);
        }
        return context.getResponse();
    }

}
