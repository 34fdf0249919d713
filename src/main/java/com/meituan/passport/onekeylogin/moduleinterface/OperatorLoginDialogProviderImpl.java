/*
 * Implements OperatorLoginDialogProvider around one dialog fragment, found by the tag
 * "OperatorLoginDialogFragment". The show path copies cate_page, type and operatorType from a
 * string map into the fragment's arguments. Before the dialog is shown, it saves a non-empty
 * phone_no into both DialogOperatorProvider and OperatorLoginUtil. The hide path finds the same
 * fragment by tag and hides its dialog window. Both paths do nothing for a null activity, and they
 * report exceptions through ErrorReporter2 instead of throwing them. The security phone getter
 * returns OperatorCache's session token, or an empty string while the cache is not enabled.
 */
package com.meituan.passport.onekeylogin.moduleinterface;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.api.OperatorLoginDialogProvider;
import com.meituan.passport.onekeylogin.OperatorCache;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.onekeylogin.dialog.DialogOperatorProvider;
import com.meituan.passport.onekeylogin.dialog.OperatorLoginDialogFragment;
import com.meituan.passport.utils.CollectionUtils2;
import com.meituan.passport.utils.ErrorReporter2;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class OperatorLoginDialogProviderImpl implements OperatorLoginDialogProvider {
    /**
     * Passed to PatchProxy.isSupport in every method's opening check; a true result sends the call
     * to accessDispatch and skips the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getChinaMobileSecurityPhone() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "042a00d274f164ef16d931c8fda76f8c", 4611686018427387904L)){
           return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "042a00d274f164ef16d931c8fda76f8c");
        }
        // The token is read only while OperatorCache reports itself enabled; otherwise the caller
        // gets "" from this body.
        if (OperatorCache.INSTANCE.isEnabled()) {
            return OperatorCache.INSTANCE.getSessionToken();
        }
        return "";
    }

    @Override
    public void showOperatorLoginDialog(FragmentActivity activity, Map<String, String> data) {
        if (PatchProxy.isSupport(new Object[]{activity, data}, this, changeQuickRedirect, false, "d8157937273dcc2fca8cffea7607f638", 4611686018427387904L)) {
             PatchProxy.accessDispatch(new Object[]{activity, data}, this, changeQuickRedirect, false, "d8157937273dcc2fca8cffea7607f638");
             return;
        }
        if (activity != null) {
            try {
                OperatorLoginDialogFragment dialogFragment = new OperatorLoginDialogFragment();
                // When CollectionUtils2.isEmpty reports the map empty, the fragment is shown with
                // no arguments at all.
                if (!CollectionUtils2.isEmpty(data)) {
                    Bundle bundle = new Bundle();
                    String cid = data.get("cate_page");
                    String type = data.get("type");
                    String phone = data.get("phone_no");
                    String operatorType = data.get("operatorType");
                    // A missing or empty phone_no leaves whatever phone was saved earlier
                    // untouched, in both stores.
                    if (!TextUtils.isEmpty(phone)) {
                        DialogOperatorProvider.INSTANCE.savePhone(phone);
                        OperatorLoginUtil.getInstance(activity).saveSimMaskMobile(phone);
                    }
                    // Keys missing from the map are stored as null strings in the bundle, not left
                    // out.
                    bundle.putString("cate_page", cid);
                    bundle.putString("type", type);
                    bundle.putString("operatorType", operatorType);
                    dialogFragment.setArguments(bundle);
                    LogUtils2.logInfo("OperatorLoginDialogProviderImpl.showOperatorLoginDialog", "cid = " + cid, "type = " + type);
                }
                // This tag must match the one hideOperatorLoginDialog looks up, or hiding will not
                // find the fragment.
                dialogFragment.show(activity.getSupportFragmentManager(), "OperatorLoginDialogFragment");
            } catch (Exception e) {
                ErrorReporter2.report(e);
            }
        }
    }

    @Override
    public void hideOperatorLoginDialog(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "2af4545b37d4408f6c91926cf26c5626", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "2af4545b37d4408f6c91926cf26c5626");
            return;
        }
        if (activity != null) {
            try {
                Fragment fragment = activity.getSupportFragmentManager()
                        .findFragmentByTag("OperatorLoginDialogFragment");
                // The instanceof check also covers a null result when no fragment carries the tag.
                if (fragment instanceof OperatorLoginDialogFragment) {
                    OperatorLoginDialogFragment dialogFragment = (OperatorLoginDialogFragment) fragment;
                    // Dialog.hide only makes the window invisible: the fragment stays attached and
                    // the dialog is not dismissed, so it can be shown again.
                    if (dialogFragment.isVisible() && dialogFragment.getDialog() != null) {
                        dialogFragment.getDialog().hide();
                    }
                }
            } catch (Exception e) {
                ErrorReporter2.report(e);
            }
        }
    }

}
