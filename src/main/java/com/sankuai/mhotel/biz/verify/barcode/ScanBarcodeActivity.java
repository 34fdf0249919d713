/*
 * An activity hosts ScanBarcodeFragment inside its toolbar layout. It reads the partner id, the
 * POI id and a "from" source value either from URI parameters or from intent extras, and passes
 * them to the fragment. When the back button is pressed, it reports a click statistic tagged with
 * its page id.
 */
package com.sankuai.mhotel.biz.verify.barcode;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;

public class ScanBarcodeActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ed284cc447e311aba268f680eb7c1ba4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ed284cc447e311aba268f680eb7c1ba4");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("扫码验证");
        setToolbarThemeBlack();
        Intent intent = getIntent();
        // With a null intent, no fragment is added.
        if (intent != null) {
            UriRoutes.UriReader uriReader = new UriRoutes.UriReader(intent);
            long poiId;
            long partnerId;
            String from;
            // The presence of "poiId" in the URI decides the source for all three values; a value
            // that is not numeric makes Long.valueOf throw.
            if (uriReader.hasParam("poiId")) {
                poiId = Long.valueOf(uriReader.getParam("poiId"));
                partnerId = Long.valueOf(uriReader.getParam("partnerId"));
                from = uriReader.getParam("from");
            } else {
                // Missing extras fall back to 0 for both ids, and "from" may be null.
                poiId = intent.getLongExtra("poiId", 0L);
                partnerId = intent.getLongExtra("partnerId", 0L);
                from = intent.getStringExtra("from");
            }
            // newInstance takes partnerId first and poiId second, the reverse of the order the
            // locals are read in.
            replaceFragment(R.id.content, ScanBarcodeFragment.newInstance(partnerId, poiId, from));
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85f012a648f8efdbbef1bee665f00588", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85f012a648f8efdbbef1bee665f00588");
            return;
        }
        super.onBackPressed();
        // The click is reported after the superclass has handled the back press, using the page id
        // from getCid.
        StatisticsReporter.reportClickWithPage("b_3o222opy", getCid());
    }

    @Override
    public String getCid() {
        return "c_58dug22h";
    }

}
