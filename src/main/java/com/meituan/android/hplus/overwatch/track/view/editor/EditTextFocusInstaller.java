/*
 * Routes an EditText's focus changes to the shared FocusChangeListener while keeping any focus
 * listener already set. With no listener, the shared one is set directly. Otherwise
 * installFocusListener wraps the existing listener in a dynamic proxy backed by
 * FocusListenerProxy, which reports onFocusChange and then forwards every call. The ViewTrackable
 * marker on the proxy keeps repeated apply calls from wrapping it again.
 */
package com.meituan.android.hplus.overwatch.track.view.editor;

import android.view.View;
import android.widget.EditText;

import com.meituan.android.hplus.overwatch.track.view.FocusChangeListener;
import com.meituan.android.hplus.overwatch.track.view.ViewInstaller;
import com.meituan.android.hplus.overwatch.track.view.ViewTrackable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class EditTextFocusInstaller implements ViewInstaller {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void apply(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83779a8b17ef11cb445e6e00c4572215", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83779a8b17ef11cb445e6e00c4572215");
            return;
        }
        if (view instanceof EditText) {
            installFocusListener((EditText) view);
        }
    }

    private static void installFocusListener(EditText et) {
        Object[] objArr = {et};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in apply, a redirect accepted by PatchProxy replaces the body.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "008f20a20e814b040f6d886492e8c055", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "008f20a20e814b040f6d886492e8c055");
            return;
        }
        try {
            // An EditText without a focus listener needs no proxy, so the shared listener is
            // installed as it is.
            if (null == et.getOnFocusChangeListener()) {
                et.setOnFocusChangeListener(FocusChangeListener.getInstance());
            } else {
                View.OnFocusChangeListener v = et.getOnFocusChangeListener();
                // ViewTrackable marks a listener that has already been wrapped here, so it is not
                // wrapped a second time.
                if (!(v instanceof ViewTrackable)) {
                    InvocationHandler handler = new FocusListenerProxy(v);

                    // getInterfaces covers only the interfaces a class declares itself, hence the
                    // walk up every superclass.
                    List<Class<?>> allInterfaces = new LinkedList<>();
                    Class<?> cls = v.getClass();
                    while (null != cls) {
                        allInterfaces.addAll(Arrays.asList(cls.getInterfaces()));
                        cls = cls.getSuperclass();
                    }
                    allInterfaces.add(ViewTrackable.class);

                    // The proxy is defined in the EditText class's loader, and it can be cast to
                    // OnFocusChangeListener because that interface is among the collected ones.
                    Object newListener = Proxy.newProxyInstance(et.getClass().getClassLoader(),
                            allInterfaces.toArray(new Class<?>[allInterfaces.size()]), handler);
                    // Setting the listener is the last step, so any earlier exception, swallowed
                    // by the catch, leaves the original listener installed.
                    et.setOnFocusChangeListener((View.OnFocusChangeListener) newListener);
                }
            }
        } catch (Exception ignore) {

        }
    }

    public static class FocusListenerProxy implements InvocationHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Object target;

        public FocusListenerProxy(Object target) {
            Object[] objArr = {target};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e1966461dfe54c9bb4eec373c9751653", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e1966461dfe54c9bb4eec373c9751653");
                return;
            }
            this.target = target;
        }

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
            Object[] objArr = {proxy, method, args};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9dfbe9ed21252fd6df262f96c3d06839", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9dfbe9ed21252fd6df262f96c3d06839");
            }
            // Object methods reach the handler too; they are answered by the wrapped listener, so
            // the proxy compares, hashes and prints like it.
            if ("equals".equals(method.getName())) {
                return target.equals(args[0]);
            } else if ("hashCode".equals(method.getName())) {
                return target.hashCode();
            } else if ("toString".equals(method.getName())) {
                return target.toString();
            } else if (proxy instanceof View.OnFocusChangeListener && null != args && args.length == 2
                    && args[0] instanceof EditText
                    && args[1] instanceof Boolean) {
                // A focus change on an EditText with a Boolean flag is reported to the shared
                // listener before the original runs; any other call is only forwarded.
                if ("onFocusChange".equals(method.getName())) {
                    FocusChangeListener.getInstance().onFocusChange(
                            (EditText) args[0], (Boolean) args[1]);
                }
            }
            try {
                // Forwarding with the original arguments keeps the wrapped listener's behaviour,
                // and the unwrapped cause is rethrown so callers see its own exception.
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
