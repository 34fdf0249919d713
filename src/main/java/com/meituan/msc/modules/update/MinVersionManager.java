/*
 * Loads a table of minimum buildIds per appId once from the bundled asset
 * msc/msc_min_versions.json, and checks a package's buildId against it. Until init has loaded the
 * table it is empty, so every check passes and hasMinVersion returns false. Build ids are compared
 * as decimal integers; an empty or unparsable id counts as passing. A lazily created shared
 * instance is offered, though the constructor stays public.
 */
package com.meituan.msc.modules.update;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.meituan.msc.common.utils.ConcurrentLongMap;
import com.meituan.msc.common.utils.FileUtils2;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.devtools.DebugHelper;
import com.meituan.msc.modules.reporter.ErrorReporter;

import java.util.ArrayList;

/**
 * 读取宿主内置的最低版本文件 msc/msc_min_versions.json，校验小程序包是否满足最低 buildId 要求。
 */
public class MinVersionManager {
    /**
     * 最低版本信息
     */
    public static class MinVersion {
        /**
         * 小程序 appId
         */
        @SerializedName("mscId")
        public String appId;
        /**
         * 最低版本
         */
        @SerializedName("mscBuildId")
        public String minBuildId;

        @Override
        public String toString() {
            return "MinVersion{" + "appId='" + appId + '\'' + ", minVersion='" + minBuildId + '\'' + '}';
        }
    }

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * object to other threads.
     */
    private static volatile MinVersionManager instance;

    /**
     * volatile lets the unlocked first check in init skip the lock once loading is done.
     */
    private volatile boolean initialized;

    /**
     * map[appId, 最低 buildId]
     */
    private ConcurrentLongMap<String, String> minVersionMap;


    public MinVersionManager() {
        initialized = false;
        minVersionMap = new ConcurrentLongMap<>();
    }

    public static MinVersionManager getInstance() {
        if (instance == null) {
            synchronized (MinVersionManager.class) {
                if (instance == null) {
                    instance = new MinVersionManager();
                }
            }
        }
        return instance;
    }

    @Nullable
    private String readMinVersionJson(Context context) {
        String jsonStr = FileUtils2.readAssetFile(context, "msc/msc_min_versions.json");
        ErrorReporter.logInfo("MetaInfoMinVersionManager", "minVersion json = ", jsonStr);
        return jsonStr;
    }

    public void init() {
        Context context = MSCEnvHelper.getEnvInfo().getApplicationContext();
        // Returns without setting initialized, so a later call made with a context can still load
        // the table.
        if (context == null) {
            ErrorReporter.logInfo("context is null ");
            return;
        }
        // Double-checked so that only the first thread through the lock reads and parses the file.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    String jsonStr = readMinVersionJson(context);
                    Gson gson = new Gson();
                    ArrayList<MinVersion> minVersions = null;
                    if (!TextUtils.isEmpty(jsonStr)) {
                        try {
                            // The TypeToken keeps the element type, so Gson builds MinVersion
                            // objects; on a parse error the table stays empty.
                            minVersions = gson.fromJson(jsonStr, new TypeToken<ArrayList<MinVersion>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            ErrorReporter.logError("MetaInfoMinVersionManager", e, "init");
                        }
                    }
                    if (minVersions != null) {
                        for (MinVersion minVersion : minVersions) {
                            // Entries with an empty minBuildId are dropped; if an appId appears
                            // twice, the later entry wins.
                            if (minVersion == null || TextUtils.isEmpty(minVersion.minBuildId)) {
                                continue;
                            }
                            minVersionMap.put(minVersion.appId, minVersion.minBuildId);
                        }
                        ErrorReporter.logInfo("MetaInfoMinVersionManager", "appendMinVersion minBuildIdMap:", minVersionMap);
                    }
                }
                // Set even when the file was empty or invalid, so each instance tries to load at
                // most once and does not retry.
                initialized = true;
            }
        }
    }

    /**
     * Compares as numbers: "120" against "95" gives true, where a string comparison would give
     * false. Empty or non-numeric input returns true.
     */
    public boolean isBuildIdAtLeast(String curBuildId, String minBuildId) {
        if (TextUtils.isEmpty(curBuildId) || TextUtils.isEmpty(minBuildId)) {
            return true;
        }
        try {
            return Integer.parseInt(curBuildId) >= Integer.parseInt(minBuildId);
        } catch (NumberFormatException e) {
            ErrorReporter.logError("MetaInfoMinVersionManager", e, "isMatchMinBuildId");
            return true;
        }
    }

    /**
     * 检测当前appId的包与本地最低版本是否对齐，
     *
     * @param appId 小程序 appId
     * @param curBuildId 当前的buildId
     * @return 返回是否满足最低版本要求
     */
    public boolean isMatchMinBuildId(String appId, String curBuildId, boolean reportMismatch) {
        // An appId with no entry yields null here, and the check below then passes.
        String minBuildId = minVersionMap.get(appId);
        if (TextUtils.isEmpty(curBuildId) || TextUtils.isEmpty(minBuildId)) {
            return true;
        }
        try {
            int realInnerVersion = Integer.parseInt(curBuildId);
            int innerVersionFromServer = Integer.parseInt(minBuildId);
            // Example: cur "100" against min "105" fails and returns false.
            if (realInnerVersion >= innerVersionFromServer) {
                return true;
            } else {
                // The mismatch is only raised when the caller asks for it and inner meta info is
                // enabled; false is returned either way.
                if (reportMismatch && MSCEnvHelper.getEnvInfo().enableInnerMetaInfo()) {
                    DebugHelper.handleThrowable(new Throwable("inner version is smaller than min version"));
                }
                return false;
            }
        } catch (NumberFormatException e) {
            ErrorReporter.logError("MetaInfoMinVersionManager", e, "isMatchMinBuildId");
            // A non-numeric id is logged and treated as passing.
            return true;
        }
    }

    public boolean hasMinVersion(String appId) {
        // True only after init has loaded an entry for this appId.
        return minVersionMap.containsKey(appId);
    }
}
