/*
 * Shows MRNDevFragment in a small window pinned to the bottom of the screen. onCreate resizes the
 * window through initWindow before inflating the layout. It then places a fragment built with
 * argument 1 into R.id.content.
 */
package com.meituan.android.mrn.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.meituan.android.mrn.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNDevDialogActivity extends AppCompatActivity {
    public MRNDevDialogActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0739117bca442b14d880897af5ba14fa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0739117bca442b14d880897af5ba14fa", new Class[0], Void.TYPE);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sizes the window from the display metrics: the width is 80% and the height 30% of the screen
     * in pixels, truncated to int. A 1080x1920 display gives 864x576. It also sets bottom gravity
     * and a dim amount of 0.5.
     */
    private void initWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d53066600124cc23afbcf1cea8ce34c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d53066600124cc23afbcf1cea8ce34c", new Class[0], Void.TYPE);
            return;
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        layoutParams.width = (int) (dm.widthPixels * 0.8);
        layoutParams.height = (int) (dm.heightPixels * 0.3);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0.5F;
        // The edited LayoutParams take effect only once they are passed back through
        // setAttributes.
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "02465c3624bd3fd7c6ea21c440b0490b", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "02465c3624bd3fd7c6ea21c440b0490b", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.mrn_common_dev_activity);
        MRNDevFragment fragment = MRNDevFragment.newInstance(1);
        // A new fragment replaces whatever R.id.content holds on every onCreate, including
        // recreation. commitAllowingStateLoss lets the commit go through even after state has been
        // saved, at the cost that the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
    }
}
