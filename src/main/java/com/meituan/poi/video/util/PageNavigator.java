package com.meituan.poi.video.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageNavigator {
    /**
     * Log tag used for every jump logged in this class.
     */
    private static final String TAG = "h";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void jumpToSettingPage(Activity context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "58ae448f0fcecb4f52c172692810e8a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "58ae448f0fcecb4f52c172692810e8a8");
            return;
        }
        // A null Activity is ignored silently, with no log line and no exception.
        if (context == null) {
            return;
        }
        LogUtils2.logInfo(TAG, "jumpToSettingPage");
        Intent intent = new Intent();
        // Opens the system App info screen for this app; the action expects a 'package:<name>'
        // URI, built below from the Activity's own package.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    public static void jumpToShopType(Activity context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "901933500af1c852298f611d0bc69eb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "901933500af1c852298f611d0bc69eb8");
            return;
        }
        if (context == null) {
            return;
        }
        LogUtils2.logInfo(TAG, "jumpToShopType");
        Intent intent = new Intent();
        intent.setData(Uri.parse("poivideo://shoptype"));
        // setPackage restricts resolution to this app, so no other app can receive the poivideo
        // URI; if no Activity here handles it, startActivity throws ActivityNotFoundException.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    public static void jumpToShootVideo(Activity context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "eb82d28e355cac5655887abf0fccf5d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "eb82d28e355cac5655887abf0fccf5d5");
            return;
        }
        if (context == null) {
            return;
        }
        LogUtils2.logInfo(TAG, "jumpToShootVideo");
        Intent intent = new Intent();
        intent.setData(Uri.parse("poivideo://shootvideo"));
        intent.setPackage(context.getPackageName());
        // The result returns to the caller's onActivityResult with request code 10002.
        context.startActivityForResult(intent, 10002);
    }

    public static void jumpToUpload(Activity context, String fromPage) {
        if (PatchProxy.isSupport(new Object[]{context, fromPage}, null, changeQuickRedirect, true, "6f1c5a97555c69bd4bf56627e66c78da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, fromPage}, null, changeQuickRedirect, true, "6f1c5a97555c69bd4bf56627e66c78da");
            return;
        }
        if (context == null) {
            return;
        }
        LogUtils2.logInfo(TAG, "jumpToUpload");
        Intent intent = new Intent();
        intent.setData(Uri.parse("poivideo://upload"));
        intent.setPackage(context.getPackageName());
        // Passed under the key 'from_page'; the receiving screen has to read the same key, and a
        // null value is passed through unchanged.
        intent.putExtra("from_page", fromPage);
        // The result returns with request code 10001.
        context.startActivityForResult(intent, 10001);
    }

    public static void jumpToPreview(Activity context, String previewType, String previewUrl) {
        if (PatchProxy.isSupport(new Object[]{context, previewType, previewUrl}, null, changeQuickRedirect, true, "54cdf328897734601173bdf7e02dc379", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, previewType, previewUrl}, null, changeQuickRedirect, true, "54cdf328897734601173bdf7e02dc379");
            return;
        }
        if (context == null) {
            return;
        }
        LogUtils2.logInfo(TAG, "jumpToPreview");
        Intent intent = new Intent();
        intent.setData(Uri.parse("poivideo://preview"));
        intent.setPackage(context.getPackageName());
        // Both extras are passed as given; neither is checked for null or validity here.
        intent.putExtra("previewType", previewType);
        intent.putExtra("previewUrl", previewUrl);
        context.startActivity(intent);
    }

    public static void jumpToSelectFrame(Activity context, int stepIndex) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(stepIndex)}, null, changeQuickRedirect, true, "59396f7264b86b1c47280a56587ec604", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(stepIndex)}, null, changeQuickRedirect, true, "59396f7264b86b1c47280a56587ec604");
            return;
        }
        if (context == null) {
            return;
        }
        LogUtils2.logInfo(TAG, "jumpToSelectFrame");
        Intent intent = new Intent();
        intent.setData(Uri.parse("poivideo://select"));
        intent.setPackage(context.getPackageName());
        // stepIndex travels as an int extra; the result returns with request code 10003.
        intent.putExtra("stepIndex", stepIndex);
        context.startActivityForResult(intent, 10003);
    }

    public static void jumpToWebPage(Activity context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, true, "b0588823c08a75ac039353216bc93137", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, true, "b0588823c08a75ac039353216bc93137");
            return;
        }
        if (context == null) {
            return;
        }
        LogUtils2.logInfo(TAG, "jumpToWebPage");
        Intent intent = new Intent();
        intent.setData(Uri.parse("poivideo://webview"));
        intent.setPackage(context.getPackageName());
        // The target address travels under 'web_url' and is not checked for null or scheme here;
        // it is started without expecting a result.
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }
}
