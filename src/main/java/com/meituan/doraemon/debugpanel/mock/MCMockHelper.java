/*
 * Keeps the network mock state of NVMockManager in line with a cached mock URL. registerMock
 * registers that URL with the mock manager. On success it turns on network debug and mock mode and
 * stores the URL; on failure it disables mocking and drops the cached URL. An empty URL goes
 * straight to disableMock. init replays the cached URL at start-up, but only in debug builds on
 * the main process. The send and register broadcast methods use the same action string, so an
 * enable flag and URL can reach MCMockRegisterReceiver in other processes.
 */
package com.meituan.doraemon.debugpanel.mock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVMockManager;
import com.meituan.doraemon.api.storage.cache.MCCacheManager;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.sankuai.meituan.multiprocess.process.ProcessManager;

/**
 * Mock数据类：
 * 1. 给本地提供注册和取消接口;
 * 2. 向其它进程发送注册请求
 */
public class MCMockHelper {
    public static final String EXTRA_MOCK_ENABLE = "mockEnable";

    public static final String EXTRA_MOCK_URL = "mockUrl";

    /**
     * 从缓存中初始化mock
     * @param context 上下文
     */
    public static void init(Context context) {
        try {
            if (MCDebug.isDebug() && ProcessManager.isMainProcess(context)) {
                // The empty default means no URL was cached, so registerMock falls through to
                // disableMock and start-up clears any earlier mock state.
                registerMock(MCCacheManager.getDefaultInstance().getStorage(EXTRA_MOCK_URL, ""));
            }
        } catch (Exception e) {
            // Any exception is swallowed so that start-up continues without mocking.
            e.printStackTrace();
        }
    }

    /**
     * 注册mock，或者更新当前mock的地址
     * @param mockUrl mock地址，为空时取消mock
     */
    public static void registerMock(final String mockUrl) {
        if (TextUtils.isEmpty(mockUrl)) {
            disableMock();
            return;
        }
        NVMockManager.getInstance().register(mockUrl, new NVMockManager.RegisterListener() {

            @Override
            public void success() {
                NVGlobal.setDebug(true);
                NVMockManager.getInstance().setMockEnabled(true);
                // The URL is saved only after registration succeeds, so init replays only a URL
                // that has worked before.
                MCCacheManager.getDefaultInstance().setStorage(EXTRA_MOCK_URL, mockUrl);
            }

            @Override
            public void failed(String data) {
                NVMockManager.getInstance().setMockEnabled(false);
                MCCacheManager.getDefaultInstance().removeStorage(EXTRA_MOCK_URL);
            }
        });
    }

    /**
     * 取消mock，清除缓存，此时mock接口将失效
     */
    public static void disableMock() {
        NVGlobal.setDebug(false);
        NVMockManager.getInstance().setMockEnabled(false);
        MCCacheManager.getDefaultInstance().removeStorage(EXTRA_MOCK_URL);
    }

    /**
     * 注册接收mock注册请求的广播接收器
     */
    public static void registerMockRegisterBroadcast(Context context) {
        if (context != null && MCDebug.isDebug()) {
            IntentFilter filter = new IntentFilter("com.meituan.doraemon.mcmockregisterreceiver");
            // Each call registers another receiver instance, so calling this twice in one process
            // handles each broadcast twice.
            context.registerReceiver(new MCMockRegisterReceiver(), filter);
        }
    }

    /**
     * 当改变了注册地址后发送广播，其它进程收到注册
     * @param mockEnable mock是否enable
     * @param mockUrl mock地址
     */
    public static void sendMockRegisterBroadcast(Context context, boolean mockEnable, String mockUrl) {

        if (context != null) {
            Intent intent = new Intent("com.meituan.doraemon.mcmockregisterreceiver");
            intent.putExtra(EXTRA_MOCK_ENABLE, mockEnable);
            intent.putExtra(EXTRA_MOCK_URL, mockUrl);
            // This is a global broadcast, not a LocalBroadcastManager one, so receivers in the
            // app's other processes get it, as does any matching receiver in this process.
            context.sendBroadcast(intent);
        }
    }
}
