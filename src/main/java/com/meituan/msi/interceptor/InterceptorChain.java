/*
 * Builds and walks a chain of interceptors for one API request. create gathers the body converter,
 * any host interceptor from MsiApp, the engine's interceptors, body validation and permission
 * checks, then sorts them by ascending priority. Each proceed wraps the list in a new link one
 * position further on and hands it to the current interceptor; past the last one it invokes the
 * request's ApiCall. The apiCalls map is shared by reference with every new link so later links
 * resolve the same calls.
 */
package com.meituan.msi.interceptor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msi.MsiApp;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.ApiEnvironment;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.privacy.permission.PermissionManager2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 根据interceptor 产生责任链
 */
public class InterceptorChain implements Interceptor2.Chain {

    public static int defaultCode = 112;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Position of the interceptor this link runs next; a link whose index equals the list size
     * calls the API instead.
     */
    private int index;

    @NonNull
    private ApiRequest<?> request;

    @NonNull
    private List<Interceptor2> interceptors;

    /**
     * Maps request names to ApiCall objects; stays null until setApiCalls is called, and lookups
     * then give null.
     */
    private Map<String, ApiCall<?>> apiCalls;

    public InterceptorChain(int index, @NonNull ApiRequest<?> request, @NonNull List<Interceptor2> interceptors) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), request, interceptors}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), request, interceptors}, this, changeQuickRedirect, false, "");
            return;
        }
        this.index = index;
        this.request = request;
        this.interceptors = interceptors;
    }

    public static <T> InterceptorChain create(@NonNull ApiRequest<T> request, @Nullable List<Interceptor2> engineInterceptors, ApiEnvironment cacheAds, PermissionManager2 permissionManager2) {
        if (PatchProxy.isSupport(new Object[]{request, engineInterceptors, cacheAds, permissionManager2}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (InterceptorChain) PatchProxy.accessDispatch(new Object[]{request, engineInterceptors, cacheAds, permissionManager2}, null, changeQuickRedirect, true, "");
        }
        List<Interceptor2> interceptors = new ArrayList<>();
        // Added first, but its position after sorting depends only on its priority relative to the
        // rest.
        interceptors.add(new GsonRequestBodyConverter(cacheAds));
        //添加宿主的拦截器
        if (MsiApp.getInterceptor() != null) {
            interceptors.add(MsiApp.getInterceptor());
        }

        //添加基础库的自定义的拦截器
        if (engineInterceptors != null && !engineInterceptors.isEmpty()) {
            interceptors.addAll(engineInterceptors);
        }

        //添加基础拦截器
        interceptors.add(new BodyValidationInterceptor());
        interceptors.add(new PermissionInterceptor(permissionManager2));
        //按优先级排序
        Collections.sort(interceptors, new Comparator() {
            public int compareByPriority(Interceptor2 o1, Interceptor2 o2) {
                if (PatchProxy.isSupport(new Object[]{o1, o2}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, changeQuickRedirect, false, "")).intValue();
                }
                return o1.priority() - o2.priority();
            }

            @Override
            public int compare(Object obj, Object obj2) {
                return compareByPriority((Interceptor2) obj, (Interceptor2) obj2);
            }
        });
        // The root link starts at index 0 with no apiCalls; PrioritizedTask.setApiCalls fills them
        // in.
        return new InterceptorChain(0, request, interceptors);
    }

    @Override
    @NonNull
    public ApiRequest<?> getRequest() {
        return request;
    }

    @NonNull
    @Override
    public ApiContext getCallInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (ApiContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        // Looks up the call by request name, giving null when the map is unset or has no entry.
        ApiCall<?> call = apiCalls == null ? null : apiCalls.get(request.getName());
        return new ApiContext(call, request, request.callback());
    }

    @SuppressWarnings("rawtypes")
    @Override
    public ApiResponse<?> proceed(@NonNull ApiRequest<?> request) throws MsiException {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (ApiResponse<?>) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "");
        }
        // E.g. with 5 interceptors, the link at index 2 runs interceptors.get(2) with a new link
        // at index 3; index 5 reaches invokeApi.
        if (index < interceptors.size()) {
            InterceptorChain interceptorChain = new InterceptorChain(index + 1, request, interceptors);
            // Passing the map on lets getCallInfo and invokeApi in later links find the named
            // ApiCall; otherwise they would get null.
            interceptorChain.setApiCalls(this.apiCalls);
            return interceptors.get(index).intercept(interceptorChain);
        } else {
            return invokeApi(request);
        }
    }

    public ApiResponse<?> invokeApi(@NonNull ApiRequest<?> request) throws MsiException {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (ApiResponse<?>) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "");
        }
        if (request.getApiCall() != null) {
            ApiCall<?> call = apiCalls == null ? null : apiCalls.get(request.getName());
            // The request's own ApiCall is invoked with the call found by name, which may be null.
            return request.getApiCall().invoke(call, request, request.callback());
        } else {
            throw new MsiException("defaultCall is null");
        }
    }

    public void setApiCalls(Map<String, ApiCall<?>> apiCalls) {
        this.apiCalls = apiCalls;
    }
}
