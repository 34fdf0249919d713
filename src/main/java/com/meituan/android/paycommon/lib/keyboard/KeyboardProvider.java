package com.meituan.android.paycommon.lib.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.utils.DensityUtils;

/**
 * 支付页的数字键盘：显示在页面根布局底部，代替系统输入法向EditText输入。
 * 类型1为纯数字，2为数字加X（证件号），3为数字加小数点（金额）。
 */
public class KeyboardProvider implements View.OnClickListener {

    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_ID_CARD = 2;
    public static final int TYPE_AMOUNT = 3;

    private static final String DELETE = "del";
    private static final String DONE = "done";

    public boolean isShowing;

    private final Context context;
    private final LinearLayout rootView;
    private LinearLayout keyboardView;
    private EditText editText;

    public KeyboardProvider(Context context, LinearLayout rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public void showKeyboard(EditText target, int type) {
        if (target == null || rootView == null) {
            return;
        }
        editText = target;
        target.setShowSoftInputOnFocus(false);
        target.requestFocus();
        if (keyboardView != null) {
            rootView.removeView(keyboardView);
        }
        keyboardView = buildKeyboard(type);
        rootView.addView(keyboardView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        isShowing = true;
    }

    public void hideKeyboard() {
        if (keyboardView != null && rootView != null) {
            rootView.removeView(keyboardView);
        }
        keyboardView = null;
        isShowing = false;
    }

    public void release() {
        hideKeyboard();
        editText = null;
    }

    @Override
    public void onClick(View v) {
        if (editText == null || !(v.getTag() instanceof String)) {
            return;
        }
        String key = (String) v.getTag();
        Editable text = editText.getText();
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(0, editText.getSelectionEnd());
        if (DONE.equals(key)) {
            hideKeyboard();
        } else if (DELETE.equals(key)) {
            if (start != end) {
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            text.replace(Math.min(start, end), Math.max(start, end), key);
        }
    }

    private LinearLayout buildKeyboard(int type) {
        String extra = type == TYPE_ID_CARD ? "X" : type == TYPE_AMOUNT ? "." : DONE;
        String[][] keys = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {extra, "0", DELETE}};
        LinearLayout keyboard = new LinearLayout(context);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(Color.parseColor("#FFDDDDDD"));
        int height = DensityUtils.dpToPx(context, 50);
        for (String[] row : keys) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                TextView keyView = new TextView(context);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextSize(20);
                keyView.setTextColor(Color.parseColor("#FF333333"));
                keyView.setBackgroundColor(Color.WHITE);
                keyView.setText(DELETE.equals(key) ? "\u232B" : DONE.equals(key) ? "完成" : key);
                keyView.setTag(key);
                keyView.setOnClickListener(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height, 1);
                lp.setMargins(1, 1, 1, 1);
                line.addView(keyView, lp);
            }
            keyboard.addView(line);
        }
        return keyboard;
    }
}
