/*
 * Turns a plain Java interface into a reporting object: `create` checks the interface, then
 * returns a dynamic proxy that hands each reporting call to a thread pool and returns at once. On
 * the pool thread, the called method's annotations are parsed into a `StatisticsFactory`, and the
 * call arguments become a `StatisticsEntity`. Each interceptor from the `Builder` then rewrites
 * that entity in the order it was added, and the final result goes to the statistics service.
 * Interceptors are fixed at construction: they are copied out of the `Builder` into a read-only
 * list that every proxy made by one instance shares.
 */
package com.sankuai.titans.statistics.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.bean.report.StatisticsEntity;
import com.sankuai.titans.protocol.services.IServiceManager;
import com.sankuai.titans.protocol.utils.ServiceManagerUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TitansStatistics {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Interceptors in the order they were added to the `Builder`; the list object rejects add and
     * remove, so pool threads iterating it see no change.
     */
    public List<IStatisticsInterceptor> interceptList;

    public TitansStatistics(Builder builder) {
        // Every method here first asks `PatchProxy` whether a replacement is registered through
        // `changeQuickRedirect`; if so, `accessDispatch` runs instead and the normal body is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "224ce54a7e15f193ed994bd4fff02c19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "224ce54a7e15f193ed994bd4fff02c19");
        } else {
            // Copying before wrapping cuts the link to the `Builder`: if the same `Builder` gets
            // one more interceptor and builds again, this instance keeps its original list.
            this.interceptList = Collections.unmodifiableList(
                    new ArrayList<>(builder.mInterceptList));
        }
    }

    public <T> T create(final Class<T> service) {
        if (PatchProxy.isSupport(new Object[]{service}, this, changeQuickRedirect, false, "382dacd959f98f4efa0b46e722bea7e7", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{service}, this, changeQuickRedirect, false, "382dacd959f98f4efa0b46e722bea7e7");
        } else {
            // Fails fast with `IllegalArgumentException` for a class, or for an interface that
            // extends another, before any proxy exists.
            validateInterface(service);
            return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                    new InvocationHandler() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                            if (PatchProxy.isSupport(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, "002e153a3a5338e27f10eedab5be3d29", 4611686018427387904L)) {
                                return PatchProxy.accessDispatch(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, "002e153a3a5338e27f10eedab5be3d29");
                            }
                            // `toString`, `hashCode` and `equals` on the proxy are answered by
                            // this handler object itself instead of being reported.
                            if (method.getDeclaringClass() == Object.class) {
                                return method.invoke(this, args);
                            }
                            IServiceManager iServiceManager = ServiceManagerUtil.getServiceManager();
                            // Without a service manager nothing is queued, and the call is dropped
                            // without any report.
                            if (iServiceManager == null) {
                                return null;
                            }
                            // Reporting calls return null before the report is even built, so
                            // proxied interface methods need a void or reference return type; null
                            // cannot be unboxed to a primitive.
                            iServiceManager.getThreadPoolService()
                                    .executeOnThreadPool("titans-statistics", new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4663b1ce6e2be945b04bfa07860dbf4f", 4611686018427387904L)) {
                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4663b1ce6e2be945b04bfa07860dbf4f");
                                                return;
                                            }
                                            // Annotations are parsed again on every call, on the
                                            // pool thread. Each interceptor receives the previous
                                            // one's result, so with interceptors A then B, B sees
                                            // what A returned.
                                            StatisticsEntity statisticsEntity = parseAnnotations(method).create(args);
                                            if (interceptList.size() > 0) {
                                                for (IStatisticsInterceptor interceptor : interceptList) {
                                                    statisticsEntity = interceptor.intercept(statisticsEntity);
                                                }
                                            }
                                            iServiceManager.getStatisticsService().titansStatics(statisticsEntity);
                                        }
                                    });
                            return null;
                        }
                    });
        }
    }

    public StatisticsFactory parseAnnotations(Method method) {
        if (PatchProxy.isSupport(new Object[]{method}, this, changeQuickRedirect, false, "61a1401b85c0996389949cbb8bc56770", 4611686018427387904L)) {
            return (StatisticsFactory) PatchProxy.accessDispatch(new Object[]{method}, this, changeQuickRedirect, false, "61a1401b85c0996389949cbb8bc56770");
        } else {
            return StatisticsFactory.parseAnnotations(method);
        }
    }

    /**
     * `Proxy.newProxyInstance` accepts only interfaces, and this check adds a stricter rule: an
     * interface that extends any other interface, even one with no methods, is rejected too.
     */
    public static <T> void validateInterface(Class<T> service) {
        if (PatchProxy.isSupport(new Object[]{service}, null, changeQuickRedirect, true, "e338672b2089cdf7c99ce2e9ae1efc55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{service}, null, changeQuickRedirect, true, "e338672b2089cdf7c99ce2e9ae1efc55");
            return;
        }
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }

        if (service.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
    }

    /**
     * Collects interceptors before construction; `build` may be called more than once, and each
     * result takes a snapshot of the list at that moment.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private List<IStatisticsInterceptor> mInterceptList;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e906f905c409871d77b54a5c56229cc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e906f905c409871d77b54a5c56229cc");
            } else {
                mInterceptList = new ArrayList<>();
            }
        }

        public Builder addInterceptor(IStatisticsInterceptor statisticsInterceptor) {
            if (PatchProxy.isSupport(new Object[]{statisticsInterceptor}, this, changeQuickRedirect, false, "84f7442033f4fa3dc780df8d9e80e047", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{statisticsInterceptor}, this, changeQuickRedirect, false, "84f7442033f4fa3dc780df8d9e80e047");
            } else {
                mInterceptList.add(statisticsInterceptor);
                return this;
            }
        }

        public TitansStatistics build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95c2595a40cd84fcbcf4bcb2495ea0c3", 4611686018427387904L)) {
                return (TitansStatistics) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95c2595a40cd84fcbcf4bcb2495ea0c3");
            } else {
                return new TitansStatistics(this);
            }
        }

    }
}
