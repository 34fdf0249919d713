/*
 * Opens a share screen for the running host app and picks one of two intent formats according to
 * which host it is. It also keeps a process-wide map of values on a lazily created shared
 * instance. In the primary host, the share data goes in a Bundle on a VIEW intent, and a listener
 * is stored in that map under a key that travels on the intent. In the secondary host, the payload
 * is built by reflection and sent as a Parcelable extra, and any other host gets no share at all.
 */
package com.dianping.picassomodule.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dianping.shield.dynamic.utils.HostAppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享辅助类
 */

public class ShareHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static ShareHelper instance;
    /**
     * Values registered through putValue; it stays null until the first successful put.
     */
    private Map<String, Object> extras;

    public static ShareHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d17400984ca4edc11715fc39a5eafd81", 4611686018427387904L)) {
            return (ShareHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d17400984ca4edc11715fc39a5eafd81");
        }
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public void share(Context context, int shareType, String title, String desc, String shareUrl, String iconUrl, boolean isDirect, boolean autoExec, ShareListener shareListener) {
        if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(shareType), title, desc, shareUrl, iconUrl, Byte.valueOf(isDirect ? (byte) 1 : (byte) 0), Byte.valueOf(autoExec ? (byte) 1 : (byte) 0), shareListener}, this, changeQuickRedirect, false, "30b9e8e309a07950dfc25d78a7b8c8ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(shareType), title, desc, shareUrl, iconUrl, Byte.valueOf(isDirect ? (byte) 1 : (byte) 0), Byte.valueOf(autoExec ? (byte) 1 : (byte) 0), shareListener}, this, changeQuickRedirect, false, "30b9e8e309a07950dfc25d78a7b8c8ee");
            return;
        }
        if (HostAppUtils.isPrimaryApp()) {
            Bundle bundle = new Bundle();
            bundle.putString("share_data_title", title);
            bundle.putString("share_data_desc", desc);
            bundle.putString("share_data_img", iconUrl);
            bundle.putString("share_data_url", shareUrl);
            // Title, description, icon and link travel inside the share_data bundle; isDirect and
            // shareType go as top-level extras, and autoExec goes under the name animated.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("dianping://pmshare"));
            intent.putExtra("share_data", bundle);
            intent.putExtra("isdirect", isDirect);
            intent.putExtra("share_type", shareType);
            intent.putExtra("animated", autoExec);
            if (shareListener != null) {
                // The key is the listener's hash code as a decimal string (hash 12345 gives
                // "12345"); it is stored in the shared map and sent as listenercode, so the two
                // stay linked.
                String listenerCode = "" + shareListener.hashCode();
                getInstance().putValue(listenerCode, shareListener);
                intent.putExtra("listenercode", listenerCode);
            }
            context.startActivity(intent);
            return;
        }
        if (HostAppUtils.isSecondaryApp()) {
            try {
                // Calls a static getShareBean(title, desc, url, icon) on a class looked up by
                // name, so this module compiles without that class; the result must be Parcelable
                // or the cast below throws.
                Object invoke = Class.forName("com.meituan.android.generalcategories.model.ShareBeanInfo").getMethod("getShareBean", String.class, String.class, String.class, String.class).invoke(null, title, desc, shareUrl, iconUrl);
                Intent intent2 = new Intent();
                intent2.setData(Uri.parse("imeituan://www.meituan.com/shareActivity"));
                intent2.putExtra("extra_share_data", (Parcelable) invoke);
                // NEW_TASK lets a non-Activity context start the screen, and setPackage keeps the
                // intent inside the current app.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setPackage(context.getPackageName());
                context.startActivity(intent2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the instance so concurrent puts do not race on the lazy creation of the map.
     */
    public synchronized void putValue(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "5589f40cee637e39e685820ba998c226", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "5589f40cee637e39e685820ba998c226");
            return;
        }
        // Empty keys and null values are ignored; a repeated key replaces the earlier value.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        if (this.extras == null) {
            this.extras = new HashMap();
        }
        this.extras.put(key, value);
    }
}
