package com.meituan.epassport.base.staterx;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 把多个状态源合成为一个按钮的可用状态：所有输入框都不为空、所有 IStateObservable 都为 ENABLED 时按钮可用。
 * 用法：StateObservable.assemble().appendObservable(...).appendTextView(...).subscribe(button)
 */
public class StateObservable {

    private final List<IStateObservable> observables = new ArrayList<>();
    private final List<TextView> textViews = new ArrayList<>();
    private View target;

    public static StateObservable assemble() {
        return new StateObservable();
    }

    public StateObservable appendObservable(IStateObservable observable) {
        if (observable != null) {
            observables.add(observable);
        }
        return this;
    }

    public StateObservable appendObservable(TextView textView) {
        return appendTextView(textView);
    }

    public StateObservable appendTextView(TextView textView) {
        if (textView != null) {
            textViews.add(textView);
        }
        return this;
    }

    public void subscribe(View view) {
        target = view;
        for (IStateObservable observable : observables) {
            observable.subscribe(state -> update());
        }
        for (TextView textView : textViews) {
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    update();
                }
            });
        }
        update();
    }

    private void update() {
        if (target == null) {
            return;
        }
        boolean enabled = true;
        for (IStateObservable observable : observables) {
            if (observable.getState() != State.ENABLED) {
                enabled = false;
                break;
            }
        }
        if (enabled) {
            for (TextView textView : textViews) {
                if (TextUtils.isEmpty(textView.getText())) {
                    enabled = false;
                    break;
                }
            }
        }
        target.setEnabled(enabled);
    }
}
