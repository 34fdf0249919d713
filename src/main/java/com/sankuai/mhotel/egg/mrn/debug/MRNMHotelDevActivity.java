/*
 * Debug host screen: on creation it sets a layout and places a new MRNMHotelDevFragment into the
 * R.id.content container.
 */
package com.sankuai.mhotel.egg.mrn.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class MRNMHotelDevActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public MRNMHotelDevActivity() {
       if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fa15a7e3c4c88b2046ffe64a8b77e86", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fa15a7e3c4c88b2046ffe64a8b77e86", new Class[0], Void.TYPE);
            return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "12772bed648034ebb2f7375b9f2c9dd2", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "12772bed648034ebb2f7375b9f2c9dd2", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // super.onCreate must come before setContentView and fragment transactions in an Activity.
        super.onCreate(bundle);
        setContentView(R.layout.mrn_common_dev_activity);
        // replace leaves exactly one fragment in the container. commitAllowingStateLoss lets the
        // commit go through even after state is saved. No arguments are given, so the fragment's
        // type stays 0, which hides its rn and close buttons.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new MRNMHotelDevFragment()).commitAllowingStateLoss();
    }
}
