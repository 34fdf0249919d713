/*
 * Toolbar screen that sets a course title and fills R.id.content with a BillToOpenFragment made by
 * newInstance(true, null); it has no other state or logic.
 */
package com.sankuai.mhotel.biz.bill;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class BillCourseActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BillCourseActivity() {
        // Unlike the other methods there is no early return after dispatch, because no code
        // follows the guard here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "209d18e83afcacd0bead7d428bffe15d", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "209d18e83afcacd0bead7d428bffe15d", new Class[0], void.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "37b09a151f35db409c54d11cf4a0e21a", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "37b09a151f35db409c54d11cf4a0e21a", new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_bill_course_title));
        // The toolbar title is set first, and the fragment then fills the content container below
        // it.
        replaceFragment(R.id.content, BillToOpenFragment.newInstance(true, null));
    }
}
