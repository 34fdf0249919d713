package com.meituan.epassport.manage.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.sankuai.mhotel.R;

/**
 * 客户账号找回表单的输入项；错误提示可以显示也可以隐藏
 */
public class CustomerFormEditText extends EPassportFormEditText {

    public CustomerFormEditText(Context context) {
        super(context);
    }

    public CustomerFormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerFormEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setErrorViewState(boolean show) {
        if (show) {
            setErrorViewState();
        } else {
            View errorView = findViewById(R.id.error_message);
            if (errorView != null) {
                errorView.setVisibility(GONE);
            }
        }
    }
}
