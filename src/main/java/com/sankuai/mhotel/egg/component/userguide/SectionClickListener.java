/*
 * A click listener bound to one section of UserGuideDialog. It captures the dialog, the section's
 * view id and its route URL when built. On each click it passes all three, plus the clicked view,
 * to the dialog's onSectionClick, which records the click and opens the URL.
 */
package com.sankuai.mhotel.egg.component.userguide;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SectionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final UserGuideDialog dialog;
    private final int sectionId;
    private final String url;

    public SectionClickListener(UserGuideDialog dialog, int sectionId, String url) {
        this.dialog = dialog;
        this.sectionId = sectionId;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "235c332ed4b68add6cd385965e712fc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "235c332ed4b68add6cd385965e712fc8");
        } else {
            this.dialog.onSectionClick(this.sectionId, this.url, v);
        }
    }
}
