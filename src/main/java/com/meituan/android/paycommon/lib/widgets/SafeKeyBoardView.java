/*
 * Adapts the inherited keyboard view to this package's callback names: a KeyboardListener is
 * wrapped in a KeyInputListener that forwards each digit and delete, and a static touch helper
 * hands the event to isMoveEvent.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 安全数字键盘：按键、绘制和触摸过滤都由应用里的同名控件实现，这里沿用支付库的包名和回调名。
 */
public class SafeKeyBoardView extends com.sankuai.mhotel.egg.component.paycommon.SafeKeyBoardView {

    public interface KeyboardListener {
        void onKeyInput(String data);

        void onKeyDelete();
    }

    public SafeKeyBoardView(Context context) {
        super(context);
    }

    public SafeKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(final KeyboardListener listener) {
        // A null listener is passed on as null rather than wrapped, so no wrapper is left calling
        // into a missing listener.
        setListener(listener == null ? null : new KeyInputListener() {
            @Override
            public void onInput(String digit) {
                listener.onKeyInput(digit);
            }

            @Override
            public void onDelete() {
                listener.onKeyDelete();
            }
        });
    }

    /**
     * Returns the isMoveEvent result for this view and event unchanged.
     */
    public static boolean onKeyTouch(View v, MotionEvent event) {
        return isMoveEvent(v, event);
    }
}
