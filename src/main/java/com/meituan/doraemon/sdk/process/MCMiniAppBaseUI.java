package com.meituan.doraemon.sdk.process;

import android.annotation.SuppressLint;
import android.app.assist.AssistContent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.doraemon.api.storage.cache.MCCacheManager;
import com.meituan.doraemon.container.IDefaultBackHandler;
import com.meituan.doraemon.router.MCPageRouterUtil;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.container.IMiniAppPage;
import com.meituan.doraemon.sdk.container.MCContainerDelegate;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.process.ProcessManager;

/**
 * 小程序页面的基类：生命周期、按键、返回、权限与结果事件转给 pageDelegate；
 * 子类指定小程序进程中要启动的 IPC 服务（没有则为 null）。进程的显示与隐藏由多进程组件上报。
 */
public abstract class MCMiniAppBaseUI extends AppCompatActivity implements IDefaultBackHandler {
    private static final String TAG = "MCMiniAppBaseUI";
    protected String miniAppId;
    protected IMiniAppPage pageDelegate;

    public MCMiniAppBaseUI() {
        pageDelegate = new MCContainerDelegate(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从ShareStorage中恢复Intent数据
        if (savedInstanceState == null) {
            MCPageRouterUtil.maybeRestoreIntentFromShareStorage(getIntent());
        }
        pageDelegate.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            miniAppId = getIntent().getData().getQueryParameter("miniappid");
            MCLog.logan(TAG, "miniAppId: " + miniAppId);
        }
        //BEGIN----统计监控相关
        long startPageTime = getIntent().getLongExtra("processStartTime", 0);
        int preLoadType = getIntent().getIntExtra("processPreload", 0);
        if (savedInstanceState != null || SystemClock.elapsedRealtime() - startPageTime > 5 * 1000) {
            MCEnviroment.putStartPageTime(this.toString(), SystemClock.elapsedRealtime());
        } else {
            MCEnviroment.putStartPageTime(this.toString(), startPageTime);
        }
        MCEnviroment.putProcessState(this.toString(), preLoadType);
        reportLaunchTime();
        //END------统计监控相关
        //IPC相关
        if (ProcessManager.isMiniAppProcess(this)) {
            if (TextUtils.isEmpty(miniAppId)) {
                MCLog.codeLog(TAG, "miniAppId is null");
            } else if (getMiniService() != null) {
                Intent intent = new Intent(this, getMiniService());
                intent.putExtra("miniappid", miniAppId);
                try {
                    ContextCompat.startForegroundService(this, intent);
                } catch (Exception e) {
                    MCLog.codeLog(TAG, "startForegroundService error." + (e.getCause() == null ? new Throwable(e.getMessage()) : e.getCause()));
                }
            }
        }
        if (MCDebug.isDebug()) {
            setStatisticsMock();
        }
    }

    private void reportLaunchTime() {
        int currentTime = (int) (SystemClock.elapsedRealtime() - MCEnviroment.getStartPageTime(this.toString()));
        int processState = MCEnviroment.getProcessState(this.toString());
        MCLog.e(TAG, "onCreateTime=" + currentTime + ";processState=" + processState);
        MCMetricsData.obtain().addValue("MC_MINI_APP_PAGE_ONCREATE_TIME", currentTime)
                .setMiniAppKey(miniAppId)
                .addTag("MC_MINI_APP_LAUNCH_FIRST", String.valueOf(MCEnviroment.count == 0))
                .addTag("MC_MINI_APP_LAUNCH_PROCESS_STATE", String.valueOf(processState))
                .addTag("MC_PROCESS_MODE", String.valueOf(MCProcessHorn.getInstance().isMulProcess()))
                .send();
    }

    private void setStatisticsMock() {
        String url = MCCacheManager.getDefaultInstance().getStorage("statisticsMockUrl", "");
        if (TextUtils.isEmpty(url)) {
            Statistics.disableMock();
        } else {
            Statistics.enableMock();
            Statistics.setMockUri(Uri.parse(url));
        }
    }

    public abstract Class getMiniService();

    @Override
    public void onStart() {
        pageDelegate.onPreStart();
        super.onStart();
    }

    @Override
    public void onResume() {
        pageDelegate.onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        pageDelegate.onPreSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        pageDelegate.onAfterSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        pageDelegate.onPreRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        pageDelegate.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageDelegate.onDestroy();
        MCEnviroment.removeStartPageTime(this.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pageDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        MCPageRouterUtil.maybeRestoreIntentFromShareStorage(intent);
        if (!pageDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return pageDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (!pageDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        pageDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(pageDelegate.preHandleStartActivityIntent(intent), requestCode, options);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        pageDelegate.onLowMemory();
    }

    /**
     * 主进程中的小程序页面，不启动 IPC 服务
     */
    public static final class MCMiniAppUI extends MCMiniAppBaseUI {
        @Override
        public Class getMiniService() {
            return null;
        }
    }

    /**
     * 小程序进程 1~5 中的页面，各自启动同编号的 IPC 服务
     */
    public static final class MCMiniAppUI1 extends MCMiniAppBaseUI {
        @Override
        public Class getMiniService() {
            return IPCBaseService.IPCService1.class;
        }
    }

    public static final class MCMiniAppUI2 extends MCMiniAppBaseUI {
        @Override
        public Class getMiniService() {
            return IPCBaseService.IPCService2.class;
        }
    }

    public static final class MCMiniAppUI3 extends MCMiniAppBaseUI {
        @Override
        public Class getMiniService() {
            return IPCBaseService.IPCService3.class;
        }
    }

    public static final class MCMiniAppUI4 extends MCMiniAppBaseUI {
        @Override
        public Class getMiniService() {
            return IPCBaseService.IPCService4.class;
        }
    }

    public static final class MCMiniAppUI5 extends MCMiniAppBaseUI {
        @Override
        public Class getMiniService() {
            return IPCBaseService.IPCService5.class;
        }
    }

    /**
     * Android 6.0及以上，用空Intent替换提供给助手的Intent，不对外暴露原页面的Intent。
     */
    @Override
    public void onProvideAssistContent(AssistContent content) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (content != null && content.getIntent() != null) {
            content.setIntent(new Intent());
        }
    }
}
