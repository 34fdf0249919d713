/*
 * Requests the write-contacts and read-contacts permissions and reports the outcome to a listener.
 * The caller starts it with an intent whose REQUEST_CONTACTS extra holds a callback id. onCreate
 * looks up the listener stored on MTNB under that id and then requests both permissions with
 * request code 0. When the system answers, onRequestPermissionsResult passes the verified outcome
 * to the listener and closes the activity.
 */
package com.meituan.android.mtnb.system;

import android.Manifest.permission;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.meituan.android.mtnb.MTNB;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RequestPermissionActivity extends Activity {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Intent extra key whose value is the callback id used to fetch the listener from MTNB.
     */
    public static final String REQUEST_CONTACTS = "request_contacts_permission";

    /**
     * Stays null when there is no intent or no matching listener; results are then discarded.
     */
    private OnGetContactPermissionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9874)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9874);
        } else {
            super.onCreate(savedInstanceState);

            if (getIntent() != null) {
                String callbackId = getIntent().getStringExtra(REQUEST_CONTACTS);
                Object object = MTNB.getAndRemoveListenerObject(callbackId);
                // A missing id or an object of another type fails this check, leaving listener
                // null.
                if (object instanceof OnGetContactPermissionListener) {
                    listener = (OnGetContactPermissionListener) object;
                }
            }

            // The request is made even when no listener was found, so the permission dialog still
            // appears.
            ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_CONTACTS, permission.READ_CONTACTS},
                    REQUEST_CONTACT_PERMISSION);
        }
    }


    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CONTACT_PERMISSION = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 9875)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 9875);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case REQUEST_CONTACT_PERMISSION:
                    // The granted-or-not decision over grantResults is left entirely to
                    // PermissionUtils.verifyPermissions.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        requestCallback(true);
                    } else {
                        requestCallback(false);
                    }
                    // The activity closes only after answering its own request code; other codes
                    // leave it open.
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void requestCallback(boolean result) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(result)}, this, changeQuickRedirect, false, 9876)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(result)}, this, changeQuickRedirect, false, 9876);
        } else {
            // With no listener registered, the outcome is ignored.
            if (listener != null) {
                listener.onGetContactPermission(result);
            }
        }

    }
}
