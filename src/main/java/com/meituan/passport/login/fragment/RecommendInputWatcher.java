/*
 * Relays each text change from a PassportEditText to RecommendLoginFragment.handleTextChanged,
 * passing on the same Editable it received so the fragment can read the current content.
 */
package com.meituan.passport.login.fragment;

import android.text.Editable;

import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 将输入框的文本变化转发给 RecommendLoginFragment
 */
public final class RecommendInputWatcher implements PassportEditText.TextChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 回调转发的目标 Fragment
     */
    private final RecommendLoginFragment fragment;

    public RecommendInputWatcher(RecommendLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(Editable dynamicCode) {
        if (PatchProxy.isSupport(new Object[]{dynamicCode}, this, changeQuickRedirect, false, "e0dc606a6ad37ece53a9826509f68b88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dynamicCode}, this, changeQuickRedirect, false, "e0dc606a6ad37ece53a9826509f68b88");
            return;
        }
        // Nothing is filtered here: every change, including one that empties the field, reaches
        // the fragment.
        fragment.handleTextChanged(dynamicCode);
    }
}
