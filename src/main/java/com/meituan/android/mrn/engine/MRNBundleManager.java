package com.meituan.android.mrn.engine;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.android.mrn.utils.FileUtil;
import com.meituan.android.mrn.utils.UIThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * bundle 管理：启动时在后台读出已安装的 bundle，之后提供查询、安装、删除。
 * 需要等初始化完成的逻辑通过 executeWhenBaseInitialized / executeWhenBusinessInitialized 排队，
 * 完成后在主线程执行。
 */
public class MRNBundleManager {
    private static final String TAG = "MRNBundleManager";

    private static volatile MRNBundleManager sInstance;

    private final Context mContext;
    private final MRNStorageManager mStorageManager;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final List<Runnable> mBaseTasks = new ArrayList<>();
    private final List<Runnable> mBusinessTasks = new ArrayList<>();
    private volatile boolean mBaseInitialized;
    private volatile boolean mBusinessInitialized;

    private MRNBundleManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mStorageManager = MRNStorageManager.createInstance(mContext);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                initialize();
            }
        });
    }

    public static MRNBundleManager createInstance(Context context) {
        if (sInstance == null) {
            synchronized (MRNBundleManager.class) {
                if (sInstance == null) {
                    if (context == null) {
                        throw new IllegalArgumentException("Invalid context argument");
                    }
                    sInstance = new MRNBundleManager(context);
                }
            }
        }
        return sInstance;
    }

    public static MRNBundleManager sharedInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("MRNBundleManager::createInstance() needs to be called before MRNBundleManager::sharedInstance()");
        }
        return sInstance;
    }

    private void initialize() {
        try {
            mStorageManager.loadBundles();
            if (!mStorageManager.isAssetsInstalled()) {
                mStorageManager.setAssetsInstalled();
            }
        } catch (Throwable t) {
            FLog.e(TAG, "load bundles failed", t);
        }
        List<Runnable> base;
        synchronized (this) {
            mBaseInitialized = true;
            base = new ArrayList<>(mBaseTasks);
            mBaseTasks.clear();
        }
        runOnMain(base);
        List<Runnable> business;
        synchronized (this) {
            mBusinessInitialized = true;
            business = new ArrayList<>(mBusinessTasks);
            mBusinessTasks.clear();
        }
        runOnMain(business);
    }

    private static void runOnMain(List<Runnable> tasks) {
        for (Runnable task : tasks) {
            UIThreadUtil.runOnUiThread(task);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isBaseInitialized() {
        return mBaseInitialized;
    }

    public boolean isBusinessInitialized() {
        return mBusinessInitialized;
    }

    public void executeWhenBaseInitialized(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        synchronized (this) {
            if (!mBaseInitialized) {
                mBaseTasks.add(runnable);
                return;
            }
        }
        UIThreadUtil.runOnUiThread(runnable);
    }

    public void executeWhenBusinessInitialized(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        synchronized (this) {
            if (!mBusinessInitialized) {
                mBusinessTasks.add(runnable);
                return;
            }
        }
        UIThreadUtil.runOnUiThread(runnable);
    }

    public List<MRNBundle> getAllBundles() {
        return mStorageManager.getAllBundles();
    }

    /**
     * 该名字下要使用的版本：调试锁定的版本优先，否则最高版本。
     */
    public MRNBundle getBundle(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        for (MRNBundle bundle : mStorageManager.getAllBundles()) {
            if (TextUtils.equals(bundle.name, bundleName) && bundle.isLocked()) {
                return bundle;
            }
        }
        return mStorageManager.getHighestBundle(bundleName);
    }

    public MRNBundle getBundle(String bundleName, String version) {
        return mStorageManager.getBundle(bundleName, version);
    }

    public MRNBundle getHighestBundle(String bundleName) {
        return mStorageManager.getHighestBundle(bundleName);
    }

    /**
     * 正在引擎里运行的该 bundle（最近加载的版本），没有时取要使用的版本。
     */
    public MRNBundle getLastWorkBundle(String bundleName) {
        for (MRNInstance instance : MRNInstancePool.getPool().getQueue()) {
            if (instance.bundle != null && TextUtils.equals(instance.bundle.name, bundleName)) {
                return instance.bundle;
            }
        }
        return getBundle(bundleName);
    }

    /**
     * 安装一个已解压的 bundle 目录（name_version）：不在存储目录下时先拷进来，再登记。
     * 目录不是完整的 bundle 时返回 null。
     */
    public MRNBundle installBundleFromFile(File dir) {
        MRNBundle bundle = MRNBundle.fromFile(dir);
        if (bundle == null) {
            FLog.w(TAG, "install bundle failed, invalid dir: " + dir);
            return null;
        }
        File target = mStorageManager.getDioBundlePath(bundle.getCompleteName());
        if (!target.getAbsoluteFile().equals(dir.getAbsoluteFile())) {
            FileUtil.deleteDirectory(target);
            if (!copyDirectory(dir, target)) {
                FLog.w(TAG, "install bundle failed, copy " + dir + " -> " + target);
                return null;
            }
            bundle = MRNBundle.fromFile(target);
            if (bundle == null) {
                return null;
            }
        }
        mStorageManager.addBundle(bundle);
        return bundle;
    }

    private static boolean copyDirectory(File from, File to) {
        if (!to.exists() && !to.mkdirs()) {
            return false;
        }
        File[] children = from.listFiles();
        if (children == null) {
            return true;
        }
        for (File child : children) {
            File dest = new File(to, child.getName());
            if (child.isDirectory()) {
                if (!copyDirectory(child, dest)) {
                    return false;
                }
            } else {
                try (java.io.InputStream in = new java.io.FileInputStream(child)) {
                    if (!com.meituan.android.mrn.utils.IOUtil.copyToFile(in, dest)) {
                        return false;
                    }
                } catch (java.io.IOException e) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 删除 bundle 并销毁没有页面在用、加载了它的引擎；有页面在用时不删，返回 false。
     */
    public synchronized boolean removeBundleAndInstance(MRNBundle bundle, boolean force) {
        if (bundle == null) {
            return false;
        }
        List<MRNInstance> running = new ArrayList<>();
        for (MRNInstance instance : MRNInstancePool.getPool().getQueue()) {
            if (instance.hasRunJsBundle(bundle)) {
                if (instance.getReferenceCount() > 0 && !force) {
                    return false;
                }
                running.add(instance);
            }
        }
        for (MRNInstance instance : running) {
            instance.destruct();
        }
        return mStorageManager.removeBundle(bundle);
    }

    public boolean removeBundleForce(MRNBundle bundle) {
        return removeBundleAndInstance(bundle, true);
    }

    public void removeBundlesAndInstances(List<MRNBundle> bundles) {
        if (bundles == null) {
            return;
        }
        for (MRNBundle bundle : bundles) {
            removeBundleAndInstance(bundle, false);
        }
    }

    /**
     * 下线消息：远端配置里已经没有这个版本时，删除本地的该版本。
     */
    public void removeBundleAndInstanceIfNeed(List<ResponseBundle> remoteBundles, String name, String version, String reason) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(version)) {
            return;
        }
        if (remoteBundles != null) {
            for (ResponseBundle remote : remoteBundles) {
                if (remote != null && TextUtils.equals(remote.name, name) && TextUtils.equals(remote.version, version)) {
                    return;
                }
            }
        }
        MRNBundle bundle = getBundle(name, version);
        if (bundle != null) {
            bundle.mDeleteSource = reason;
            removeBundleAndInstance(bundle, false);
        }
    }
}
