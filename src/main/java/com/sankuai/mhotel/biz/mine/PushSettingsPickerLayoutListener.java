/*
 * Implements the pickerview library's CustomListener, so when the picker builds its custom layout,
 * the root view of that layout is handed to PushSettingsActivity.onPickerLayoutCustom.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PushSettingsPickerLayoutListener implements CustomListener {

    /**
     * The only state held; every customLayout call reaches this one activity instance.
     */
    private final PushSettingsActivity activity;

    public static ChangeQuickRedirect changeQuickRedirect;

    public PushSettingsPickerLayoutListener(PushSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void customLayout(View v) {
          // When PatchProxy reports a replacement for this method, the call goes there instead and
          // onPickerLayoutCustom is not reached.
          if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0557b2b1385ac1e0bd0a4fb5c2e97263", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0557b2b1385ac1e0bd0a4fb5c2e97263");
            return;
        }
        activity.onPickerLayoutCustom(v);
    }
}
