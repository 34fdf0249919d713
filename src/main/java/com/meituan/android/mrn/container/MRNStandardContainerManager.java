/*
 * Decides, from horn config switches and per-page lists, whether a bundle/component page opens in
 * the standard container, and builds the keys those lists are matched against. Both decision
 * methods check in the same order. The master switch being off gives false, and the all-page
 * switch gives true. Otherwise a "bundle#component" key is looked up in the default standard list
 * and the white list. canUseStandardContainerWithBundle also requires the locally cached MRNBundle
 * to qualify. The URI helpers build the same key shape from the mrn_biz, mrn_entry and
 * mrn_component query parameters.
 */
package com.meituan.android.mrn.container;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.mrn.config.horn.MRNStandardContainerHornConfig;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public final class MRNStandardContainerManager {
    /**
     * Shared hook passed to PatchProxy at the start of every method in this class; a supported
     * dispatch replaces the method body and its result is returned as is.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String ORIGINAL_URI = "originalUri";
    /**
     * Argument key that MRNStandardFragment reads to fill its delegate's originalFragment.
     */
    public static final String ORIGINAL_FRAGMENT_NAME = "originalFragment";
    public static final String ROUTE_STANDARD_CONTAINER = "route_standard_container";

    /**
     * 是否使用标准版容器，打开该页面
     *
     * @param bundleName    bundleName
     * @param componentName componentName
     */
    public static boolean canUseStandardContainer(String bundleName, String componentName) {
        Object[] objArr = {bundleName, componentName};
        ChangeQuickRedirect changeQuickRedirect = MRNStandardContainerManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "c8f411a7c27d6c2af51e6390d61c6dad", 4611686018427387904L)) {
            return (Boolean) PatchProxy
                    .accessDispatch(objArr, null, changeQuickRedirect, true,
                            "c8f411a7c27d6c2af51e6390d61c6dad");
        }
        // The master switch is checked before anything else, so list membership never counts while
        // it is off.
        if (!MRNStandardContainerHornConfig.INSTANCE.enableSwitch()) {
            return false;
        }
        //全页面下沉
        if (MRNStandardContainerHornConfig.INSTANCE.enableAllPageOpen()) {
            return true;
        }

        // 在名单列表中的单页面下沉
        // 1.horn开关开启  && 2.单页面下沉匹配匹配列表
        // 统一采用"#"
        String mCurrentTypeKey = String.format(Locale.ENGLISH, "%s#%s", bundleName, componentName);
        // Membership in either list is enough here; unlike the WithBundle variant, the local
        // bundle is not consulted.
        return MRNStandardContainerHornConfig.INSTANCE.isPageInDefaultStandardList(mCurrentTypeKey)
                || MRNStandardContainerHornConfig.INSTANCE.isPageInWhiteList(mCurrentTypeKey);
    }

    /**
     * 是否使用标准版容器进行路由转发，打开该页面
     *
     * @param bundleName    bundleName
     * @param componentName componentName
     */
    public static boolean canUseStandardContainerWithBundle(String bundleName,
            String componentName) {
        Object[] objArr = {bundleName, componentName};
        ChangeQuickRedirect changeQuickRedirect = MRNStandardContainerManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "621c4f71320e887152246632e16de055", 4611686018427387904L)) {
            return (Boolean) PatchProxy
                    .accessDispatch(objArr, null, changeQuickRedirect, true,
                            "621c4f71320e887152246632e16de055");
        }
        if (!MRNStandardContainerHornConfig.INSTANCE.enableSwitch()) {
            return false;
        }
        //全页面下沉
        if (MRNStandardContainerHornConfig.INSTANCE.enableAllPageOpen()) {
            return true;
        }

        // 在名单列表中的单页面下沉
        // 1.horn开关开启  && 2.单页面下沉匹配匹配列表
        // 统一采用"#"
        String mCurrentTypeKey = String.format(Locale.ENGLISH, "%s#%s", bundleName, componentName);
        // mrnBundle may be null, and the two helpers below treat null in opposite ways.
        MRNBundle mrnBundle = MRNBundleManager.sharedInstance().getBundle(bundleName);
        // A default-list page passes when its bundle is missing or standard, while a white-list
        // page needs a cached bundle with isStandard set. A white-listed page whose bundle is not
        // cached therefore gets false unless it is also in the default list.
        return (MRNStandardContainerHornConfig.INSTANCE.isPageInDefaultStandardList(mCurrentTypeKey)
                && canRouterStandardContainer(mrnBundle))
                || (MRNStandardContainerHornConfig.INSTANCE.isPageInWhiteList(mCurrentTypeKey)
                && isLocalBundleStandard(mrnBundle));
    }

    public static String getBundleNameFromUri(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect = MRNStandardContainerManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "de47ffcd7faf08d2c81a45f12500ec9c", 4611686018427387904L)) {
            return (String) PatchProxy
                    .accessDispatch(objArr, null, changeQuickRedirect, true,
                            "de47ffcd7faf08d2c81a45f12500ec9c");
        }
        // uri must be non-null here, since it is dereferenced directly and again inside
        // getBundleNameWithoutComponentFromUri.
        String mrn_component = uri.getQueryParameter("mrn_component");
        String bundleName = getBundleNameWithoutComponentFromUri(uri);
        // Both parts are required. For mrn_biz=food, mrn_entry=home and mrn_component=main this
        // yields "rn_food_home#main", the same shape as the keys used by the decision methods.
        if (!TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(mrn_component)) {
            return bundleName + "#" + mrn_component;
        }
        return "";
    }

    public static String getComponentNameFromUri(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect = MRNStandardContainerManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "27b2320a201d0f5ee61cc081acac4964", 4611686018427387904L)) {
            return (String) PatchProxy
                    .accessDispatch(objArr, null, changeQuickRedirect, true,
                            "27b2320a201d0f5ee61cc081acac4964");
        }
        // A null uri yields ""; a uri without mrn_component yields whatever getQueryParameter
        // returns for an absent key (null), not "".
        String componentName = "";
        if (uri != null) {
            componentName = uri.getQueryParameter("mrn_component");
        }
        return componentName;
    }

    public static String getBundleNameWithoutComponentFromUri(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect = MRNStandardContainerManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "ac13da4a91a0147a9017397361e9a2c4", 4611686018427387904L)) {
            return (String) PatchProxy
                    .accessDispatch(objArr, null, changeQuickRedirect, true,
                            "ac13da4a91a0147a9017397361e9a2c4");
        }
        String mrn_biz = uri.getQueryParameter("mrn_biz");
        String mrn_entry = uri.getQueryParameter("mrn_entry");
        // Both parameters must be non-empty. For example, mrn_biz=food and mrn_entry=home give
        // "rn_food_home", and any missing part gives "".
        if (!TextUtils.isEmpty(mrn_biz) && !TextUtils.isEmpty(mrn_entry)) {
            return String.format(Locale.ENGLISH, "%s_%s_%s", "rn", mrn_biz, mrn_entry);
        }
        return "";
    }

    /**
     * Strict check: a bundle not found locally counts as not standard.
     */
    public static boolean isLocalBundleStandard(MRNBundle mrnBundle) {
        return mrnBundle != null && mrnBundle.isStandard;
    }

    /**
     * 如果本地缓存中没有查到bundle，则走标准版
     */
    public static boolean canRouterStandardContainer(MRNBundle mrnBundle) {
        // Lenient check: a missing bundle counts as routable, so only a cached non-standard bundle
        // blocks routing.
        return mrnBundle == null || mrnBundle.isStandard;
    }
}
