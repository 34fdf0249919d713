/*
 * Specializes the clear-button field for amounts by replacing its text watcher with one that trims
 * the input after each change and then runs the inherited notifyTextState. The replacement is
 * installed from the parent constructor's initClearButton, so it is active before this class's
 * constructors run their own bodies. Trimming works on the live Editable through deleteRange, and
 * padLeadingZero rewrites a text that starts with a dot by calling setText.
 */
package com.meituan.android.wallet.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 金额输入框控件，主要有如下功能：
 * 1. 小数点后至多两位，脱小数点至多六位
 * 2. 输入时有可取消输入的"X"按键
 * 3. 有editor action listener，用于捕获键盘的Done Action
 */
public class EditTextWithPrecision extends EditTextWithClearButton {

    /**
     * Shared by the PatchProxy checks in this class, which hand a call to accessDispatch and skip
     * the body when support is reported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public EditTextWithPrecision(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0cd4fc550d1e8eda06b1315c3e848813", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0cd4fc550d1e8eda06b1315c3e848813");
            return;
        }
    }

    public EditTextWithPrecision(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "aacac41cb543ad274419e68f7ed72023", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "aacac41cb543ad274419e68f7ed72023");
            return;
        }
    }

    public EditTextWithPrecision(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "461fbbdb9cb213690dd2815f1cf1b980", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "461fbbdb9cb213690dd2815f1cf1b980");
            return;
        }
    }

    /**
     * Overrides the parent watcher, so only this one is installed, yet it still ends with
     * notifyTextState to keep the icon and listener in step.
     */
    @Override
    public void addTextWatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "945f1cd6bf33ee269575138f94ff78ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "945f1cd6bf33ee269575138f94ff78ab");
        } else {
            addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "7f92fcebd6a2da7426653600a11b8aff", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "7f92fcebd6a2da7426653600a11b8aff");
                        return;
                    }
                    // Both counts stay 0 when the text has a dot but nothing after it, e.g. "12."
                    // splits to ["12"], so no trimming is done.
                    int integerBit = 0, decimalBit = 0;
                    if (s != null) {
                        String text = s.toString();
                        if (text.contains(".")) {
                            String[] bits = text.split("\\.");
                            if (bits.length > 1) {
                                decimalBit = bits[1].length();
                                integerBit = bits[0].length();
                            }

                            // Cuts integer digits past the sixth: "1234567.89" deletes index 6 to
                            // the dot at 7, leaving "123456.89".
                            if (integerBit > 6) {
                                deleteRange(s, 6, s.toString().indexOf("."));
                            }
                            // Dot position is re-read because the integer cut may have moved it:
                            // "123456.891" deletes from 9 to 10, leaving "123456.89".
                            if (decimalBit > 2) {
                                deleteRange(s, s.toString().indexOf(".") + 2 + 1, s.toString().length());
                            }
                        } else {
                            // Without a dot the whole text is the integer part, so "1234567"
                            // becomes "123456".
                            if (s.toString().length() > 6) {
                                deleteRange(s, 6, s.toString().length());
                            }
                        }
                        // Fill in a leading zero before a leading dot
                        padLeadingZero(s.toString());
                    }
                    // Runs even when s is null, so the clear icon and listener still follow the
                    // text.
                    notifyTextState();
                }
            });
        }
    }

    /**
     * Public so the watcher can call it; deleting from the Editable inside afterTextChanged fires
     * the watchers again with the shortened text.
     */
    public void deleteRange(Editable s, int start, int end) {
        if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, "0a44baf1cfaa1a3e1deca3c1de3f66fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, "0a44baf1cfaa1a3e1deca3c1de3f66fb");
            return;
        }
        s.delete(start, end);
    }

    /**
     * Receives the already-trimmed text: ".5" becomes "0.5", and the cursor is moved to the end
     * because setText resets the selection.
     */
    private void padLeadingZero(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "196cfc5c23383e5d6ed4ae9e44c533d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "196cfc5c23383e5d6ed4ae9e44c533d6");
            return;
        }
        if (text.startsWith(".")) {
            String filled = "0" + text;
            setText(filled);
            setSelection(filled.length());
        }
    }
}
