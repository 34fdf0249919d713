/*
 * Hooks the scroll listener held in an AbsListView's private mOnScrollListener field so that
 * scroll-state changes also reach the shared ListScrollListener. apply lets through only
 * AbsListView, and installScrollListener reads the field by reflection and replaces it with a
 * dynamic proxy. ScrollListenerProxy reports onScrollStateChanged and then forwards every call to
 * the original listener, or to an empty one. The ViewTrackable marker on the proxy lets repeated
 * apply calls on one view skip wrapping it again.
 */
package com.meituan.android.hplus.overwatch.track.view.editor;

import android.view.View;
import android.widget.AbsListView;

import com.meituan.android.hplus.overwatch.track.util.ReflectUtil;
import com.meituan.android.hplus.overwatch.track.view.ListScrollListener;
import com.meituan.android.hplus.overwatch.track.view.ViewInstaller;
import com.meituan.android.hplus.overwatch.track.view.ViewTrackable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AbsListViewScrollInstaller implements ViewInstaller {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void apply(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A redirect accepted by PatchProxy.isSupport runs in place of the body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ee79e2108ce69369b16aab0adc8ff24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ee79e2108ce69369b16aab0adc8ff24");
            return;
        }
        if (view instanceof AbsListView) {
            installScrollListener((AbsListView) view);
        }
    }

    /**
     * 构建 listener 代理类：如果已有 listener 就对其进行代理，调用时仍转发给原 listener，保留原有逻辑；没有则使用空实现
     * 代理需要 implement 原 listener 类层级上的全部接口，并额外实现标记接口
     * 可以从 Class 的 getInterfaces() 方法当中获取所有的 interfaces 信息
     */
    private static void installScrollListener(AbsListView view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "25a930d1a616859bfce5bad2f566dcc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "25a930d1a616859bfce5bad2f566dcc4");
            return;
        }
        try {
            // Read by field name through reflection; null means the list has no scroll listener
            // yet.
            Object listener = ReflectUtil.getFieldValue("mOnScrollListener", view);
            if (null == listener) {
                // The empty listener gives the proxy a target to forward to, so state changes are
                // still reported on a list that has no listener of its own.
                listener = new AbsListView.OnScrollListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem,
                                         int visibleItemCount,
                                         int totalItemCount) {

                    }
                };
            }

            // A listener that already carries the ViewTrackable marker is left as it is, so
            // calling apply twice does not stack proxies.
            if (!(listener instanceof ViewTrackable)) {
                InvocationHandler handler = new ScrollListenerProxy(listener);

                // getInterfaces lists only the interfaces a class declares itself, so the loop
                // walks every superclass; the Set drops an interface declared at more than one
                // level, which Proxy.newProxyInstance would reject as repeated.
                Set<Class<?>> allInterfaces = new HashSet<>();
                Class<?> cls = listener.getClass();
                while (null != cls) {
                    allInterfaces.addAll(Arrays.asList(cls.getInterfaces()));
                    cls = cls.getSuperclass();
                }
                allInterfaces.add(ViewTrackable.class);

                // The proxy implements only the collected interfaces, and the cast below holds
                // because OnScrollListener is among them.
                Object newListener = Proxy.newProxyInstance(view.getContext().getClassLoader(),
                        allInterfaces.toArray(new Class<?>[allInterfaces.size()]),
                        handler);
                // Writing the field is the last step, so any exception thrown earlier, caught and
                // ignored below, leaves the original listener in place.
                ReflectUtil.setFieldValue(AbsListView.class, "mOnScrollListener", view,
                        (AbsListView.OnScrollListener) newListener);
            }
        } catch (Exception ignore) {
        }
    }

    public static class ScrollListenerProxy implements InvocationHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The original listener or the empty one; every call made on the proxy ends up here.
         */
        private Object target;

        public ScrollListenerProxy(Object target) {
            Object[] objArr = {target};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9bb23cc627e696d8c5dd53580920fab2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9bb23cc627e696d8c5dd53580920fab2");
                return;
            }
            this.target = target;
        }

        @Override
        public Object invoke(final Object proxy,
                             final Method method, final Object[] args) throws Throwable {
            Object[] objArr = {proxy, method, args};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c411f5a1f61569df684e3402936035e", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c411f5a1f61569df684e3402936035e");
            }
            // equals, hashCode and toString on the proxy are also routed to this handler and are
            // answered by the target, so the proxy compares, hashes and prints like the listener
            // it wraps.
            if ("equals".equals(method.getName())) {
                return target.equals(args[0]);
            } else if ("hashCode".equals(method.getName())) {
                return target.hashCode();
            } else if ("toString".equals(method.getName())) {
                return target.toString();
            } else if (proxy instanceof AbsListView.OnScrollListener
                    && null != args && args.length > 0
                    && args[0] instanceof AbsListView) {
                // Only state changes are reported, and before the original listener runs; onScroll
                // is forwarded without a report.
                if ("onScrollStateChanged".equals(method.getName())
                        && args.length == 2
                        && args[1] instanceof Integer) {
                    ListScrollListener.getInstance().onScrollStateChanged(
                            (AbsListView) args[0], (Integer) args[1]);
                }
            }
            try {
                // Rethrowing the cause surfaces the listener's own exception instead of the
                // reflective wrapper around it.
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

}
