/*
 * Wraps an input method manager and an edit text in a Runnable, so that hiding the keyboard can be
 * deferred to whatever later executes this task.
 */
package com.meituan.passport.utils;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 任务类， 用于隐藏输入法
 */
public final class HideKeyboardTask implements Runnable {
    
    private final InputMethodManager inputMethodManager;
    private final EditText editText;
    
    public HideKeyboardTask(InputMethodManager inputMethodManager, EditText editText) {
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }
    
    @Override
    public void run() {
        // Delegates using the pair that was fixed at construction.
        Utils.hideKeyboard(inputMethodManager, editText);
    }
}
