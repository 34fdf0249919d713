/*
 * Starts a share screen along one of two routes, chosen in order by HostAppUtils. The first route
 * sends a VIEW intent for a scheme URI, with a bundle of title, description, image and URL plus
 * option extras. The second route builds a Parcelable share bean by reflection and starts an
 * activity URI inside the same package. Only the first route registers the optional listener, in
 * the singleton's map under a code that is also put in the intent. If neither route is supported,
 * share does nothing.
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

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ShareManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily created shared instance; share always registers listeners on it through getInstance.
     */
    private static ShareManager instance;
    /**
     * Created on the first successful addListener; keys are listener codes, and entries are never
     * removed here.
     */
    private Map<String, Object> listeners;

    public static ShareManager getInstance() {
        Object[] objArr = new Object[0];
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = ShareManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d17400984ca4edc11715fc39a5eafd81",
                4611686018427387904L)) {
            return (ShareManager) PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect, true, "d17400984ca4edc11715fc39a5eafd81");
        }
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void share(Context context, int shareType, String title, String desc, String url, String imageUrl, boolean isDirect, boolean animated, ShareListener listener) {
        // Booleans travel to the patch dispatcher as bytes 1 or 0.
        Object[] objArr = {context, Integer.valueOf(shareType), title, desc, url, imageUrl, Byte.valueOf(isDirect ? (byte) 1 : (byte) 0), Byte.valueOf(animated ? (byte) 1 : (byte) 0), listener};
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = ShareManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "30b9e8e309a07950dfc25d78a7b8c8ee",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "30b9e8e309a07950dfc25d78a7b8c8ee");
            return;
        }
        if (HostAppUtils.supportsShareScheme()) {
            Bundle bundle = new Bundle();
            bundle.putString("share_data_title", title);
            bundle.putString("share_data_desc", desc);
            bundle.putString("share_data_img", imageUrl);
            bundle.putString("share_data_url", url);
            // The title, description, image and URL go in a nested bundle under "share_data"; the
            // flags and share type are separate extras.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("dianping://pmshare"));
            intent.putExtra("share_data", bundle);
            intent.putExtra("isdirect", isDirect);
            intent.putExtra("share_type", shareType);
            intent.putExtra("animated", animated);
            if (listener != null) {
                // The code is the decimal hashCode, e.g. 42 becomes "42"; two listeners with equal
                // hash codes get the same key, and the later one replaces the earlier.
                String code = "" + listener.hashCode();
                // The listener is stored before the activity starts, so it is already in the map
                // when the intent is delivered.
                getInstance().addListener(code, listener);
                intent.putExtra("listenercode", code);
            }
            context.startActivity(intent);
        } else if (HostAppUtils.supportsShareActivity()) {
            try {
                // The class is looked up by name at run time; if it or the method is missing, the
                // exception is caught and printed and no activity starts.
                Class<?> cls = Class.forName("com.meituan.android.generalcategories.model.ShareBeanInfo");
                Method method = cls.getMethod("getShareBean", String.class, String.class, String.class, String.class);
                // The static method is invoked with a null receiver, and its arguments are in the
                // order title, desc, url, imageUrl; the listener is not used on this route.
                Parcelable parcelable = (Parcelable) method.invoke(null, title, desc, url, imageUrl);
                Intent intent2 = new Intent();
                intent2.setData(Uri.parse("imeituan://www.meituan.com/shareActivity"));
                intent2.putExtra("extra_share_data", parcelable);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context, and
                // setPackage limits resolution to the calling app.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setPackage(context.getPackageName());
                context.startActivity(intent2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized so concurrent registrations do not race on the lazy map creation; an empty code
     * or null listener is silently ignored.
     */
    public synchronized void addListener(String code, Object listener) {
        Object[] objArr = {code, listener};
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = ShareManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5589f40cee637e39e685820ba998c226",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "5589f40cee637e39e685820ba998c226");
        } else if (TextUtils.isEmpty(code) || listener == null) {
        } else {
            if (this.listeners == null) {
                this.listeners = new HashMap();
            }
            this.listeners.put(code, listener);
        }
    }
}
