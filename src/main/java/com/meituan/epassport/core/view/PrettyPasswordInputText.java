/*
 * Variant of PasswordInputText that draws its own eye icons and reveals or masks the text by
 * swapping the transformation method rather than the input type. toggle and the drawable tap are
 * inherited, and both reach the setChecked override here through virtual dispatch.
 * PasswordInputText's init calls eyeAction from the base constructor, so this class's eyeAction
 * already runs during construction and applies the password mask first.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrettyPasswordInputText extends PasswordInputText {

    /**
     * Hides PasswordInputText.changeQuickRedirect; checks written in this class read this field,
     * while inherited methods such as toggle still read the base class's field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public PrettyPasswordInputText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5cebd58aa39c9165ed5b50d2ee7c54e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5cebd58aa39c9165ed5b50d2ee7c54e2");
            return;
        }
    }

    public PrettyPasswordInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "42d98ceb15d4b8fd84b31e1558aad3a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "42d98ceb15d4b8fd84b31e1558aad3a8");
            return;
        }
    }

    public PrettyPasswordInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "2db3e10870f44e069119d6e6475079a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "2db3e10870f44e069119d6e6475079a4");
            return;
        }
    }

    /**
     * Repeats the base logic instead of calling super.setChecked, so the base icons are not
     * applied on this path; checked uses pretty_open_eye_icon, unchecked uses
     * pretty_close_eye_icon.
     */
    @Override
    public void setChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "aea86a91c799756fc26098dfc9831e6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "aea86a91c799756fc26098dfc9831e6b");
            return;
        }
        this.checked = checked;
        int id = this.checked ? R.drawable.pretty_open_eye_icon : R.drawable
                .pretty_close_eye_icon;
        setToggleDrawable(getResources().getDrawable(id));
        eyeAction(checked);
    }

    /**
     * Replaces the input-type switch with a transformation switch, so the input type set by the
     * layout or base setup is left as it is.
     */
    @Override
    public void eyeAction(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f110f5c5ff236a18fe1ca23d60658205", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f110f5c5ff236a18fe1ca23d60658205");
            return;
        }
        if (checked) {
            // HideReturnsTransformationMethod shows the characters as typed, while
            // PasswordTransformationMethod replaces them with mask characters.
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The cursor goes to the end after the swap, e.g. offset 8 for eight characters; empty or
        // null text is left alone.
        Editable editable = getText();
        if (!TextUtils.isEmpty(editable)) {
            Selection.setSelection(editable, editable.length());
        }
    }
}
