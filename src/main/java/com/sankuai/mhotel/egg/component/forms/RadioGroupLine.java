/*
 * Form line that fills a RadioGroup with RadioButtons from a layout named in XML and can pre-check
 * one of them by position. Attributes are read in loadAttributes, the group is looked up in
 * bindViews, and bindData inflates the buttons into it, so the group must already be bound when
 * bindData runs. Afterwards the selection can be changed through the "checkedIndex" key of
 * setValue.
 */
package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sankuai.mhotel.R;

import java.util.List;

public class RadioGroupLine extends Line {
    protected int checkedIndex;//相对于Radio Group的index，-1代表无
    protected int radioButtonsResId;//xml定义的一系列RadioButton

    protected RadioGroup radioGroup;

    public RadioGroupLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadAttributes(Context context, AttributeSet attrs) {
        super.loadAttributes(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.lineCheckedIndex, R.attr.lineRadioButtons}, 0, 0);
        try {
            // Indices follow the order of the attr array passed above: 1 is lineRadioButtons and 0
            // is lineCheckedIndex; 0 means no layout was given.
            radioButtonsResId = typedArray.getResourceId(1, 0);
            checkedIndex = typedArray.getInt(0, -1);

        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            typedArray.recycle();
        }
    }

    @Override
    public void bindViews(Context context) {
        super.bindViews(context);

        radioGroup = (RadioGroup) findViewById(R.id.forms_radio_group);
    }

    @Override
    public void bindData(Context context) {
        super.bindData(context);

        // With no button layout nothing is inflated, and checkedIndex is ignored.
        if (radioButtonsResId != 0) {
            inflate(context, radioButtonsResId, radioGroup);
            // checkedIndex is a child position inside radioGroup, so it must point at a
            // RadioButton among the inflated children; for example, 2 checks the third button.
            if (checkedIndex != -1) {
                ((RadioButton) radioGroup.getChildAt(checkedIndex)).setChecked(true);
            }
        }
    }

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        // radioGroup is only set once bindViews has run.
        radioGroup.setOnCheckedChangeListener(listener);
    }

    @Override
    public List<String> getKeys() {
        List<String> keys = super.getKeys();
        keys.add("checkedIndex");
        return keys;
    }

    @Override
    public void setValue(String key, Object value) {
        switch (key) {
            case "checkedIndex":
                if (value instanceof Integer) {
                    // Non-Integer values are ignored; -1 clears the selection, and any other value
                    // checks the child at that position without updating the checkedIndex field.
                    if ((Integer) value == -1) {
                        radioGroup.clearCheck();
                    } else {
                        ((RadioButton) radioGroup.getChildAt((Integer) value)).setChecked(true);
                    }
                }
                break;
            default:
                super.setValue(key, value);
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mh_common_forms_radio_group_line_view;
    }
}
