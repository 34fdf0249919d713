/*
 * Ends a user session on this device. Each logout entry point first asks the server to delete this
 * device's token. When no passport token is stored, local data is cleared at once; otherwise the
 * session is signed out through the passport SDK, which clears local data from its callback. Local
 * cleanup runs through clearUserData: a server logout and an in-app broadcast, then
 * clearSessionData (IM logout, service stop, storage user id), then clearCaches (response
 * directory, user stores, and every shared-preferences file outside a keep list). Network calls
 * are subscribed on the io scheduler and not awaited, so local cleanup never waits on them.
 */
package com.sankuai.mhotel.biz.mine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.doraemon.storage.cache.MCShareCacheManager;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.im.ElephantService;
import com.sankuai.mhotel.biz.login.MHotelLoginActivity;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.parrot.ParrotApiResult;
import com.sankuai.mhotel.egg.bean.parrot.ParrotDeleteInfo;
import com.sankuai.mhotel.egg.bean.parrot.ParrotDeleteItems;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.CommonUtils2;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class LogoutHelper {
    /**
     * Patch hook used by every static method here: each method hands it to PatchProxy.isSupport
     * and, when that returns true, lets accessDispatch run in place of its own body and returns.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Logs out with no caller callback and ends on the login page for target; a null or empty
     * target reaches openLoginPage and becomes "home" there.
     */
    public static void logoutWithTarget(Context context, String target) {
        Object[] objArr = {context, target};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2dac06611f9ff89830e34bfb9c5720c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2dac06611f9ff89830e34bfb9c5720c1");
            return;
        }
        logout2(context, target, null);
    }

    /**
     * Full logout that ends on the login page. The remote token delete is only started here, not
     * awaited. An empty stored passport token means there is no SDK session to end, so data is
     * cleared and login opened right away, and userCallback is never called on that path.
     * Otherwise the SDK logout does both from its callback.
     */
    public static void logout2(Context context, String target, ILogoutCallback userCallback) {
        Object[] objArr = {context, target, userCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d55a491d765addd6d5d1bc6ccff9aa7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d55a491d765addd6d5d1bc6ccff9aa7f");
            return;
        }
        deleteRemoteToken();
        // TextUtils.isEmpty treats a null token and "" alike, so both take the local-only branch.
        if (TextUtils.isEmpty(EPassportPersistUtil.getToken())) {
            clearUserData(context);
            openLoginPage(context, target);
        } else {
            performPassportLogout(context, target, userCallback, true);
        }
        // Runs in both branches: the saved language choice is cleared, then whatever language is
        // now in effect is applied to context.
        LanguageUtils.clearLanguage(context);
        LanguageUtils.applyLanguage(context);
    }

    /**
     * Same token handling as logout2, but it never opens the login page and takes no callback,
     * because clearTarget is false and the SDK callback only clears data. Language settings are
     * left unchanged.
     */
    public static void logoutAndClearLocal(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d4627a70efce565d1d2c48dbdae14d1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d4627a70efce565d1d2c48dbdae14d1d");
            return;
        }
        deleteRemoteToken();
        if (TextUtils.isEmpty(EPassportPersistUtil.getToken())) {
            clearUserData(context);
        } else {
            performPassportLogout(context, null, null, false);
        }
    }

    public static void goToLoginWithTarget(Context context, String target) {
        openLoginPage(context, target);
    }

    /**
     * Asks the passport SDK to end the session and clears local data whether that succeeds or
     * fails, so the device is logged out locally either way. clearTarget decides whether the login
     * page opens afterwards. When userCallback is not null, it is told the outcome.
     */
    private static void performPassportLogout(final Context context, final String target, final ILogoutCallback userCallback, final boolean clearTarget) {
        Object[] objArr = {context, target, userCallback, Byte.valueOf(clearTarget ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "31808315bdde7d551f304c9f03a5d7ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "31808315bdde7d551f304c9f03a5d7ff");
            return;
        }
        EPassportSdkManager.logout(context, new ILogoutCallback() {
            // Hook for this callback's own methods, separate from the outer class's static field.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.epassport.base.network.ILogoutCallback
            public void onLogoutSuccess() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "559cbf5dcfcab1dc4f68007b6136ce7c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "559cbf5dcfcab1dc4f68007b6136ce7c");
                    return;
                }
                // Success order: local data cleared, then login page, then caller notified, so the
                // caller sees an already cleared state.
                LogoutHelper.clearUserData(context);
                if (clearTarget) {
                    LogoutHelper.goToLoginWithTarget(context, target);
                }
                if (userCallback != null) {
                    userCallback.onLogoutSuccess();
                }
            }

            @Override // com.meituan.epassport.base.network.ILogoutCallback
            public void onLogoutFailure(String errMsg) {
                Object[] objArr2 = {errMsg};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "97c926aa637cfecbf3b6165d477596e4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "97c926aa637cfecbf3b6165d477596e4");
                    return;
                }
                // On failure the caller is notified first, before local data is cleared and login
                // opened, which is the reverse of the success order.
                if (userCallback != null) {
                    userCallback.onLogoutFailure(errMsg);
                }
                LogoutHelper.clearUserData(context);
                if (clearTarget) {
                    LogoutHelper.goToLoginWithTarget(context, target);
                }
            }
        });
    }

    /**
     * Tells the server that the stored push token is logged out. It is skipped when there is no
     * application instance or no push token. The request runs on the io scheduler, and both
     * outcomes are dropped by onLogoutResult and onLogoutError.
     */
    public static void logoutOnServer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9628ff160ebdd6bb417295fdf6d33ffe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9628ff160ebdd6bb417295fdf6d33ffe");
            return;
        }
        Application application = MHotelApplication.getInstance();
        if (application == null || TextUtils.isEmpty(AppInfo2.getPushToken())) {
            return;
        }
        ApiClientHub.getInstance(application).logout(AppInfo2.getPushToken()).subscribeOn(Schedulers.io()).subscribe(LogoutHelper::onLogoutResult, LogoutHelper::onLogoutError);
    }

    /**
     * Shared cleanup for every logout path. The server request and broadcast are started before
     * session and cache data are wiped, and the "me_account_info" entry is removed from the shared
     * cache last.
     */
    public static void clearUserData(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "930e6de59bb62c5edc8ed7ebb3f7e650", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "930e6de59bb62c5edc8ed7ebb3f7e650");
            return;
        }
        logoutOnServer();
        sendLogoutBroadcast(context);
        clearSessionData(context);
        MCShareCacheManager.instance().removeShareStorage("me_account_info");
    }

    /**
     * Announces the logout with a broadcast that setPackage limits to this app's own package. A
     * null context sends nothing. Any exception from sending is printed and swallowed, so cleanup
     * continues.
     */
    private static void sendLogoutBroadcast(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7c42170c472c03575a31b8e4b0d1d8bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7c42170c472c03575a31b8e4b0d1d8bf");
        } else if (context != null) {
            Intent intent = new Intent("com.dianping.account.logout");
            try {
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to delete the token keyed by AppInfo2.uuid, using a request with one item
     * that holds that uuid and channel id "111". It does nothing when there is no application
     * instance or the uuid is empty. Otherwise the call runs on the io scheduler and is not
     * awaited.
     */
    public static void deleteRemoteToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "54075318d916c64b139b07ab897f2828", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "54075318d916c64b139b07ab897f2828");
            return;
        }
        Application application = MHotelApplication.getInstance();
        if (application == null || TextUtils.isEmpty(AppInfo2.uuid)) {
            return;
        }
        ParrotDeleteInfo parrotDeleteInfo = new ParrotDeleteInfo();
        List<ParrotDeleteItems> arrayList = new ArrayList<>();
        ParrotDeleteItems parrotDeleteItems = new ParrotDeleteItems();
        parrotDeleteItems.setToken(AppInfo2.uuid);
        parrotDeleteItems.setChannelId("111");
        arrayList.add(parrotDeleteItems);
        parrotDeleteInfo.setDelete(arrayList);
        ApiClientHub.getInstance(application).deleteToken(parrotDeleteInfo).subscribeOn(Schedulers.io()).subscribe(LogoutHelper::checkParrotResult, LogoutHelper::onDeleteTokenError);
    }

    /**
     * Result handler for deleteToken: a code of 0 is silent, and any other code shows the server's
     * message as a toast.
     */
    public static final void checkParrotResult(ParrotApiResult result) {
        Object[] objArr = {result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "737d9170cddc460fa42e2be561c661b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "737d9170cddc460fa42e2be561c661b1");
        } else if (result.getCode() != 0) {
            ToastUtils.showToast(result.getMessage());
        }
    }

    /**
     * Ends the IM session only when UserCenter2 has a user and the IM UI manager reports a login.
     * It then stops the IM service, sets the storage user id to null, and clears caches and
     * preferences.
     */
    public static void clearSessionData(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8f4b5cd60708e4a7860239c1cf7642ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8f4b5cd60708e4a7860239c1cf7642ab");
            return;
        }
        UserCenter2 cv = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (cv != null && cv.getUser() != null && com.sankuai.xm.ui.ImUiManager.getInstance().isLoggedIn()) {
            com.sankuai.xm.ui.ImUiManager.getInstance().logout();
        }
        ElephantService.stopElephantService(context);
        CIPStorageCenter.updateUserId(null, context);
        clearCaches(context);
    }

    private static void openLoginPage(Context context, String target) {
        Object[] objArr = {context, target};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cd80d30fecc66d5fcbd665fe288acda4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cd80d30fecc66d5fcbd665fe288acda4");
        } else {
            // The login page opens with the given target, or with "home" when none is given.
            MHotelLoginActivity.launch(context, TextUtils.isEmpty(target) ? "home" : target, null);
        }
    }

    /**
     * Response files are deleted before the in-memory stores and preferences are cleared.
     */
    public static void clearCaches(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2235db9c1a77d8853b3119f5a219083a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2235db9c1a77d8853b3119f5a219083a");
            return;
        }
        clearResponseCache(context);
        clearUserState(context);
    }

    /**
     * Recursively deletes the "responses" directory under the app cache dir together with
     * everything in it.
     */
    public static void clearResponseCache(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3d79df68cb73c1a986a3dba44ca6b7e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3d79df68cb73c1a986a3dba44ca6b7e6");
        } else {
            CommonUtils2.deleteRecursively(new File(context.getCacheDir(), "responses"));
        }
    }

    /**
     * Logs out UserCenter2 and clears MerchantStore when each is registered, clears HomePrefs,
     * then sweeps all shared preferences. An exception from the sweep is printed and swallowed: it
     * stops the rest of the sweep but not the logout.
     */
    public static void clearUserState(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d84fccf6f18fb58dcdc51ccc782d7bea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d84fccf6f18fb58dcdc51ccc782d7bea");
            return;
        }
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (userCenter != null) {
            userCenter.logout();
        }
        MerchantStore merchantStore = DataModuleManager.getInstance().getByClass(MerchantStore.class);
        if (merchantStore != null) {
            merchantStore.clear();
        }
        HomePrefs.clearPrefs();
        try {
            clearAllSharedPrefs(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the shared_prefs tree. For a file, the name up to its last '.' (char 46) is the
     * preferences name, so "settings.xml" gives "settings". That name is reopened with
     * getSharedPreferences and its entries are cleared with apply, which empties the file
     * asynchronously rather than deleting it. A file name with no '.' makes substring(0, -1)
     * throw, and the exception reaches clearUserState. A directory is walked child by child, and
     * one whose listFiles returns null is skipped.
     */
    private static void clearSharedPrefsRecursive(Context context, File file) {
        Object[] objArr = {context, file};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4f2de8996920397b957fe3ee1ba6e828", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4f2de8996920397b957fe3ee1ba6e828");
        } else if (file.isFile()) {
            String name = file.getName().substring(0, file.getName().lastIndexOf(46));
            // Developer, account, guide and horn debug preferences survive a logout.
            if (!TextUtils.equals(name, "devmode") && !TextUtils.equals(name, "account_manager_sp") && !TextUtils.equals(name, "guide") && !TextUtils.equals(name, "HORN_DEBUG")) {
                SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                if (prefs != null) {
                    prefs.edit().clear().apply();
                }
            }
        } else if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if (subFiles != null) {
                for (File f : subFiles) {
                    clearSharedPrefsRecursive(context, f);
                }
            }
        }
    }

    /**
     * shared_prefs sits beside the files directory in the app data dir, so its path is built from
     * the files dir's parent: <dataDir>/files gives <dataDir>/shared_prefs.
     */
    public static void clearAllSharedPrefs(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0aa31b1db89b8ae77b8932bf77ad9207", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0aa31b1db89b8ae77b8932bf77ad9207");
            return;
        }
        String dirPath = context.getFilesDir().getParentFile().getPath() + "/shared_prefs";
        clearSharedPrefsRecursive(context, new File(dirPath));
    }

    // The server logout result is ignored.
    public static final void onLogoutResult(APIResult result) {
        Object[] objArr = {result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9ea49de445e8d5c9a2ff6e48fb571363", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9ea49de445e8d5c9a2ff6e48fb571363");
            return;
        }
    }

    /**
     * Swallows server logout errors. Supplying this error handler to subscribe keeps RxJava from
     * raising an unhandled-error exception when the request fails.
     */
    public static final void onLogoutError(Throwable e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "949b1606aaf4dcdf894178ce419c35ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "949b1606aaf4dcdf894178ce419c35ba");
            return;
        }
    }

    /**
     * Error handler for the token delete in deleteRemoteToken. Failures here are dropped silently,
     * with no toast, unlike a non-zero code in checkParrotResult.
     */
    public static final void onDeleteTokenError(Throwable e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b229002a0e97d50c81ec6854cc924a89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b229002a0e97d50c81ec6854cc924a89");
            return;
        }
    }
}
