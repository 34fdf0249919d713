/*
 * Shows a help web page whose address is the "url" extra of the launching intent, and closes
 * itself when a local broadcast with action "barcode__action_receive_order" arrives. onCreate
 * creates and registers the receiver after the base setup. onDestroy unregisters that same
 * instance, which is held in finishReceiver.
 */
package com.meituan.android.barcodecashier.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BarCodeHelpActivity extends WebViewActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held so onDestroy can unregister the exact instance that onCreate registered.
     */
    private BroadcastReceiver finishReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch is installed in changeQuickRedirect, PatchProxy runs it in place of the
        // body and the method returns at once.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cbe6b6663903b831965f698fe8b182ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cbe6b6663903b831965f698fe8b182ce");
            return;
        }
        super.onCreate(savedInstanceState);
        // Closes this page once an order has been received
        finishReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "c88f356e02cef4508c5caa7366c8958c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "c88f356e02cef4508c5caa7366c8958c");
                    return;
                }
                // This is the enclosing activity's finish, called from inside the anonymous
                // receiver.
                finish();
            }
        };
        // LocalBroadcastManager only delivers intents sent through it inside this app process, so
        // system-wide broadcasts with the same action do not reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("barcode__action_receive_order"));
    }

    @Override
    public String getDefaultUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b5a729bfb9940ad320eece81189c940", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b5a729bfb9940ad320eece81189c940");
        }
        // Returns null when the intent carries no "url" extra.
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a75930326db723cff533675ab71128f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a75930326db723cff533675ab71128f8");
            return;
        }
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }
}
