/*
 * Helpers for the sign-up screens: one hides the keyboard for an input field, and the other turns
 * a button into a 60-second resend countdown. The countdown runs an RxJava interval and maps each
 * tick to the seconds left. It stops after the zero value and updates the button on the Android
 * main thread, enabling it again at the end.
 */
package com.meituan.epassport.modules.signup;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class SignUpUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void hideSoftInput(Context context, EditText editText) {
        Object[] objArr = {context, editText};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3d1a3f97e9fe0251d6e6ab197e180d24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3d1a3f97e9fe0251d6e6ab197e180d24");
            return;
        }
        // Focus is dropped before the keyboard is hidden. The input method service needs the
        // field's window token to find the window whose keyboard it closes.
        editText.clearFocus();
        ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void countdownMsgCode(Button button) {
        Object[] objArr = {button};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "07fbbac9cf2f2995ca478473decede1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "07fbbac9cf2f2995ca478473decede1f");
            return;
        }
        // The button is disabled and relabelled at once, so it cannot be tapped again during the 2
        // seconds before the countdown emits its first value.
        button.setText(R.string.biz_retrieve_code_send);
        button.setEnabled(false);
        // Ticks start after 2 seconds and then come every second as 0, 1, 2 and so on. The map
        // turns tick l into 60 - l, so the button shows 60 at about 2 s and 0 at about 62 s.
        Observable.interval(2, 1, TimeUnit.SECONDS).map(new Func1<Long, Integer>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Integer call(Long l) {
                Object[] objArr = {l};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ffc750a071546428c79659cf9d12024", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ffc750a071546428c79659cf9d12024");
                }
                return Integer.valueOf(60 - l.intValue());
            }
        }).takeUntil(new Func1<Integer, Boolean>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(Integer num) {
                Object[] objArr = {num};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a4e4f927e2621221fdadaf1e8816ff2", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a4e4f927e2621221fdadaf1e8816ff2");
                }
                // takeUntil passes on the value that matches and then completes, so 0 still
                // reaches the subscriber and the stream ends after 61 values.
                return Boolean.valueOf(num.intValue() == 0);
            }
        }).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Integer num) {
                Object[] objArr = {num};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b56c45113d4de69432a41984315d8f5c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b56c45113d4de69432a41984315d8f5c");
                    return;
                }
                // This runs on the main thread because of observeOn; if ticks pile up there,
                // onBackpressureDrop discards the surplus, so a number can be skipped. Each value,
                // 0 included, is first written as the remaining-seconds label. At 0 that label is
                // replaced at once by the original text and the button is enabled again.
                button.setText(String.format(Locale.getDefault(), "%ds后重试", new Object[]{num}));
                if (num.intValue() == 0) {
                    button.setText(R.string.biz_retrieve_code);
                    button.setEnabled(true);
                }
            }
        });
    }
}
