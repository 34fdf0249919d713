/*
 * Shows the scan-to-verify screen: onCreate sets the toolbar title and dark theme, then puts a
 * ScanBarcodeFragment into the R.id.content container. The fragment is built from the partner and
 * POI ids carried by the launching Intent. getCid gives the page id that onBackPressed sends to
 * EventTracker once the default back handling has run.
 */
package com.sankuai.mhotel.biz.verify.barcode;

import android.os.Bundle;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.EventTracker;

/**
 * 扫码验证界面
 */
public class ScanActivity extends BaseToolbarActivity {

    /**
     * Passed to every PatchProxy check in this class; whenever isSupport returns true, the method
     * hands its work to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // constructors
    public ScanActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3441103be47a1f11527586d46e04bc33", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3441103be47a1f11527586d46e04bc33", new Class[0], Void.TYPE);
        }
    }

    // override methods

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_common_fragment_base;
    }

    @Override
    public String getCid() {
        // Also passed as the second argument of the back-press event, so changing it changes both
        // uses together.
        return "c_goqusayb";
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "011d92b0a8837375aa88c4778dca987f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "011d92b0a8837375aa88c4778dca987f", new Class[0], Void.TYPE);
            return;
        }
        // Default back handling runs first; the event is then recorded only on this non-dispatched
        // path.
        super.onBackPressed();
        EventTracker.trackEvent("b_3o222opy", getCid());
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "ed22e20eb42f9d8b38e0b791de5170b7", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "ed22e20eb42f9d8b38e0b791de5170b7", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);

        // Marks the window as not needing to interact with the current input method.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Without an Intent the toolbar keeps its defaults and no fragment is added.
        if (null != getIntent()) {
            setToolbarTitle("扫码验证");
            setToolbarThemeBlack();
            // Missing extras read as 0 for both ids.
            replaceFragment(R.id.content, ScanBarcodeFragment.newInstance(getIntent().getLongExtra("arg_partner_id", 0),
                    getIntent().getLongExtra("arg_poi", 0), null));
        }

    }

}
