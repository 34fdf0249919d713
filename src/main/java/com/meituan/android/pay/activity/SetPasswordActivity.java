/*
 * Password-setting screen that hosts an MPaySetPasswordFragment and titles itself from an optional
 * PageConfig passed under the Intent extra "processInfo". It falls back to a string resource when
 * that extra is absent or its page title is empty, and getProcessInfo exposes the same extra to
 * other code.
 */
package com.meituan.android.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.pay.fragment.MPaySetPasswordFragment;
import com.meituan.android.pay.model.bean.PageConfig;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class SetPasswordActivity extends PayBaseFragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "4a7b09ef804dc520690e07c844829444", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "4a7b09ef804dc520690e07c844829444");
            return;
        }
        super.onCreate(bundle);
        // Runs on every creation, including recreation, so the title is recomputed from the Intent
        // each time.
        setTitle(resolveTitle());
    }

    @Override
    public PayBaseFragment createContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f64c5e88cbcc938c43db633f593f87d", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f64c5e88cbcc938c43db633f593f87d");
        }
        // The fragment gets no arguments from here; the PageConfig stays on the Intent, reachable
        // through getProcessInfo.
        return new MPaySetPasswordFragment();
    }

    private String resolveTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8edefca49d62b496ccd70c098f879293", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8edefca49d62b496ccd70c098f879293");
        }
        // The extra is read and cast up to three times; a null extra or a title that
        // TextUtils.isEmpty rejects (null or "") falls through to the default, and a value of
        // another type under this key throws ClassCastException.
        if (getIntent().getSerializableExtra("processInfo") != null && !TextUtils.isEmpty(((PageConfig) getIntent().getSerializableExtra("processInfo")).getPageTitle()))
            return ((PageConfig) getIntent().getSerializableExtra("processInfo")).getPageTitle();
        return getString(R.string.mpay__title_set_password);
    }

    public PageConfig getProcessInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f3d57dee16adb87c2bb63fb81d0e1ef", 4611686018427387904L)) {
            return (PageConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f3d57dee16adb87c2bb63fb81d0e1ef");
        }
        // Returns null when the Intent has no "processInfo" extra.
        return (PageConfig) getIntent().getSerializableExtra("processInfo");
    }
}
