/*
 * Shows a dialog with two edit fields for a left and a right margin and hands both strings to a
 * listener when the confirm view is tapped. onCreate inflates the layout and finds the fields and
 * the keyboard service, so it must have run before setCurrentMargins writes the current values
 * into the field hints. A click hides the keyboard, dismisses the dialog, then passes the raw text
 * of both fields to the OnConfirmListener given to setListener, with no parsing or checking. Most
 * methods first ask PatchProxy whether a replacement is registered and, if so, forward the call
 * and skip their own body.
 */
package com.meituan.android.uitool.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class MarginInputDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private InputMethodManager inputMethodManager;
    private EditText leftEditText;
    private EditText rightEditText;
    /**
     * Receives both strings on confirm; while it is null a click only hides the keyboard and
     * dismisses.
     */
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm(String left, String right);
    }

    public MarginInputDialog(@NonNull Context context) {
        // Uses the Pxe_UE_Measure_Dialog style; the PatchProxy check below runs only after the
        // chained constructor has finished.
        this(context, R.style.Pxe_UE_Measure_Dialog);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d59af8837de79c632f19ced305f829f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d59af8837de79c632f19ced305f829f");
        }
    }

    public MarginInputDialog(@NonNull Context context, int i) {
        super(context, i);
        Object[] objArr = {context, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf35c9c659126f339ac4dcc690c256c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf35c9c659126f339ac4dcc690c256c6");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa9e7d36543682c0e8b20643596f7833", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa9e7d36543682c0e8b20643596f7833");
            return;
        }
        super.onCreate(bundle);
        if (getWindow() != null) {
            // Clearing FLAG_ALT_FOCUSABLE_IM (131072) lets the edit texts work with the input
            // method, and soft input mode 4 (SOFT_INPUT_STATE_ALWAYS_VISIBLE) asks for the
            // keyboard once the window has focus.
            getWindow().clearFlags(131072);
            getWindow().setSoftInputMode(4);
        }
        setContentView(R.layout.pxe_measure_dialog);
        // Kept so onClick can hide the keyboard before dismissing.
        this.inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        this.leftEditText = (EditText) findViewById(R.id.dialog_edit_text_left);
        this.rightEditText = (EditText) findViewById(R.id.dialog_edit_text_right);
        ((TextView) findViewById(R.id.dialog_ensure)).setOnClickListener(this);
        // Taps outside the window do not cancel it; the listener is reached only through the
        // confirm view.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "248a9aa1eca8f02e786dd358f697ac60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "248a9aa1eca8f02e786dd358f697ac60");
            return;
        }
        InputMethodManager inputMethodManager2 = this.inputMethodManager;
        if (inputMethodManager2 != null) {
            // The left field's window token is the dialog window's token, so this closes the
            // keyboard whichever field had focus.
            inputMethodManager2.hideSoftInputFromWindow(this.leftEditText.getWindowToken(), 0);
        }
        dismiss();
        if (this.listener != null) {
            // Example: typing 12 and 8 calls onConfirm("12", "8"); empty fields give empty
            // strings, not the hint text.
            this.listener.onConfirm(this.leftEditText.getText().toString(), this.rightEditText.getText().toString());
            // Fields are cleared only after a listener has read them, so with no listener the
            // typed text stays for the next show.
            this.leftEditText.setText("");
            this.rightEditText.setText("");
        }
    }

    public void setListener(OnConfirmListener onConfirmListener) {
        this.listener = onConfirmListener;
    }

    public void setCurrentMargins(int i, int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c1acf83ea3f4621f98292dbfb78506f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c1acf83ea3f4621f98292dbfb78506f");
            return;
        }
        // Needs onCreate to have run, since the fields are found there; setCurrentMargins(12, 8)
        // gives hints ending in "12 dp" and "8 dp", visible only while a field is empty.
        this.leftEditText.setHint("当前左边距: " + i + " dp");
        EditText editText = this.rightEditText;
        StringBuilder sb = new StringBuilder();
        sb.append("当前右边距: ");
        sb.append(i2);
        sb.append(" dp");
        editText.setHint(sb.toString());
    }
}
