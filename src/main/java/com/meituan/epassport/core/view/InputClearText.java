/*
 * Text input built on BasicInputText whose right-side bitmap clears the field, and which lets
 * callers observe edits through the one-method InputWatcher interface. addTextChangeWatcher wraps
 * each InputWatcher in a TextWatcher that forwards only afterTextChanged. Every call registers
 * another listener, so two calls mean both watchers are notified on each change. onFinishInflate
 * runs the superclass step before initAction.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meituan.epassport.base.ui.BasicInputText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InputClearText extends BasicInputText {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the edited buffer after each change; callers see only the final text, not the
     * edited range.
     */
    public interface InputWatcher {
        void onChanged(Editable editable);
    }

    /**
     * Java requires super to run first, so the redirect check in every constructor comes after
     * BasicInputText has already finished its own setup.
     */
    public InputClearText(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2508812da1ec77a422026d35ffc6eafe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2508812da1ec77a422026d35ffc6eafe");
        }
    }

    public InputClearText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9af105f9ffb5101f457f76ed39cb02b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9af105f9ffb5101f457f76ed39cb02b6");
        }
    }

    public InputClearText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "21d5db9d956faca8040c6d0e77726cfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "21d5db9d956faca8040c6d0e77726cfc");
        }
    }

    /**
     * Clears by setting null text, which TextView stores as empty. An already empty field is left
     * alone, so a clear with nothing to remove triggers no watcher.
     */
    public void onRightBitmapClick() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f02d8b7f008aea84808d0d4beb5b14ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f02d8b7f008aea84808d0d4beb5b14ba");
        } else if (!TextUtils.isEmpty(getText())) {
            setText((CharSequence) null);
        }
    }

    /**
     * With a redirect active, neither super.onFinishInflate nor initAction runs.
     */
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02d36ec535e4760236839dc95e7f9ba5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02d36ec535e4760236839dc95e7f9ba5");
            return;
        }
        super.onFinishInflate();
        initAction();
    }

    private void initAction() {
    }

    /**
     * The watcher is captured by the anonymous class; a null watcher registers without error but
     * throws a NullPointerException on the first edit.
     */
    public void addTextChangeWatcher(InputWatcher inputWatcher) {
        Object[] objArr = {inputWatcher};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "417ffa87fb7fdaf1b845bb971cacfa9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "417ffa87fb7fdaf1b845bb971cacfa9e");
        } else {
            addTextChangedListener(new TextWatcher() {
                public ChangeQuickRedirect changeQuickRedirect;

                // Left empty because only the finished Editable is forwarded.
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void afterTextChanged(Editable editable) {
                    Object[] objArr = {editable};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "168b58af9493f24ad682bb010242f17e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "168b58af9493f24ad682bb010242f17e");
                        return;
                    }
                    // The editable is the field's live buffer; changing it from onChanged fires
                    // afterTextChanged again, so a watcher that edits it needs its own guard
                    // against recursion.
                    inputWatcher.onChanged(editable);
                }
            });
        }
    }
}
