/*
 * Keeps a presenter's view behind a dynamic proxy whose handler holds the real view only weakly,
 * so calls made after the view is collected or the presenter is detached are dropped instead of
 * reaching it. The constructor calls attach, which records the attached state, optionally caches
 * the host activity and builds the handler and proxy. detach marks the presenter destroyed, and
 * isViewAttached combines both flags with the liveness of the weak reference. The runOnUiThread
 * helpers check that state before moving work onto the main looper. Every method first offers its
 * call to PatchProxy and skips its own body when the call is dispatched there.
 */
package com.meituan.passport.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.meituan.passport.utils.CollectionUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class BasePresenter<VIEW> implements Presenter<VIEW> {
    // When a redirect is set here and PatchProxy.isSupport matches a method, that method returns
    // the dispatched result and its body below never runs.
    public static ChangeQuickRedirect changeQuickRedirect;
    // Holds the proxy, never the real view, so every call through it passes ViewHandler.invoke.
    private VIEW view;
    // Replaced on every attach, so isViewAttached always reflects the most recently attached view.
    private ViewHandler viewHandler;
    // Static, so one main-looper handler is shared by all presenters.
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    // Only filled in when retainActivity returns true at attach time.
    private Activity activity;
    // Set by detach and not cleared by attach, so once detached isViewAttached stays false even
    // after a later attach.
    private boolean destroyed;
    private boolean attached;
    // Attaching from the constructor means a presenter is attached as soon as it exists.
    public BasePresenter(VIEW view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = BasePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d0c020a5836388446e44059e01c77a42",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d0c020a5836388446e44059e01c77a42");
            return;
        }
        this.destroyed = false;
        this.attached = false;
        attach(view);
    }

    // Resolves the host activity for an Activity, a support Fragment or a framework Fragment. Any
    // other type, or null, gives null, and a fragment not yet added to an activity gives whatever
    // its getActivity returns.
    private Activity findActivity(VIEW viewObj) {
        Object[] args = {viewObj};
        ChangeQuickRedirect redirect = BasePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "77f643a27c5f0baee5058cb1dfbe979b",
                4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(args, this, redirect, false,
                    "77f643a27c5f0baee5058cb1dfbe979b");
        }
        if (viewObj != null) {
            if (viewObj instanceof Activity) {
                return (Activity)viewObj;
            }
            if (viewObj instanceof Fragment) {
                return ((Fragment)viewObj).getActivity();
            }
            if (viewObj instanceof android.app.Fragment) {
                return ((android.app.Fragment)viewObj).getActivity();
            }
        }
        return null;
    }

    // Without a cached activity, the activity is looked up again from the weakly held view on each
    // call, so the result becomes null once that view is collected.
    public Activity getActivity2() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = BasePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "abba5b974f2bca88007458415f74ee81",
                4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(args, this, redirect, false,
                    "abba5b974f2bca88007458415f74ee81");
        }
        // For example, with retainActivity false and the presenter attached, activity stays null
        // here, so the lookup goes through the handler's current referent.
        if (activity == null && attached) {
            return findActivity((VIEW) ViewHandler.getViewOf(viewHandler));
        }
        return activity;
    }

    public void runOnUiThread(Runnable runnable) {
        Object[] args = {runnable};
        ChangeQuickRedirect redirect = BasePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "eb28315c6c52978ea45e4d082ff4d8e1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "eb28315c6c52978ea45e4d082ff4d8e1");
            return;
        }
        runOnUiThread(runnable, true);
    }

    // With condition true the runnable is dropped when the view is not attached; with false it
    // runs regardless.
    public void runOnUiThread(Runnable runnable, boolean condition) {
        Object[] args = {runnable, new Byte(condition ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = BasePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d70b6bd6411c100793bd5d99d1e4b700",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d70b6bd6411c100793bd5d99d1e4b700");
            return;
        }
        // Attachment is checked only now, not again when a posted runnable later runs on the main
        // thread.
        if (condition && !isViewAttached()) {
            return;
        }
        // Off the main thread the runnable is queued asynchronously; on it, the runnable runs
        // synchronously before this method returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void postDelayedOnUiThread(Runnable runnable) {
        Object[] args = {runnable};
        ChangeQuickRedirect redirect = BasePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b8aff8db7f37dc50ed4c3edc630a5785",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b8aff8db7f37dc50ed4c3edc630a5785");
            return;
        }
        // Like runOnUiThread, attachment is checked only at call time.
        if (!isViewAttached()){
            return;
        }

        // The 100 ms delay applies only when called on the main thread; from other threads the
        // post is immediate.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(runnable);
        } else {
            mainHandler.postDelayed(runnable,100);
        }
    }

    // Subclasses overriding this must call super, because the flags, handler and proxy are set
    // only here.
    @CallSuper
    public void attach(@NonNull VIEW view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = BasePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d3510303a43636aec220eefd1e72a76f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d3510303a43636aec220eefd1e72a76f");
            return;
        }
        this.attached = true;
        if (this.retainActivity()) {
            this.activity = findActivity(view);
        }
        // The view is wrapped in a proxy that ignores calls once the real view is gone.
        viewHandler = new ViewHandler(view);
        // The proxy implements the interfaces collected from the view's class hierarchy, so it can
        // stand in for VIEW only where VIEW is one of those interfaces.
        this.view = (VIEW) Proxy.newProxyInstance(
                getClass().getClassLoader(),
                getProxyInterfaces(view.getClass()),
                viewHandler);
    }

    // Duplicates are removed because Proxy.newProxyInstance rejects a repeated interface; the
    // HashSet leaves the order unspecified.
    private Class<?>[] getProxyInterfaces(Class<?> viewClass) {
        Object[] args = {viewClass};
        ChangeQuickRedirect redirect = BasePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9107de5a464bf009b494e1aa36535f07",
                4611686018427387904L)) {
            return (Class<?>[]) PatchProxy.accessDispatch(args, this, redirect, false,
                    "9107de5a464bf009b494e1aa36535f07");
        }
        Class<?>[] ifaces = getAllInterfaces(viewClass);
        return (new HashSet<Class<?>>(Arrays.asList(ifaces))).toArray(new Class<?>[0]);
    }

    private Class<?>[] getAllInterfaces(Class<?> viewClass) {
        Object[] args = {viewClass};
        ChangeQuickRedirect redirect = BasePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2d73021c1c879ffbd8d2b392aa75fdd2",
                4611686018427387904L)) {
            return (Class<?>[]) PatchProxy.accessDispatch(args, this, redirect, false,
                    "2d73021c1c879ffbd8d2b392aa75fdd2");
        }
        Class<?>[] currentIfaces = viewClass.getInterfaces();
        if (viewClass.getSuperclass() != null) {
            Class<?>[] parentIfaces = getAllInterfaces(viewClass.getSuperclass());
            if (parentIfaces != null) {
                return CollectionUtils2.concat(currentIfaces, parentIfaces);
            }
        }
        return currentIfaces;
    }

    public boolean isViewAttached() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = BasePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "81acce64272d81e700282f973a8603ae",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "81acce64272d81e700282f973a8603ae");
        }
        // True only while attached, not detached, and the current handler's weak referent is still
        // alive.
        return attached && !destroyed && (viewHandler != null && ViewHandler.isViewAlive(viewHandler));
    }

    public VIEW getView4() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = BasePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7ba697d767c35ef054dd3c9680e17506",
                4611686018427387904L)) {
            return (VIEW) PatchProxy.accessDispatch(args, this, redirect, false,
                    "7ba697d767c35ef054dd3c9680e17506");
        }
        // Returns the proxy, so callers may keep it; its calls are dropped once the view is gone.
        System.out.println(view);
        return view;
    }

    @CallSuper
    @Override
    public void detach() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = BasePresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e8e06c1ada371043f4f9a966d365256c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e8e06c1ada371043f4f9a966d365256c");
            return;
        }
        // The handler and proxy are kept, but their calls are now ignored because invoke consults
        // isViewAttached.
        this.destroyed = true;
        if (!this.retainActivity()) {
          this.activity = null;
        }
    }

    // Subclasses return true to cache the activity at attach and keep it through detach.
    public boolean retainActivity() {
        return false;
    }

    // A non-static inner class, so invoke can read the enclosing presenter's attached and
    // destroyed state.
    public class ViewHandler implements InvocationHandler {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * The weak reference keeps the presenter from holding the view in memory.
         */
        public WeakReference<VIEW> viewRef = null;

        private boolean hasLiveView() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "f86cebf2e59acf88ab7e2fa5148613ac",
                    4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                        "f86cebf2e59acf88ab7e2fa5148613ac");
            }
            return viewRef != null && viewRef.get() != null;
        }

        public static Object getViewOf(BasePresenter<?>.ViewHandler t) {
            return t.getView();
        }

        public static boolean isViewAlive(BasePresenter<?>.ViewHandler t) {
            return t.hasLiveView();
        }

        private VIEW getView() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "945bf8955578a0ff8713a7edc6764ae8",
                    4611686018427387904L)) {
                return (VIEW) PatchProxy.accessDispatch(args, this, redirect, false,
                        "945bf8955578a0ff8713a7edc6764ae8");
            }
            // Returns null once the view has been garbage collected.
            return viewRef.get();
        }

        public ViewHandler(VIEW view) {
            Object[] args = {BasePresenter.this, view};
            ChangeQuickRedirect redirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "b85f89ddb8422e1524752f6ffababc26",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "b85f89ddb8422e1524752f6ffababc26");
                return;
            }
            this.viewRef = new WeakReference<VIEW>(view);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object[] patchArgs = {proxy, method, args};
            ChangeQuickRedirect redirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(patchArgs, this, redirect, false, "27faf3c7df778cfeca0da37c0677fb56",
                    4611686018427387904L)) {
                return PatchProxy.accessDispatch(patchArgs, this, redirect, false,
                        "27faf3c7df778cfeca0da37c0677fb56");
            }
            // This uses the presenter's current handler, so after a re-attach an older proxy still
            // forwards while the newer view is alive and its own referent exists.
            if (isViewAttached()) {
                final VIEW view = viewRef.get();
                if (view != null) {
                    // An exception thrown by the real view reaches the caller wrapped, since
                    // Method.invoke wraps it in InvocationTargetException.
                    return method.invoke(view, args);
                }
            }
            // A dropped call yields null to the caller of the proxied method.
            System.out.println("ignore method call:" + method.getName());
            return null;
        }
    }
}
