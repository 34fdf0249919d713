/*
 * Loads a Gundam bundle from its local directory into a BundleCache, checking each file against
 * the hashes in meta.json before use. execute works out the directory from the bundle store root,
 * the bundle name and its key, or from developer settings when they are enabled. buildCache then
 * reads meta.json, the styles and the bytecode, in that order, and each read adds its file length
 * to bundle.size. A failed check after the directory exists deletes the directory through
 * deleteLocalFiles, stores a CacheException in bundle.error and throws it. On success, path,
 * dirName and cache are set on the bundle and it goes to notifyResult.
 */
package com.sankuai.waimai.mach.manager_new.gundam.ioq;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.common.DevSettings;
import com.sankuai.waimai.mach.common.MachEnvironment;
import com.sankuai.waimai.mach.manager.cache.BundleCache;
import com.sankuai.waimai.mach.manager.cache.BundleMeta;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common.BundleKeyUtils;
import com.sankuai.waimai.mach.manager_new.common.FileUtils2;
import com.sankuai.waimai.mach.manager_new.common.Logger2;
import com.sankuai.waimai.mach.manager_new.gundam.Bundle2;
import com.sankuai.waimai.mach.manager_new.gundam.store.BundleStore;
import com.sankuai.waimai.mach.manager_new.ioq.DownloadResult;
import com.sankuai.waimai.mach.manager_new.ioq.LayoutParent;
import com.sankuai.waimai.machpro.MachProManager;
import com.sankuai.waimai.machpro.util.DensityUtil;
import com.sankuai.waimai.mach.utils.HashUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * 加载 Gundam
 */
public class LoadBundleTask extends DownloadResult<Bundle2> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Bundle2 bundle;

    public LoadBundleTask(LayoutParent parent, Bundle2 bundle) {
        super(parent);
        Object[] objArr = {parent, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "846b52b7b62a3ea7d133091166f8c640", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "846b52b7b62a3ea7d133091166f8c640");
            return;
        }
        this.bundle = bundle;
    }

    public Bundle2 getBundle() {
        return result;
    }

    @Override
    public void execute() throws Exception {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea306ef756f0947f5e9fccba7d3ddf1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea306ef756f0947f5e9fccba7d3ddf1a");
            return;
        }
        super.execute();
        BundleInfo bundleInfo = getBundleInfo();
        String name = bundleInfo.getName();
        // Example: with a store dir "/data/gundam", name "home" and key "k1", bundleRoot is
        // "/data/gundam/home" and bundleDir is "/data/gundam/home/k1".
        String bundleRoot = BundleStore.getInstance().getBundleDir() + File.separator + name;
        String bundleKey = BundleKeyUtils.getBundleKey(bundleInfo);
        String bundleDir = bundleRoot + File.separator + bundleKey;
        String bundleVersion = bundleInfo.getBundleVersion();
        // 开发设置中指定了本地目录时，优先使用
        if (MachProManager.getInstance().getConfig().devSettingsEnabled) {
            // Directory and version are replaced together, and only when there is an entry for
            // this name. bundleKey still comes from bundleInfo, so dirName keeps the computed key
            // even when the directory is overridden.
            DevSettings devSettings = MachEnvironment.getInstance().getDevSettings();
            if (devSettings != null && devSettings.getBundleSettings(name) != null) {
                bundleDir = devSettings.getBundleSettings(name).bundleDir;
                bundleVersion = devSettings.getBundleSettings(name).version;
            }
        }
        BundleCache buildCache = buildCache(bundleDir, name, bundleVersion);
        this.bundle.path = buildCache.getPath();
        Bundle2 bundle2 = this.bundle;
        bundle2.dirName = bundleKey;
        bundle2.cache = buildCache;
        notifyResult(bundle2);
    }

    /**
     * Returns a filled BundleCache or throws. A missing directory throws without calling
     * deleteLocalFiles, while every later failure deletes the directory first.
     */
    private BundleCache buildCache(String dir, String name, String version) throws Exception {
        Object[] objArr = {dir, name, version};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b122a96a715d418826f74dfe2f0ec7e8", 4611686018427387904L)) {
            return (BundleCache) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b122a96a715d418826f74dfe2f0ec7e8");
        }
        File file = new File(dir);
        if (!file.exists()) {
            this.bundle.error = new CacheException(17810);
            throw this.bundle.error;
        }
        BundleCache cache = new BundleCache();
        cache.setName(name);
        cache.setVersion(version);
        cache.setBundleId(name);
        cache.setBundleDir(dir);
        cache.setTemplateName(name);
        // The meta and plain css paths use File.separator, while the zip and qbc paths use a
        // literal slash; on Android both are '/'.
        String metaPath = dir + File.separator + "meta.json";
        String cssZipPath = dir + "/bundle.css.json.zip";
        String cssPath = dir + File.separator + "bundle.css.json";
        String qbcZipPath = dir + "/bundle.qbc.zip";
        String qbcPath = dir + "/bundle.qbc";
        // Gson returns null for a null or empty string, so an absent or empty meta.json ends in
        // the first error branch.
        BundleMeta meta = new Gson().fromJson(BundleKeyUtils.readFileText(metaPath), BundleMeta.class);
        if (meta == null || meta.getHashInfo() == null) {
            deleteLocalFiles(file);
            this.bundle.error = new CacheException(17904);
            throw this.bundle.error;
        } else if (!TextUtils.equals(meta.getFormatVersion(), "2021-03-27")) {
            // meta 格式版本不一致
            deleteLocalFiles(file);
            this.bundle.error = new CacheException(17905);
            throw this.bundle.error;
        } else {
            // Size only ever grows by +=, starting from whatever the bundle already held;
            // File.length gives 0 for a file that does not exist, so absent files add nothing.
            this.bundle.size += new File(metaPath).length();
            cache.setMeta(meta);
            // The zip text is preferred. The plain css file is read only when that text is null or
            // empty, and its length is added before knowing whether it held anything.
            String readText = FileUtils2.readText(cssZipPath);
            if (!TextUtils.isEmpty(readText)) {
                this.bundle.size += new File(cssZipPath).length();
            } else {
                readText = BundleKeyUtils.readFileText(cssPath);
                this.bundle.size += new File(cssPath).length();
            }
            // Trimming comes before the emptiness check, so whitespace-only styles fail like
            // missing ones, and the hash is taken over the trimmed text.
            if (readText != null) {
                readText = readText.trim();
            }
            if (TextUtils.isEmpty(readText)) {
                deleteLocalFiles(file);
                this.bundle.error = new CacheException(17906);
                throw this.bundle.error;
            }
            String hashString = HashUtils.hashString(readText);
            // An empty computed hash fails even if meta's style hash is also empty.
            if (TextUtils.isEmpty(hashString) || !TextUtils.equals(meta.getHashInfo().getStyleHash(), hashString)) {
                deleteLocalFiles(file);
                this.bundle.error = new CacheException(17907);
                throw this.bundle.error;
            }
            // Styles are parsed into a generic map, where Gson gives JSON numbers as Double
            // values.
            cache.setStyles((Map<String, Object>) new Gson().fromJson(readText, new TypeToken<Map<String, Object>>() {
            }.getType()));
            byte[] bytecode = null;
            // Bytecode follows the same order as the styles: the zipped qbc stream first, and the
            // plain qbc file only when no stream opens. Both branches use the same error codes for
            // empty data and for a hash mismatch.
            InputStream openStream = FileUtils2.openStream(qbcZipPath);
            if (openStream != null) {
                byte[] readBytes = DensityUtil.readBytes(openStream);
                if (readBytes == null || readBytes.length <= 0) {
                    deleteLocalFiles(file);
                    this.bundle.error = new CacheException(17908);
                    throw this.bundle.error;
                } else if (!HashUtils.hashBytes(readBytes).equals(meta.getHashInfo().getBytecodeHash())) {
                    deleteLocalFiles(file);
                    this.bundle.error = new CacheException(17909);
                    throw this.bundle.error;
                } else {
                    this.bundle.size += new File(qbcZipPath).length();
                    bytecode = readBytes;
                }
            } else {
                File qbcFile = new File(qbcPath);
                if (!qbcFile.exists()) {
                    deleteLocalFiles(file);
                    this.bundle.error = new CacheException(17908);
                    throw this.bundle.error;
                } else if (!verifyChecksum(qbcFile, meta.getHashInfo().getBytecodeHash())) {
                    deleteLocalFiles(file);
                    this.bundle.error = new CacheException(17909);
                    throw this.bundle.error;
                } else {
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(qbcFile);
                        bytecode = DensityUtil.readBytes(fileInputStream);
                    } finally {
                        // Closed in finally so the stream is released even when readBytes throws.
                        FileUtils2.closeQuietly(fileInputStream);
                    }
                    // Checked again after reading, so a file that passed the checksum but reads as
                    // empty fails with the same code as a missing file.
                    if (bytecode == null || bytecode.length <= 0) {
                        deleteLocalFiles(file);
                        this.bundle.error = new CacheException(17908);
                        throw this.bundle.error;
                    }
                    this.bundle.size += new File(qbcPath).length();
                }
            }
            cache.setBytecode(bytecode);
            return cache;
        }
    }

    private void deleteLocalFiles(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90b40c41c45782850aa32d02e8fa1610", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90b40c41c45782850aa32d02e8fa1610");
            return;
        }
        // The whole bundle directory is deleted, not just the file that failed, and a log line is
        // written with the task name and the bundle key.
        FileUtils2.deleteFile(file);
        Logger2.info(getName() + BundleKeyUtils.getBundleKey(getBundleInfo()) + "加载错误，删除本地文件");
    }

    @Override
    public void onCancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a1fb266c4429c8eff53440b2e60a283", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a1fb266c4429c8eff53440b2e60a283");
        } else {
            super.onCancel();
        }
    }

    // 摘要为空时视为校验失败
    private boolean verifyChecksum(File file, String expectedChecksum) {
        Object[] objArr = {file, expectedChecksum};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fffe9af51693d27422a1f09fd66db2e6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fffe9af51693d27422a1f09fd66db2e6")).booleanValue();
        }
        String digestFile = HashUtils.digestFile(file);
        // TextUtils.equals is null-safe, so a null expected hash from meta also makes the check
        // fail.
        return !TextUtils.isEmpty(digestFile) && TextUtils.equals(digestFile, expectedChecksum);
    }

    @Override
    public String getName() {
        // The trailing separator is part of the name, because deleteLocalFiles appends the bundle
        // key directly after it in its log line.
        return "IOTaskLoadGundam | ";
    }

    @Override
    public int getPriority() {
        return 10;
    }
}
