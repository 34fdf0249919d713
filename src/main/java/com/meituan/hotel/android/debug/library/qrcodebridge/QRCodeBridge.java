/*
 * Exposes a React Native module named MRNQRConfigBridge, whose config and clear methods JS can
 * call, and feeds action handlers to the QRCodeManager singleton. On each config call it registers
 * a host-destroy listener once. If no handlers are live, it rebuilds them in a fixed order: the
 * channel's fixed object first, then handlers found by ServiceLoader under two interfaces, then
 * classes named in HandlerClassNames, created by reflection. It then forwards the action to
 * QRCodeManager. Each handler is both kept in handlersInstances and registered with the manager.
 * The activity held in a weak reference is pushed to the manager whenever that reference is
 * refreshed, and clear resets the manager, the reference and both lists.
 */
package com.meituan.hotel.android.debug.library.qrcodebridge;

import android.app.Activity;
import android.support.annotation.Keep;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.hotel.android.debug.common.qrcodebridge.ActionHandler;
import com.meituan.hotel.android.debug.library.CommonActionHandler;
import com.meituan.hotel.android.debug.library.HandlerClassNames;
import com.meituan.hotel.android.debug.library.VoidActionHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@ReactModule(name = QRCodeBridge.MODULE_NAME)
@Keep
public class QRCodeBridge extends ReactContextBaseJavaModule {
    /**
     * Every method in this class first asks PatchProxy.isSupport; when that returns true,
     * accessDispatch replaces the whole method body and the code below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Module name.
     */
    public static final String MODULE_NAME = "MRNQRConfigBridge";

    /**
     * Filled by buildClassList; handlersIsGC clears it before every rebuild, so the same names are
     * not appended twice.
     */
    private ArrayList<Class> handlers;
    /**
     * Every handler this module registered with QRCodeManager; an empty list makes handlersIsGC
     * trigger a rebuild, and clear nulls each handler's activity before emptying it.
     */
    private ArrayList<ActionHandler> handlersInstances;
    /**
     * 生命周期
     */
    private LifecycleEventListener lifecycleEventListener;
    /**
     * 当前 Activity 的 弱引用
     */
    private WeakReference<Activity> activityWeakReference;

    /**
     * Handlers are not registered here; registration waits for the first config call, which finds
     * the list empty and runs initRegisterHandles.
     */
    public QRCodeBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        // If the patched branch runs, none of the fields below are assigned and they stay null,
        // which is why clear and handlersIsGC check them for null.
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "0ad3f3fbf9cebb35f04ab4a1678d56df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "0ad3f3fbf9cebb35f04ab4a1678d56df");
        } else {
            handlers = new ArrayList<>();
            handlersInstances = new ArrayList<>();
            lifecycleEventListener = null;
            // getCurrentActivity can be null when no activity is attached yet; getActivity later
            // replaces an empty reference with a fresh one.
            activityWeakReference = new WeakReference<Activity>(getCurrentActivity());
            QRCodeManager.getInstance().setActivity(activityWeakReference.get());
        }
    }

    /**
     * 构建handler class
     */
    private void buildClassList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9decd9fb4094d655314fe72a8fb21aa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9decd9fb4094d655314fe72a8fb21aa9");
            return;
        }
        try {
            // Each name is loaded in its own try, so a name that fails to load is logged and the
            // rest are still loaded.
            if (HandlerClassNames.classNames != null && HandlerClassNames.classNames.length > 0) {
                for (int i = 0; i < HandlerClassNames.classNames.length; i++) {
                    try {
                        // A name that cannot be resolved throws here, for example
                        // ClassNotFoundException, and nothing is added for it.
                        handlers.add(Class.forName(HandlerClassNames.classNames[i]));
                    } catch (Exception e) {
                        Log.e("buildClassList", e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("buildClassList", e.getMessage());
        }
    }

    /**
     * 注册所有hander
     */
    private void initRegisterHandles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9aebdae392c8ff33ea1667048d720293", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9aebdae392c8ff33ea1667048d720293");
            return;
        }
        // The order fixes the registration order and the order in handlersInstances, so with the
        // common channel index 0 holds the common handler that handlersIsGC checks; an exception
        // escaping one step skips the steps after it.
        try {
            //注入具体的 common Handler
            initHandlerUseObject();
            //通过 ServiceLoader 注册
            initHandlerUseServiceLoader();
            //根据 class 来实例化对象
            initHandlerUseClassType();
        } catch (Exception e) {
            Log.e("initRegisterHandles", e.getMessage());
        }
    }

    private void initHandlerUseObject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d79a26bff400ca469c7b5e7b650cf30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d79a26bff400ca469c7b5e7b650cf30");
            return;
        }
        com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface commonActionHandlerInterface = null;
        // 当前渠道固定为 common
        switch ("common") {
            case "dianping":
                commonActionHandlerInterface = new VoidActionHandler();
                commonActionHandlerInterface.setActivity(getActivity());
                handlersInstances.add(commonActionHandlerInterface);
                break;
            case "meituan":
                commonActionHandlerInterface = new com.meituan.hotel.android.debug.library.mthandler.MtActionHandler();
                commonActionHandlerInterface.setActivity(getActivity());
                handlersInstances.add(commonActionHandlerInterface);
                break;
            case "base":
                commonActionHandlerInterface = new com.meituan.hotel.android.debug.library.NoopActionHandler();
                // This case reads getCurrentActivity directly, so the cached weak reference and
                // QRCodeManager's activity are not refreshed here.
                commonActionHandlerInterface.setActivity(getCurrentActivity());
                handlersInstances.add(commonActionHandlerInterface);
                break;
            case "common":
                // getActivity also re-pushes a fresh activity to QRCodeManager if the cached
                // reference was empty.
                commonActionHandlerInterface = new CommonActionHandler();
                commonActionHandlerInterface.setActivity(getActivity());
                handlersInstances.add(commonActionHandlerInterface);
                break;
            default:
                break;
        }

        // The default branch leaves the variable null, and then nothing is registered.
        if (commonActionHandlerInterface != null) {
            QRCodeManager.getInstance().registerActionWithObject(commonActionHandlerInterface);
        }
    }

    /**
     * 封装 将 getCurrentActivity 转变为 WeakReference Activity
     *
     * @return Activity
     */
    private Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b714912fccc4ff0fd199e9cac9accd8", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b714912fccc4ff0fd199e9cac9accd8");
        }
        // Refreshes the reference when it is missing or its activity was collected. For example,
        // after clear() empties the reference, the next call reads the current activity again and
        // gives it to QRCodeManager.
        if (activityWeakReference == null || null == activityWeakReference.get()) {
            activityWeakReference = new WeakReference<Activity>(getCurrentActivity());
            QRCodeManager.getInstance().setActivity(activityWeakReference.get());
        }
        // Can still be null if the React context has no current activity.
        return activityWeakReference.get();
    }

    /**
     * 使用反射来完成当前项目中所有handler的注册
     */
    private void initHandlerUseClassType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f990358a2247366d9987a552b8c0270", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f990358a2247366d9987a552b8c0270");
            return;
        }
        // buildClassList appends to handlers, so this relies on the list having been cleared
        // before each rebuild.
        buildClassList();
        if (!handlers.isEmpty()) {
            try {
                // Each class needs a no-argument constructor, which setAccessible lets be private.
                // It must also implement ActionHandler, or the cast throws. A failure is logged and
                // the remaining classes are still handled.
                for (int i = 0; i < handlers.size(); i++) {
                    try {
                        Class c = handlers.get(i);
                        Constructor d = c.getDeclaredConstructor();
                        d.setAccessible(true);
                        ActionHandler mrnActionHandler = (ActionHandler) d.newInstance();
                        // Unlike the fixed-object path, handlers created here and by ServiceLoader
                        // receive no setActivity call from this module.
                        handlersInstances.add(mrnActionHandler);
                        QRCodeManager.getInstance().registerActionWithObject(mrnActionHandler);
                    } catch (Exception e) {
                        Log.e("初始化异常", e.getMessage());
                    }
                }
            } catch (Exception e) {
                Log.e("初始化异常", e.getMessage());
            }
        }
    }

    /**
     * 通过 ServiceLoader 注入
     */
    private void initHandlerUseServiceLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9088ae52bd381be08879a785222f49a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9088ae52bd381be08879a785222f49a9");
            return;
        }
        // Looks up implementations with an empty argument array, and a null result skips the loop.
        List<com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface> commonActionHandlerInterfaceList = ServiceLoader.loadServicesWithArgs(com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface.class, null, new Object[]{});
        if (commonActionHandlerInterfaceList != null) {
            for (com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface commonActionHandlerInterface : commonActionHandlerInterfaceList) {
                handlersInstances.add(commonActionHandlerInterface);
                QRCodeManager.getInstance().registerActionWithObject(commonActionHandlerInterface);
            }
        }

        // The unqualified name is the deprecated interface in this module's package, so
        // implementations registered under the older interface are still picked up.
        List<CommonActionHandlerInterface> commonActionHandlerInterfaceList1 = ServiceLoader.loadServicesWithArgs(CommonActionHandlerInterface.class, null, new Object[]{});
        if (commonActionHandlerInterfaceList1 != null) {
            for (CommonActionHandlerInterface commonActionHandlerInterface : commonActionHandlerInterfaceList1) {
                handlersInstances.add(commonActionHandlerInterface);
                QRCodeManager.getInstance().registerActionWithObject(commonActionHandlerInterface);
            }
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c2c90f1e26279ad577dd852b50fb57c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c2c90f1e26279ad577dd852b50fb57c");
            return;
        }
        // Releases the manager, activity and handlers when the React instance is torn down, so
        // none of them outlive it.
        super.onCatalystInstanceDestroy();
        clear();
    }

    @ReactMethod
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3efce69b450ad6a62172e5666b773a65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3efce69b450ad6a62172e5666b773a65");
            return;
        }
        // Resets the shared singleton first, so the manager reports no registered handlers and the
        // next config rebuilds them.
        QRCodeManager.getInstance().clear();
        if (activityWeakReference != null) {
            activityWeakReference.clear();
        }
        if (handlers != null) {
            handlers.clear();
        }
        if (handlersInstances != null) {
            for (int i = 0; i < handlersInstances.size(); i++) {
                // Nulls each handler's activity so that none of them holds it after the clear.
                handlersInstances.get(i).setActivity(null);
            }
            handlersInstances.clear();
        }
    }

    /**
     * Returns true when handlers must be rebuilt, after calling clear so the rebuild starts from
     * empty lists. For example, after onHostDestroy has run clear, the list is empty, so the next
     * config returns true here and re-registers everything.
     */
    private boolean handlersIsGC() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cfc11e55e9c6544c7f2d70066f5a3d29", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cfc11e55e9c6544c7f2d70066f5a3d29");
        }
        // The QRCodeManager check also forces a rebuild when the manager's registry was emptied
        // elsewhere while this list still holds handlers.
        if (handlersInstances == null
                || handlersInstances.isEmpty()
                || handlersInstances.get(0) == null
                || QRCodeManager.getInstance().registerHandlerIsEmpty()) {
            clear();
            return true;
        } else {
            return false;
        }
    }

    /**
     * JS直接调用
     *
     * @param action 具体action
     * @param params 参数
     */
    @ReactMethod
    public void config(String action, ReadableMap params, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{action, params, callback}, this, changeQuickRedirect, false, "1b1bd1940d2752fc61d0619da6f50298", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, params, callback}, this, changeQuickRedirect, false, "1b1bd1940d2752fc61d0619da6f50298");
            return;
        }
        try {
            // The listener is added only once; onHostDestroy nulls the field, so the next config
            // call installs a fresh one.
            if (lifecycleEventListener == null) {
                lifecycleEventListener = new LifecycleEventListener() {

                    // Resume and pause need no action; only host destruction releases state.
                    @Override
                    public void onHostResume() {

                    }

                    @Override
                    public void onHostPause() {

                    }

                    @Override
                    public void onHostDestroy() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eaa99012c8aac031f9137c82feeebf68", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eaa99012c8aac031f9137c82feeebf68");
                            return;
                        }
                        // The listener clears the state, removes itself from the context, then
                        // nulls the field so config can re-add it.
                        clear();
                        getReactApplicationContext().removeLifecycleEventListener(lifecycleEventListener);
                        lifecycleEventListener = null;
                    }
                };
                getReactApplicationContext().addLifecycleEventListener(lifecycleEventListener);
            }
            // Ensures the manager has handlers before the action is forwarded. On the first call
            // the list is empty, so this returns true and registration runs.
            if (handlersIsGC()) {
                initRegisterHandles();
            }
            // The callback goes straight to the manager; if anything above throws, the error is
            // only logged and this method never calls the callback.
            QRCodeManager.getInstance().config(action, params, callback);
        } catch (Exception e) {
            Log.e("config", e.getMessage());
        }
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
