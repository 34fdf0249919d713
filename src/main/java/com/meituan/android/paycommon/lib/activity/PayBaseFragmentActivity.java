/*
 * Abstract activity that hosts one content fragment in a fixed layout under the tag "content".
 * onCreate installs the fragment from the subclass's createContentFragment only when none is found
 * under that tag. showFragment swaps later fragments into the same container under the same tag,
 * so getContentFragment keeps finding the current one.
 */
package com.meituan.android.paycommon.lib.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public abstract class PayBaseFragmentActivity extends PayBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "044ebc067c506e33248c24866646c27f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "044ebc067c506e33248c24866646c27f");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paycommon__activity_base_fragment);
        // After recreation the fragment manager restores the tagged fragment, so this check keeps
        // a fresh instance from replacing the restored one.
        if (getContentFragment() == null) {
            showFragment(createContentFragment(), false);
        }
    }

    public PayBaseFragment getContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a69bd09ef932449a12d7e423a021b08", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a69bd09ef932449a12d7e423a021b08");
        }
        return (PayBaseFragment) getSupportFragmentManager().findFragmentByTag("content");
    }

    public void showFragment(PayBaseFragment f, boolean addToBackStack) {
        if (PatchProxy.isSupport(new Object[]{f, new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3895857bd136c48eae56121090223544", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{f, new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3895857bd136c48eae56121090223544");
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Replace removes whatever sits in R.id.content, and reusing the tag keeps
        // getContentFragment pointing at the new fragment.
        transaction.replace(R.id.content, f, "content");
        if (addToBackStack) {
            // With the back stack entry, back restores the previous fragment instead of leaving
            // the activity.
            transaction.addToBackStack(null);
        }
        // Commits even after state has been saved, so this change may be lost if the activity is
        // later restored.
        transaction.commitAllowingStateLoss();
    }

    public abstract PayBaseFragment createContentFragment();
}
