/*
 * Tracks MRN bundles whose new versions have been installed, and decides whether a home tab may
 * reload to use them. BundleInstallHandler forwards each successful install to onBundleDownloaded.
 * That method records the version in the shared pendingVersions map. If the remote instant-update
 * list contains the bundle and the bundle backs the selected tab of the top home activity, it
 * posts a two-button dialog to the UI thread; confirming asks MainActivity to refresh its tab
 * selection. Tab code can call canUpdateBundleNow for a tab tag, and clearPendingBundle once the
 * tab has reloaded. BurnOutConfigLoader caches successful JSON-object Horn payloads under one key
 * and reparses that cache on each getConfigs call.
 */
package com.sankuai.mhotel.egg.mrn;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.update.BundleInstallListener;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.home.activity.MRNMainActivity;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.egg.service.abhorn.HornCache;
import com.sankuai.mhotel.egg.service.appswitcher.impl.snackbar.MHotelActivityManager;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBundleBurnOut {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps a bundle name to the most recently installed version that no tab reload has consumed
     * yet. An entry counts as pending only while its version is non-empty (see hasPendingUpdate).
     */
    private static Map<String, String> pendingVersions = new HashMap<>();

    /**
     * Public alias of isTopActivityHome, so the anonymous Runnable below can recheck the page once
     * it runs on the UI thread.
     */
    public static boolean isOnHomePage() {
        return isTopActivityHome();
    }

    public static void onBundleDownloaded(String bundleName, String bundleVersion) {
        Object[] objArr = {bundleName, bundleVersion};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch is installed for this method, PatchProxy runs the patch in its place and the
        // body is skipped; the same guard opens most methods in this file.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "673f71672c54f3b8f5574c65fd2ff5f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "673f71672c54f3b8f5574c65fd2ff5f8");
            return;
        }
        Log.d("HomeBundleBurnOut", String.format("!! onBundleDownloadSuccess  %s  %s", bundleName, bundleVersion));
        // Null or empty names are dropped before anything is stored, so the map never holds such a
        // key.
        if (TextUtils.isEmpty(bundleName)) {
            return;
        }
        // The version is stored before the allow-list and tab checks. A bundle refused an instant
        // prompt therefore still counts as pending for canUpdateBundleNow when its version is
        // non-empty. A later install of the same bundle overwrites the earlier version.
        pendingVersions.put(bundleName, bundleVersion);
        // An instant prompt needs membership in allow_instant_update_bundle_list, whereas
        // canUpdateBundleNow checks the separate allow_update_bundle_list.
        if (!BurnOutConfigLoader.isInstantUpdateAllowed(bundleName)) {
            Log.d("HomeBundleBurnOut", String.format("horn\u4e0d\u5141\u8bb8\u8be5bundle\u7acb\u5373\u66f4\u65b0 %s", bundleName));
        } else if (!isBundleOnCurrentTab(bundleName)) {
            Log.d("HomeBundleBurnOut", String.format("\u4e0e\u5f53\u524dtab\u5e76\u4e0d\u5339\u914d %s", bundleName));
        } else {
            // Dialogs must be created and shown on the main thread, so the prompt is posted there
            // instead of being built in the install callback.
            UIThreadUtil.runOnUiThread(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;
                // Held so that either button handler can dismiss the same dialog that run()
                // created.
                private Dialog dialog;

                @Override // java.lang.Runnable
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "7f16da52259930bcaad7ab7761ff1227", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "7f16da52259930bcaad7ab7761ff1227");
                    } else if (!HomeBundleBurnOut.isOnHomePage()) {
                    } else {
                        // Reached only if the home check above still passes when the runnable
                        // runs, because the top activity can change between posting and running;
                        // otherwise nothing is shown.
                        final MainActivity mainActivity = (MainActivity) MHotelActivityManager.getInstance().getTopActivity();
                        // Builds the dialog on the captured activity; the lambdas send clicks to
                        // onCancelClick and to onConfirmClick, which is bound to that same
                        // activity.
                        this.dialog = DialogUtils.createTwoButtonDialog(mainActivity, "\u6b64\u9875\u9762\u6709\u91cd\u8981\u529f\u80fd\u66f4\u65b0\uff0c\u5efa\u8bae\u5237\u65b0\u91cd\u65b0\u52a0\u8f7d\u9875\u9762", "", "\u53d6\u6d88", "\u786e\u8ba4", view -> onCancelClick(view), view -> onConfirmClick(mainActivity, view));
                        DialogUtils.showDialog(this.dialog);
                    }
                }

                // Cancel only closes the dialog; the bundle stays pending in the map.
                public final void onCancelClick(View view) {
                    Object[] objArr2 = {view};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "c43ca291428995b393509ab2cb366c23", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "c43ca291428995b393509ab2cb366c23");
                    } else {
                        DialogUtils.dismissDialog(this.dialog);
                    }
                }

                // Confirm asks the activity to refresh its dynamic tab selection, then dismisses
                // the dialog. pendingVersions is not touched here; removal happens through
                // clearPendingBundle.
                public final void onConfirmClick(MainActivity mainActivity, View view) {
                    Object[] objArr2 = {mainActivity, view};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "e9ff8331b10d423cd6e044f18efffe69", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "e9ff8331b10d423cd6e044f18efffe69");
                        return;
                    }
                    mainActivity.refreshDynamicTabSelection();
                    DialogUtils.dismissDialog(this.dialog);
                }
            });
        }
    }

    /**
     * Maps the four home tab tags to their bundle names; for example, index_task gives
     * rn_mc_mhotel-mctask. Any other tag, including null, yields null.
     */
    public static String getTabBundleName(String tag) {
        Object[] objArr = {tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "65417216ec2ec7e3a4860a9b25e5f63f", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "65417216ec2ec7e3a4860a9b25e5f63f") : TextUtils.equals(tag, "index_home") ? "rn_mc_mhotel-mchome" : TextUtils.equals(tag, "index_mine") ? "rn_mc_mhotel-mcme" : TextUtils.equals(tag, "index_task") ? "rn_mc_mhotel-mctask" : TextUtils.equals(tag, "index_adviser") ? "rn_mc_revenue-management-adviser" : null;
    }

    /**
     * True only when every test passes, and they run in this order: the tag maps to a bundle, that
     * bundle is in allow_update_bundle_list, the top activity is a home activity, and a non-empty
     * version is pending. Example: index_home, with rn_mc_mhotel-mchome allowed and a version
     * recorded, returns true. An unknown tag returns false at the first test, without loading the
     * config.
     */
    public static boolean canUpdateBundleNow(String tagName) {
        Object[] objArr = {tagName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3d03c4d81be357142cc5adb41a1b0d04", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3d03c4d81be357142cc5adb41a1b0d04")).booleanValue();
        }
        String tabBundleName = getTabBundleName(tagName);
        if (TextUtils.isEmpty(tabBundleName) || !BurnOutConfigLoader.isUpdateAllowed(tabBundleName) || !isTopActivityHome() || !hasPendingUpdate(tabBundleName)) {
            return false;
        }
        return true;
    }

    /**
     * Unknown tags map to null and are ignored; removing a bundle that has no entry changes
     * nothing.
     */
    public static void clearPendingBundle(String tagName) {
        Object[] objArr = {tagName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "827edf69e5f5205c98adbdf176fba71a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "827edf69e5f5205c98adbdf176fba71a");
            return;
        }
        String tabBundleName = getTabBundleName(tagName);
        if (TextUtils.isEmpty(tabBundleName)) {
            return;
        }
        pendingVersions.remove(tabBundleName);
    }

    /**
     * Compares canonical class names, so the top activity's exact class must be MainActivity or
     * MRNMainActivity; a subclass of either does not match.
     */
    private static boolean isTopActivityHome() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3eda5d7dff39ace26aa5f51c3d9029bb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3eda5d7dff39ace26aa5f51c3d9029bb")).booleanValue();
        }
        Activity topActivity = MHotelActivityManager.getInstance().getTopActivity();
        return TextUtils.equals(topActivity.getClass().getCanonicalName(), MainActivity.class.getCanonicalName()) || TextUtils.equals(topActivity.getClass().getCanonicalName(), MRNMainActivity.class.getCanonicalName());
    }

    /**
     * Applies the same home test as isTopActivityHome, then compares the bundle with the one
     * mapped from the activity's selected tab tag. Any other top activity gives false.
     */
    private static boolean isBundleOnCurrentTab(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "13f013c957ebc3c52bf6e4c084d77cff", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "13f013c957ebc3c52bf6e4c084d77cff")).booleanValue();
        }
        Activity topActivity = MHotelActivityManager.getInstance().getTopActivity();
        if (TextUtils.equals(topActivity.getClass().getCanonicalName(), MainActivity.class.getCanonicalName()) || TextUtils.equals(topActivity.getClass().getCanonicalName(), MRNMainActivity.class.getCanonicalName())) {
            return TextUtils.equals(bundleName, getTabBundleName(((MainActivity) topActivity).getSelectedTabTag()));
        }
        return false;
    }

    /**
     * Both a missing entry (null) and an empty recorded version count as nothing pending.
     */
    private static boolean hasPendingUpdate(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ff12451ef73be278436b9ba94df1a287", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ff12451ef73be278436b9ba94df1a287")).booleanValue();
        }
        return !TextUtils.isEmpty(pendingVersions.get(bundleName));
    }

    /**
     * Install listener that acts only on success; start and fail events are ignored.
     */
    public static class BundleInstallHandler implements BundleInstallListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.meituan.android.mrn.update.BundleInstallListener
        public void onBundleInstallStart(@NonNull BundleInstallListener.BundleInstallStartEvent bundleInstallStartEvent) {
        }

        @Override // com.meituan.android.mrn.update.BundleInstallListener
        public void onBundleInstallFail(@NonNull BundleInstallListener.BundleInstallFailEvent bundleInstallFailEvent) {
        }

        /**
         * Forwards the name and version of each installed bundle; a null event is skipped.
         */
        @Override // com.meituan.android.mrn.update.BundleInstallListener
        public void onBundleInstallSuccess(@NonNull BundleInstallListener.BundleInstallSuccessEvent bundleInstallSuccessEvent) {
            Object[] objArr = {bundleInstallSuccessEvent};
            ChangeQuickRedirect changeQuickRedirect = BundleInstallHandler.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "95c28df1d871002675f16c9da015ee99", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "95c28df1d871002675f16c9da015ee99");
            } else if (bundleInstallSuccessEvent == null) {
            } else {
                HomeBundleBurnOut.onBundleDownloaded(bundleInstallSuccessEvent.bundleName, bundleInstallSuccessEvent.bundleVersion);
            }
        }
    }

    /**
     * Gson target for the cached config JSON; the serialized names are the JSON keys. A missing
     * key leaves its list null, which the loader treats as allowing nothing.
     */
    @Keep
    public static class HomeBundleBurnOutConfigs {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("allow_instant_update_bundle_list")
        public ArrayList<String> allowInstantUpdateBundleList;
        @SerializedName("allow_update_bundle_list")
        public ArrayList<String> allowUpdateBundleList;
    }

    public static class BurnOutConfigLoader {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Starts as an instance with both lists null, so every check returns false until a cached
         * config parses. A failed parse keeps the previous value, and the lookups' null checks
         * cover a parse that yields null.
         */
        private static HomeBundleBurnOutConfigs configs = new HomeBundleBurnOutConfigs();

        /**
         * Exact string membership in allow_update_bundle_list; a null config or null list means
         * not allowed.
         */
        public static boolean isUpdateAllowed(String bundleName) {
            Object[] objArr = {bundleName};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4863670454fb2d779d0b816bc6f970b6", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4863670454fb2d779d0b816bc6f970b6")).booleanValue();
            }
            HomeBundleBurnOutConfigs loadedConfigs = getConfigs();
            if (loadedConfigs == null || loadedConfigs.allowUpdateBundleList == null) {
                return false;
            }
            return loadedConfigs.allowUpdateBundleList.contains(bundleName);
        }

        /**
         * Exact string membership in allow_instant_update_bundle_list, with the same null handling
         * as isUpdateAllowed.
         */
        public static boolean isInstantUpdateAllowed(String bundleName) {
            Object[] objArr = {bundleName};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "aa5e03da50ce8a4a4c236a3283dc276b", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "aa5e03da50ce8a4a4c236a3283dc276b")).booleanValue();
            }
            HomeBundleBurnOutConfigs loadedConfigs = getConfigs();
            if (loadedConfigs == null || loadedConfigs.allowInstantUpdateBundleList == null) {
                return false;
            }
            return loadedConfigs.allowInstantUpdateBundleList.contains(bundleName);
        }

        /**
         * Until some payload sits in HornCache under this key, the lookups see only the empty
         * default.
         */
        public static void registerHornListener() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "63efd58ae9ae81ea9a960437a0072846", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "63efd58ae9ae81ea9a960437a0072846");
                return;
            }
            // Turns Horn debug mode off for this key before registering.
            Horn.debug(MHotelApplication.getInstance(), "mhotel_home_bundle_burn_out_config", false);
            // Registers the callback under the same key that loadConfigsFromCache reads.
            Horn.register("mhotel_home_bundle_burn_out_config", new HornCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.android.common.horn.HornCallback
                public void onChanged(boolean isSuccess, String result) {
                    // The boolean is boxed as a Byte, 1 or 0, to pass through the patch
                    // dispatcher.
                    Object[] objArr2 = {new Byte(isSuccess ? (byte) 1 : (byte) 0), result};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "cecb3d84d274b76f918e05fb99b84f6c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "cecb3d84d274b76f918e05fb99b84f6c");
                    } else if (!isSuccess) {
                    } else {
                        // Failed fetches, and text that is not a JSON object, leave the cache
                        // unchanged, so the last good payload stays in use. Parsing into configs
                        // waits for the next getConfigs call.
                        try {
                            // only cache the config if it parses as JSON
                            new JSONObject(result);
                            HornCache.putConfig("mhotel_home_bundle_burn_out_config", result);
                        } catch (JSONException unused) {
                        }
                    }
                }
            });
        }

        /**
         * Reloads from the cache on every call, so a payload cached by the Horn callback takes
         * effect at the next lookup.
         */
        public static HomeBundleBurnOutConfigs getConfigs() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d2204a80b48394681c6f2cd83df6fab3", 4611686018427387904L)) {
                return (HomeBundleBurnOutConfigs) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d2204a80b48394681c6f2cd83df6fab3");
            }
            loadConfigsFromCache();
            return configs;
        }

        private static void loadConfigsFromCache() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a49b0d3130c52420c3223bc187ab0dbb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a49b0d3130c52420c3223bc187ab0dbb");
                return;
            }
            // Serializes concurrent reloads; the lock is the interned key string literal.
            synchronized ("mhotel_home_bundle_burn_out_config") {
                String config = HornCache.getConfig("mhotel_home_bundle_burn_out_config", null);
                // An empty or missing cache keeps the current configs; a Gson failure is swallowed
                // with the same effect.
                if (!TextUtils.isEmpty(config)) {
                    try {
                        configs = MHotelGsonProvider.getInstance().get().fromJson(config, HomeBundleBurnOutConfigs.class);
                    } catch (Exception unused) {
                    }
                }
            }
        }
    }
}
