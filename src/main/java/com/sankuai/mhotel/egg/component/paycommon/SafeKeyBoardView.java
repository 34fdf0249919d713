/*
 * Hosts a digit keypad inflated from a layout and turns the keyboard view's key codes into
 * KeyInputListener callbacks. The delete key becomes onDelete, and other nonzero codes become
 * onInput with a digit string. Each constructor builds the key action listener first and then
 * calls initKeyboard. initKeyboard wires that listener, the shared move filter and a keyboard
 * loaded from XML into the inflated keyboard view. The listener field is read on every key press,
 * so it can be set or replaced at any time; while it is null, presses are dropped.
 */
package com.sankuai.mhotel.egg.component.paycommon;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class SafeKeyBoardView extends FrameLayout {
    /**
     * Receives decoded key presses. digit is the key code shifted by the code of '0', passed as a
     * string.
     */
    public interface KeyInputListener {
        void onInput(String digit);

        void onDelete();
    }

    /**
     * Patch redirect hook checked at the top of each method. When a redirect reports support for a
     * call, the call is dispatched to it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built in each constructor before initKeyboard runs, because initKeyboard hands this instance
     * to the keyboard view.
     */
    private KeyboardView.OnKeyboardActionListener keyActionListener;
    /**
     * May be null. Every key callback checks it before use.
     */
    private KeyInputListener listener;

    // Accessor used by the key action listeners.
    public static KeyInputListener listenerOf(SafeKeyBoardView view) {
        // Returns the current listener field, which may be null.
        return view.listener;
    }

    public SafeKeyBoardView(Context context) {
        super(context);
        // If a redirect takes over this constructor, neither the key listener nor the keypad is
        // set up here.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d7c1681871a072036f9c86fbb2e3897a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d7c1681871a072036f9c86fbb2e3897a");
            return;
        }
        // Only onKey acts. Text, press, release and swipe events are ignored.
        keyActionListener = new KeyboardView.OnKeyboardActionListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onText(CharSequence charSequence) {

            }

            @Override
            public void onRelease(int i) {

            }

            @Override
            public void onPress(int i) {

            }

            @Override
            public void onKey(int i, int[] ints) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), ints}, this, changeQuickRedirect, false, "f889ca9a771272ce7f517b754e75ccc2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), ints}, this, changeQuickRedirect, false, "f889ca9a771272ce7f517b754e75ccc2");
                    return;
                }
                // Checked before the digit path, so the delete code is never turned into a digit
                // string.
                if (i == Keyboard.KEYCODE_DELETE) {
                    if (listenerOf(SafeKeyBoardView.this) != null) {
                        listenerOf(SafeKeyBoardView.this).onDelete();
                    }
                } else {
                    // Key code 0 is ignored and produces no callback.
                    if (i != 0) {
                        if (listenerOf(SafeKeyBoardView.this) != null) {
                            // Subtracting the char '0' (code 48) maps character codes to digits:
                            // key code 55 gives 55 - 48 = 7, sent as "7". Codes outside '0' to '9'
                            // are not filtered and yield other numbers.
                            listenerOf(SafeKeyBoardView.this).onInput(String.valueOf(i - '0'));
                        }

                    }
                }
            }

            @Override
            public void swipeUp() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeDown() {

            }
        };
        // Must follow the assignment above; otherwise the keyboard view would be given a null
        // action listener.
        initKeyboard();
    }

    /**
     * Same setup as the single-argument constructor, with the attributes passed to the superclass.
     */
    public SafeKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "42a73b5c6b145590415b2744d9584cd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "42a73b5c6b145590415b2744d9584cd8");
            return;
        }
        keyActionListener = new KeyboardView.OnKeyboardActionListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onText(CharSequence charSequence) {

            }

            @Override
            public void onRelease(int i) {

            }

            @Override
            public void onPress(int i) {

            }

            @Override
            public void onKey(int i, int[] ints) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), ints}, this, changeQuickRedirect, false, "f889ca9a771272ce7f517b754e75ccc2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), ints}, this, changeQuickRedirect, false, "f889ca9a771272ce7f517b754e75ccc2");
                    return;
                }
                if (i == Keyboard.KEYCODE_DELETE) {
                    if (listenerOf(SafeKeyBoardView.this) != null) {
                        listenerOf(SafeKeyBoardView.this).onDelete();
                    }
                } else {
                    if (i != 0) {
                        if (listenerOf(SafeKeyBoardView.this) != null) {
                            listenerOf(SafeKeyBoardView.this).onInput(String.valueOf(i - '0'));
                        }

                    }
                }
            }

            @Override
            public void swipeUp() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeDown() {

            }
        };
        initKeyboard();
    }

    /**
     * Same setup again, also passing the default style attribute to the superclass.
     */
    public SafeKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f521b82552502e828affb53dcf410880", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f521b82552502e828affb53dcf410880");
            return;
        }
        keyActionListener = new KeyboardView.OnKeyboardActionListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onText(CharSequence charSequence) {

            }

            @Override
            public void onRelease(int i) {

            }

            @Override
            public void onPress(int i) {

            }

            @Override
            public void onKey(int i, int[] ints) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), ints}, this, changeQuickRedirect, false, "f889ca9a771272ce7f517b754e75ccc2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), ints}, this, changeQuickRedirect, false, "f889ca9a771272ce7f517b754e75ccc2");
                    return;
                }
                if (i == Keyboard.KEYCODE_DELETE) {
                    if (listenerOf(SafeKeyBoardView.this) != null) {
                        listenerOf(SafeKeyBoardView.this).onDelete();
                    }
                } else {
                    if (i != 0) {
                        if (listenerOf(SafeKeyBoardView.this) != null) {
                            listenerOf(SafeKeyBoardView.this).onInput(String.valueOf(i - '0'));
                        }

                    }
                }
            }

            @Override
            public void swipeUp() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeDown() {

            }
        };
        initKeyboard();
    }

    /**
     * Inflates the keypad layout into this frame and configures the keyboard view inside it. It
     * runs once per constructor, so each instance holds one keypad.
     */
    private void initKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c8003ce1e783f4b4271eae3a605ab6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c8003ce1e783f4b4271eae3a605ab6d");
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so addView below gives the root default frame layout params.
        View keyBoardView = inflater.inflate(R.layout.mh_common_safe_keyboard_input_view, null, false);
        addView(keyBoardView);
        // The layout must hold a CustomKeyboardView with id keyboard_view; any other type there
        // makes this cast throw.
        CustomKeyboardView keyboardView = (CustomKeyboardView) keyBoardView.findViewById(R.id.keyboard_view);
        keyboardView.setEnabled(true);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setOnKeyboardActionListener(keyActionListener);
        // Move events are consumed by the shared filter, so sliding a finger across keys does not
        // reach the keyboard view.
        keyboardView.setOnTouchListener(TouchFilter.moveFilter);
        // Turns off the key preview popup shown on press.
        keyboardView.setPreviewEnabled(false);
        // Key layout and key codes come from the symbols XML resource, and the digit mapping in
        // onKey depends on those codes.
        Keyboard keyboard = new Keyboard(getContext(), R.xml.symbols);
        keyboardView.setKeyboard(keyboard);
    }

    /**
     * Static test used by TouchFilter. It is true only for ACTION_MOVE, and v is not read.
     */
    public static final boolean isMoveEvent(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, null, changeQuickRedirect, true, "70d4d54e47682203dedf35b9657e2a58", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, null, changeQuickRedirect, true, "70d4d54e47682203dedf35b9657e2a58");
        }
        return (event.getAction() == MotionEvent.ACTION_MOVE);
    }

    public KeyInputListener getListener() {
        return listener;
    }

    /**
     * Replaces any earlier listener. Passing null stops key callbacks.
     */
    public void setListener(KeyInputListener listener) {
        this.listener = listener;
    }
}
