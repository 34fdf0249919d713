/*
 * Screen that hosts ModifyPasswordFragment. createContentFragment overrides the base class hook
 * and returns a new fragment. onCreate sets the action bar title once the base class has run its
 * setup. Each method first gives PatchProxy and changeQuickRedirect the chance to take the call,
 * returning early if they do.
 */
package com.meituan.android.paycommon.lib.paypassword.modifypassword;

import android.os.Bundle;

import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class ModifyPasswordActivity extends PayBaseFragmentActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The false flag and this receiver mark an instance call; on a redirect the whole method,
        // including super.onCreate, is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fd32d393e1166638b32e193e2804c700", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fd32d393e1166638b32e193e2804c700");
            return;
        }
        // Runs before getSupportActionBar so the title is applied after the base class has done
        // its own setup.
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.paycommon__password_modify_password_title);
    }

    @Override
    public PayBaseFragment createContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5737e0a59edda931f20ceaf1c3716778", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5737e0a59edda931f20ceaf1c3716778");
        }
        // Returns a fresh fragment on each call; nothing is cached here.
        return new ModifyPasswordFragment();
    }

}
