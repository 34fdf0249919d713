/*
 * Wraps one reason string as a CheckableItem. getContent returns the text given to the
 * constructor, and the checked flag starts false until setChecked changes it, for example through
 * LiuLiuCheckListViewModel.checkAll. Neither field is transient, so both the reason and the
 * checked flag are written when an instance is serialized.
 */
package com.sankuai.mhotel.biz.liuliu.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;


@NoProguard
public class LiuLiuQuiteReasonModel implements CheckableItem, Serializable {
    /**
     * No setter exists, so the reason text is fixed once the object is constructed.
     */
    private String mReason;
    private boolean mChecked;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isChecked() {
        return this.mChecked;
    }

    @Override
    public void setChecked(boolean mChecked) {
        this.mChecked = mChecked;
    }

    @Override
    public String getContent() {
        return this.mReason;
    }

    public LiuLiuQuiteReasonModel(String reason) {
        if(PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "262c7f202a106f929895fd05a9edecd4", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "262c7f202a106f929895fd05a9edecd4", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.mReason = reason;
    }
}
