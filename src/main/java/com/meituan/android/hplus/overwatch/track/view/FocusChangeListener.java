/*
 * Shared focus listener that records an action with code 6 whenever an EditText loses focus.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.view.View;
import android.widget.EditText;

import com.meituan.android.hplus.overwatch.track.action.Recorder;

/**
 * 记录 输入框 失去焦点事件
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {

    private static FocusChangeListener instance;

    public static FocusChangeListener getInstance() {
        if (instance == null) {
            synchronized (ViewTreeWalker.class) {
                if (null == instance) {
                    instance = new FocusChangeListener();
                }
            }
        }

        return instance;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus, and focus changes on any view that is not an EditText, record nothing.
        if (v instanceof EditText && !hasFocus) {
            Recorder.recordViewAction(v, 6);
        }
    }
}
