/*
 * Hosts a ScanQRCodeFragment in R.id.content, passing it the launching intent's "from" and
 * "need_result" extras; the activity itself only sets the toolbar title.
 */
package com.sankuai.mhotel.biz.mine;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

public class ScanQRCodeActivity extends BaseToolbarActivity {

    private String from;
    /**
     * Becomes -1 when the intent lacks "need_result", but stays at its field default of 0 when
     * there is no intent at all, so the fragment may receive either value.
     */
    private int needResult;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
          // When PatchProxy reports a replacement for this method, it runs instead and nothing
          // below is set up.
          if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "87b992a1b55209e0a088a2c3d45b21cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "87b992a1b55209e0a088a2c3d45b21cb");
            return;
        }

        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_dev_open_url_for_web_view);

        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
            needResult = getIntent().getIntExtra("need_result", -1);
        }

        // With no intent, from is passed as null and needResult as 0.
        replaceFragment(R.id.content, ScanQRCodeFragment.newInstance(from, needResult));
    }


}
