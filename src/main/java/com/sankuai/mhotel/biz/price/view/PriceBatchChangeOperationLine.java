/*
 * Builds a settings row with a label, a number field, a hint and plus and minus icons from
 * mh_price_batch_change_operation_line_view, and exposes each widget so callers can wire clicks
 * and text. The number in the field is read with getOperatorNum, which turns anything that is not
 * a whole int into 0, and written with setOperatorNum as decimal text. Constructors inflate and
 * bind the widgets through inflateLayout, and onFinishInflate binds them again after XML
 * inflation. Each method with a PatchProxy check runs the installed redirect instead of its own
 * body when one exists.
 */
package com.sankuai.mhotel.biz.price.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PriceBatchChangeOperationLine extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView labelText; //设置左侧文案TextView
    private EditText numberInput; // 中: 输入框
    private TextView hintText;  //提示文案
    private ImageView addButton;  // +
    private ImageView minusButton; // -

    public PriceBatchChangeOperationLine(Context context) {
        super(context);
        // With a redirect installed, inflateLayout is skipped, so all five widget fields stay null
        // unless the redirect sets them.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d73ca14f2a1e973775b3108b9b32ebe9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d73ca14f2a1e973775b3108b9b32ebe9");
            return;
        }
        inflateLayout(context);
    }

    public PriceBatchChangeOperationLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c4a9c084ac4eb94061f7f151908e59e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c4a9c084ac4eb94061f7f151908e59e5");
            return;
        }
        // Also the path for XML inflation, so the children are in place before onFinishInflate
        // runs.
        inflateLayout(context);
    }

    public PriceBatchChangeOperationLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "e36152582dfba5cd38da3fd35b721ee2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "e36152582dfba5cd38da3fd35b721ee2");
            return;
        }
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9c587643b9593d0f630b65c20e7598ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9c587643b9593d0f630b65c20e7598ba");
            return;
        }
        // Attaches the layout's children directly under this row, which is what lets the lookups
        // below find them.
        inflate(context, R.layout.mh_price_batch_change_operation_line_view, this);
        labelText = (TextView) findViewById(R.id.label);
        // The input sits under the id field and is cast to EditText, so getOperatorNum and
        // setOperatorNum can read and replace its text.
        numberInput = (EditText) findViewById(R.id.field);
        hintText = (TextView) findViewById(R.id.hint);
        // The plus and minus icons are only handed out; nothing here sets click handling on them,
        // so stepping the number is up to the caller.
        addButton = (ImageView) findViewById(R.id.btn_add);
        minusButton = (ImageView) findViewById(R.id.btn_minus);
    }

    /**
     * Runs only when the row is inflated from XML. Rows built in code get their widgets bound in
     * inflateLayout.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f9b0d995ed1b965e651d1a7ddaac214", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f9b0d995ed1b965e651d1a7ddaac214");
            return;
        }
        super.onFinishInflate();
        // Same five lookups as inflateLayout; for an XML row they run a second time and store the
        // views found in the finished tree.
        labelText = (TextView) findViewById(R.id.label);
        numberInput = (EditText) findViewById(R.id.field);
        hintText = (TextView) findViewById(R.id.hint);
        addButton = (ImageView) findViewById(R.id.btn_add);
        minusButton = (ImageView) findViewById(R.id.btn_minus);
    }

    public TextView getLabelText() {
        return labelText;
    }

    /**
     * Null until a binding has run; getOperatorNum and setOperatorNum both use this field
     * directly.
     */
    public EditText getNumberInput() {
        return numberInput;
    }

    public TextView getHintText() {
        return hintText;
    }

    public ImageView getAddButton() {
        return addButton;
    }

    public ImageView getMinusButton() {
        return minusButton;
    }

    //获得用户输入的数字
    public int getOperatorNum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a0b707368bc953fb0b861d9dc23d5e0", 4611686018427387904L)) {
            // When redirected, the result is the redirect's return value, cast to Integer and
            // unboxed.
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a0b707368bc953fb0b861d9dc23d5e0");
        }
        // Reads the field's current text as typed; an empty field fails to parse below and so
        // reads as 0.
        String inputText = numberInput.getText().toString();
        try {
            // parseInt accepts an optional sign and decimal digits only: "25" gives 25 and "-5"
            // gives -5, while "2.5", " 25" or "3000000000" (beyond int range) throw and fall to 0.
            int number = Integer.parseInt(inputText);
            return number;
        } catch (NumberFormatException e) {
            // 输入不是数字时按0处理
        }
        // Reached only through the catch, so unparsable input reads as 0 and cannot be told apart
        // from a typed 0.
        return 0;
    }

    public void setOperatorNum(int operatorNum) {
        if (PatchProxy.isSupport(new Object[]{new Integer(operatorNum)}, this, changeQuickRedirect, false, "16f4953ed782783699e9cfc7ec3dd0c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(operatorNum)}, this, changeQuickRedirect, false, "16f4953ed782783699e9cfc7ec3dd0c0");
            return;
        }
        // String.valueOf(8) writes "8" and String.valueOf(-3) writes "-3"; setText replaces the
        // whole content of the field.
        numberInput.setText(String.valueOf(operatorNum));
    }
}
