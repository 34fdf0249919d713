package com.meituan.msi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.MsiApp;
import com.meituan.msi.bean.ApiRequestBean;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.provider.FileProvider2;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.impl.UpdateSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面（MRN bundle）按 API 名调用 MSI：经 ApiPortal 找到 ServiceLoader 里登记的实现，走完拦截器链
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageApiCallTest {

    private Activity activity;
    private final List<BroadcastEvent> events = new ArrayList<>();
    private ActivityResultCallback pendingResult;

    @Before
    public void setUp() {
        MsiApp.init(RuntimeEnvironment.getApplication(), null);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private ApiPortal portal(final String bundle) {
        return portal(bundle, null);
    }

    private ApiPortal portal(final String bundle, FileProvider2 files) {
        return new ApiPortal.Builder()
                .setFileProvider(files)
                .setActivityContext(new ActivityContext() {
                    @Override
                    public Context getContext() {
                        return activity;
                    }

                    @Override
                    public Activity getActivity() {
                        return activity;
                    }

                    @Override
                    public Lifecycle.State getLifecycleState() {
                        return Lifecycle.State.RESUMED;
                    }

                    @Override
                    public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
                        pendingResult = callback;
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setContainerContext(() -> new ContainerInfo("1.0", "mrn", bundle))
                .setEventDispatcher((type, name, scope, event) -> events.add(event))
                .build();
    }

    private static JsonObject call(ApiPortal portal, String name, String args) {
        String request = "{\"name\":\"" + name + "\",\"callbackId\":\"1\",\"args\":" + args + "}";
        String result = portal.syncInvoke(new ApiRequestBean.Builder().setRequestData(request)
                .setTimestamp(System.currentTimeMillis()).build());
        return JsonParser.parseString(result).getAsJsonObject();
    }

    /**
     * 异步调用（容器的 invoke）：最多等 waitMs 毫秒（其间跑主线程上排着的任务），返回放回答的数组，还没回答时 [0] 为 null
     */
    private static String[] callAsync(ApiPortal portal, String name, String args, long waitMs) throws InterruptedException {
        final String[] answer = new String[1];
        String request = "{\"name\":\"" + name + "\",\"callbackId\":\"2\",\"args\":" + args + "}";
        portal.asyncInvoke(new ApiRequestBean.Builder().setRequestData(request)
                .setTimestamp(System.currentTimeMillis()).build(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFail(String result) {
                answer[0] = result;
            }
        });
        long deadline = System.currentTimeMillis() + waitMs;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (answer[0] != null) {
                break;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < deadline);
        return answer;
    }

    @Test
    public void storageKeepsWhatAPageSetForThatBundleOnly() {
        ApiPortal page = portal("rn_mhotel_price");
        assertEquals(200, call(page, "setStorage",
                "{\"key\":\"draft\",\"data\":{\"roomId\":12,\"name\":\"大床房\"}}").get("code").getAsInt());
        JsonObject data = call(page, "getStorageSync", "{\"key\":\"draft\"}").getAsJsonObject("data")
                .getAsJsonObject("data");
        assertEquals(12, data.get("roomId").getAsInt());
        assertEquals("大床房", data.get("name").getAsString());

        JsonObject other = call(portal("rn_mhotel_task"), "getStorage", "{\"key\":\"draft\"}");
        assertEquals(20002, other.get("errno").getAsInt());
    }

    @Test
    public void aRemovedOrUnsetKeyAnswersNotFoundAndAnEmptyKeyIsRefused() {
        ApiPortal page = portal("rn_mhotel_room");
        call(page, "setStorageSync", "{\"key\":\"tab\",\"data\":\"today\"}");
        call(page, "removeStorage", "{\"key\":\"tab\"}");
        JsonObject removed = call(page, "getStorage", "{\"key\":\"tab\"}");
        assertEquals(400, removed.get("code").getAsInt());
        assertTrue(removed.get("statusMsg").getAsString().contains("data not found"));

        JsonObject empty = call(page, "setStorage", "{\"key\":\"\",\"data\":1}");
        assertEquals(20001, empty.get("errno").getAsInt());
    }

    @Test
    public void systemInfoAnswersTheDevicesValues() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        JsonObject info = call(portal("rn_mhotel_mine"), "getSystemInfoSync", "{}").getAsJsonObject("data");
        assertEquals(Build.BRAND, info.get("brand").getAsString());
        assertEquals(Build.MODEL, info.get("model").getAsString());
        assertEquals("android", info.get("platform").getAsString());
        assertEquals(metrics.density, info.get("pixelRatio").getAsFloat(), 0.001);
        assertEquals(Math.round(metrics.widthPixels / metrics.density), info.get("screenWidth").getAsInt());
    }

    @Test
    public void hornCacheIsReadAndARegisteredPageHearsTheConfig() {
        Horn.init(RuntimeEnvironment.getApplication());
        Horn.saveHornConfig("mhotel_msi_page_switch", "{\"enable\":true}");
        ApiPortal page = portal("rn_mhotel_home");
        JsonObject cache = call(page, "getHornCacheSync", "{\"type\":\"mhotel_msi_page_switch\"}");
        assertTrue(cache.getAsJsonObject("data").getAsJsonObject("content").get("enable").getAsBoolean());

        events.clear();
        assertEquals(200, call(page, "registerHorn", "{\"type\":\"mhotel_msi_page_switch\"}").get("code").getAsInt());
        assertEquals("onMSIDefaultHornValueChange", events.get(0).getName());

        JsonObject badParams = call(page, "registerHorn", "{\"type\":\"mhotel_msi_page_switch\",\"params\":\"city=1\"}");
        assertEquals(20002, badParams.get("errno").getAsInt());
    }

    @Test
    public void abTestRefusesAnEmptyKeyAndAnUnknownPlatform() {
        ApiPortal page = portal("rn_mhotel_home");
        assertEquals(29999, call(page, "getAB", "{\"key\":\"\"}").get("errno").getAsInt());
        JsonObject other = call(page, "getAB", "{\"key\":\"mhotel_home_ab\",\"platform\":\"other\"}");
        assertEquals("platform not supported!", other.get("statusMsg").getAsString());
    }

    @Test
    public void diskInfoCountsTheDataPartitionAndTheAppsCacheFiles() throws Exception {
        // 数据分区：1000 块，可用 250 块（每块 4 KiB）
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 250);
        File cached = new File(activity.getCacheDir(), "msi-disk-test.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[64 * 1024]);
        }
        JsonObject disk = call(portal("rn_mhotel_mine"), "getDiskInfo", "{}").getAsJsonObject("data");
        assertTrue(disk.get("cacheSize").getAsLong() >= 64);
        assertEquals(4000, disk.get("totalSpace").getAsLong());
        assertEquals(3000, disk.get("usedSpace").getAsLong());
    }

    @Test
    public void jumpToLinkOpensTheAppPageForTheLinkAndRefusesAnUnknownOne() {
        ApiPortal page = portal("rn_mhotel_home");
        assertEquals(200, call(page, "jumpToLink", "{\"url\":\"imhotel://mhotel.example/manager/verify\"}").get("code").getAsInt());
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("imhotel://mhotel.example/manager/verify", started.getDataString());
        assertEquals("com.sankuai.mhotel.biz.verify.VerifyManagerActivity",
                activity.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        JsonObject unknown = call(page, "jumpToLink", "{\"url\":\"imhotel://mhotel.example/no/such/page\"}");
        assertEquals(20004, unknown.get("errno").getAsInt());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paymentOpensTheCashierAndAClosedCashierAnswersUnpaid() throws Exception {
        String[] answer = callAsync(portal("rn_mhotel_bill"), "mtRequestPayment",
                "{\"tradeno\":\"T20261215001\",\"payToken\":\"pt-1\",\"cashier_type\":\"common\"}", 0);
        Intent cashier = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.meituan.android.cashier.activity.MTCashierActivity", cashier.getComponent().getClassName());
        assertEquals("T20261215001", cashier.getData().getQueryParameter("trade_number"));
        assertNull(answer[0]);

        pendingResult.onActivityResult(Activity.RESULT_CANCELED, (Intent) null);
        JsonObject unpaid = JsonParser.parseString(answer[0]).getAsJsonObject();
        assertEquals(10001, unpaid.get("errno").getAsInt());
        assertEquals("cancel", unpaid.getAsJsonObject("data").get("value").getAsString());
    }

    @Test
    public void updateHostAppAnswersWhetherTheUpdateServicePublishedANewerVersion() throws Exception {
        new UpdateSwitcher().onCreate(RuntimeEnvironment.getApplication(), true);
        ApiPortal page = portal("rn_mhotel_mine");
        VersionInfo newer = new VersionInfo();
        newer.currentVersion = AppInfo2.versionCode + 1;
        UpgradeManager.publish(newer);
        try {
            String updated = callAsync(page, "updateHostApp", "{\"isManual\":true}", 5000)[0];
            assertEquals(200, JsonParser.parseString(updated).getAsJsonObject().get("code").getAsInt());

            UpgradeManager.publish(null);
            String latest = callAsync(page, "updateHostApp", "{\"isManual\":true}", 5000)[0];
            assertEquals(10001, JsonParser.parseString(latest).getAsJsonObject().get("errno").getAsInt());
        } finally {
            UpgradeManager.publish(null);
        }
    }

    @Test
    public void makePhoneCallOpensTheDialerWithTheNumberAndKeepsASpecialNumberWhole() {
        ApiPortal page = portal("rn_mhotel_order");
        assertEquals(200, call(page, "makePhoneCall", "{\"phoneNumber\":\" 10109777 \"}").get("code").getAsInt());
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10109777", dial.getDataString());

        call(page, "makePhoneCall", "{\"phoneNumber\":\"95017#2\",\"_mt\":{\"dealSpecialTel\":true}}");
        assertEquals("95017#2", Shadows.shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void clipboardGivesBackWhatAPageCopied() {
        ApiPortal page = portal("rn_mhotel_order");
        assertEquals(200, call(page, "setClipboardData", "{\"data\":\"订单号 1215001\"}").get("code").getAsInt());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("订单号 1215001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("订单号 1215001", call(page, "getClipboardData", "{}").getAsJsonObject("data").get("data").getAsString());
    }

    @Test
    public void cropImageOpensTheEditorAndAnswersACopyOfWhatTheEditorGaveBack() throws Exception {
        final File dir = new File(activity.getFilesDir(), "msi-page");
        new File(dir, "tmp").mkdirs();
        File photo = new File(dir, "room.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent edit = new Intent("com.sankuai.waimai.ugc.creator.UGC_IMAGE_EDIT");
        ResolveInfo editor = new ResolveInfo();
        editor.activityInfo = new ActivityInfo();
        editor.activityInfo.packageName = activity.getPackageName();
        editor.activityInfo.name = "ImageEditActivity";
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(edit, editor);
        FileProvider2 files = new FileProvider2() {
            public boolean canRead(String path) { return true; }
            public boolean canWrite(String path) { return true; }
            public String getRealPath(String path) { return path.replace("msifile://tmp/", getTmpDir() + "/"); }
            public File getMiniAppDir() { return dir; }
            public String getTmpDir() { return new File(dir, "tmp").getPath(); }
            public String getContainerTmpFile(String name) { return "msifile://tmp/" + name; }
            public String getTempFileName(String name, int maxFileNum) { return name; }
            public String getUsrDir() { return dir.getPath(); }
        };

        String[] answer = callAsync(portal("rn_mhotel_poi", files), "cropImage",
                "{\"src\":\"" + photo.getPath() + "\",\"cropScale\":\"1:1\"}", 1000);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue("editor not opened: " + answer[0], started != null);
        assertEquals(edit.getAction(), started.getAction());
        assertEquals(photo.getPath(), started.getStringExtra("cropImagePath"));
        assertNull(answer[0]);

        pendingResult.onActivityResult(Activity.RESULT_OK, new Intent().putExtra("mediaList", "[{\"localPath\":\"" + photo.getPath() + "\"}]"));
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String tempPath = JsonParser.parseString(answer[0]).getAsJsonObject().getAsJsonObject("data").get("tempFilePath").getAsString();
        assertTrue(tempPath, tempPath.startsWith("msifile://tmp/crop_") && tempPath.endsWith(".jpg"));
        assertEquals(photo.length(), new File(files.getRealPath(tempPath)).length());
    }

    @Test
    public void yodaVerifyWithoutARequestCodeAnswersYodasErrorCodeInTheData() throws Exception {
        String[] answer = callAsync(portal("rn_mhotel_order"), "yodaVerify", "{\"requestCode\":\"\"}", 5000);
        JsonObject error = JsonParser.parseString(answer[0]).getAsJsonObject();
        assertEquals(20002, error.get("errno").getAsInt());
        assertEquals(121000, error.getAsJsonObject("data").get("businessErrorCode").getAsInt());
    }

    @Test
    public void appAuthorizeSettingTellsWhichPermissionsTheAppHolds() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        JsonObject setting = call(portal("rn_mhotel_poi"), "getAppAuthorizeSetting", "{}").getAsJsonObject("data");
        assertTrue(setting.get("cameraAuthorized").getAsBoolean());
        assertEquals(false, setting.get("microphoneAuthorized").getAsBoolean());
    }
}
