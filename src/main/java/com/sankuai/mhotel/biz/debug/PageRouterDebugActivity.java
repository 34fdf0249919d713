/*
 * Debug activity that does not override contentLayoutRes and finishes itself as soon as the base
 * toolbar activity has run its onCreate.
 */
package com.sankuai.mhotel.biz.debug;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

public class PageRouterDebugActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A patch reported by PatchProxy replaces this method, returning before super.onCreate or
        // finish.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5d54223f118612f20930e6055c10c05e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5d54223f118612f20930e6055c10c05e");
            return;
        }
        super.onCreate(savedInstanceState);
        finish();
    }

}
