package com.meituan.android.mrn.engine;

import android.app.Application;
import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;
import com.facebook.common.logging.FLog;
import com.facebook.react.log.ILogger;
import com.facebook.react.log.ReactLoggerCenter;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.android.mrn.config.city.ICityControl;
import com.meituan.android.mrn.config.horn.MRNFeatureHornConfig;
import com.meituan.android.mrn.debug.BundleDebugInfoStore;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.router.MRNActivityLifecycleManager;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.android.mrn.update.Zip0Md5Store;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

/**
 * MRN 的初始化入口：宿主先通过 setXxx 注入各提供者，再 launch 一次。
 */
public class MRNLauncher {
    private static final String TAG = "MRNLauncher";

    /**
     * MRN 在哪些进程工作。
     */
    public enum WorkProcess {
        MAIN,
        BOTH
    }

    private static volatile MRNLauncher sInstance;
    private static volatile boolean sLaunched;

    private final Context mContext;
    private WorkProcess mWorkProcess = WorkProcess.MAIN;

    private MRNLauncher(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AppContextGetter.setContext(mContext);
    }

    public static MRNLauncher createInstance(Context context) {
        if (sInstance == null) {
            synchronized (MRNLauncher.class) {
                if (sInstance == null) {
                    if (context == null) {
                        throw new IllegalArgumentException("Invalid context argument");
                    }
                    sInstance = new MRNLauncher(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 是否已经创建并 launch 过。
     */
    public static boolean isCreateInit() {
        return sInstance != null && sLaunched;
    }

    public MRNLauncher setAppProvider(IAppProvider provider) {
        MRNStrategyManager.sharedInstance().setAppProvider(provider);
        return this;
    }

    public MRNLauncher setCityControl(ICityControl cityControl) {
        MRNStrategyManager.sharedInstance().setCityControl(cityControl);
        return this;
    }

    public MRNLauncher setBasePackagesBuilder(IMRNPackageBuilder builder) {
        MRNStrategyManager.sharedInstance().setPackageBuilder(builder);
        return this;
    }

    public MRNLauncher setCallFactory(RawCallFactoryContainer.RawCallFactory callFactory) {
        MRNStrategyManager.sharedInstance().setCallFactory(callFactory);
        return this;
    }

    public MRNLauncher setMApiService(MApiService apiService) {
        MRNStrategyManager.sharedInstance().setMApiService(apiService);
        return this;
    }

    public MRNLauncher setLogger(ILogger logger) {
        ReactLoggerCenter.getCenter().setLogger(logger);
        return this;
    }

    public MRNLauncher setWorkProcess(WorkProcess workProcess) {
        if (workProcess != null) {
            mWorkProcess = workProcess;
        }
        return this;
    }

    public WorkProcess getWorkProcess() {
        return mWorkProcess;
    }

    /**
     * 初始化存储、bundle 管理与引擎管理，稍后预建一个引擎并检查 bundle 更新。重复调用无效。
     */
    public synchronized void launch() {
        if (sLaunched) {
            return;
        }
        sLaunched = true;
        Environments.init(mContext);
        BundleDebugInfoStore.INSTANCE.setContext(mContext);
        Zip0Md5Store.INSTANCE.setContext(mContext);
        MRNBundleManager.createInstance(mContext);
        MRNInstanceManager.createInstance(mContext);
        if (mContext instanceof Application) {
            MRNActivityLifecycleManager.getInstance().register((Application) mContext);
        }
        FLog.i(TAG, "MRN launched");
        final int delay = MRNFeatureHornConfig.INSTANCE.getCreatePrepareBridgeDelay();
        MRNBundleManager.sharedInstance().executeWhenBaseInitialized(new Runnable() {
            @Override
            public void run() {
                UIThreadUtil.runOnUiThreadAndDelay(new Runnable() {
                    @Override
                    public void run() {
                        MRNInstanceManager.getInstance().prepareInstance();
                    }
                }, Math.max(0, delay));
                MRNUpdater.getShareInstance().sendEmptyMessageDelayed(MRNUpdater.MSG_CHECK_UPDATE, Math.max(0, delay));
            }
        });
    }
}
