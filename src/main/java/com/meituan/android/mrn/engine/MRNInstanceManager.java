package com.meituan.android.mrn.engine;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.config.MRNStrategyManager;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 创建与分配 MRN 引擎实例：优先复用已加载同一业务包的空闲实例，其次用预建的空实例，
 * 都没有时新建。
 */
public class MRNInstanceManager {
    private static final String TAG = "MRNInstanceManager";

    private static volatile MRNInstanceManager sInstance;

    private final Context mContext;
    private volatile MRNInstance mCurrentInstance;

    private MRNInstanceManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static MRNInstanceManager createInstance(Context context) {
        if (sInstance == null) {
            synchronized (MRNInstanceManager.class) {
                if (sInstance == null) {
                    if (context == null) {
                        throw new IllegalArgumentException("Invalid context argument");
                    }
                    MRNBundleManager.createInstance(context);
                    sInstance = new MRNInstanceManager(context);
                }
            }
        }
        return sInstance;
    }

    public static MRNInstanceManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("MRNInstanceManager::createInstance() needs to be called before MRNInstanceManager::getInstance()");
        }
        return sInstance;
    }

    /**
     * 为 bundle 取一个引擎实例（可能还在创建上下文），取到的实例成为当前实例。
     */
    public synchronized MRNInstance getMRNInstance(String bundleName) {
        MRNInstancePool pool = MRNInstancePool.getPool();
        MRNInstance instance = pool.getDirtyInstance(bundleName, true);
        if (instance != null) {
            instance.fetch_bridge_type = 1;
        } else {
            instance = pool.getReadyInstance();
            if (instance == null) {
                instance = pool.getPendingInstance();
            }
            if (instance != null) {
                instance.fetch_bridge_type = 2;
            } else {
                instance = createAndStart();
                instance.fetch_bridge_type = 0;
            }
        }
        instance.currentBundleName = TextUtils.isEmpty(instance.currentBundleName) ? bundleName : instance.currentBundleName;
        mCurrentInstance = instance;
        return instance;
    }

    /**
     * 预建一个空实例，供下一个页面直接使用；已有空实例时不再建。
     */
    public synchronized MRNInstance prepareInstance() {
        MRNInstancePool pool = MRNInstancePool.getPool();
        MRNInstance instance = pool.getReadyInstance();
        if (instance == null) {
            instance = pool.getPendingInstance();
        }
        return instance != null ? instance : createAndStart();
    }

    public MRNInstance createDebuggableMRNInstance() {
        MRNInstance instance = new MRNInstance(mContext, buildReactPackages());
        instance.startInit();
        return instance;
    }

    private MRNInstance createAndStart() {
        MRNInstance instance = new MRNInstance(mContext, buildReactPackages());
        MRNInstancePool.getPool().add(instance);
        FLog.i(TAG, "create instance " + instance);
        instance.startInit();
        return instance;
    }

    /**
     * 公共桥 + 宿主设置的基础桥 + 通过 ServiceLoader 注册的桥，按类名去重。
     */
    private List<ReactPackage> buildReactPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        Set<String> names = new HashSet<>();
        addPackages(packages, names, new MRNCommonPackageBuilder());
        addPackages(packages, names, MRNStrategyManager.sharedInstance().getPackageBuilder());
        if (ServiceLoader.isLoaded()) {
            List<IMRNPackageBuilder> builders = ServiceLoader.loadServices(IMRNPackageBuilder.class, null);
            if (builders != null) {
                for (IMRNPackageBuilder builder : builders) {
                    addPackages(packages, names, builder);
                }
            }
        }
        return packages;
    }

    private static void addPackages(List<ReactPackage> packages, Set<String> names, IMRNPackageBuilder builder) {
        if (builder == null) {
            return;
        }
        List<ReactPackage> list;
        try {
            list = builder.buildReactPackage();
        } catch (Throwable t) {
            FLog.e(TAG, "build react packages failed: " + builder.getClass().getName(), t);
            return;
        }
        if (list == null) {
            return;
        }
        for (ReactPackage reactPackage : list) {
            if (reactPackage != null && names.add(reactPackage.getClass().getName())) {
                packages.add(reactPackage);
            }
        }
    }

    public MRNInstance getCurrentInstance() {
        return mCurrentInstance;
    }

    public void setCurrentInstance(MRNInstance instance) {
        mCurrentInstance = instance;
    }

    public Collection<MRNInstance> getAllInstances() {
        return new ArrayList<>(MRNInstancePool.getPool().getQueue());
    }

    public static boolean emitDeviceEventMessage(MRNInstance instance, String eventName, WritableMap params) {
        if (instance == null || instance.reactInstanceManager == null) {
            return false;
        }
        return emitDeviceEventMessage(instance.reactInstanceManager.getCurrentReactContext(), eventName, params);
    }

    /**
     * 通过 RCTDeviceEventEmitter 向 JS 发事件；上下文不可用时返回 false。
     */
    public static boolean emitDeviceEventMessage(ReactContext context, String eventName, WritableMap params) {
        if (context == null || TextUtils.isEmpty(eventName) || !context.hasActiveCatalystInstance()) {
            return false;
        }
        try {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
            return true;
        } catch (Throwable t) {
            FLog.e(TAG, "emit " + eventName + " failed", t);
            return false;
        }
    }
}
