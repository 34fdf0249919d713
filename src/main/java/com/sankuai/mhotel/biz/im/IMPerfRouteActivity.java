/*
 * Places a phone call on behalf of another screen. launchWithPhone rejects an empty number with a
 * toast, or else starts this activity with the number under the "phone" extra. onCreate reads that
 * extra and runs callPhone. callPhone dials and finishes at once when CALL_PHONE is held, and
 * otherwise asks EasyPermissions for it under request code 102. Permission results go through
 * onRequestPermissionsResult into EasyPermissions, which reruns callPhone on grant and calls
 * onPermissionsDenied on refusal; there a one-button dialog explains the need, and closing it
 * finishes the activity.
 */
package com.sankuai.mhotel.biz.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.phonehelper.PhoneCallHelper;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Asks for the call permission and dials the phone number passed in the intent.
 */
public class IMPerfRouteActivity extends BaseToolbarActivity implements EasyPermissions.PermissionCallbacks {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Dialog dialog;
    private String phone;

    /**
     * Every method first asks PatchProxy whether a replacement is registered for it; if one is,
     * the call goes to accessDispatch and the body below is skipped. Otherwise the fields start
     * with no dialog and an empty number.
     */
    public IMPerfRouteActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1cbf4e9678fe2537318c6edd2e38c10f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1cbf4e9678fe2537318c6edd2e38c10f");
            return;
        }
        this.dialog = null;
        this.phone = "";
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ae8c5a06e38bff9bf004c457441f5e93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ae8c5a06e38bff9bf004c457441f5e93");
            return;
        }
        super.onCreate(bundle);
        // No toolbar is shown, because the screen only drives the permission flow and the call.
        showToolbar(false);
        // Without an intent, no call is attempted and phone keeps its empty default.
        if (getIntent() != null) {
            this.phone = getIntent().getStringExtra("phone");
            callPhone();
        }
    }

    /**
     * Left empty because the grant path reaches callPhone through its AfterPermissionGranted
     * annotation.
     */
    @Override
    public void onPermissionsGranted(int i, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        Object[] objArr = {new Integer(i), list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9bad80125d57ff3c5ccd714bea6f91c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9bad80125d57ff3c5ccd714bea6f91c");
            return;
        }
        // The dialog is kept in a field so that onKnowClick dismisses this same instance.
        this.dialog = DialogUtils.createSingleButtonDialog(this, "", StringUtils2.getString(R.string.mh_str_call_phone_permission_tip), StringUtils2.getString(R.string.mh_str_permission_know), this::onKnowClick);
        DialogUtils.showDialog(this.dialog);
    }

    public final void onKnowClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3eb00ed51ac3110e9021219523acb98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3eb00ed51ac3110e9021219523acb98");
            return;
        }
        DialogUtils.dismissDialog(this.dialog);
        // Finishing ends the flow, since without the permission nothing is left for this screen to
        // do.
        finish();
    }

    /**
     * Request code 102 ties this method to the request made below, so EasyPermissions calls it
     * again once that request is granted. The second run then takes the dial branch.
     */
    @AfterPermissionGranted(102)
    public void callPhone() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12769195774ef5e26448dc484d36a098", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12769195774ef5e26448dc484d36a098");
        } else if (EasyPermissions.hasPermissions(this, "android.permission.CALL_PHONE")) {
            PhoneCallHelper.callPhone(this, this.phone);
            // Finishing right after handing off the call means the screen never lingers once the
            // permission is held.
            finish();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.mh_str_call_phone_permission_tip), 102, "android.permission.CALL_PHONE");
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_common_activity_base;
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        Object[] objArr = {new Integer(i), strArr, iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6d100deb231cfbbe273f4b16f00f715", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6d100deb231cfbbe273f4b16f00f715");
            return;
        }
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Forwarding the raw result lets EasyPermissions sort out granted and denied permissions,
        // then call onPermissionsDenied or the annotated callPhone.
        EasyPermissions.onRequestPermissionsResult(i, strArr, iArr, this);
    }

    /**
     * Callers should start the flow here. A null or empty number shows a toast and starts nothing.
     */
    public static void launchWithPhone(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b6560266481dac1e81786263eab48b9b", 4611686018427387904L)) {
            if (TextUtils.isEmpty(str)) {
                ToastUtils.showToast(R.string.mh_str_im_phone_not_null);
                return;
            }
            Intent intent = new Intent(context, IMPerfRouteActivity.class);
            intent.putExtra("phone", str);
            // On Android, starting an activity from a non-Activity context, such as the
            // application context, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b6560266481dac1e81786263eab48b9b");
    }
}
