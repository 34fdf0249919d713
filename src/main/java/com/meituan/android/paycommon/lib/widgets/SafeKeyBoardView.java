package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 安全数字键盘：1-9、0和删除键，按键不经过系统输入法。
 */
public class SafeKeyBoardView extends LinearLayout implements View.OnClickListener {

    public interface KeyboardListener {
        void onKeyInput(String data);

        void onKeyDelete();
    }

    private static final String DELETE = "del";
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};

    private KeyboardListener listener;

    public SafeKeyBoardView(Context context) {
        this(context, null);
    }

    public SafeKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#FFDDDDDD"));
        int height = (int) (52 * getResources().getDisplayMetrics().density);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (String key : row) {
                TextView keyView = new TextView(context);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextSize(22);
                keyView.setTextColor(Color.parseColor("#FF333333"));
                keyView.setText(DELETE.equals(key) ? "\u232B" : key);
                keyView.setTag(key);
                LayoutParams lp = new LayoutParams(0, height, 1);
                lp.setMargins(1, 1, 1, 1);
                if (key.length() == 0) {
                    keyView.setBackgroundColor(Color.parseColor("#FFDDDDDD"));
                } else {
                    keyView.setBackgroundColor(DELETE.equals(key) ? Color.parseColor("#FFCCCCCC") : Color.WHITE);
                    keyView.setOnClickListener(this);
                    keyView.setOnTouchListener(SafeKeyboardTouchListener.getInstance());
                }
                line.addView(keyView, lp);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null || !(v.getTag() instanceof String)) {
            return;
        }
        String key = (String) v.getTag();
        if (DELETE.equals(key)) {
            listener.onKeyDelete();
        } else {
            listener.onKeyInput(key);
        }
    }

    /**
     * 按下时按键变暗，抬起恢复；不消费事件，点击照常分发
     */
    public static boolean onKeyTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }
}
