package com.meituan.android.mrn.engine;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已安装 bundle 的磁盘存储：根目录下每个 bundle 一个 name_version 目录。
 */
public class MRNStorageManager {
    private static final String KEY_ASSETS_INSTALLED = "mrn_assets_installed";

    private static volatile MRNStorageManager sInstance;

    private final Context mContext;
    private final File mRootDir;
    private final Map<String, MRNBundle> mBundles = new ConcurrentHashMap<>();
    private volatile boolean mLoaded;

    private MRNStorageManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mRootDir = CIPStorageCenter.requestFilePath(mContext, MRNCIPStorageCenter.CHANNEL, "mrn/assets");
        if (mRootDir != null && !mRootDir.exists()) {
            mRootDir.mkdirs();
        }
    }

    public static MRNStorageManager createInstance(Context context) {
        if (sInstance == null) {
            synchronized (MRNStorageManager.class) {
                if (sInstance == null) {
                    if (context == null) {
                        throw new IllegalArgumentException("Invalid context argument");
                    }
                    sInstance = new MRNStorageManager(context);
                }
            }
        }
        return sInstance;
    }

    public static MRNStorageManager sharedInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("MRNStorageManager::createInstance() needs to be called before MRNStorageManager::sharedInstance()");
        }
        return sInstance;
    }

    /**
     * 扫描根目录，读出全部已安装的 bundle。
     */
    public synchronized void loadBundles() {
        Set<String> stale = new HashSet<>(mBundles.keySet());
        Map<String, MRNBundle> loaded = new ConcurrentHashMap<>();
        File[] dirs = mRootDir == null ? null : mRootDir.listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                MRNBundle bundle = MRNBundle.fromFile(dir);
                if (bundle != null) {
                    loaded.put(bundle.getCompleteName(), bundle);
                }
            }
        }
        stale.removeAll(loaded.keySet());
        mBundles.putAll(loaded);
        mBundles.keySet().removeAll(stale);
        mLoaded = true;
    }

    private void ensureLoaded() {
        if (!mLoaded) {
            loadBundles();
        }
    }

    public File getMRNDefaultDirectory() {
        return mRootDir;
    }

    /**
     * bundle 目录（name_version）。
     */
    public File getDioBundlePath(String bundleWithVersion) {
        return new File(mRootDir, bundleWithVersion);
    }

    public List<MRNBundle> getAllBundles() {
        ensureLoaded();
        return new ArrayList<>(mBundles.values());
    }

    /**
     * 按 name_version 取；参数只是 bundle 名时取已安装的最高版本。
     */
    public MRNBundle getBundle(String nameOrCompleteName) {
        if (TextUtils.isEmpty(nameOrCompleteName)) {
            return null;
        }
        ensureLoaded();
        MRNBundle exact = mBundles.get(nameOrCompleteName);
        if (exact != null) {
            return exact;
        }
        return getHighestBundle(nameOrCompleteName);
    }

    public MRNBundle getBundle(String name, String version) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(version)) {
            return null;
        }
        ensureLoaded();
        return mBundles.get(name + "_" + version);
    }

    public MRNBundle getHighestBundle(String name) {
        ensureLoaded();
        MRNBundle highest = null;
        for (MRNBundle bundle : mBundles.values()) {
            if (TextUtils.equals(bundle.name, name)
                    && (highest == null || com.meituan.android.mrn.utils.BundleUtils.compareBundleVersion(bundle.version, highest.version) > 0)) {
                highest = bundle;
            }
        }
        return highest;
    }

    public void addBundle(MRNBundle bundle) {
        if (bundle == null || TextUtils.isEmpty(bundle.name) || TextUtils.isEmpty(bundle.version)) {
            return;
        }
        ensureLoaded();
        mBundles.put(bundle.getCompleteName(), bundle);
    }

    /**
     * 从索引和磁盘上删除 bundle。
     */
    public boolean removeBundle(MRNBundle bundle) {
        if (bundle == null) {
            return false;
        }
        mBundles.remove(bundle.getCompleteName());
        String path = bundle.getBundlePath();
        return path == null || FileUtil.deleteDirectory(new File(path));
    }

    /**
     * 内置 bundle 是否已经装过（首次启动为 false）。
     */
    public boolean isAssetsInstalled() {
        return MRNCIPStorageCenter.getBoolean(mContext, KEY_ASSETS_INSTALLED, false);
    }

    public void setAssetsInstalled() {
        MRNCIPStorageCenter.setBoolean(mContext, KEY_ASSETS_INSTALLED, true);
    }
}
