/*
 * Attaches a custom keyboard to an EditText in one of two ways. The two-argument bind shows the
 * keyboard at once in mode 1. The three-argument bind limits the field to six characters and
 * installs KeyboardTouchListener, which ties the keyboard to an optional SmsCodeObserver. When the
 * user lifts a finger on the field, the listener stops SMS observation before it shows the
 * keyboard, so a queued auto-filled code is dropped.
 */
package com.meituan.android.paycommon.lib.keyboard;

import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.meituan.android.paycommon.lib.paypassword.SmsCodeObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class KeyboardBinder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void bind(KeyboardProvider keyboard, EditText editText, SmsCodeObserver callback) {
        // In every method here, a true PatchProxy.isSupport hands the call to
        // PatchProxy.accessDispatch and skips the normal body.
        if (PatchProxy.isSupport(new Object[]{keyboard, editText, callback}, null, changeQuickRedirect, true, "f6fff019ff7045e6cfe0965e36e34d4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{keyboard, editText, callback}, null, changeQuickRedirect, true, "f6fff019ff7045e6cfe0965e36e34d4e");
        } else {
            // setFilters replaces the whole filter array, so filters set earlier on the field are
            // lost and only the six-character limit remains. Longer typed or pasted text is cut to
            // six characters.
            InputFilter[] filters = new InputFilter[]{
                    new InputFilter.LengthFilter(6)
            };
            editText.setFilters(filters);
            // On touch up, stop observing SMS and show the keyboard
            editText.setOnTouchListener(new KeyboardTouchListener(keyboard, 1, -1, callback));
        }
    }

    public static void bind(KeyboardProvider keyboard, EditText editText) {
        if (PatchProxy.isSupport(new Object[]{keyboard, editText}, null, changeQuickRedirect, true, "c1596fb7ec2e9703687dda1c5b794135", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{keyboard, editText}, null, changeQuickRedirect, true, "c1596fb7ec2e9703687dda1c5b794135");
        } else if (keyboard != null && editText != null) {
            keyboard.showKeyboard(editText, 1);
        }
    }

    public static class KeyboardTouchListener implements View.OnTouchListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        private int secondaryMode;
        private KeyboardProvider keyboard;
        private int mode;
        private SmsCodeObserver callback;

        public KeyboardTouchListener(KeyboardProvider keyboard, int mode, int secondaryMode, SmsCodeObserver callback) {
            if (PatchProxy.isSupport(new Object[]{keyboard, new Integer(mode), new Integer(secondaryMode), callback}, this, changeQuickRedirect, false, "32bf6218ea41edef39b6996961f3be20", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{keyboard, new Integer(mode), new Integer(secondaryMode), callback}, this, changeQuickRedirect, false, "32bf6218ea41edef39b6996961f3be20");
                return;
            }
            this.callback = callback;
            this.keyboard = keyboard;
            this.secondaryMode = secondaryMode;
            this.mode = mode;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{view, event}, this, changeQuickRedirect, false, "12b63483bbd04f6284b12ba691006ac0", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{view, event}, this, changeQuickRedirect, false, "12b63483bbd04f6284b12ba691006ac0");
            }

            // Only ACTION_UP does any work, so a tap shows the keyboard once, and down and move
            // events pass through untouched.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // With a null callback the keyboard is simply shown. Otherwise stopping first
                // unregisters the observer and removes any queued code message.
                if (callback != null) {
                    callback.stopObserving();
                }
                // The cast assumes the listener sits on an EditText, as the three-argument bind
                // arranges.
                keyboard.showKeyboard((EditText) view, mode);
            }
            // Returning false leaves the event unconsumed, so the EditText still runs its own
            // touch handling, such as taking focus and placing the cursor.
            return false;
        }

    }

}
