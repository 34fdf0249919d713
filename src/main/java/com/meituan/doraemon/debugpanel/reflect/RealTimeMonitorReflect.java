/*
 * Bridges an interface loaded by name at runtime to a text readout of CPU, memory and frame-rate
 * values. getInstance resolves the interface through Class.forName and returns a dynamic proxy
 * whose handler is a new RealTimeMonitorReflect. Each call on the proxy lands in invoke, which
 * matches the method name and forwards the first argument to the nested RealTimeMonitor.
 * RealTimeMonitor keeps the latest of the three values and rewrites the whole TextView after each
 * update, so one view shows all three. Every method first asks PatchProxy.isSupport and, when it
 * answers true, hands the call to accessDispatch and skips its own body.
 */
package com.meituan.doraemon.debugpanel.reflect;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class RealTimeMonitorReflect implements InvocationHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor and shared by every call that goes through the same proxy.
     */
    public RealTimeMonitor realTimeMonitor;

    public RealTimeMonitorReflect(@NonNull TextView fpsView) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{fpsView}, this, changeQuickRedirect, false, "659541b9d8c4cef4edf0c6057e34634e", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{fpsView}, this, changeQuickRedirect, false, "659541b9d8c4cef4edf0c6057e34634e");
            return;
        }
        realTimeMonitor = new RealTimeMonitor(fpsView);
    }

    public static Object getInstance(@NonNull TextView fpsView) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{fpsView}, null, changeQuickRedirect, true, "2c1ff2cb1726449b9ef098d00bc443a3", 4611686018427387904L)) {
            return com.meituan.robust.PatchProxy.accessDispatch(new Object[]{fpsView}, null, changeQuickRedirect, true, "2c1ff2cb1726449b9ef098d00bc443a3");
        }
        try {
            // There is no compile-time reference to the interface; if the class is not found at
            // runtime, the trace is printed and null is returned, so callers must handle null.
            Class mClazz = Class.forName("com.meituan.metrics.sampler.f");
            InvocationHandler listener = new RealTimeMonitorReflect(fpsView);
            // The proxy is defined in this class's loader, so the interface must be visible from
            // it; the returned object implements only that one interface.
            return Proxy.newProxyInstance(RealTimeMonitorReflect.class.getClassLoader(), new Class<?>[]{mClazz}, listener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, "b6561639cad108f2cb89638dea088ad8", 4611686018427387904L)) {
            return com.meituan.robust.PatchProxy.accessDispatch(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, "b6561639cad108f2cb89638dea088ad8");
        }
        // Dispatch goes by name alone, so overloads sharing a name are treated alike, and unlisted
        // names fall to the default branch and do nothing.
        String methodName = method.getName();
        switch (methodName) {
            case "onCpu":
                // The first argument must be a boxed Double; any other type throws
                // ClassCastException here, which reaches the proxy's caller.
                realTimeMonitor.onCpu(((Double)args[0]).doubleValue());
                break;
            case "onMemory":
                realTimeMonitor.onMemory(((Double)args[0]).doubleValue());
                break;
            case "onFPS":
                realTimeMonitor.onFPS(((Double)args[0]).doubleValue());
                break;
            case "destroy":
                realTimeMonitor.destroy();
                break;
            default:
                break;
        }
        // Every call returns null, whether or not its name matched.
        return null;
    }

    /**
     * Holds the last value of each metric; values not yet reported stay at 0.0 and are shown that
     * way.
     */
    public static class RealTimeMonitor {
        public static ChangeQuickRedirect changeQuickRedirect;

        private TextView fpsView;
        private double cpu;
        private double mem;
        private double fps;

        public RealTimeMonitor(@NonNull TextView fpsView) {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{fpsView}, this, changeQuickRedirect, false, "da85b1a0c46c2b10259f13d2b810a7c1", 4611686018427387904L)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{fpsView}, this, changeQuickRedirect, false, "da85b1a0c46c2b10259f13d2b810a7c1");
                return;
            }
            this.fpsView = fpsView;
        }

        private void updateView() {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88ab8eb2d15e605c04f22b41d8b86091", 4611686018427387904L)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88ab8eb2d15e605c04f22b41d8b86091");
                return;
            }
            // mem is divided by 1024 twice and rounded up, so 52428801 gives 51.0MB while 52428800
            // gives 50.0MB; all values print as doubles, for example cpu:12.5%.
            fpsView.setText("cpu:" + cpu + "%\n"
                    + "mem:" + Math.ceil(mem/1024/1024) + "MB\n"
                    + "fps:" + fps + "帧");
        }

        public void onCpu(double cpu) {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Double(cpu)}, this, changeQuickRedirect, false, "7917ec10e03e6efb588072dcb7994486", 4611686018427387904L)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Double(cpu)}, this, changeQuickRedirect, false, "7917ec10e03e6efb588072dcb7994486");
                return;
            }
            this.cpu = cpu;
            // setText touches the view, so this call must come on the thread that owns the
            // TextView.
            updateView();
        }

        public void onMemory(double mem) {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Double(mem)}, this, changeQuickRedirect, false, "2fa6ee043a3fb08b60788c10ec842428", 4611686018427387904L)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Double(mem)}, this, changeQuickRedirect, false, "2fa6ee043a3fb08b60788c10ec842428");
                return;
            }
            this.mem = mem;
            updateView();
        }

        public void onFPS(double fps) {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Double(fps)}, this, changeQuickRedirect, false, "66f5bf12c415207ee9f0fa1113aee660", 4611686018427387904L)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Double(fps)}, this, changeQuickRedirect, false, "66f5bf12c415207ee9f0fa1113aee660");
                return;
            }
            this.fps = fps;
            updateView();
        }

        /**
         * Reached through the proxy's destroy call; with no body, the view keeps its last text.
         */
        public void destroy() {
        }
    }
}
