/*
 * Runs API requests through their interceptor chain on a chosen thread. A PrioritizedTask builds
 * the chain at construction, may receive the name-to-ApiCall map, and on execute is posted to the
 * main thread, to ThreadUtils2's poster, or to an executor, in that order of preference as
 * ApiThreadPolicy decides. The shared pool orders waiting tasks through a priority queue, so tasks
 * compare by their requests.
 */
package com.meituan.msi.interceptor;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.ApiEnvironment;
import com.meituan.msi.api.ApiThreadPolicy;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.privacy.permission.PermissionManager2;
import com.meituan.msi.util.ThreadUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ApiExecutor {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The 100 is only an initial capacity; PriorityBlockingQueue grows without bound, and every
     * Runnable queued here must be comparable to the others, which PrioritizedTask provides.
     */
    private static final BlockingQueue<Runnable> taskQueue = new PriorityBlockingQueue<>(100);
    /**
     * One more than the processor count, e.g. 8 processors give 9; the same value is passed as
     * both pool sizes.
     */
    private static final int corePoolSize = Runtime.getRuntime().availableProcessors() + 1;
    private static final ExecutorService executor = Jarvis.newThreadPoolExecutor("", corePoolSize, corePoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue);

    public static ExecutorService getExecutor() {
        return executor;
    }


    public static class PrioritizedTask implements Comparable, Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;
        private InterceptorChain chain;
        private ApiRequest<?> request;
        private ApiEnvironment context;
        private Executor executor;

        public PrioritizedTask(ApiRequest<?> request, List<Interceptor2> interceptors, ApiEnvironment context, PermissionManager2 permissionManager2, Executor executor) {
            if (PatchProxy.isSupport(new Object[]{request, interceptors, context, permissionManager2, executor}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{request, interceptors, context, permissionManager2, executor}, this, changeQuickRedirect, false, "");
                return;
            }
            this.request = request;
            this.context = context;
            this.chain = InterceptorChain.create(request, interceptors, this.context, permissionManager2);
            // A null executor falls back to the shared priority pool.
            if (executor == null) {
                this.executor = ApiExecutor.getExecutor();
            } else {
                this.executor = executor;
            }
        }

        public void setApiCalls(Map<String, ApiCall<?>> apiCalls) {
            if (PatchProxy.isSupport(new Object[]{apiCalls}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{apiCalls}, this, changeQuickRedirect, false, "");
                return;
            }
            // Without this call the root chain's map stays null, so getCallInfo and invokeApi pass
            // a null ApiCall.
            chain.setApiCalls(apiCalls);
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                return;
            }
            try {
                chain.proceed(request);
            } catch (MsiException e) {
                ApiError error = ApiError.wrap(e, ApiError.ofCode(57992));
                ApiResponse response = ApiResponse.negativeResponse(request, e, ApiResponse.CallbackType.callbackValue, error);
                ApiResponse.notifyNegativeResult(request.callback(), response);
            }
        }

        @Override
        public int compareTo(Object o) {
            // Casts to PrioritizedTask, so comparing with any other type throws
            // ClassCastException.
            return comparePriority((PrioritizedTask) o);
        }

        public int comparePriority(PrioritizedTask t2) {
            if (PatchProxy.isSupport(new Object[]{t2}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{t2}, this, changeQuickRedirect, false, "")).intValue();
            }
            // Order comes wholly from ApiRequest.compareTo; the queue hands out the task that
            // compares lowest first.
            return request.compareTo(t2.request);
        }

        public void execute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            } else if (ApiThreadPolicy.shouldPostToMain(request.getScope() + request.getName(), request.getSource(), request.getChannel())) {
                ThreadUtils2.postToMain(this);
            } else if (ApiThreadPolicy.shouldPostToPoster(request.getScope() + request.getName(), request.getSource(), request.getChannel())) {
                ThreadUtils2.ThreadPoster.post(this);
            } else {
                executor.execute(this);
            }
        }
    }
}
