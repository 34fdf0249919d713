package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import android.text.Editable;
import android.text.TextWatcher;

import rx.functions.Action1;

/**
 * 输入框文字变化后，把新的文字交给 action
 */
public class AreaTextChangedAction implements TextWatcher {
    private final Action1<CharSequence> action;

    public AreaTextChangedAction(Action1<CharSequence> action) {
        this.action = action;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (action != null && s != null) {
            action.call(s);
        }
    }
}
