/*
 * Turns a clearable input field into a password box whose right compound drawable shows or hides
 * the typed characters. init registers a listener on that drawable that calls onToggleClick, which
 * flips the checked flag through toggle and setChecked. setChecked swaps the eye drawable and
 * calls eyeAction to change the input type. The checked field is the only state: true means the
 * characters are visible and false means they are masked.
 */
package com.meituan.epassport.base.ui;

import com.meituan.epassport.core.view.InputClearText;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 密码输入框, 提供隐藏操作
 */
public class PasswordInputText extends InputClearText implements Checkable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True when the password is shown; it starts false, so a new field masks its text.
     */
    protected boolean checked;

    public PasswordInputText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "061eedeccaf860b735cc9d801a2228f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "061eedeccaf860b735cc9d801a2228f2");
        } else {
            init();
        }
    }

    public PasswordInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e6872dfb453385addf7a2da772ef7037", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e6872dfb453385addf7a2da772ef7037");
        } else {
            init();
        }
    }

    public PasswordInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "e05c61a362d381e56684f4817e20a113", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "e05c61a362d381e56684f4817e20a113");
        } else {
            init();
        }
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2aaa1c4d55abe9af819b5db6fe436640", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2aaa1c4d55abe9af819b5db6fe436640");
        } else {
            // Clicks on the right-hand compound drawable are routed through this listener to
            // onToggleClick.
            setOnRightCompoundDrawableListen(new BasicInputText.OnRightCompoundDrawableListen() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fc4ba2febf775702ec8e5a38b7d9c526", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fc4ba2febf775702ec8e5a38b7d9c526");
                    } else {
                        onToggleClick(v);
                    }
                }
            });
            // checked is still false here, so the field starts with a masking input type. The
            // toggle drawable is not set until the first setChecked call.
            eyeAction(isChecked());
        }
    }

    /**
     * The view argument is not used; each click simply flips the current state.
     */
    public final void onToggleClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f22bb748d3b8bb4e4a4cf9fad4decf5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f22bb748d3b8bb4e4a4cf9fad4decf5b");
        } else {
            toggle();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "36635271d7facbec36313791dae9417a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "36635271d7facbec36313791dae9417a");
            return;
        }
        this.checked = checked;
        // The show-password drawable is chosen when checked is true, and the hide-password
        // drawable when it is false.
        int id = this.checked ? R.drawable.epassport_account_ic_show_password : R.drawable.epassport_account_ic_hide_password;
        setToggleDrawable(getResources().getDrawable(id));
        // Applied after the flag and drawable are updated, so the input type matches them.
        eyeAction(checked);
    }

    @Override
    public void toggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b53bf70eeae89c9a8a42fb6fada2a8ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b53bf70eeae89c9a8a42fb6fada2a8ab");
        } else {
            // Starting from false, this calls setChecked(true), which picks the show drawable and
            // switches to visible-password input.
            setChecked(!isChecked());
        }
    }

    public void eyeAction(boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8e42b974a5278d556021eec0382d1bda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8e42b974a5278d556021eec0382d1bda");
            return;
        }
        // VISIBLE_PASSWORD displays the characters as typed, while PASSWORD masks them.
        if (isChecked) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the caret, so it is put back after the last character;
        // for example, an eight-character password gets the caret at 8. Empty text is skipped
        // because there is nothing to place it after.
        Editable editText = getText();
        if (!TextUtils.isEmpty(editText)) {
            Selection.setSelection(editText, editText.length());
        }
    }

}
