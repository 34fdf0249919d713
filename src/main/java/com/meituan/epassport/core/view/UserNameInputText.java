/*
 * User-name field backed by the login history that BizPersistUtil stores. init reads the history,
 * shows the right-hand drawable only for a non-empty list, runs the parent's init, attaches the
 * list as drop-down data and pre-fills the field with the first entry. preShowDropDown reads the
 * history again before each drop-down, so entries saved after init also appear.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.core.view.basis.PopWindowInputText;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class UserNameInputText extends PopWindowInputText {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserNameInputText(Context context) {
        super(context);
        // Patch check only; by this point the parent constructor has already run.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d81dd6f26cc8dd98710419b3653ae1b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d81dd6f26cc8dd98710419b3653ae1b0");
        }
    }

    public UserNameInputText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "4418a21d07bed274b426021d7824e08a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "4418a21d07bed274b426021d7824e08a");
        }
    }

    public UserNameInputText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "296f499ff57e7d83c30e527613408ae1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "296f499ff57e7d83c30e527613408ae1");
        }
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d9a47c2111af48e0f2404bdec57b51e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d9a47c2111af48e0f2404bdec57b51e");
            return;
        }
        // The history is read before super.init so the drawable visibility can be set first.
        List<String> historyList = BizPersistUtil.getHistoryList(getContext());
        // z is true only for a non-null, non-empty list. An empty or null list hides the drawable
        // and attaches nothing.
        boolean z = historyList != null && !historyList.isEmpty();
        setRightCompoundDrawableVisibility(z);
        super.init();
        if (z) {
            // The data is attached only after the parent's init has finished.
            attachDataSource(historyList);
        }
        // This is the same condition as z. The entry at index 0 becomes the initial text, so a
        // history of [a, b] pre-fills a.
        if (historyList != null && historyList.size() > 0) {
            setText(historyList.get(0));
        }
    }

    @Override
    public void preShowDropDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "975ff3d15deae0ed36b8d140908ea4a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "975ff3d15deae0ed36b8d140908ea4a5");
        } else {
            // Unlike init, this passes the list even when it is null or empty, so what
            // attachDataSource does with those values decides the drop-down contents.
            attachDataSource(BizPersistUtil.getHistoryList(getContext()));
        }
    }
}
