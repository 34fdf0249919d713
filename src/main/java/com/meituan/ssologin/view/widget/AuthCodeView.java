/*
 * Builds a row of single-digit numeric EditText fields, six by default or the count given by the
 * acv_code_count attribute, that together collect one verification code. Each field gets a key
 * listener and a text watcher: typing moves focus forward, delete clears the current or previous
 * field, and a full-length paste into the first field is spread across all fields. The group takes
 * every touch for itself and sends focus to the first empty field. Whenever a non-empty change
 * leaves the last field filled, the joined digits go to the registered OnCodeInputListener. Layout
 * spreads the fixed-size fields evenly across the measured width.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.ssologin.utils.LogUtils2;
import com.sankuai.mhotel.R;

import java.util.ArrayList;

/**
 * 6位验证码的自定义View
 */
public class AuthCodeView extends ViewGroup {

    /**
     * 验证码接口
     */
    public interface OnCodeInputListener {
        /**
         * Receives the concatenation of every field's text, called each time a non-empty edit
         * leaves the last field filled.
         */
        void onCodeInput(String txt);
    }

    /**
     * Field size in dp, converted to pixels once in initView.
     */
    private static final int ITEM_WIDTH = 40;
    private static final int ITEM_HEIGHT = 60;

    /**
     * Replaced by the acv_code_count attribute, which defaults to 6 when the attribute is absent.
     */
    private int codeCount = 6;
    private ArrayList<EditText> editTexts;

    private OnCodeInputListener codeInputListener;
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * Stays false until showSoftInput first reports success, so the layout listener keeps retrying
     * on later layout passes.
     */
    private boolean focusInitialized = false;

    public AuthCodeView(Context context) {
        this(context, null);
    }

    public AuthCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AuthCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 初始化数据
     */
    private void initView(Context context, AttributeSet attrs) {
        itemWidth = (int) LogUtils2.dpToPx(ITEM_WIDTH, getResources().getDisplayMetrics());
        itemHeight = (int) LogUtils2.dpToPx(ITEM_HEIGHT, getResources().getDisplayMetrics());

        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{R.attr.acv_code_count});
        codeCount = attributes.getInt(0, 6);
        editTexts = new ArrayList<>();
        for (int i = 0; i < codeCount; i++) {
            EditText authCodeEdit = new SSOAuthCodeEdit(context);
            authCodeEdit.setGravity(Gravity.CENTER);
            authCodeEdit.setTextSize(27);
            authCodeEdit.setMaxLines(1);
            authCodeEdit.setTextColor(Color.parseColor("#333333"));
            authCodeEdit.setBackgroundResource(R.drawable.auth_code_edit_bg);
            authCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The first field has no length limit, so a pasted full code can arrive in it whole;
            // the text watcher then splits or trims it.
            if (i > 0) {
                authCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            }
            authCodeEdit.setWidth(itemWidth);
            authCodeEdit.setHeight(itemHeight);
            editTexts.add(authCodeEdit);
        }
        attributes.recycle();
        setupViews();
    }

    private void setupViews() {
        for (int i = 0; i < editTexts.size(); i++) {
            bindEditText(i);
            addView(editTexts.get(i));
        }
        //自动弹出软键盘
        getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener is never removed, but once focus has been set it
                                // does nothing on later layouts.
                                if (!focusInitialized) {
                                    focusInitialized = showSoftKeyboard(editTexts.get(0), InputMethodManager.SHOW_IMPLICIT);
                                }
                            }
                        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < editTexts.size(); i++) {
            measureChild(getChildAt(i), getMeasuredWidth(), getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int measuredWidth = getMeasuredWidth();
        // The leftover width is shared by codeCount - 1 gaps, which is five for six fields. For
        // example, a width of 1080px and itemWidth 120px give (1080 - 720) / 5 = 72, so the fields
        // start at 0, 192, 384 and so on.
        int space = (measuredWidth - codeCount * itemWidth) / Math.max(codeCount - 1, 1);
        // Every child is laid out at the same fixed itemWidth by itemHeight, starting at the top
        // edge, whatever size measuring gave it.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (itemWidth + space) * i;
            int right = left + itemWidth;
            int top = 0;
            int bottom = itemHeight;
            child.layout(left, top, right, bottom);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true keeps every touch from reaching the fields, so tapping a field never
        // picks it directly; onTouchEvent chooses the focus instead.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On release, focus goes to the first empty field. If all fields are filled, the else
        // branch has already focused the last one. For example, with "12" entered, the first two
        // passes focus the last field, and then the third field takes focus and the loop stops.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < editTexts.size(); i++) {
                EditText editText = editTexts.get(i);
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    showSoftKeyboard(editText, 0);
                    break;
                } else {
                    showSoftKeyboard(editTexts.get(codeCount - 1), 0);
                }
            }
        }
        return true;
    }

    /**
     * 绑定事件
     *
     * @param index 控件索引
     */
    private void bindEditText(final int index) {
        try {
            final EditText editText = this.editTexts.get(index);
            editText.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    try {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Delete clears the current field if it has a digit, otherwise clears
                            // the previous field and moves back to it; the first field never moves
                            // back.
                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                String s = editTexts.get(index).getText().toString();
                                if (!TextUtils.isEmpty(s)) {
                                    editTexts.get(index).setText("");
                                } else if (index > 0) {
                                    editTexts.get(index - 1).setText("");
                                    editTexts.get(index - 1).requestFocus();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Returning false lets the EditText's own key handling still run after this.
                    return false;
                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Clearing a field with setText("") runs this watcher again with empty
                        // text, which is ignored here, so clearCode and delete don't move focus or
                        // fire the listener.
                        if (!TextUtils.isEmpty(s)) {
                            String txt = s.toString();
                            // An input of codeCount characters is split one character per field; for
                            // example, "123456" becomes "1" through "6". Each setText runs that field's
                            // watcher again with one character, which moves focus forward and
                            // fires the listener once the last field is filled.
                            if (codeCount > 1 && s.length() == codeCount) {
                                for (int i = 0; i < editTexts.size(); i++) {
                                    EditText et = editTexts.get(i);
                                    et.setText(txt.substring(i, (i + 1)));
                                }
                            } else {
                                // Extra characters in the first field are cut back to one, which
                                // runs this watcher again for that field.
                                if (txt.length() > 1) {
                                    editText.setText(txt.substring(0, 1));
                                }
                                if (index < editTexts.size() - 1) {
                                    editTexts.get(index + 1).requestFocus();
                                }
                                // This only checks the last field, so after it is filled any later
                                // non-empty edit in any field fires the listener again with the
                                // current joined text.
                                if (!TextUtils.isEmpty(editTexts.get(codeCount - 1).getText())) {
                                    StringBuilder txtBuilder = new StringBuilder();
                                    for (int i = 0; i < editTexts.size(); i++) {
                                        txtBuilder.append(editTexts.get(i).getText().toString());
                                    }
                                    if (codeInputListener != null) {
                                        codeInputListener.onCodeInput(txtBuilder.toString());
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 验证码输入监听
     */
    public void setOnCodeInputDown(OnCodeInputListener onCodeInputListener) {
        this.codeInputListener = onCodeInputListener;
    }

    /**
     * 清空验证码
     */
    public void clearCode() {
        // Each setText("") passes through the watcher without effect, because empty text is
        // skipped.
        for (int i = 0; i < editTexts.size(); i++) {
            editTexts.get(i).setText("");
        }
        editTexts.get(0).requestFocus();
        showSoftKeyboard(editTexts.get(0), 0);
    }

    /**
     * 获取验证码
     *
     * @return 验证码
     */
    public String getAuthCode() {
        StringBuilder stringBuilder = new StringBuilder();
        // Empty fields add nothing, so a partly entered code comes back shorter than codeCount.
        for (int i = 0; i < editTexts.size(); i++) {
            stringBuilder.append(editTexts.get(i).getText().toString());
        }
        return stringBuilder.toString();
    }

    /**
     * Focuses the first field and asks for the keyboard with no flags, whatever the other fields
     * hold.
     */
    public void requestFirstFocus() {
        showSoftKeyboard(editTexts.get(0), 0);
    }

    /**
     * 展示键盘
     *
     * @param view  焦点在View上
     * @param flags 展示模式
     */
    private boolean showSoftKeyboard(EditText view, int flags) {
        // The field must hold focus before showSoftInput, which returns whether the input method
        // accepted the request.
        view.requestFocus();
        return ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, flags);
    }

}
