/*
 * Broadcast receiver that turns a mock-control intent into calls on MCMockHelper. When the enable
 * extra is true, it registers the mock URL carried in the intent; otherwise it disables mocking.
 * Null intents and intents with any other action are ignored.
 */
package com.meituan.doraemon.debugpanel.mock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MCMockRegisterReceiver extends BroadcastReceiver {
    public static final String MC_MOCK_REGISTER_RECEIVER_ACTION = "com.meituan.doraemon.mcmockregisterreceiver";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // handling below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "2bece35a9af92650deb7c3f967b27f78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "2bece35a9af92650deb7c3f967b27f78");
            return;
        }

        if(intent != null) {
            if (MC_MOCK_REGISTER_RECEIVER_ACTION.equals(intent.getAction())) {
                // A missing enable extra defaults to false, so a bare intent with this action
                // disables mocking rather than registering one.
                boolean mockEnable = intent.getBooleanExtra(MCMockHelper.EXTRA_MOCK_ENABLE, false);
                if (mockEnable) {
                    final String mockUrl = intent.getStringExtra(MCMockHelper.EXTRA_MOCK_URL);
                    MCMockHelper.registerMock(mockUrl);
                } else {
                    MCMockHelper.disableMock();
                }
            }
        }

    }
}
