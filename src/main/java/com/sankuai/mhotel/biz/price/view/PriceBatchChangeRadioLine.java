/*
 * Builds a settings row with a label and a two-option radio group from
 * mh_price_batch_change_radio_line_view. It hands out the group and both buttons so callers can
 * set texts, check states and listeners. Constructors inflate the layout into the row and bind the
 * four widgets, and onFinishInflate binds them again once a row declared in XML is complete. Each
 * method with a PatchProxy check yields to a redirect in changeQuickRedirect when one is installed
 * and then skips its own body.
 */
package com.sankuai.mhotel.biz.price.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PriceBatchChangeRadioLine extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView labelText; //设置左侧文案TextView
    private RadioGroup radioGroup; //设置右侧RadioGroup
    private RadioButton firstRadioButton; //RadioButton选项一
    private RadioButton secondRadioButton; //RadioButton选项二


    public PriceBatchChangeRadioLine(Context context) {
        super(context);
        // A redirect here replaces the whole constructor body, inflateLayout included, leaving the
        // four fields null unless it sets them.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "47510d35a51dd5a0e81434180b21c854", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "47510d35a51dd5a0e81434180b21c854");
            return;
        }
        inflateLayout(context);
    }

    public PriceBatchChangeRadioLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d3d16243185ffcb396ccac3af8fd044a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d3d16243185ffcb396ccac3af8fd044a");
            return;
        }
        // This is the constructor the framework calls for XML, so the children are inflated before
        // onFinishInflate.
        inflateLayout(context);
    }

    public PriceBatchChangeRadioLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "7c5f22c3a998627959790529486d8a6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "7c5f22c3a998627959790529486d8a6b");
            return;
        }
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5c54dc453f0fc319663c253936c5020f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5c54dc453f0fc319663c253936c5020f");
            return;
        }
        // Passing this as the root puts the group and its buttons directly under the row.
        inflate(context, R.layout.mh_price_batch_change_radio_line_view, this);
        labelText = (TextView) findViewById(R.id.label);
        // The buttons are looked up apart from the group, so callers can address each option
        // directly; the checked state lives in the widgets and is not kept in this class.
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // radio_btn_0 backs getFirstRadioButton and radio_btn_1 backs getSecondRadioButton;
        // swapping the ids in the layout swaps the options callers see.
        firstRadioButton = (RadioButton) findViewById(R.id.radio_btn_0);
        secondRadioButton = (RadioButton) findViewById(R.id.radio_btn_1);
    }

    /**
     * Called by the framework only after XML inflation. A row created with new gets its four
     * fields bound in inflateLayout.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96ef5a087703687ba8f2af8f5ce3c102", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96ef5a087703687ba8f2af8f5ce3c102");
            return;
        }
        super.onFinishInflate();
        // Repeats the four lookups; for an XML row this replaces the constructor's values with the
        // views in the finished tree.
        labelText = (TextView) findViewById(R.id.label);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        firstRadioButton = (RadioButton) findViewById(R.id.radio_btn_0);
        secondRadioButton = (RadioButton) findViewById(R.id.radio_btn_1);
    }

    public TextView getLabelText() {
        return labelText;
    }

    /**
     * Null until a binding has run.
     */
    public RadioGroup getRadioGroup() {
        return radioGroup;
    }

    public RadioButton getFirstRadioButton() {
        return firstRadioButton;
    }

    public RadioButton getSecondRadioButton() {
        return secondRadioButton;
    }
}
