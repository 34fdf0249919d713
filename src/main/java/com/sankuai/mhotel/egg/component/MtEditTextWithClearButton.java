package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sankuai.mhotel.R;

/**
 * 带清除按钮的输入框：有内容且获得焦点时在右侧显示清除图标，点击图标清空内容。
 */
public class MtEditTextWithClearButton extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable clearDrawable;
    private View.OnTouchListener mtOnTouchListener;

    public MtEditTextWithClearButton(Context context) {
        this(context, null);
    }

    public MtEditTextWithClearButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MtEditTextWithClearButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = getResources().getDrawable(R.drawable.ic_input_quick_clear);
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        updateClearButton();
    }

    /** 额外的触摸监听，先于输入框自身的处理调用 */
    public void setMtOnTouchListener(View.OnTouchListener listener) {
        this.mtOnTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mtOnTouchListener != null && mtOnTouchListener.onTouch(this, event)) {
            return true;
        }
        Drawable right = getCompoundDrawables()[2];
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - right.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateClearButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearButton();
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }
}
