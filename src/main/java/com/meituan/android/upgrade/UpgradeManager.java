package com.meituan.android.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.uptodate.model.VersionInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 检查更新与下载安装包。这里没有更新服务：它那一端是 publish()，发布了比本机新的版本时检查回答有新版本，
 * 否则回答当前已是最新版本；下载总是失败。
 */
public class UpgradeManager {
    private static final UpgradeManager INSTANCE = new UpgradeManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UpgradeDownloadListener> downloadListeners = new CopyOnWriteArrayList<>();
    private volatile Context context;
    private volatile UpgradeConfig config;
    private volatile VersionInfo versionInfo;
    /** 更新服务发布的最新版本，没有发布时为 null */
    private static volatile VersionInfo published;

    /**
     * 更新服务一端：发布最新版本（null 撤回）。
     */
    public static void publish(VersionInfo latest) {
        published = latest;
    }

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, UpgradeConfig config) {
        if (context != null) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }
        this.config = config;
    }

    /**
     * 最近一次检查的结果，还没检查过时为 null。
     */
    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    /**
     * 结果在主线程回调。
     *
     * @param manual    是否用户手动检查
     * @param autoCheck 是否启动时的自动检查
     */
    public void checkUpdate(boolean manual, final boolean autoCheck, final UpgradeCallback callback) {
        if (config == null) {
            if (callback != null) {
                postFail(callback, new UpgradeException("UpgradeManager not initialized"));
            }
            return;
        }
        VersionInfo latest = published;
        if (latest != null && latest.currentVersion > config.versionCode()) {
            latest.isUpdated = true;
        } else {
            latest = new VersionInfo();
            latest.isUpdated = false;
            // no new version: an empty change log, as the upgrade service answers
            latest.changeLog = "";
            latest.currentVersion = (int) config.versionCode();
        }
        versionInfo = latest;
        if (callback != null) {
            final VersionInfo result = latest;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result, autoCheck);
                }
            });
        }
    }

    public void download(VersionInfo info, boolean silent, final UpgradeDownloadListener listener) {
        final UpgradeDownloadListener.Failure failure = new UpgradeDownloadListener.Failure("no package to download");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFail(failure);
                }
                for (UpgradeDownloadListener l : downloadListeners) {
                    if (l != listener) {
                        l.onFail(failure);
                    }
                }
            }
        });
    }

    public void addDownloadListener(UpgradeDownloadListener listener) {
        if (listener != null && !downloadListeners.contains(listener)) {
            downloadListeners.add(listener);
        }
    }

    public void removeDownloadListener(UpgradeDownloadListener listener) {
        downloadListeners.remove(listener);
    }

    /**
     * 取消进行中的下载。
     */
    public void cancel() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 更新流程结束，放掉监听。
     */
    public void finish() {
        cancel();
        downloadListeners.clear();
    }

    private void postFail(final UpgradeCallback callback, final UpgradeException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(e);
            }
        });
    }
}
