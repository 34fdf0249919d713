/*
 * Password field whose right compound drawable acts as a show/hide switch, exposed through
 * Checkable. The checked flag is the single state: toggle flips it, and setChecked stores it,
 * swaps the eye drawable and calls eyeAction, which switches the input type between masked and
 * visible text and puts the cursor back at the end. Each constructor runs the private init after
 * the base constructor; init wires the drawable tap to toggle and applies the masked state once,
 * since checked starts false. Methods other than isChecked first let PatchProxy divert the call
 * through changeQuickRedirect and return early when it does.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PasswordInputText extends InputClearText implements Checkable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Protected so subclasses can set it directly in their own setChecked; it starts false, which
     * means the text is hidden.
     */
    protected boolean checked;

    public PasswordInputText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7b5bd0793dafd936a007cb589967c7fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7b5bd0793dafd936a007cb589967c7fd");
            return;
        }
        // Skipped when the constructor call above is redirected, so init then does not run for
        // this instance.
        init();
    }

    public PasswordInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a4a3196c2d29744e079c6c708cd29440", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a4a3196c2d29744e079c6c708cd29440");
            return;
        }
        init();
    }

    public PasswordInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "414de8efa4a765412afb17487b4a04bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "414de8efa4a765412afb17487b4a04bd");
            return;
        }
        init();
    }

    /**
     * Private, so subclasses cannot override it, but the eyeAction it calls is dispatched
     * virtually and may run a subclass override before that subclass's constructor body.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b007ac9182454784a6c78854ad7155ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b007ac9182454784a6c78854ad7155ad");
            return;
        }
        setOnRightCompoundDrawableListen(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ba8a961101136dc819cf7916405a7f74", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ba8a961101136dc819cf7916405a7f74");
                return;
            }
            toggle();
        });
        // Applies the current state without going through setChecked, so the text is masked here
        // but this class does not set the toggle drawable until setChecked runs.
        eyeAction(isChecked());
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Example: true selects biz_account_ic_show_password and visible input; false selects
     * biz_account_ic_hide_password and masked input.
     */
    @Override
    public void setChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "801bd9520d5a2742078882d33425fbbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "801bd9520d5a2742078882d33425fbbd");
            return;
        }
        this.checked = checked;
        int id = this.checked ? R.drawable.biz_account_ic_show_password : R.drawable
                .biz_account_ic_hide_password;
        setToggleDrawable(getResources().getDrawable(id));
        eyeAction(checked);
    }

    /**
     * Example: from false, this calls setChecked(true), so the text becomes visible and the show
     * icon appears; a second tap returns both to the hidden state.
     */
    @Override
    public void toggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b64607ca001b59e4cd602335c2c930f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b64607ca001b59e4cd602335c2c930f");
            return;
        }
        setChecked(!isChecked());
    }

    /**
     * Changes only how the text is entered and shown; it leaves checked and the drawable alone,
     * which setChecked keeps in step.
     */
    public void eyeAction(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "379e34723e7d5863415063787f1b3d42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "379e34723e7d5863415063787f1b3d42");
            return;
        }
        // TYPE_CLASS_TEXT is combined with each variation because an input type is a class plus a
        // variation.
        if (checked) {
            setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType
                    .TYPE_CLASS_TEXT);
        } else {
            setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // Places the cursor after the last character once the input type has changed, e.g. offset
        // 6 for a six-character entry; TextUtils.isEmpty treats null and empty text alike, and
        // both skip the move.
        Editable editable = getText();
        if (!TextUtils.isEmpty(editable)) {
            Selection.setSelection(editable, editable.length());
        }
    }
}
