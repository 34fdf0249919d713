package com.meituan.doraemon.api.basic;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.api.permission.APIPermissionsManager;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.storage.cache.MCCacheManager;
import com.meituan.doraemon.sdk.storage.file.MCFileCenter;
import com.meituan.doraemon.storage.cache.IShareStorage;
import com.meituan.doraemon.storage.cache.MCShareCacheManager;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 模块使用的上下文：包装容器提供的 IMCContext，把容器的生命周期分发给各模块注册的监听，
 * 并按小程序划分存储、文件沙盒与 API 权限。
 */
public class MCContext implements IMCContext {
    private static final String FILE_SCHEME = "file://";
    private static final String USER_DIR = "user";
    private static final String TEMP_DIR = "temp";
    private static final String CACHE_DIR = "cache";

    private final IMCContext baseContext;
    // 分发中允许监听者移除自己
    private final CopyOnWriteArrayList<IContainerLifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArrayList<>();
    private APIPermissionsManager permissionsManager;

    public MCContext(IMCContext baseContext) {
        this.baseContext = baseContext;
        MCContextManager.instance().add(this);
    }

    public IMCContext getBaseContext() {
        return baseContext;
    }

    @Override
    public MiniAppEnviroment getMiniAppEvn() {
        return baseContext != null ? baseContext.getMiniAppEvn() : null;
    }

    @Override
    public Context getContext() {
        return baseContext != null ? baseContext.getContext() : null;
    }

    @Override
    public Activity getActivity() {
        return baseContext != null ? baseContext.getActivity() : null;
    }

    @Override
    public IModuleMethodArgumentFactory getModuleArgumentFactory() {
        return baseContext != null ? baseContext.getModuleArgumentFactory() : null;
    }

    @Override
    public boolean emitEventMessageToJS(String messageType, IModuleMethodArgumentMap argumentMap) {
        return baseContext != null && baseContext.emitEventMessageToJS(messageType, argumentMap);
    }

    public void addLifecycleEventListener(IContainerLifecycleEventListener listener) {
        if (listener != null && !lifecycleEventListeners.contains(listener)) {
            lifecycleEventListeners.add(listener);
        }
    }

    public void removeLifecycleEventListener(IContainerLifecycleEventListener listener) {
        lifecycleEventListeners.remove(listener);
    }

    public void onHostCreate() {
        for (IContainerLifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostCreate();
        }
    }

    public void onHostResume() {
        for (IContainerLifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (IContainerLifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (IContainerLifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostDestroy();
        }
        if (permissionsManager != null) {
            permissionsManager.onDestory();
        }
    }

    /**
     * 当前小程序的存储通道名，无小程序信息时用默认通道
     */
    private String getChannelName() {
        MiniAppEnviroment enviroment = getMiniAppEvn();
        if (enviroment == null || TextUtils.isEmpty(enviroment.getMiniAppId())) {
            return MCCacheManager.DEFAULT_CHANNEL_NAME;
        }
        return MCCacheManager.DEFAULT_CHANNEL_NAME + "_" + enviroment.getMiniAppId();
    }

    /**
     * 小程序私有的 KV 存储
     */
    public MCCacheManager getCacheManager() {
        return MCCacheManager.instance(getChannelName());
    }

    /**
     * 小程序间共享的存储
     */
    public IShareStorage getShareManager() {
        return MCShareCacheManager.instance();
    }

    //API 权限
    public synchronized void requestAPIPermissons(@NonNull String method, @NonNull String[] permissions, String sceneToken, @NonNull IPermissionCallback callback) {
        if (permissionsManager == null) {
            permissionsManager = new APIPermissionsManager(this);
        }
        permissionsManager.requestAPIPermissons(getActivity(), method, permissions, sceneToken, callback);
    }

    public void requestAPIPermissons(@NonNull String method, @NonNull String[] permissions, @NonNull IPermissionCallback callback) {
        requestAPIPermissons(method, permissions, null, callback);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (permissionsManager != null) {
            permissionsManager.onRequestSystemPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    //文件沙盒：user 目录存放用户文件，temp、cache 目录存放临时与缓存文件
    private File getSandboxRoot(boolean cache) {
        String channel = getChannelName();
        File root = cache ? MCFileCenter.getInstance().getCacheDir(channel) : MCFileCenter.getInstance().getFilesDir(channel);
        if (root == null && getContext() != null) {
            root = new File(cache ? getContext().getCacheDir() : getContext().getFilesDir(), channel);
        }
        return root;
    }

    private String buildPath(File dir, String sandBoxPath) {
        if (dir == null) {
            return null;
        }
        if (TextUtils.isEmpty(sandBoxPath)) {
            return dir.getAbsolutePath();
        }
        return new File(dir, sandBoxPath).getAbsolutePath();
    }

    /**
     * 把 JS 传来的路径转换为沙盒内的相对路径：去掉 file:// 前缀，沙盒内的绝对路径转为相对路径
     */
    public String filePathTranslateToSandBoxPath(String url) {
        if (url == null) {
            return null;
        }
        String path = url.startsWith(FILE_SCHEME) ? url.substring(FILE_SCHEME.length()) : url;
        File[] dirs = {getUserDir(), getTempDir(), getCacheDir()};
        for (File dir : dirs) {
            if (dir == null) {
                continue;
            }
            String prefix = dir.getAbsolutePath() + File.separator;
            if (path.startsWith(prefix)) {
                return path.substring(prefix.length());
            }
        }
        while (path.startsWith(File.separator)) {
            path = path.substring(1);
        }
        return path;
    }

    /**
     * 把 JS 传来的路径转换为绝对路径：file:// 与绝对路径原样使用，相对路径视为临时目录下的文件
     */
    public String filePathTranslateToAbsoluteFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith(FILE_SCHEME)) {
            return url.substring(FILE_SCHEME.length());
        }
        if (url.startsWith(File.separator)) {
            return url;
        }
        return getTempFilePath(url);
    }

    private File getUserDir() {
        File root = getSandboxRoot(false);
        return root == null ? null : new File(root, USER_DIR);
    }

    private File getTempDir() {
        File root = getSandboxRoot(true);
        return root == null ? null : new File(root, TEMP_DIR);
    }

    private File getCacheDir() {
        File root = getSandboxRoot(true);
        return root == null ? null : new File(root, CACHE_DIR);
    }

    /**
     * 绝对路径补上 file:// 前缀后返回给 JS，已带前缀或为空的原样返回
     */
    public static String absoluteFilePathMaybeAddFileScheme(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith(FILE_SCHEME) || !path.startsWith(File.separator)) {
            return path;
        }
        return FILE_SCHEME + path;
    }

    public String getUserFilePath(String sandBoxPath) {
        return buildPath(getUserDir(), sandBoxPath);
    }

    public String getTempFilePath(String sandBoxPath) {
        return buildPath(getTempDir(), sandBoxPath);
    }

    public String getCacheFilePath(String sandBoxPath) {
        return buildPath(getCacheDir(), sandBoxPath);
    }

    public boolean createUserSandbox() {
        File dir = getUserDir();
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }
}
