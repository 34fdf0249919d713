package com.meituan.android.mrn.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleEnvironment;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.utils.BundleUtils;
import com.meituan.android.mrn.utils.FileUtil;
import com.meituan.android.mrn.utils.ZipUtil;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * bundle 更新：向更新服务查询最新版本，下载、解压并安装比本地新的 bundle。
 * MSG_CHECK_UPDATE 消息触发一次全量检查。
 */
public class MRNUpdater extends Handler {
    private static final String TAG = "MRNUpdater";

    public static final int MSG_CHECK_UPDATE = 1002;
    public static final String UPDATE_URL = "https://mrn-update.example/api/bundles/check";
    public static final String UPDATE_URL_TEST = "https://mrn-update-test.example/api/bundles/check";
    private static final String KEY_CHECK_UPDATE_ON_TEST_ENV = "mrn_check_update_on_test_env";
    private static final String KEY_CHECK_UPDATE_RIGHT_NOW = "mrn_check_update_right_now";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static volatile MRNUpdater sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Gson mGson = new Gson();
    private final BundleInstaller mBundleInstaller = new BundleInstaller();
    private final List<IMRNUpdateListener> mUpdateListeners = new CopyOnWriteArrayList<>();
    private final List<MRNDownloadListener> mDownloadListeners = new CopyOnWriteArrayList<>();

    /**
     * 安装下载好的 bundle 并通知安装监听者。
     */
    public static class BundleInstaller {
        private final List<BundleInstallListener> mListeners = new CopyOnWriteArrayList<>();

        public void addBundleInstallListener(BundleInstallListener listener) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        public void removeBundleInstallListener(BundleInstallListener listener) {
            mListeners.remove(listener);
        }

        /**
         * 安装解压目录下的 name_version；已安装同版本时直接算成功。
         */
        public MRNBundle install(String bundleName, String version, File unzipDir, BundleInstallListener extra) {
            List<BundleInstallListener> listeners = new ArrayList<>(mListeners);
            if (extra != null) {
                listeners.add(extra);
            }
            for (BundleInstallListener listener : listeners) {
                listener.onBundleInstallStart(new BundleInstallListener.BundleInstallStartEvent(bundleName, version));
            }
            MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(bundleName, version);
            if (bundle == null) {
                bundle = MRNBundleManager.sharedInstance().installBundleFromFile(new File(unzipDir, bundleName + "_" + version));
            }
            for (BundleInstallListener listener : listeners) {
                if (bundle != null) {
                    listener.onBundleInstallSuccess(new BundleInstallListener.BundleInstallSuccessEvent(bundleName, version, new File(bundle.getBundlePath())));
                } else {
                    listener.onBundleInstallFail(new BundleInstallListener.BundleInstallFailEvent(bundleName, version, "install failed"));
                }
            }
            return bundle;
        }
    }

    private MRNUpdater() {
        super(Looper.getMainLooper());
        mClient.setConnectTimeout(15, TimeUnit.SECONDS);
        mClient.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public static MRNUpdater getShareInstance() {
        if (sInstance == null) {
            synchronized (MRNUpdater.class) {
                if (sInstance == null) {
                    sInstance = new MRNUpdater();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_CHECK_UPDATE) {
            checkUpdate(null, null);
        }
    }

    public BundleInstaller getBundleInstaller() {
        return mBundleInstaller;
    }

    public void addUpdateListener(IMRNUpdateListener listener) {
        if (listener != null) {
            mUpdateListeners.add(listener);
        }
    }

    public void removeUpdateListener(IMRNUpdateListener listener) {
        mUpdateListeners.remove(listener);
    }

    public void addMRNDownloadListener(MRNDownloadListener listener) {
        if (listener != null) {
            mDownloadListeners.add(listener);
        }
    }

    public void removeMRNDownloadListener(MRNDownloadListener listener) {
        mDownloadListeners.remove(listener);
    }

    public void setCheckUpdateOnTestEnv(boolean onTestEnv) {
        MRNCIPStorageCenter.setBoolean(AppContextGetter.getContext(), KEY_CHECK_UPDATE_ON_TEST_ENV, onTestEnv);
    }

    public boolean shouldCheckUpdateOnTestEnv() {
        Context context = AppContextGetter.getContext();
        return MRNCIPStorageCenter.getBoolean(context, KEY_CHECK_UPDATE_ON_TEST_ENV, false)
                || (context != null && MRNBundleEnvironment.isTestEnv(context));
    }

    public void setCheckUpdateRightNow(boolean rightNow) {
        MRNCIPStorageCenter.setBoolean(AppContextGetter.getContext(), KEY_CHECK_UPDATE_RIGHT_NOW, rightNow);
    }

    public boolean shouldCheckUpdateRightNow() {
        return MRNCIPStorageCenter.getBoolean(AppContextGetter.getContext(), KEY_CHECK_UPDATE_RIGHT_NOW, false);
    }

    private String getUpdateUrl() {
        return shouldCheckUpdateOnTestEnv() ? UPDATE_URL_TEST : UPDATE_URL;
    }

    /**
     * 更新单个 bundle：force 为 false 且已有远端配置时直接下载配置里的版本，否则先查询。
     */
    public void updateSingleBundle(final String bundleName, boolean force, final MRNDownloadListener listener) {
        updateSingleBundle(bundleName, force, listener, null);
    }

    public void updateSingleBundle(final String bundleName, boolean force, final BundleInstallListener installListener) {
        updateSingleBundle(bundleName, force, null, installListener);
    }

    /**
     * 小程序容器用的入口：依赖一并下载、下载后立即安装（这里的更新总是这样做，两个开关只为调用方保留）。
     */
    public void updateSingleBundle(final String bundleName, boolean force, final BundleInstallListener installListener,
                                   boolean withDependencies, boolean installNow) {
        updateSingleBundle(bundleName, force, null, installListener);
    }

    private void updateSingleBundle(final String bundleName, boolean force, final MRNDownloadListener listener,
                                    final BundleInstallListener installListener) {
        if (TextUtils.isEmpty(bundleName)) {
            return;
        }
        ResponseBundle remote = force ? null : MRNBundleConfigManager.getBundle(bundleName);
        if (remote != null) {
            downloadBundle(remote, listener, installListener);
            return;
        }
        checkUpdate(Collections.singletonList(bundleName), new IMRNUpdateListener() {
            @Override
            public void onFetchUpdateInfoSuccess(boolean isFull, List<Bundle> bundles, List<BundleInfo> bundleInfos) {
                ResponseBundle target = MRNBundleConfigManager.getBundle(bundleName);
                if (target == null) {
                    failSingle(bundleName, null, "no bundle " + bundleName + " on update server", listener, installListener);
                    return;
                }
                downloadBundle(target, listener, installListener);
            }

            @Override
            public void onFetchUpdateInfoFail(Throwable e) {
                failSingle(bundleName, null, e == null ? "check update failed" : e.getMessage(), listener, installListener);
            }
        });
    }

    private void failSingle(String bundleName, String version, String message, MRNDownloadListener listener,
                            BundleInstallListener installListener) {
        MRNUrlModel model = new MRNUrlModel();
        model.code = -1;
        if (listener != null) {
            listener.onDownloadFail(bundleName, version, null, model);
        }
        if (installListener != null) {
            installListener.onBundleInstallFail(new BundleInstallListener.BundleInstallFailEvent(bundleName, version, message));
        }
    }

    /**
     * 下载指定的 bundle（调试/测试用），元素可以是 Bundle 或 ResponseBundle。
     */
    public void downloadExplicitBundles(List<?> bundles) {
        if (bundles == null) {
            return;
        }
        for (Object item : bundles) {
            String name = null;
            String version = null;
            if (item instanceof Bundle) {
                name = ((Bundle) item).bundleName;
                version = ((Bundle) item).bundleVersion;
            } else if (item instanceof ResponseBundle) {
                ResponseBundle responseBundle = (ResponseBundle) item;
                if (!TextUtils.isEmpty(responseBundle.url)) {
                    downloadBundle(responseBundle, null, null);
                    continue;
                }
                name = responseBundle.name;
                version = responseBundle.version;
            }
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            ResponseBundle remote = MRNBundleConfigManager.getBundle(name);
            if (remote != null && (TextUtils.isEmpty(version) || TextUtils.equals(version, remote.version))) {
                downloadBundle(remote, null, null);
            } else {
                updateSingleBundle(name, true, (MRNDownloadListener) null);
            }
        }
    }

    /**
     * 检查更新：names 为空时查询全部本地 bundle（全量），否则只查询这些名字。
     */
    public void checkUpdate(final List<String> names, final IMRNUpdateListener oneShot) {
        final boolean isFull = names == null || names.isEmpty();
        JSONObject body = new JSONObject();
        try {
            IAppProvider provider = AppProvider.instance();
            if (provider != null) {
                body.put("app", provider.getAppName());
                body.put("appVersion", provider.getVersionName());
                body.put("mrnVersion", provider.getMRNVersion());
            }
            body.put("platform", "android");
            JSONArray array = new JSONArray();
            if (isFull) {
                for (MRNBundle bundle : MRNBundleManager.sharedInstance().getAllBundles()) {
                    array.put(new JSONObject().put("name", bundle.name).put("version", bundle.version));
                }
            } else {
                for (String name : names) {
                    MRNBundle local = MRNBundleManager.sharedInstance().getBundle(name);
                    array.put(new JSONObject().put("name", name).put("version", local == null ? "" : local.version));
                }
            }
            body.put("bundles", array);
        } catch (Exception e) {
            FLog.e(TAG, "build check update request failed", e);
        }
        Request request = new Request.Builder().url(getUpdateUrl()).post(RequestBody.create(JSON, body.toString())).build();
        mClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                notifyCheckFail(e, oneShot);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        notifyCheckFail(new IOException("check update failed, code: " + response.code()), oneShot);
                        return;
                    }
                    JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    List<ResponseBundle> list = mGson.fromJson(json.get("bundles"), new TypeToken<List<ResponseBundle>>() {
                    }.getType());
                    MRNBundleConfigManager.updateRemoteBundleList(list, isFull);
                    onCheckSuccess(isFull, list == null ? new ArrayList<ResponseBundle>() : list, oneShot);
                } catch (Exception e) {
                    notifyCheckFail(e, oneShot);
                } finally {
                    response.body().close();
                }
            }
        });
    }

    private void notifyCheckFail(Throwable e, IMRNUpdateListener oneShot) {
        FLog.w(TAG, "check update failed: " + (e == null ? "" : e.getMessage()));
        for (IMRNUpdateListener listener : mUpdateListeners) {
            listener.onFetchUpdateInfoFail(e);
        }
        if (oneShot != null) {
            oneShot.onFetchUpdateInfoFail(e);
        }
    }

    private void onCheckSuccess(boolean isFull, List<ResponseBundle> remote, IMRNUpdateListener oneShot) {
        List<Bundle> bundles = new ArrayList<>();
        List<BundleInfo> infos = new ArrayList<>();
        for (ResponseBundle responseBundle : remote) {
            bundles.add(toBundle(responseBundle));
            BundleInfo info = new BundleInfo();
            info.name = responseBundle.name;
            info.version = responseBundle.version;
            info.url = responseBundle.url;
            info.md5 = responseBundle.md5;
            infos.add(info);
        }
        for (IMRNUpdateListener listener : mUpdateListeners) {
            listener.onFetchUpdateInfoSuccess(isFull, bundles, infos);
        }
        if (oneShot != null) {
            oneShot.onFetchUpdateInfoSuccess(isFull, bundles, infos);
            return;
        }
        // 全量检查：本地已有、远端版本更高的 bundle 在后台更新
        for (ResponseBundle responseBundle : remote) {
            MRNBundle local = MRNBundleManager.sharedInstance().getBundle(responseBundle.name);
            if (local != null && BundleUtils.compareBundleVersion(responseBundle.version, local.version) > 0) {
                downloadBundle(responseBundle, null, null);
            }
        }
    }

    private static Bundle toBundle(ResponseBundle responseBundle) {
        Bundle bundle = new Bundle();
        bundle.bundleName = responseBundle.name;
        bundle.bundleVersion = responseBundle.version;
        if (responseBundle.meta != null) {
            bundle.meta = new ArrayList<>();
            for (ResponseBundle dep : responseBundle.meta) {
                bundle.meta.add(toBundle(dep));
            }
        }
        return bundle;
    }

    private static String fileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 下载远端 bundle 的 zip（先装依赖），解压并安装。
     */
    private void downloadBundle(final ResponseBundle remote, final MRNDownloadListener listener,
                                final BundleInstallListener installListener) {
        final String name = remote.name;
        final String version = remote.version;
        if (MRNBundleManager.sharedInstance().getBundle(name, version) != null) {
            File installed = new File(MRNBundleManager.sharedInstance().getBundle(name, version).getBundlePath()).getParentFile();
            if (listener != null) {
                listener.unZipSuccess(name, version, installed);
            }
            if (installListener != null) {
                installListener.onBundleInstallSuccess(new BundleInstallListener.BundleInstallSuccessEvent(name, version, new File(MRNBundleManager.sharedInstance().getBundle(name, version).getBundlePath())));
            }
            return;
        }
        if (remote.meta != null) {
            for (ResponseBundle dep : remote.meta) {
                if (dep != null && !TextUtils.isEmpty(dep.url) && MRNBundleManager.sharedInstance().getBundle(dep.name, dep.version) == null) {
                    downloadBundle(dep, null, null);
                }
            }
        }
        if (TextUtils.isEmpty(remote.url)) {
            failSingle(name, version, "no download url", listener, installListener);
            return;
        }
        final List<MRNDownloadListener> listeners = new ArrayList<>(mDownloadListeners);
        if (listener != null) {
            listeners.add(listener);
        }
        for (MRNDownloadListener l : listeners) {
            l.onStartDownload(name, version, remote.url);
        }
        Context context = AppContextGetter.getContext();
        final File workDir = new File(MRNCIPStorageCenter.getCacheDir(context), "download");
        workDir.mkdirs();
        final File zipFile = new File(workDir, name + "_" + version + ".zip");
        MRNBundleDownloader.getDownloader().downloadBundleFromURL(remote.url, zipFile, new MRNBundleDownloadCallback() {
            @Override
            public void onProgress(String message, Integer current, Integer total) {
            }

            @Override
            public void onSuccess(MRNUrlModel urlModel) {
                urlModel.url = remote.url;
                if (!TextUtils.isEmpty(remote.md5) && !remote.md5.equalsIgnoreCase(fileMd5(zipFile))) {
                    zipFile.delete();
                    for (MRNDownloadListener l : listeners) {
                        l.onDownloadFail(name, version, remote.url, urlModel);
                    }
                    if (installListener != null) {
                        installListener.onBundleInstallFail(new BundleInstallListener.BundleInstallFailEvent(name, version, "md5 mismatch"));
                    }
                    return;
                }
                for (MRNDownloadListener l : listeners) {
                    l.onDownloadSuccess(name, version, zipFile, remote.url, urlModel);
                }
                File unzipDir = new File(workDir, name + "_" + version + "_unzip");
                FileUtil.deleteDirectory(unzipDir);
                if (!ZipUtil.unzip(zipFile, unzipDir)) {
                    for (MRNDownloadListener l : listeners) {
                        l.unZipFail(name, version, "unzip " + zipFile.getName() + " failed");
                    }
                    if (installListener != null) {
                        installListener.onBundleInstallFail(new BundleInstallListener.BundleInstallFailEvent(name, version, "unzip failed"));
                    }
                    return;
                }
                zipFile.delete();
                Zip0Md5Store.INSTANCE.setZip0Md5(name, version, remote.md5);
                mBundleInstaller.install(name, version, unzipDir, installListener);
                for (MRNDownloadListener l : listeners) {
                    l.unZipSuccess(name, version, unzipDir);
                }
            }

            @Override
            public void onFailure(Throwable throwable, int code) {
                MRNUrlModel model = new MRNUrlModel();
                model.url = remote.url;
                model.code = code;
                for (MRNDownloadListener l : listeners) {
                    l.onDownloadFail(name, version, remote.url, model);
                }
                if (installListener != null) {
                    installListener.onBundleInstallFail(new BundleInstallListener.BundleInstallFailEvent(name, version,
                            throwable == null ? "download failed" : throwable.getMessage()));
                }
            }
        });
    }
}
