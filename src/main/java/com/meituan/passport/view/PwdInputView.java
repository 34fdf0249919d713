/*
 * Builds a password field from an inflated layout that holds a PassportEditText, a clear button
 * and a visibility toggle, and links both controls to the edit text. Every public method passes
 * its work on to that inner edit text, so the views must already have been set up by initViews.
 * The one- and two-argument constructors chain to the three-argument one, which runs initViews.
 * Each method first asks PatchProxy whether a replacement is registered; if so, the call is
 * dispatched there and the rest of the body is skipped.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.passport.clickaction.ParamAction;
import com.meituan.passport.module.InputCallback;
import com.meituan.passport.module.InputCallbackReceiver;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils;
import com.sankuai.mhotel.R;

/**
 * Meets InputCallbackReceiver by handing the callback to the inner edit text, so input events come
 * from that field rather than from this layout.
 */
public class PwdInputView extends RelativeLayout implements InputCallbackReceiver {
    /**
     * Hook passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These three children are assigned once in initViews from the inflated layout and stay null
     * until then.
     */
    private PassportPasswordEye passwordEye;
    private PassportClearTextView clearTextView;
    private PassportEditText editText;

    public PwdInputView(Context context) {
        this(context, null, 0);
        // The chained constructor has already inflated the views, so a dispatch at this point
        // comes after setup and cannot skip it.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4aba5d6ed84e9aac780055d48b746b92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4aba5d6ed84e9aac780055d48b746b92");
        }
    }

    public PwdInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "1d66e528fa16d4c5b5bf1a8e51b1a803", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "1d66e528fa16d4c5b5bf1a8e51b1a803");
        }
    }

    public PwdInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f84c659f6e645a51d225de3a9d6efb52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f84c659f6e645a51d225de3a9d6efb52");
            // On dispatch the constructor returns before initViews, so this body does not assign
            // the child fields.
            return;
        }
        initViews(context);
    }

    private void initViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "40ce30a9bdb44f69136839471734b427", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "40ce30a9bdb44f69136839471734b427");
            return;
        }
        // With attachToRoot set to true, the layout's children are added to this RelativeLayout
        // and the method returns this view, so the lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.passport_layout_recommend_input, this, true);
        editText = view.findViewById(R.id.input_edit_text);
        clearTextView = view.findViewById(R.id.input_clear);
        passwordEye = view.findViewById(R.id.input_eye);
        // Both controls take the edit text as their target, and the eye is set to not visible
        // before it is linked.
        clearTextView.setControlerView(editText);
        passwordEye.setPasswordVisible(false);
        passwordEye.setControlerView(editText);
        // semi-transparent grey hint, black if the color cannot be parsed
        editText.setHintTextColor(ColorUtils.parseColorOrDefault("#80999999", Color.BLACK));
        // The hint is built with size 16 here; setHintTextSize rebuilds the same string with a
        // different size.
        Utils.setHintWithSize(editText, Utils.getString(R.string.passport_enter_password), 16);
    }

    public void setTextChangeListener(PassportEditText.TextChangeListener textChangeListener) {
        if (PatchProxy.isSupport(new Object[]{textChangeListener}, this, changeQuickRedirect, false, "a454053c9d7ff868aee29a72f9b77da9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textChangeListener}, this, changeQuickRedirect, false, "a454053c9d7ff868aee29a72f9b77da9");
            return;
        }
        // The null guard makes the call a no-op if the views were never inflated.
        if (editText != null) {
            editText.setTextChangeListener(textChangeListener);
        }
    }

    public String getEditText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a2aa573e2c04aa36a74eab088c0fcbd1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a2aa573e2c04aa36a74eab088c0fcbd1");
        }
        // Returns the text as typed, with no trimming; an empty field gives an empty string.
        return editText.getText().toString();
    }

    public void focusAndShowKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f1e3693ca7dc98f52b0dc58b8e2e98f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f1e3693ca7dc98f52b0dc58b8e2e98f8");
            return;
        }
        // Focus is requested before the soft keyboard is shown, so the keyboard opens for this
        // field.
        editText.requestFocus();
        Utils.showSoftInput(getContext(), editText);
    }

    @Override
    public void setInputCallback(InputCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "2634214e63e721b401ed1ae73d2bec05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "2634214e63e721b401ed1ae73d2bec05");
            return;
        }
        // No null guard here, unlike setTextChangeListener, so this needs initViews to have run.
        editText.setInputCallback(callback);
    }

    public void setLoginType(String type, String account, String country_code) {
        if (PatchProxy.isSupport(new Object[]{type, account, country_code}, this, changeQuickRedirect, false, "4580b848d1c77d3d6c7a3f39f52569ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, account, country_code}, this, changeQuickRedirect, false, "4580b848d1c77d3d6c7a3f39f52569ec");
            return;
        }
        if (editText != null) {
            // The login type, account and country code are passed on unchanged, and nothing
            // happens if the edit text is absent.
            editText.setLoginType(type, account, country_code);
        }
    }

    public ParamAction<String> getParamAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "422f1e6825bf1f124598894b28c4cf71", 4611686018427387904L)) {
            return (ParamAction<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "422f1e6825bf1f124598894b28c4cf71");
        }
        // Returns the edit text's own action object, so callers share it with the field.
        return editText.getParamAction();
    }

    public void setHintTextSize(int dp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dp)}, this, changeQuickRedirect, false, "ef60cbef6c661d11a0b49584eee9ea9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(dp)}, this, changeQuickRedirect, false, "ef60cbef6c661d11a0b49584eee9ea9f");
            return;
        }
        Context context = getContext();
        if (context != null) {
            // The hint text is rebuilt because its size is applied together with the string;
            // nothing is done when getContext returns null.
            Utils.setHintWithSize(editText, context.getString(R.string.passport_enter_password), dp);
        }
    }

    public void setTextSize(int dp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dp)}, this, changeQuickRedirect, false, "d455f9eb96a784e8dba4044da6df38e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(dp)}, this, changeQuickRedirect, false, "d455f9eb96a784e8dba4044da6df38e7");
            return;
        }
        if (editText != null) {
            // Android's setTextSize(float) reads this value as scaled pixels.
            editText.setTextSize(dp);
        }
    }
}
