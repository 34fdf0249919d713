/*
 * Wraps one lazily created translation client in a process-wide singleton and offers two lookups
 * that do not throw: plain text by key, and text filled from template parameters in the current
 * language. Each lookup starts from the caller's default, replaces it with the client's answer,
 * and on any exception logs it and returns the default, so a failing client yields the default
 * text rather than an error.
 */
package com.meituan.epassport.i18n.utils;

import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.rallavik.android.i18n.I18nClientFactory;
import com.rallavik.android.i18n.I18nCore;
import com.rallavik.android.i18n.client.I18nClient;
import com.rallavik.android.i18n.client.ParameterMap;
import com.rallavik.android.i18n.enums.Environment2;

import java.util.Map;

public class I18nUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile I18nUtils sInstance;
    /**
     * Read only once, by the constructor, to build the client; changing them later has no effect
     * on an instance that already exists.
     */
    private static String namespaceId = "";
    private static String projectId = "";
    private I18nClient client;

    public I18nUtils() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // The client is bound to the production environment for the lifetime of this instance.
        client = I18nClientFactory.createClient(projectId, namespaceId, Environment2.Product);
    }

    public static I18nUtils getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (I18nUtils) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
        }
        // First check avoids locking once the instance exists; the second, inside the lock, stops
        // two racing threads from each building a client.
        if (sInstance == null) {
            synchronized (I18nUtils.class) {
                if (sInstance == null) {
                    sInstance = new I18nUtils();
                }
            }
        }
        return sInstance;
    }

    public String getText(String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, "");
        }
        // Seeded with the default so the exception path can return it without another branch.
        String text = defaultValue;
        try {
            text = client.getText(key, defaultValue);
        } catch (Exception e) {
            LogUtils.error("I18nUtils getText(String textKey, String defaultText)", e);
        }
        return text;
    }

    public String getText(String key, Map<String, Object> templateParams, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, templateParams, defaultValue}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, templateParams, defaultValue}, this, changeQuickRedirect, false, "");
        }
        String text = defaultValue;
        try {
            // The caller's map is wrapped in a ParameterMap, and the language is read from
            // I18nCore on each call, so a language switch applies to the next lookup.
            text = client.getFormattedText(key, new ParameterMap(templateParams), I18nCore.getCurrentLanguage(), defaultValue);
        } catch (Exception e) {
            LogUtils.error("I18nUtils getText(String textKey, Map<String, Object> templateParams, String defaultText)", e);
        }
        return text;
    }
}
