package com.meituan.epassport.manage.customerv2.weight;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 法人（负责人）姓名输入框。已知姓名时填入并保留可编辑。
 */
public class LegalPersonNameView extends FrameLayout {

    private EditText editText;

    public LegalPersonNameView(Context context) {
        this(context, null);
    }

    public LegalPersonNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setHint("请输入姓名");
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public EditText getEditText() {
        return editText;
    }

    public String getName() {
        return editText.getText().toString().trim();
    }

    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            editText.setText(name);
            editText.setSelection(editText.length());
        }
    }
}
