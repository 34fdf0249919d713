/*
 * Decides whether the current mobile connection gets carrier free data, and sends the answer to
 * waiting callers through one shared singleton. checkFree, network changes and a granted phone
 * permission all lead to queryFreeStatus. That method asks the store with the SIM subscriber id,
 * or answers false at once when the permission or the store is missing. The single
 * InternalCallback receives the answer, clears the checking flag, then notifies and empties the
 * waiting set. requestPermission is gated by the enabled flag and shows a permission dialog until
 * the user refuses, saving that refusal in shared preferences; showToast announces free data.
 */
package com.dianping.videoview.utils.cellularfree;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.dianping.util.PermissionCheckHelper;
import com.dianping.videoview.base.VideoEnvironment;
import com.dianping.videoview.utils.LogUtil2;
import com.dianping.videoview.utils.NetworkMonitor;
import com.dianping.videoview.utils.SharedPrefsUtils;
import com.dianping.videoview.widget.alertdialog.AlertDialog2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.CustomToast;
import com.sankuai.mhotel.R;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class CellularFreeHelper implements NetworkMonitor.NetworkChangeListener {
    private static final String TAG;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly at class load; getInstance returns this object.
     */
    private static CellularFreeHelper INSTANCE = new CellularFreeHelper();
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE"};
    /**
     * Index-aligned with PERMISSIONS: one description per requested permission.
     */
    private static final String[] PERMISSION_DESCRIPTIONS = {"获取手机IMSI信息"};
    // Callers waiting for the result of the running check
    private Set<CellularCallback> callbacks;
    /**
     * Toast mode read by showToast; the constructor sets 1, and only the value 2 limits toasts.
     */
    private int callback;
    /**
     * When null, queryFreeStatus answers false without asking anything.
     */
    private CellularFreeStore store;
    // Set once the user declined the phone permission; persisted under "permission"
    private boolean permissionRefused;
    /**
     * Set only after the dialog really shows, and cleared on the refusal paths; while true, no new
     * dialog is built.
     */
    private boolean dialogShowing;
    private InternalCallback internalCallback;
    /**
     * Number of toasts shown so far, compared against 1 in mode 2.
     */
    private int toastCount;
    /**
     * True while a query started by checkFree or startCheck awaits its answer; cleared by
     * InternalCallback.
     */
    private boolean checking;
    /**
     * Starts false; requestPermission does nothing until it is true.
     */
    private AtomicBoolean enabled;

    static {
        TAG = "a";
    }

    public CellularFreeHelper() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CellularFreeHelper.changeQuickRedirect;
        // When PatchProxy reports a replacement for a method, the call is forwarded with its
        // arguments and the body is skipped; most methods here start with this guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "557b4032c6ce3ba4b7cbc2f36e971ca6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "557b4032c6ce3ba4b7cbc2f36e971ca6");
            return;
        }
        this.callback = 1;
        this.toastCount = 0;
        this.enabled = new AtomicBoolean(false);
    }

    public void requestPermission(@NonNull final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = CellularFreeHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "93ce865574795e5687921320d13a745b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "93ce865574795e5687921320d13a745b");
        } else if (context != null && this.enabled.get()) {
            // Re-read from preferences on each call, with a default of false, so a refusal saved
            // earlier, even in an earlier run, keeps the dialog away.
            this.permissionRefused = ((Boolean) SharedPrefsUtils.getValue(context, "permission", false)).booleanValue();
            if (!this.permissionRefused && !this.dialogShowing && !PermissionCheckHelper.isPermissionGranted(context, PERMISSIONS[0])) {
                // The dialog cannot be cancelled, so the user must pick a button: the first asks
                // the system for the permission, and the second saves a refusal.
                final AlertDialog2 create = new AlertDialog2.Builder(context, R.style.MyAlertDialogTheme).setCancelable(false).setMessage("权限申请").setTitle2("为了正常识别手机设备和运营商网络，保证您正常使用运营商免流服务，请您允许示例应用使用电话权限").setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Object[] objArr = {dialogInterface, new Integer(i)};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4152814267af347224a5f23c758748ee", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4152814267af347224a5f23c758748ee");
                            return;
                        }
                        // Request code 0; the listener below gets the grant results in the same
                        // order as PERMISSIONS.
                        PermissionCheckHelper.instance().requestPermissions(context, 0, CellularFreeHelper.PERMISSIONS, CellularFreeHelper.PERMISSION_DESCRIPTIONS, new PermissionCheckHelper.PermissionCallbackListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onPermissionCheckCallback(int i, String[] strArr, int[] iArr) {
                                Object[] objArr = {new Integer(i), strArr, iArr};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55858d3ff604ed20ceec890b857fb034", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55858d3ff604ed20ceec890b857fb034");
                                } else if (iArr[0] != 0) {
                                    // A result other than 0, the platform's PERMISSION_GRANTED,
                                    // counts as a refusal and is saved just like the second
                                    // button.
                                    CellularFreeHelper.this.dialogShowing = false;
                                    CellularFreeHelper.this.permissionRefused = true;
                                    SharedPrefsUtils.putValue(context, "permission", true);
                                } else if (NetworkMonitor.getInstance().getNetworkType() == NetworkMonitor.NetworkType.MOBILE) {
                                    // If the permission is granted on a mobile network, the check
                                    // starts right away; on other networks, the next move to
                                    // mobile triggers it through onNetworkChanged.
                                    CellularFreeHelper.this.startCheck();
                                }
                            }
                        });
                    }
                }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Object[] objArr = {dialogInterface, new Integer(i)};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "64a2134f40eece92a4874db4d28fd0e7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "64a2134f40eece92a4874db4d28fd0e7");
                            return;
                        }
                        // While true stays saved under "permission", later requestPermission calls
                        // return before building a dialog.
                        CellularFreeHelper.this.permissionRefused = true;
                        CellularFreeHelper.this.dialogShowing = false;
                        SharedPrefsUtils.putValue(context, "permission", true);
                    }
                }).create();
                // Only an Activity can show the dialog; with any other context it is built and
                // then dropped.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing()) {
                        // The show is deferred twice, through the decor view's queue and then the
                        // main Looper, so it runs on the UI thread after work already queued.
                        activity.getWindow().getDecorView().post(new Runnable() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                Object[] objArr = new Object[0];
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "124115ebbc377b6ae68c2a4c07ade182", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "124115ebbc377b6ae68c2a4c07ade182");
                                    return;
                                }
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        Object[] objArr = new Object[0];
                                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "821218374505c593cf067d4c12234245", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "821218374505c593cf067d4c12234245");
                                        } else if (!((Activity) context).isFinishing()) {
                                            // Finishing is checked again because the activity can
                                            // start finishing between posting and running.
                                            try {
                                                create.show();
                                                // The flag is set only after show returns, so a
                                                // BadTokenException leaves it false and a later call
                                                // can try again.
                                                CellularFreeHelper.this.dialogShowing = true;
                                            } catch (WindowManager.BadTokenException e) {
                                                LogUtil2.error("CellularFreeHelper", e.toString());
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Works only on a mobile network; elsewhere the callback is neither stored nor answered.
     */
    public void checkFree(CellularCallback cellularCallback) {
        Object[] objArr = {cellularCallback};
        ChangeQuickRedirect changeQuickRedirect = CellularFreeHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "78016239c3d660cf87cd8f093efae3f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "78016239c3d660cf87cd8f093efae3f3");
        } else if (NetworkMonitor.getInstance().getNetworkType() == NetworkMonitor.NetworkType.MOBILE) {
            LogUtil2.debug(TAG, "check free");
            if (this.callbacks == null) {
                this.callbacks = new HashSet<>();
            }
            if (this.internalCallback == null) {
                this.internalCallback = new InternalCallback();
            }
            // The caller is added before any query starts because queryFreeStatus can answer
            // synchronously. Being a HashSet, registering the same callback twice still yields one
            // answer.
            this.callbacks.add(cellularCallback);
            // Only one query runs at a time; later callers are answered with its result
            if (!this.checking) {
                // Set before the query, so a synchronous false from queryFreeStatus, which clears
                // the flag, leaves it false.
                this.checking = true;
                queryFreeStatus(this.internalCallback);
            }
        }
    }

    /**
     * Hands the callback to the store with the SIM subscriber id; without the phone permission or
     * a store, it answers false at once on the calling thread.
     */
    private void queryFreeStatus(CellularCallback cellularCallback) {
        Object[] objArr = {cellularCallback};
        ChangeQuickRedirect changeQuickRedirect = CellularFreeHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e1c57f26a7e78890b62ef6c284e53beb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e1c57f26a7e78890b62ef6c284e53beb");
            return;
        }
        if (PermissionCheckHelper.isPermissionGranted(VideoEnvironment.getInstance().context, PERMISSIONS[0]) && this.store != null) {
            this.store.requestStatus(TelephonyUtils.getSimSubscriberId(VideoEnvironment.getInstance().context), cellularCallback);
            return;
        }
        cellularCallback.onResult(false);
    }

    /**
     * The boolean argument is not used; only the current network type decides.
     */
    @Override
    public void onNetworkChanged(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = CellularFreeHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "16357f5352e2747fa2f1a4991ae11500", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "16357f5352e2747fa2f1a4991ae11500");
        } else if (NetworkMonitor.getInstance().getNetworkType() == NetworkMonitor.NetworkType.MOBILE) {
            LogUtil2.debug(TAG, "netChange, check free");
            startCheck();
        }
    }

    /**
     * Unlike checkFree, this ignores checking, so a second query can start while one is
     * outstanding. The first answer to arrive notifies and clears the waiting set, and any later
     * answer finds it empty.
     */
    private void startCheck() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CellularFreeHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "63106cdc4313f2ead49a6f4a43f9be41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "63106cdc4313f2ead49a6f4a43f9be41");
            return;
        }
        if (this.internalCallback == null) {
            this.internalCallback = new InternalCallback();
        }
        this.checking = true;
        queryFreeStatus(this.internalCallback);
    }

    public static CellularFreeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * In mode 2, the first call shows the toast and raises toastCount to 1, and every later call
     * is skipped; under any other mode, each call shows the toast and counts up.
     */
    public void showToast(View view, int i2) {
        Object[] objArr = {view, new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect = CellularFreeHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c8fe02a89f8dfab3e9f34e01d48cecce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c8fe02a89f8dfab3e9f34e01d48cecce");
        } else if (this.callback != 2 || this.toastCount < 1) {
            // In mode 2 the toast is shown only once
            this.toastCount++;
            CustomToast.makeText(view, "腾讯王卡免流量中", -1).setDuration(1).setGravity(0, i2, 0, 0).show();
        }
    }

    /**
     * One instance is the callback for every query, so each answer reaches all callers gathered by
     * checkFree.
     */
    public class InternalCallback implements CellularCallback {
        public ChangeQuickRedirect changeQuickRedirect;

        /**
         * Private, so only the enclosing helper creates it.
         */
        private InternalCallback() {
            Object[] objArr = {CellularFreeHelper.this};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7ae610d70436df4a5942e83953a89b4d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7ae610d70436df4a5942e83953a89b4d");
            }
        }

        @Override
        public void onResult(boolean z) {
            Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f209f09ef924c2d6126b97dcb988f58d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f209f09ef924c2d6126b97dcb988f58d");
                return;
            }
            LogUtil2.debug(CellularFreeHelper.TAG, "internal callback，free: " + z);
            // Cleared before notifying, so the next checkFree starts a new query.
            CellularFreeHelper.this.checking = false;
            // The set is null when checkFree has never run; the answer then only clears checking.
            if (CellularFreeHelper.this.callbacks != null) {
                for (CellularCallback onResult : CellularFreeHelper.this.callbacks) {
                    onResult.onResult(z);
                }
                // Emptied after the loop so that each waiting caller is answered once per query.
                CellularFreeHelper.this.callbacks.clear();
            }
        }
    }
}
