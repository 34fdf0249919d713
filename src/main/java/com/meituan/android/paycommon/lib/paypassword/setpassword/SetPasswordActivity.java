/*
 * Hosts the set-password screen. onCreate sets the action bar title. createContentFragment builds
 * a SetPasswordFragment whose arguments copy four intent extras, with defaults for the two int
 * ones. Both methods yield to a PatchProxy redirect when one is registered, in which case
 * super.onCreate and the fragment setup below are skipped.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import android.os.Bundle;

import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class SetPasswordActivity extends PayBaseFragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle paramBundle) {
        Object[] objArr = {paramBundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "589e5b0323f4efbc0afbe9fe6d36f6df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "589e5b0323f4efbc0afbe9fe6d36f6df");
            return;
        }
        // super.onCreate must run before the action bar is used, so the title is set after it.
        super.onCreate(paramBundle);
        getSupportActionBar().setTitle(R.string.paycommon__password_set_password_title);
    }

    @Override
    public PayBaseFragment createContentFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea5528a9f62c9887f78d189b654dca1e", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea5528a9f62c9887f78d189b654dca1e");
        }
        // Each call creates a new fragment. Its arguments are built from the current intent.
        SetPasswordFragment setPasswordFragment = new SetPasswordFragment();
        Bundle bundle = new Bundle();
        // verifycode is copied as is and is null when the intent lacks it.
        bundle.putString("verifycode", getIntent().getStringExtra("verifycode"));
        // Missing int extras fall back to defaults: an intent holding only verifycode gives scene
        // 101 and type 2.
        bundle.putInt("scene", getIntent().getIntExtra("scene", 101));
        bundle.putInt("type", getIntent().getIntExtra("type", 2));
        // Expected to hold a PageText. It is null when the extra is absent.
        bundle.putSerializable("page_text", getIntent().getSerializableExtra("page_text"));
        // Arguments are attached before the fragment is returned, so they are already set when the
        // fragment reads them.
        setPasswordFragment.setArguments(bundle);
        return setPasswordFragment;
    }
}
