/*
 * Supplies AttrProvider instances in two ways. loadProvider builds one reflectively from a class
 * name and caches it under that name. createProvider picks a provider from a view's runtime type
 * and builds a fresh one on each call. Both hand the call to PatchProxy when it reports a
 * redirect.
 */
package com.meituan.android.uitool.utils;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.uitool.biz.attr.dialog.provider.AttrProvider;
import com.meituan.android.uitool.biz.attr.dialog.provider.impl.ImageAttrProvider;
import com.meituan.android.uitool.biz.attr.dialog.provider.impl.TextAttrProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.WeakHashMap;

public class AttrProviderFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * WeakHashMap holds its String keys weakly, so a cached provider can be dropped once nothing
     * else references the name string; a later call then builds a new one.
     */
    private static WeakHashMap<String, AttrProvider> providerCache = new WeakHashMap<>();

    @Nullable
    public static AttrProvider loadProvider(String providerName) {
        Object[] objArr = {providerName};
        ChangeQuickRedirect changeQuickRedirect = AttrProviderFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "917e5c63d9c64a10b337b62d3265a517", 4611686018427387904L)) {
            return (AttrProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "917e5c63d9c64a10b337b62d3265a517");
        }
        AttrProvider provider = providerCache.get(providerName);
        // Any failure, such as an unknown class, no accessible no-arg constructor, or a class that
        // is not an AttrProvider, is printed and returns null with nothing cached, so the next
        // call tries again.
        if (provider == null) {
            try {
                provider = (AttrProvider) Class.forName(providerName).newInstance();
                providerCache.put(providerName, provider);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return provider;
    }

    public static AttrProvider createProvider(View targetView) {
        Object[] objArr = {targetView};
        ChangeQuickRedirect changeQuickRedirect = AttrProviderFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "62caa8d5fd94f10045ae8353bcae93a9", 4611686018427387904L)) {
            return (AttrProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "62caa8d5fd94f10045ae8353bcae93a9");
        }
        // Subclasses match too, so a Button or EditText gets a TextAttrProvider; a view of neither
        // type gets null.
        if (targetView instanceof TextView) {
            return new TextAttrProvider();
        }
        if (targetView instanceof ImageView) {
            return new ImageAttrProvider();
        }
        return null;
    }
}
