/*
 * Provides a base Fragment that checks and requests runtime permissions, shows a confirm dialog
 * and an app-settings dialog, and posts work to the UI thread. checkAndRequestPermissions hands
 * the permissions to PermissionUtils, whose callback either asks the user through
 * showConfirmDialog first or requests the missing permissions at once, routing the request through
 * the parent fragment when there is one. The two dialogs are fields kept across calls;
 * onDestroyView dismisses and clears both, so later calls build new ones. onCreate creates the
 * Handler whose queue onDestroy empties. Every method first calls PatchProxy.isSupport and, when
 * it returns true, calls accessDispatch and returns without running its own body.
 */
package com.sankuai.xm.ui.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.DialogUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.base.util.permission.PermissionCallback;
import com.sankuai.xm.base.util.permission.PermissionUtils;
import com.sankuai.xm.imui.session.view.PanelPlugin;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.service.UIServiceManager;

import java.util.HashMap;

import com.sankuai.xm.ui.ChatLogger;
import com.sankuai.xm.ui.util.DensityUtils;

public class BaseFragment extends Fragment {
    /**
     * Redirect object passed to the PatchProxy calls in this class's own methods; being static, it
     * is shared by all instances.
     */
    public static ChangeQuickRedirect fragmentRedirect;
    private HashMap<Integer, Object> extrasMap;
    /**
     * Static, so every instance sees the value from whichever fragment attached last with a
     * non-null context.
     */
    public static int contextValue;
    /**
     * Replaced on every showConfirmDialog call and cleared in onDestroyView.
     */
    private Dialog confirmDialog;
    /**
     * Built on the first showSettingsDialog call and reused until onDestroyView clears it, so its
     * message stays the first call's text: showing "A" then "B" displays "A" both times.
     */
    private Dialog settingsDialog;
    /**
     * Null until onCreate creates it on the looper of the thread running onCreate.
     */
    private Handler handler;

    public BaseFragment() {
        if (PatchProxy.isSupport(new Object[0], this, fragmentRedirect, false, "fb8a6a855929c557a373b662aac209bd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, fragmentRedirect, false, "fb8a6a855929c557a373b662aac209bd", new Class[0], Void.TYPE);
            return;
        }
        extrasMap = new HashMap<>();
        handler = null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void checkAndRequestPermissions(final int requestCode, String[] permissions, String text, final Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, text, runnable}, this, fragmentRedirect, false, "84230a341774d3b9b55a4c4b7cd6add0", 4611686018427387904L, new Class[]{int.class, String[].class, String.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, text, runnable}, this, fragmentRedirect, false, "84230a341774d3b9b55a4c4b7cd6add0", new Class[]{int.class, String[].class, String.class, Runnable.class}, Void.TYPE);
            return;
        }
        // Captured as final for use inside the callback; the fixed suffix, asking the user to tap
        // OK if needed, is appended with no space, so text "Camera is needed." becomes that
        // sentence directly followed by the prompt.
        final String confirmText = text + "如果需要请点击确定。";
        PermissionUtils.checkPermissions(getActivity(), permissions, runnable, new PermissionCallback() {
            public static ChangeQuickRedirect permissionRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, permissionRedirect, false, "65e36bee8d6aa3f5d3c4be54e889d57c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, permissionRedirect, false, "65e36bee8d6aa3f5d3c4be54e889d57c", new Class[0], Void.TYPE);
                    return;
                }
                // missingPermissions is supplied by the PermissionCallback; when it is null or
                // empty a toast says nothing needs requesting and no request is made.
                if (missingPermissions == null || missingPermissions.isEmpty()) {
                    ToastUtils.showToast(getActivity(), "没有权限需要申请");
                    return;
                }
                // Ask the user first when the system suggests explaining any of the permissions
                boolean needTips = false;
                // One permission needing a rationale is enough to show the dialog, so the loop
                // stops at the first match.
                for (String permission : missingPermissions) {
                    if (shouldShowRequestPermissionRationale(permission)) {
                        needTips = true;
                        break;
                    }
                }
                if (needTips) {
                    // The confirm dialog is rebuilt on each call, so it always carries this text
                    // and listener.
                    showConfirmDialog(confirmText, new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect clickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, clickRedirect, false, "abf6217e05dc6506bf0c7d627b1f2bd6", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, clickRedirect, false, "abf6217e05dc6506bf0c7d627b1f2bd6", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            // The list is read when the user taps OK, not when the dialog is
                            // shown, so it holds whatever missingPermissions holds at that moment.
                            String[] ss = new String[missingPermissions.size()];
                            missingPermissions.toArray(ss);
                            // A nested fragment requests through its parent, so the result arrives
                            // in the parent's onRequestPermissionsResult rather than in this
                            // fragment's.
                            if (getParentFragment() != null) {
                                getParentFragment().requestPermissions(ss, requestCode);
                            } else {
                                requestPermissions(ss, requestCode);
                            }
                        }
                    });
                } else {
                    // With no rationale needed the dialog is skipped and the same parent-or-self
                    // request runs right away.
                    String[] lacksPermissions = new String[missingPermissions.size()];
                    missingPermissions.toArray(lacksPermissions);
                    if (getParentFragment() != null) {
                        getParentFragment().requestPermissions(lacksPermissions, requestCode);
                    } else {
                        requestPermissions(lacksPermissions, requestCode);
                    }
                }
            }
        });
    }

    /**
     * Does nothing while getActivity() returns null, as when the fragment is detached.
     * runOnUiThread runs the runnable at once when called on the UI thread, so an exception it
     * throws then is also caught here and logged through ChatLogger rather than propagated.
     */
    public final void runOnUiThreadSafely(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, fragmentRedirect, false, "c43a996753cc6ed84da1c35236cb4798", 4611686018427387904L, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, fragmentRedirect, false, "c43a996753cc6ed84da1c35236cb4798", new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(runnable);
            }
        } catch (Exception e) {
            ChatLogger.log(e);
        }
    }

    /**
     * The positive button, labelled Settings, opens this app's details screen in the system
     * settings; the Cancel button is given no listener.
     */
    public final void showSettingsDialog(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, fragmentRedirect, false, "fa024f124e19393de60848a0990b5980", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, fragmentRedirect, false, "fa024f124e19393de60848a0990b5980", new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (settingsDialog == null) {
            settingsDialog = new PanelPlugin.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setMessage(text)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect clickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, clickRedirect, false, "b22c8542c51c4aee3ed196655574c029", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, clickRedirect, false, "b22c8542c51c4aee3ed196655574c029", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package-scheme URI built from this app's own package name
                            // selects which app's details screen opens.
                            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", null).create();
        }
        DialogUtils.show(settingsDialog);
    }

    /**
     * The positive button, labelled OK, runs onClickListener; the Cancel button is given no
     * listener.
     */
    public final void showConfirmDialog(String text, DialogInterface.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{text, onClickListener}, this, fragmentRedirect, false, "9d6f3fa0787ff42438f7e1ffab1668c9", 4611686018427387904L, new Class[]{String.class, DialogInterface.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, onClickListener}, this, fragmentRedirect, false, "9d6f3fa0787ff42438f7e1ffab1668c9", new Class[]{String.class, DialogInterface.OnClickListener.class}, Void.TYPE);
            return;
        }
        // Unlike the settings dialog, the old dialog is dropped so text and onClickListener of
        // each call are used.
        DialogUtils.dismiss(confirmDialog);
        confirmDialog = null;
        if (confirmDialog == null) {
            confirmDialog = new PanelPlugin.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setMessage(text)
                    .setPositiveButton("确定", onClickListener)
                    .setNegativeButton("取消", null).create();
        }
        DialogUtils.show(confirmDialog);
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, fragmentRedirect, false, "ec5a1bb3a519640f688754ba0ee418d8", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, fragmentRedirect, false, "ec5a1bb3a519640f688754ba0ee418d8", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        if (context != null) {
            contextValue = DensityUtils.getDensityValue(context);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, fragmentRedirect, false, "21d60a48df555a5fd26731f4b71d30a8", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, fragmentRedirect, false, "21d60a48df555a5fd26731f4b71d30a8", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        boolean haveContext = UIServiceManager.getInstance().hasContext();
        if (!haveContext && getActivity() != null) {
            getActivity().finish();
        }
        handler = new Handler();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, fragmentRedirect, false, "2a5ed7c0ae12d3205ab221dd7c0a5832", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, fragmentRedirect, false, "2a5ed7c0ae12d3205ab221dd7c0a5832", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, fragmentRedirect, false, "4482c41086b4d78d60891bd820e4fb48", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, fragmentRedirect, false, "4482c41086b4d78d60891bd820e4fb48", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, fragmentRedirect, false, "e53ee3c16160c2f152f2739acad51401", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, fragmentRedirect, false, "e53ee3c16160c2f152f2739acad51401", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, fragmentRedirect, false, "73f452632b886a9f9ab0f44adfefa70d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, fragmentRedirect, false, "73f452632b886a9f9ab0f44adfefa70d", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, fragmentRedirect, false, "65be0eb558afe0c7fc3e311319d6452d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, fragmentRedirect, false, "65be0eb558afe0c7fc3e311319d6452d", new Class[0], Void.TYPE);
            return;
        }
        DialogUtils.dismiss(confirmDialog);
        DialogUtils.dismiss(settingsDialog);
        confirmDialog = null;
        settingsDialog = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, fragmentRedirect, false, "3dc855a8110dc0b947595de5cd519ffb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, fragmentRedirect, false, "3dc855a8110dc0b947595de5cd519ffb", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // A null token matches everything, so every callback and message still queued on the
        // handler is removed.
        handler.removeCallbacksAndMessages(null);
    }
}
