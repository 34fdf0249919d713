package com.meituan.android.mrn.engine;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.mrn.debug.BundleDebugInfo;
import com.meituan.android.mrn.debug.BundleDebugInfoStore;
import com.meituan.android.mrn.update.BundleSourceType;
import com.meituan.android.mrn.utils.FileUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个已安装的 MRN bundle：目录 name_version，内有 meta.json（名称、版本、依赖等）和 index.js。
 */
public class MRNBundle {
    public static final String META_FILE = "meta.json";
    public static final String INDEX_FILE = "index.js";

    /**
     * 业务主包
     */
    public static final int BUNDLE_TYPE_MAIN = 1;
    /**
     * 基础包/依赖包
     */
    public static final int BUNDLE_TYPE_DEPENDENCY = 0;

    public String name;
    public String version;
    public String biz;
    public String entry;
    public int bundleType = BUNDLE_TYPE_MAIN;
    /**
     * 可以用标准容器打开
     */
    public boolean isStandard;
    /**
     * 来自 App 内置资源
     */
    public boolean isAssetInner;
    /**
     * 是否已被页面使用过
     */
    public boolean isUsed;
    /**
     * 被删除的原因（上报用）
     */
    public String mDeleteSource;
    public String mZipFilePath;
    /**
     * meta.json 原文
     */
    public String metaInfo;
    public List<MRNBundleDependency> dependencies = new ArrayList<>();
    public BundleSourceType bundleSourceType = BundleSourceType.DOWNLOAD_OTHER;
    /**
     * bundle 目录、入口 JS 文件路径、安装时间
     */
    public String dir;
    public String location;
    public long timestamp;

    private String mBundlePath;

    public static class MRNBundleDependency {
        public String name;
        public String version;

        public MRNBundleDependency() {
        }

        public MRNBundleDependency(String name, String version) {
            this.name = name;
            this.version = version;
        }

        public String getCompleteName() {
            return name + "_" + version;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MRNBundleDependency)) {
                return false;
            }
            MRNBundleDependency other = (MRNBundleDependency) o;
            return TextUtils.equals(name, other.name) && TextUtils.equals(version, other.version);
        }

        @Override
        public int hashCode() {
            return (name == null ? 0 : name.hashCode()) * 31 + (version == null ? 0 : version.hashCode());
        }

        @Override
        public String toString() {
            return name + "_" + version;
        }
    }

    /**
     * 从 bundle 目录读出 bundle；目录名是 name_version，meta.json 中的字段优先。
     * 不是目录、没有 index.js 或 meta.json 无法解析时返回 null。
     */
    @Nullable
    public static MRNBundle fromFile(File dir) {
        if (dir == null || !dir.isDirectory() || !new File(dir, INDEX_FILE).isFile()) {
            return null;
        }
        MRNBundle bundle = new MRNBundle();
        String dirName = dir.getName();
        int index = dirName.lastIndexOf('_');
        if (index > 0 && index < dirName.length() - 1) {
            bundle.name = dirName.substring(0, index);
            bundle.version = dirName.substring(index + 1);
        }
        String meta = FileUtil.readAllText(new File(dir, META_FILE));
        if (!TextUtils.isEmpty(meta)) {
            try {
                JSONObject json = new JSONObject(meta);
                bundle.name = json.optString("name", bundle.name);
                bundle.version = json.optString("version", bundle.version);
                bundle.bundleType = json.optInt("bundleType", BUNDLE_TYPE_MAIN);
                bundle.isStandard = json.optBoolean("isStandard", false);
                JSONArray deps = json.optJSONArray("dependencies");
                if (deps != null) {
                    for (int i = 0; i < deps.length(); i++) {
                        JSONObject dep = deps.optJSONObject(i);
                        if (dep != null && !TextUtils.isEmpty(dep.optString("name"))) {
                            bundle.dependencies.add(new MRNBundleDependency(dep.optString("name"), dep.optString("version")));
                        }
                    }
                }
                bundle.metaInfo = meta;
            } catch (Exception e) {
                return null;
            }
        }
        if (TextUtils.isEmpty(bundle.name) || TextUtils.isEmpty(bundle.version)) {
            return null;
        }
        String[] parts = bundle.name.split("_");
        if (parts.length >= 3) {
            bundle.biz = parts[1];
            bundle.entry = bundle.name.substring(parts[0].length() + parts[1].length() + 2);
        }
        bundle.mBundlePath = dir.getAbsolutePath();
        bundle.dir = bundle.mBundlePath;
        bundle.location = new File(dir, INDEX_FILE).getAbsolutePath();
        bundle.timestamp = dir.lastModified();
        return bundle;
    }

    /**
     * bundle 目录的绝对路径。
     */
    public String getBundlePath() {
        return mBundlePath;
    }

    /**
     * 入口 JS 文件
     */
    public String getJSFilePath() {
        return mBundlePath == null ? null : new File(mBundlePath, INDEX_FILE).getAbsolutePath();
    }

    public String getCompleteName() {
        return name + "_" + version;
    }

    public boolean isLocked() {
        BundleDebugInfo info = BundleDebugInfoStore.INSTANCE.getBundleDebugInfo(name, version);
        return info != null && info.isLocked();
    }

    public boolean isZipBundle() {
        return !TextUtils.isEmpty(mZipFilePath);
    }

    /**
     * bundle 目录与入口文件都在。
     */
    public boolean isValid() {
        return mBundlePath != null && new File(mBundlePath, INDEX_FILE).isFile();
    }

    @Override
    public String toString() {
        return "MRNBundle{" + getCompleteName() + ", type=" + bundleType + ", path=" + mBundlePath + "}";
    }
}
