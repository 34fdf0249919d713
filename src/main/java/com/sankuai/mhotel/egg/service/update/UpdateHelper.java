/*
 * Drives the in-app upgrade flow on top of UpgradeManager. init stores the manager and its config.
 * The static checkUpdate builds a helper that asks the manager for version info, and a successful
 * result either reports the app as current or hands an update prompt to the caller's
 * UpdateListener. The prompt's confirm or cancel comes back through onUpdateInfoUIConfirm or
 * onUpdateInfoUICancel under the integer id the listener returned, and confirm starts a download
 * whose start, progress, completion and failure reach the listener through a shared download
 * callback. The latest version info and gray-release flag are static, so every helper shares them
 * and registered status listeners receive them.
 */
package com.sankuai.mhotel.egg.service.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;

import com.meituan.android.upgrade.UpgradeCallback;
import com.meituan.android.upgrade.UpgradeConfig;
import com.meituan.android.upgrade.UpgradeDownloadListener;
import com.meituan.android.upgrade.UpgradeException;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.android.uptodate.util.UpdateUtilsV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.DialogUtils;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.service.appswitcher.impl.snackbar.MHotelActivityManager;
import com.sankuai.mhotel.egg.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.XMLReader;

/**
 * Most methods first ask PatchProxy whether changeQuickRedirect supports the call. If it does, the
 * call is dispatched there and the body below is skipped, returning the dispatched value where the
 * method has one.
 */
public final class UpdateHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps the id returned by UpdateListener.onShowUpdateInfoUI to the callback for that prompt. A
     * later prompt that returns the same id replaces the earlier entry, so only the newest prompt
     * under that id can still be confirmed or cancelled.
     */
    private static Map<Integer, UpdateInfoUIListener> updateInfoUIListenersMap = new HashMap<>();
    /**
     * Status listeners, kept in registration order. Nothing stops the same listener from being
     * added twice, and it is then notified once for each entry.
     */
    private static List<UpdateStatusListener> updateStatusListeners = new ArrayList<>();
    /**
     * Reset to false on each successful check and set to true only when that check's change log
     * contains an opening grayreleased tag.
     */
    private static boolean isGrayRelease;
    /**
     * Result of the latest successful check and possibly null. The download callback and
     * downloadWithProgressDialog read this shared value rather than a copy held by any one helper.
     */
    private static VersionInfo versionInfo;
    /**
     * Assigned only in init, so every path that reaches the manager needs init to have run first.
     */
    private static UpgradeManager mUpgradeManager;
    /**
     * Static, yet assigned in the constructor, so each new helper replaces it. The callback in use
     * therefore calls back into whichever helper was built most recently.
     */
    private static UpgradeDownloadListener mUpgradeDownloadListener;
    /**
     * Provides the installed versionCode that a successful check compares with the server's
     * currentVersion.
     */
    private static UpgradeConfig upgradeConfig;

    /**
     * Builds the shared download callback. It maps download start, completion and failure onto
     * this helper's dialog and install steps, and passes byte progress straight to updateListener.
     * It then keeps the activity and listener for this check.
     */
    public UpdateHelper(Activity activity, UpdateListener updateListener) {
        if (PatchProxy.isSupport(new Object[]{activity, updateListener}, this, changeQuickRedirect, false, "1c14953a60aa9ea791aed4c2463de14e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, updateListener}, this, changeQuickRedirect, false, "1c14953a60aa9ea791aed4c2463de14e");
            return;
        }
        this.mUpgradeDownloadListener = new UpgradeDownloadListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart(long j) {
                if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "bea1e2856d5b69e10cd176b71a945b9a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "bea1e2856d5b69e10cd176b71a945b9a");
                } else {
                    // The force flag is derived the same way in every callback: forceupdate 1
                    // gives true, and any other value, for example 0, gives false.
                    UpdateHelper.this.showProgressDialog(UpdateHelper.versionInfo, UpdateHelper.versionInfo.forceupdate == 1);
                }
            }

            @Override
            public void onProgress(long j, long j2) {
                if (PatchProxy.isSupport(new Object[]{new Long(j), new Long(j2)}, this, changeQuickRedirect, false, "0b7717f270ef8441852dc0e1266e6dcc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(j), new Long(j2)}, this, changeQuickRedirect, false, "0b7717f270ef8441852dc0e1266e6dcc");
                } else {
                    // The two longs are passed through unchanged, in the same order the download
                    // manager reported them.
                    updateListener.onDownloadProgressChanged(j, j2);
                }
            }

            @Override
            public void onComplete(String str, long j) {
                if (PatchProxy.isSupport(new Object[]{str, new Long(j)}, this, changeQuickRedirect, false, "eaf2a8f84e9853bb531bfea05d4b6ff8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{str, new Long(j)}, this, changeQuickRedirect, false, "eaf2a8f84e9853bb531bfea05d4b6ff8");
                    return;
                }
                // The progress dialog is dismissed before the install step runs, and
                // onApkAlreadyDownloaded then unregisters this callback before installing.
                UpdateHelper.this.dismissProgressDialog(UpdateHelper.versionInfo, UpdateHelper.versionInfo.forceupdate == 1);
                UpdateHelper.this.onApkAlreadyDownloaded(UpdateHelper.versionInfo, UpdateHelper.versionInfo.forceupdate == 1);
            }

            @Override
            public void onFail(UpgradeDownloadListener.Failure failure) {
                if (PatchProxy.isSupport(new Object[]{failure}, this, changeQuickRedirect, false, "681fd2dccc77986cc479302e48cd00da", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{failure}, this, changeQuickRedirect, false, "681fd2dccc77986cc479302e48cd00da");
                } else {
                    // The second argument follows forceupdate of the shared versionInfo.
                    UpdateHelper.this.onDownloadFailed(UpdateHelper.versionInfo, UpdateHelper.versionInfo.forceupdate == 1);
                }
            }
        };
        this.mContext = activity;
        this.updateListener = updateListener;
    }

    /**
     * Must run before checkUpdate, a download or hasValidApk. mUpgradeManager is first configured
     * with the context and config, then the config is kept so later checks can read the installed
     * versionCode.
     */
    public static void init(Context context, UpgradeConfig upgradeConfig2) {
        if (PatchProxy.isSupport(new Object[]{context, upgradeConfig2}, null, changeQuickRedirect, true, "5e9e7031bc49c4a446bcf272332c97c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, upgradeConfig2}, null, changeQuickRedirect, true, "5e9e7031bc49c4a446bcf272332c97c3");
            return;
        }
        mUpgradeManager = UpgradeManager.getInstance();
        mUpgradeManager.init(context, upgradeConfig2);
        upgradeConfig = upgradeConfig2;
    }

    @MainThread
    public static void checkUpdate(@NonNull Activity activity, boolean z, boolean z2, boolean z3, @NonNull UpdateListener updateListener) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0), updateListener}, null, changeQuickRedirect, true, "bfe9532f926080fd042dc5df7a1c0335", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0), updateListener}, null, changeQuickRedirect, true, "bfe9532f926080fd042dc5df7a1c0335");
        } else {
            new UpdateHelper(activity, updateListener).checkUpdate(activity, z, z2, z3);
        }
    }

    private void checkUpdate(Activity activity, boolean z, boolean z2, boolean z3) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d7d1d46e4464f599193bce6af9a13b6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d7d1d46e4464f599193bce6af9a13b6c");
            return;
        }
        // The "checking" dialog is shown only when z is false. With z true the dialog stays null,
        // and dismissDialog then has nothing to close.
        Dialog progressDialog = !z ? DialogUtils.showProgressDialog(activity, null, activity.getString(R.string.mh_str_update_checking), true, false) : null;
        // z2 and z3 are passed straight to the manager's checkUpdate. z2 is also kept and later
        // handed to showUpdateInfoUI.
        getUpdateInfo(z2, z3, new UpgradeCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            // The one-argument onSuccess does nothing; onFail and the two-argument onSuccess report
            // to the listener.
            public void onSuccess(VersionInfo versionInfo2) {
            }

            @Override
            public void onFail(UpgradeException upgradeException) {
                // On failure the checking dialog is closed first, then the listener learns the
                // check failed, with the same z flag it started with.
                UpdateHelper.dismissDialog(activity, progressDialog);
                UpdateHelper.this.updateListener.onCheckUpdateFailed(z);
            }

            @Override
            public void onSuccess(VersionInfo versionInfo2, boolean z4) {
                if (PatchProxy.isSupport(new Object[]{versionInfo2, new Byte(z4 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e7d303c148006acbbf6a61dac2cc1795", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{versionInfo2, new Byte(z4 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e7d303c148006acbbf6a61dac2cc1795");
                    return;
                }
                // Stored before the null test, so a null result also clears the shared version
                // info that status listeners see. Resetting the gray flag here keeps it from
                // carrying over from an earlier check.
                UpdateHelper.versionInfo = versionInfo2;
                UpdateHelper.isGrayRelease = false;
                if (versionInfo2 != null) {
                    // The parsed text is thrown away. fromHtml is run only so the tag handler is
                    // called for unknown tags and can detect grayreleased in the change log.
                    Html.fromHtml(versionInfo2.changeLog, null, new Html.TagHandler() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void handleTag(boolean z5, String str, Editable editable, XMLReader xMLReader) {
                            if (PatchProxy.isSupport(new Object[]{new Byte(z5 ? (byte) 1 : (byte) 0), str, editable, xMLReader}, this, changeQuickRedirect, false, "7d70dbd476cc4a6edae89c500838cb4e", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{new Byte(z5 ? (byte) 1 : (byte) 0), str, editable, xMLReader}, this, changeQuickRedirect, false, "7d70dbd476cc4a6edae89c500838cb4e");
                            } else if ("grayreleased".equalsIgnoreCase(str) && z5) {
                                UpdateHelper.isGrayRelease = true;
                            }
                        }
                    });
                }
                // Status listeners hear about every successful callback, including one with a null
                // result, before the caller's listener is told anything.
                UpdateHelper.notifyUpdateStatusChanged();
                if (versionInfo2 == null) {
                    UpdateHelper.this.updateListener.onCheckUpdateFailed(z);
                    UpdateHelper.dismissDialog(activity, progressDialog);
                } else {
                    UpdateHelper.dismissDialog(activity, progressDialog);
                    // An update is offered only if isUpdated is set, the installed versionCode is
                    // below currentVersion, and appurl or appHttpsUrl is non-empty. For example,
                    // with installed 100, currentVersion 101 and a non-empty appurl, the prompt is
                    // shown. With installed 101, or with both URLs empty, the result is
                    // onAlreadyNewestVersion.
                    if (!versionInfo2.isUpdated || UpdateHelper.upgradeConfig.versionCode() >= versionInfo2.currentVersion || (TextUtils.isEmpty(versionInfo2.appurl) && TextUtils.isEmpty(versionInfo2.appHttpsUrl))) {
                        UpdateHelper.this.updateListener.onAlreadyNewestVersion(z);
                    } else {
                        // The force flag comes from forceupdate being 1, and z2 rides along so it
                        // reaches the prompt's confirm callback.
                        UpdateHelper.this.showUpdateInfoUI(versionInfo2, versionInfo2.forceupdate == 1, z2);
                    }
                }
            }
        });
    }

    /**
     * A null listener is ignored. A newly added listener is called at once with the current
     * version info and gray flag, so it does not have to wait for the next check; before any check
     * it receives null and false.
     */
    public static void registerUpdateStatusListener(UpdateStatusListener updateStatusListener) {
        if (PatchProxy.isSupport(new Object[]{updateStatusListener}, null, changeQuickRedirect, true, "46ca1df89520f44ded6ef5d7be30cac5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{updateStatusListener}, null, changeQuickRedirect, true, "46ca1df89520f44ded6ef5d7be30cac5");
        } else if (updateStatusListener != null) {
            updateStatusListeners.add(updateStatusListener);
            updateStatusListener.onUpdateStatusChanged(versionInfo, isGrayRelease);
        }
    }

    public static void unregisterUpdateStatusListener(UpdateStatusListener updateStatusListener) {
        if (PatchProxy.isSupport(new Object[]{updateStatusListener}, null, changeQuickRedirect, true, "b45f10d09c2e0825b7c34b676ba2a9f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{updateStatusListener}, null, changeQuickRedirect, true, "b45f10d09c2e0825b7c34b676ba2a9f6");
        } else if (updateStatusListener != null) {
            // ArrayList.remove drops only the first equal entry, so a listener added twice still
            // gets one notification per check afterward.
            updateStatusListeners.remove(updateStatusListener);
        }
    }

    private static void notifyUpdateStatusChanged() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "270337944a1667e527c352bffefc88a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "270337944a1667e527c352bffefc88a1");
            return;
        }
        // Listeners are called in registration order, all with the same shared version info and
        // gray flag.
        Iterator<UpdateStatusListener> it = updateStatusListeners.iterator();
        while (it.hasNext()) {
            it.next().onUpdateStatusChanged(versionInfo, isGrayRelease);
        }
    }

    private void getUpdateInfo(boolean z, boolean z2, UpgradeCallback upgradeCallback) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), upgradeCallback}, this, changeQuickRedirect, false, "8cebad105dfb322098ed580861ef978c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), upgradeCallback}, this, changeQuickRedirect, false, "8cebad105dfb322098ed580861ef978c");
        } else {
            // The callback may arrive later; checkUpdate above does all of its result handling
            // inside it.
            mUpgradeManager.checkUpdate(z, z2, upgradeCallback);
        }
    }

    private Activity getForegroundActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f0e11074f96a391049147d138e5dfa4", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f0e11074f96a391049147d138e5dfa4");
        }
        // The install, prompt and progress steps all need a live activity, and this helper reads
        // the top one at the moment of each step rather than keeping the activity it was created
        // with.
        Activity topActivity = MHotelActivityManager.getInstance().getTopActivity();
        // With no activity on top, the manager's current work is cancelled as a side effect. Every
        // caller also stops early when the result is null.
        if (topActivity == null) {
            mUpgradeManager.cancel();
        }
        return topActivity;
    }

    private Context mContext;
    private UpdateListener updateListener;

    private void onApkAlreadyDownloaded(VersionInfo versionInfo2, boolean z) {
        if (PatchProxy.isSupport(new Object[]{versionInfo2, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "04408c458377a90b0b4828b010f98b58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{versionInfo2, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "04408c458377a90b0b4828b010f98b58");
            return;
        }
        // If no activity is on top, the download callback stays registered and nothing is
        // installed.
        if (getForegroundActivity() == null) {
            return;
        }
        // The download callback is unregistered before installing. installApk then looks up the
        // foreground activity again and stops if it has gone.
        mUpgradeManager.removeDownloadListener(mUpgradeDownloadListener);
        installApk(versionInfo2, z);
    }

    private void installApk(VersionInfo versionInfo2, boolean z) {
        if (PatchProxy.isSupport(new Object[]{versionInfo2, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2114f7bca178717c7a0919d33170eb83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{versionInfo2, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2114f7bca178717c7a0919d33170eb83");
            return;
        }
        Activity foregroundActivity = getForegroundActivity();
        if (foregroundActivity == null) {
            return;
        }
        // The listener starts the install with the current foreground activity and the force flag,
        // and only afterward is finish called on the manager.
        this.updateListener.onInstallApk(foregroundActivity, versionInfo2, z);
        mUpgradeManager.finish();
    }

    private void onDownloadFailed(VersionInfo versionInfo2, boolean z) {
        if (PatchProxy.isSupport(new Object[]{versionInfo2, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ae0fd8307e5f88942e3f5f1370175356", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{versionInfo2, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ae0fd8307e5f88942e3f5f1370175356");
            return;
        }
        // The listener hears of the failure first, then the shared download callback is
        // unregistered, so a retry has to go through confirm again to add it back.
        this.updateListener.onDownloadFailed(versionInfo2, z);
        mUpgradeManager.removeDownloadListener(mUpgradeDownloadListener);
    }

    private void onInstallFailed(VersionInfo versionInfo2, boolean z) {
        if (PatchProxy.isSupport(new Object[]{versionInfo2, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "40bfeb5798262b5989d90215f50ecb35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{versionInfo2, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "40bfeb5798262b5989d90215f50ecb35");
        } else {
            this.updateListener.onInstallFailed(versionInfo2, z);
        }
    }

    private void showUpdateInfoUI(@NonNull VersionInfo versionInfo2, boolean z, boolean z2) {
        if (PatchProxy.isSupport(new Object[]{versionInfo2, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e29e096e472454744ca24ff7cd1a0022", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{versionInfo2, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e29e096e472454744ca24ff7cd1a0022");
            return;
        }
        // With no foreground activity, no prompt is shown and no callback is stored for it.
        if (getForegroundActivity() == null) {
            return;
        }
        int onShowUpdateInfoUI;
        // The listener shows the prompt and returns an id for it. If it throws, the trace is
        // printed and no callback is stored, so confirm or cancel calls for that prompt find
        // nothing and do nothing.
        try {
            onShowUpdateInfoUI = this.updateListener.onShowUpdateInfoUI(versionInfo2, z);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        UpdateInfoUIListener updateInfoUIListener = new UpdateInfoUIListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm(Object obj, boolean z3) {
                if (PatchProxy.isSupport(new Object[]{obj, new Byte(z3 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e36456c0d843f15f394a727478d5e2f1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{obj, new Byte(z3 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e36456c0d843f15f394a727478d5e2f1");
                    return;
                }
                // Confirm first tells the listener to dismiss the prompt, then registers the
                // shared download callback, then starts the download, so the start event reaches
                // the callback and opens the progress dialog.
                UpdateHelper.this.updateListener.onDismissUpdateInfoUI(obj, z3);
                UpdateHelper.mUpgradeManager.addDownloadListener(UpdateHelper.mUpgradeDownloadListener);
                UpdateHelper.downloadWithProgressDialog(z2);
            }

            @Override
            public void onCancel(Object obj, boolean z3) {
                if (PatchProxy.isSupport(new Object[]{obj, new Byte(z3 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "396d7035d776e4b583b2c86dabb5ae56", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{obj, new Byte(z3 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "396d7035d776e4b583b2c86dabb5ae56");
                } else {
                    // Cancel only dismisses the prompt; no download is started and no download
                    // callback is registered.
                    UpdateHelper.this.updateListener.onDismissUpdateInfoUI(obj, z3);
                }
            }
        };
        // Stored under the id the listener returned, which is the key the UI must pass back to
        // onUpdateInfoUIConfirm or onUpdateInfoUICancel.
        updateInfoUIListenersMap.put(Integer.valueOf(onShowUpdateInfoUI), updateInfoUIListener);
    }

    /**
     * Static entry point for the prompt's confirm button. i must be the id that onShowUpdateInfoUI
     * returned.
     */
    public static void onUpdateInfoUIConfirm(int i, Object obj, boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), obj, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "409ef0f8041f7ce63d8062806632cde8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), obj, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "409ef0f8041f7ce63d8062806632cde8");
            return;
        }
        UpdateInfoUIListener updateInfoUIListener = updateInfoUIListenersMap.get(Integer.valueOf(i));
        // An unknown id, or one whose prompt failed to register, is ignored without error.
        if (updateInfoUIListener != null) {
            updateInfoUIListener.onConfirm(obj, z);
        }
    }

    /**
     * Static entry point for the prompt's cancel action, routed by the same id as confirm.
     */
    public static void onUpdateInfoUICancel(int i, Object obj, boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), obj, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "b39006287604b7ddf25cebb6f62fbe32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), obj, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "b39006287604b7ddf25cebb6f62fbe32");
            return;
        }
        UpdateInfoUIListener updateInfoUIListener = updateInfoUIListenersMap.get(Integer.valueOf(i));
        if (updateInfoUIListener != null) {
            updateInfoUIListener.onCancel(obj, z);
        }
    }

    private static void downloadWithProgressDialog(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2650a00d929a9ab72b7171b8b11b887b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2650a00d929a9ab72b7171b8b11b887b");
        } else {
            // Downloads the shared versionInfo from the latest check, with false as the second
            // argument, reporting through the shared download callback.
            mUpgradeManager.download(versionInfo, false, mUpgradeDownloadListener);
        }
    }

    public static boolean hasValidApk(Context context, VersionInfo versionInfo2) {
        if (PatchProxy.isSupport(new Object[]{context, versionInfo2}, null, changeQuickRedirect, true, "d68189397427add9cb5a4880627183e2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, versionInfo2}, null, changeQuickRedirect, true, "d68189397427add9cb5a4880627183e2")).booleanValue();
        }
        // versionInfo2 must be non-null. The check goes by its currentVersion and uses the
        // application context, not the one passed in.
        return UpdateUtilsV2.hasValidApk(context.getApplicationContext(), versionInfo2.currentVersion);
    }

    private void showProgressDialog(VersionInfo versionInfo2, boolean z) {
        if (PatchProxy.isSupport(new Object[]{versionInfo2, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9d89d7b25afd529d2318736a700d0517", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{versionInfo2, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9d89d7b25afd529d2318736a700d0517");
            return;
        }
        Activity foregroundActivity = getForegroundActivity();
        if (foregroundActivity == null) {
            return;
        }
        // The dialog is drawn by the listener, and onDownloadProgressDialogCancel is passed as its
        // cancel action so closing it stops the download.
        this.updateListener.onShowDownloadProgressDialog(foregroundActivity, versionInfo2, z, UpdateHelper::onDownloadProgressDialogCancel);
    }

    public static final void onDownloadProgressDialogCancel(Context context, boolean z) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e940b37060a3261b09becae130ddcf7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e940b37060a3261b09becae130ddcf7d");
            return;
        }
        // Both arguments are ignored; the method only cancels the manager's current work.
        mUpgradeManager.cancel();
    }

    private void dismissProgressDialog(VersionInfo versionInfo2, boolean z) {
        if (PatchProxy.isSupport(new Object[]{versionInfo2, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "19fc59105b03804c0d92332373363eeb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{versionInfo2, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "19fc59105b03804c0d92332373363eeb");
        } else {
            // Only forwards to the listener; the version info and force flag come from the
            // download callback.
            this.updateListener.onDismissDownloadProgressDialog(versionInfo2, z);
        }
    }

    private static void dismissDialog(Activity activity, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{activity, dialog}, null, changeQuickRedirect, true, "1bcdfadfc400eb4af5741f29becb1f81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, dialog}, null, changeQuickRedirect, true, "1bcdfadfc400eb4af5741f29becb1f81");
        } else if (ActivityUtils.isActivityDestroyed(activity)) {
        } else {
            try {
                // A null dialog, as when z was true, or one already closed is skipped, and any
                // exception thrown while dismissing is swallowed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }
}
