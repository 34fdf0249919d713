/*
 * Hosts a mini-app page as an Activity that hands its lifecycle, back, key, activity-result and
 * permission callbacks to an IMimiAppPage delegate built in the constructor. onCreate reads the
 * miniappid query parameter, stores a start time and preload state in MCEnviroment keyed by
 * this.toString(), reports the page's create time, and, in a mini-app process, starts the
 * foreground service picked by the subclass's getMiniService. onResume and onPause send show and
 * hide events over the mini process connection, and onDestroy drops the stored start time. The
 * nested final subclasses differ only in which IPC service class they return. Each method first
 * lets the PatchProxy hook take over the call and return.
 */
package com.meituan.doraemon.process;

import android.annotation.SuppressLint;
import android.app.assist.AssistContent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.container.IDefaultBackHandler;
import com.meituan.doraemon.container.IMimiAppPage;
import com.meituan.doraemon.container.MCContainerDelegate;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.meituan.doraemon.router.MCPageRouterUtil;
import com.meituan.doraemon.api.storage.cache.MCCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class MCMiniAppBaseUI extends AppCompatActivity implements IDefaultBackHandler {

    /**
     * Passed to PatchProxy.isSupport in each method, where it decides whether the call is
     * dispatched through accessDispatch instead of running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MCMiniAppBaseUI";

    /**
     * Read from the launch Intent's data URI query parameter miniappid; stays null when the Intent
     * has no data, and is then still passed as the metrics key and the IPC show/hide payload.
     */
    protected String miniAppId;
    /**
     * Created in the constructor so it exists before any lifecycle callback; every forwarding
     * method below dereferences it without a null check.
     */
    protected IMimiAppPage pageDelegate;

    public MCMiniAppBaseUI() {
        // When the hook takes the call, the body is skipped, so pageDelegate is not created here.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "69c3946170e0575cbd1fbb2b85d91895", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "69c3946170e0575cbd1fbb2b85d91895");
            return;
        }
        pageDelegate = new MCContainerDelegate(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3ebb6586dedeca7da4cc72df540caf37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3ebb6586dedeca7da4cc72df540caf37");
            return;
        }

        super.onCreate(savedInstanceState);

        // 从ShareStorage中恢复Intent数据
        if (savedInstanceState == null) {
            MCPageRouterUtil.maybeRestoreIntentFromShareStorage(getIntent());
        }

        // Ordered after the share-storage restore so that the delegate runs against the Intent as
        // left by that call.
        pageDelegate.onCreate(savedInstanceState);

        // Guards against an Intent without a data URI, which would otherwise throw on
        // getQueryParameter.
        if (getIntent().getData() != null) {
            miniAppId = getIntent().getData().getQueryParameter("miniappid");
            MCLog.logan(TAG, "miniAppId: " + miniAppId);
        }

        //BEGIN----统计监控相关
        long startPageTime = getIntent().getLongExtra("processStartTime", 0);
        int preLoadType = getIntent().getIntExtra("processPreload", 0);
        // Example: a missing processStartTime extra gives 0, so at elapsedRealtime 120000 the gap
        // exceeds 5000 and the current time is stored; an extra of 119000 gives a gap of 1000, so
        // 119000 is kept and the launch delay counts toward the create time. A recreated Activity
        // (saved state present) also stores the current time.
        if (savedInstanceState != null || SystemClock.elapsedRealtime() - startPageTime > 5 * 1000) {
            MCEnviroment.putStartPageTime(this.toString(), SystemClock.elapsedRealtime());
        } else {
            MCEnviroment.putStartPageTime(this.toString(), startPageTime);
        }
        // preLoadType is 0 when the processPreload extra is absent.
        MCEnviroment.putProcessState(this.toString(), preLoadType);
        // Must follow putStartPageTime, since reportLaunchTime reads that value back under the
        // same this.toString() key.
        reportLaunchTime();
        //END------统计监控相关

        //IPC相关
        if (MCProcessManager.isMiniAppProcess(this)) {
            // Without an id no service is started; the page still opens and only a log line
            // records it.
            if (TextUtils.isEmpty(miniAppId)) {
                MCLog.codeLog(TAG, "miniAppId is null");
            } else if (getMiniService() != null) {
                Intent intent = new Intent(this, getMiniService());
                intent.putExtra("miniappid", miniAppId);

                try {
                    // ContextCompat picks startForegroundService on API 26 and above and
                    // startService below; any exception is caught so a failed start never aborts
                    // onCreate, and the log shows the cause or, if there is none, a Throwable
                    // wrapping the message.
                    ContextCompat.startForegroundService(this, intent);
                } catch (Exception e) {
                    MCLog.codeLog(TAG, "startForegroundService error." + (e.getCause() == null ? new Throwable(e.getMessage()) : e.getCause()));
                    e.printStackTrace();
                }
            }
        }


        // The statistics mock is configured only in debug builds, on each page creation.
        if (MCDebug.isDebug()) {
            setStatisticsMock();
        }
    }

    private void reportLaunchTime() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d6d65f55947d88b51c28552b6961b8de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d6d65f55947d88b51c28552b6961b8de");
            return;
        }
        // Elapsed milliseconds since the stored start, e.g. start 119000 and now 120350 give 1350;
        // the int cast holds any realistic launch delay.
        int currentTime = (int) (SystemClock.elapsedRealtime() - MCEnviroment.getStartPageTime(this.toString()));
        int processState = MCEnviroment.getProcessState(this.toString());

        MCLog.e(TAG, "onCreateTime=" + currentTime + ";processState=" + processState);

        // The first-launch tag is true only while MCEnviroment.count is 0; the process-mode tag
        // comes from MCProcessHorn's multi-process switch.
        MCMetricsData.obtain().addValue("MC_MINI_APP_PAGE_ONCREATE_TIME", currentTime)
                .setMiniAppKey(miniAppId)
                .addTag("MC_MINI_APP_LAUNCH_FIRST", String.valueOf(MCEnviroment.count == 0))
                .addTag("MC_MINI_APP_LAUNCH_PROCESS_STATE", String.valueOf(processState))
                .addTag("MC_PROCESS_MODE", String.valueOf(MCProcessHorn.getInstance().isMulProcess()))
                .send();
    }

    private void setStatisticsMock() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "33daba15115c960154e47e1e38c24be5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "33daba15115c960154e47e1e38c24be5");
            return;
        }
        // An absent or empty statisticsMockUrl entry turns the mock off; any other value is parsed
        // as the mock URI.
        String url = MCCacheManager.getDefaultInstance().getStorage("statisticsMockUrl", "");
        if (TextUtils.isEmpty(url)) {
            Statistics.disableMock();
        } else {
            Statistics.enableMock();
            Statistics.setMockUri(Uri.parse(url));
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2606583e3e6eb3cca5a6d5430e97eb9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2606583e3e6eb3cca5a6d5430e97eb9d");
            return;
        }
        // The delegate is notified before the framework's onStart runs.
        pageDelegate.onPreStart();
        super.onStart();
    }

    /**
     * Returns the service class that onCreate starts in a mini-app process, with the miniappid as
     * an extra; null means no service.
     */
    public abstract Class getMiniService();

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "be5a30b727ce451c8efe5d7efbe448b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "be5a30b727ce451c8efe5d7efbe448b3");
            return;
        }
        // The delegate resumes first, then the framework, and only then is the show event sent.
        pageDelegate.onResume();
        super.onResume();

        // Show and hide events are sent only from a mini-app process, paired with the hide in
        // onPause.
        if (MCProcessManager.isMiniAppProcess(this)) {
            MCProcessManager.getInstance().getMiniProcessConnetion().send("app:process_show", miniAppId, null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "0d2bf5781d830a624928e7558aac3a81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "0d2bf5781d830a624928e7558aac3a81");
            return;
        }
        // The delegate is called both before and after the framework writes into outState, so it
        // can work on the bundle on either side of that save.
        pageDelegate.onPreSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        pageDelegate.onAfterSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dc6ec555924151f5d389c9c6e805c2b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dc6ec555924151f5d389c9c6e805c2b1");
            return;
        }
        // The delegate sees the saved bundle before the framework restores view state from it.
        pageDelegate.onPreRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6bddba5d06869b4b1ad82fb872bf1408", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6bddba5d06869b4b1ad82fb872bf1408");
            return;
        }
        // Pause runs in the reverse order of resume: framework first, then the delegate, then the
        // hide event.
        super.onPause();
        pageDelegate.onPause();

        if (MCProcessManager.isMiniAppProcess(this)) {
            MCProcessManager.getInstance().getMiniProcessConnetion().send("app:process_hide", miniAppId, null);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e64ba85bfbe8b956662f9cfc6a4ba133", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e64ba85bfbe8b956662f9cfc6a4ba133");
            return;
        }
        super.onDestroy();
        pageDelegate.onDestroy();

        // Uses the same this.toString() key that onCreate stored under.
        MCEnviroment.removeStartPageTime(this.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "9a2d08a05b8db0115823bce3372b0c3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "9a2d08a05b8db0115823bce3372b0c3f");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        pageDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "528cc1cb1d9d7e1e76844e295132aa8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "528cc1cb1d9d7e1e76844e295132aa8a");
            return;
        }
        // Unlike onCreate, the restore runs for every new Intent, with no saved-state check.
        MCPageRouterUtil.maybeRestoreIntentFromShareStorage(intent);
        // The framework handler runs only when the delegate returns false.
        if (!pageDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[] {keyCode, event}, this, changeQuickRedirect, false, "976137824d10e826da8b35e09f23f190", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {keyCode, event}, this, changeQuickRedirect, false, "976137824d10e826da8b35e09f23f190");
        }
        // Short-circuits, so the framework sees the key only if the delegate did not consume it.
        return pageDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e199a2eb9c7dff919d25632deb5ba466", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e199a2eb9c7dff919d25632deb5ba466");
            return;
        }
        // A true result means the delegate handled back; otherwise the default Activity behavior
        // runs.
        if (!pageDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4b56275ff7a42859d10b29085766d42f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4b56275ff7a42859d10b29085766d42f");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "fb2c3c12763e6a30067b502243e94166", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "fb2c3c12763e6a30067b502243e94166");
            return;
        }
        // Results go to the delegate alone.
        pageDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(@RequiresPermission Intent intent, int requestCode, @Nullable Bundle options) {
        if (PatchProxy.isSupport(new Object[]{intent, requestCode, options}, this, changeQuickRedirect, false, "a4650faf39f2f783a77cbebf5c340bb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent, requestCode, options}, this, changeQuickRedirect, false, "a4650faf39f2f783a77cbebf5c340bb8");
            return;
        }
        // Each Intent passed here goes through the delegate's preHandleStartActivityIntent, and
        // the Intent it returns is the one actually started.
        super.startActivityForResult(pageDelegate.preHandleStartActivityIntent(intent), requestCode, options);
    }

    @Override
    public void onLowMemory() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2c7afe009f90e34b4023029172e5d356", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2c7afe009f90e34b4023029172e5d356");
            return;
        }
        // Framework first, then the delegate, as in onPause and onDestroy.
        super.onLowMemory();
        pageDelegate.onLowMemory();
    }

    /**
     * Its getMiniService returns null, so onCreate never starts a service for this page.
     */
    public static final class MCMiniAppUI extends MCMiniAppBaseUI {
        public static ChangeQuickRedirect changeQuickRedirect;


        @Override
        public Class getMiniService() {
            return null;
        }
    }

    /**
     * Paired with IPCService1, started from onCreate when running in a mini-app process with a
     * non-empty miniappid.
     */
    public static final class MCMiniAppUI1 extends MCMiniAppBaseUI {
        public static ChangeQuickRedirect changeQuickRedirect;


        @Override
        public Class getMiniService() {
            return IPCBaseService.IPCService1.class;
        }
    }

    /**
     * Paired with IPCService2, under the same conditions.
     */
    public static final class MCMiniAppUI2 extends MCMiniAppBaseUI {
        public static ChangeQuickRedirect changeQuickRedirect;


        @Override
        public Class getMiniService() {
            return IPCBaseService.IPCService2.class;
        }
    }

    /**
     * Paired with IPCService3, under the same conditions.
     */
    public static final class MCMiniAppUI3 extends MCMiniAppBaseUI {
        public static ChangeQuickRedirect changeQuickRedirect;


        @Override
        public Class getMiniService() {
            return IPCBaseService.IPCService3.class;
        }
    }

    /**
     * Paired with IPCService4, under the same conditions.
     */
    public static final class MCMiniAppUI4 extends MCMiniAppBaseUI {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public Class getMiniService() {
            return IPCBaseService.IPCService4.class;
        }
    }

    /**
     * Paired with IPCService5, under the same conditions.
     */
    public static final class MCMiniAppUI5 extends MCMiniAppBaseUI {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public Class getMiniService() {
            return IPCBaseService.IPCService5.class;
        }
    }

    /**
     * Android 6.0及以上，用空Intent替换提供给助手的Intent，不对外暴露原页面的Intent。
     *
     * @param content
     */
    @Override
    public void onProvideAssistContent(AssistContent content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "17b410d4f72aa75db7c12b074e2f8c9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "17b410d4f72aa75db7c12b074e2f8c9c");
            return;
        }
        // AssistContent is an API 23 class, so older versions return before touching it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Only an Intent already set is replaced; a null content or a content with no Intent is
        // left as it is.
        if (content != null && content.getIntent() != null) {
            content.setIntent(new Intent());
        }
    }
}
