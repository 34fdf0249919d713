/*
 * Holds a button text, an illustration string and a clickable flag as a DetailViewModel. The
 * constructor stores both strings unless PatchProxy.isSupport routes the call to
 * PatchProxy.accessDispatch; the flag is never set there.
 */
package com.sankuai.mhotel.biz.liuliu.model;

import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class LiuLiuBottomViewModel extends DetailViewModel {
    private String mBtnText;
    private String mIllustration;
    /**
     * Stays at its default false until setClickable(true) is called.
     */
    private boolean mClickable;
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getBtnText() {
        return mBtnText;
    }

    public String getIllustration() {
        return mIllustration;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public void setBtnText(String btnText) {
        this.mBtnText = btnText;
    }

    public void setClickable(boolean clickable) {
        this.mClickable = clickable;
    }

    public void setIllustration(String illustration) {
        this.mIllustration = illustration;
    }

    public LiuLiuBottomViewModel(String btnText, String illustration) {
        if(PatchProxy.isSupport(new Object[]{btnText, illustration}, this, changeQuickRedirect, false, "d3ecd8f2dbe2bb8d04a4510663fbfd6d", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btnText, illustration}, this, changeQuickRedirect, false, "d3ecd8f2dbe2bb8d04a4510663fbfd6d", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Plain assignments: null strings are stored as given, with no defaulting.
        this.mIllustration = illustration;
        this.mBtnText = btnText;
    }
}
