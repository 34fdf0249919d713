package com.meituan.android.wallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.pay.utils.KeyboardUtils;
import com.meituan.android.paycommon.lib.keyboard.KeyboardProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class EditTextWithClearButton extends EditText implements View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * Shared by every PatchProxy check in this class: when PatchProxy reports support for a call,
     * the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Drawable clearDrawable;
    private Drawable blankDrawable;
    /**
     * True only while clearDrawable, not blankDrawable, is the installed right drawable;
     * handleTouch clears the text only when this is set.
     */
    protected boolean clearButtonShown;
    protected EditTextListener editTextListener;
    private KeyboardProvider keyboardBuilder;
    /**
     * -1 means no custom keyboard; setKeyboardBuilder replaces it, and touch and focus handling
     * branch on it.
     */
    private int keyboardIndex;

    public EditTextWithClearButton(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e73a21a195847790b7c6707c8b2e9748", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e73a21a195847790b7c6707c8b2e9748");
            return;
        }
        // The icon must be loaded before initClearButton, which reads its intrinsic size for the
        // bounds.
        this.clearDrawable = getResources().getDrawable(R.drawable.mpay__ic_clear_selector);
        this.keyboardIndex = -1;
        initClearButton();
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "21a3b086e84f4522070baf598ddf1cce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "21a3b086e84f4522070baf598ddf1cce");
            return;
        }
        this.clearDrawable = getResources().getDrawable(R.drawable.mpay__ic_clear_selector);
        this.keyboardIndex = -1;
        initClearButton();
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "bf8a369fdc7259ce908552de7d9d8ab6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "bf8a369fdc7259ce908552de7d9d8ab6");
            return;
        }
        this.clearDrawable = getResources().getDrawable(R.drawable.mpay__ic_clear_selector);
        this.keyboardIndex = -1;
        initClearButton();
    }

    private void initClearButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5afba1446841dafa0ec84e30365b18b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5afba1446841dafa0ec84e30365b18b");
            return;
        }
        // Compound drawables need explicit bounds when set through setCompoundDrawables; the
        // intrinsic size is used here, e.g. a 48x48 icon gets bounds (0, 0, 48, 48).
        this.clearDrawable.setBounds(0, 0, this.clearDrawable.getIntrinsicWidth(), this.clearDrawable.getIntrinsicHeight());
        this.blankDrawable = new Drawable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void draw(@NonNull Canvas canvas) {
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };
        // Giving the invisible drawable the same bounds keeps the right-hand space the same
        // whether or not the icon shows, so the text does not shift when it toggles.
        this.blankDrawable.setBounds(this.clearDrawable.getBounds());
        updateClearIcon();
        // The listeners are attached after the drawables exist, because their callbacks call
        // updateClearIcon.
        setOnTouchListener(this);
        // Virtual call: a subclass overriding addTextWatcher gets its version installed here,
        // during this constructor, before the subclass constructor body runs.
        addTextWatcher();
        setOnFocusChangeListener(this);
        setOnEditorActionListener(EditorActionListener.createEditorActionListener(this));
    }

    /**
     * Reached through EditorActionListener; always returns true so the action counts as handled,
     * and tells the listener only for actionId 6.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, "0e34adb43ac03ceecc15ab643a7fb732", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, "0e34adb43ac03ceecc15ab643a7fb732")).booleanValue();
        }
        if (actionId == 6 && this.editTextListener != null) {
            this.editTextListener.onEditorDone();
        }
        return true;
    }

    public void setEditTextListener(EditTextListener editTextListener) {
        this.editTextListener = editTextListener;
    }

    public void addTextWatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8cab2dd458e0d2549058d948cc1b5de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8cab2dd458e0d2549058d948cc1b5de");
        } else {
            addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "20e00f26feae7de9bfb2bc3ccdfce7ed", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "20e00f26feae7de9bfb2bc3ccdfce7ed");
                    } else {
                        notifyTextState();
                    }
                }
            });
        }
    }

    /**
     * Called after every text change; refreshes the icon and reports true for non-empty text,
     * false for empty, so the listener may hear the same state repeatedly.
     */
    public void notifyTextState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7b67319dca8323039ed251e15710065", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7b67319dca8323039ed251e15710065");
            return;
        }
        updateClearIcon();
        if (this.editTextListener != null) {
            if (TextUtils.isEmpty(getText().toString())) {
                this.editTextListener.onContentStateChanged(false);
            } else {
                this.editTextListener.onContentStateChanged(true);
            }
        }
    }

    /**
     * Returns false on every path, so the touch is never consumed and the EditText still handles
     * focus and cursor placement itself.
     */
    public boolean handleTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "ed6b89527d90f1d63c00f84d37bf94f4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "ed6b89527d90f1d63c00f84d37bf94f4")).booleanValue();
        }
        // Index 2 is the right drawable; after initClearButton it holds either clearDrawable or
        // blankDrawable.
        if (getCompoundDrawables()[2] == null) {
            return false;
        }
        // Only the finger-lift ends a tap, so down and move events are passed on untouched.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // Hit test on the icon's column: with width 600, right padding 20 and a 48-wide icon, a
        // lift at x greater than 532 clears the text.
        if (this.clearButtonShown && event.getX() > getWidth() - getPaddingRight() - this.clearDrawable.getIntrinsicWidth()) {
            setText("");
            updateClearIcon();
        }
        // With a custom keyboard configured, it is opened only if not already showing; otherwise a
        // focused field goes through KeyboardUtils.showKeyboard.
        if (this.keyboardIndex != -1 && this.keyboardBuilder != null) {
            if (!this.keyboardBuilder.isShowing) {
                this.keyboardBuilder.showKeyboard((EditText) v, this.keyboardIndex);
                return false;
            }
            return false;
        } else if (this.isFocused()) {
            KeyboardUtils.showKeyboard(EditTextWithClearButton.this);
            return false;
        } else {
            return false;
        }
    }

    /**
     * The icon appears only when the field has focus, contains text and isClearEnabled agrees; any
     * other case installs the blank drawable.
     */
    public void updateClearIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a06a04f15f46a2869b9d7c76dfbd830", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a06a04f15f46a2869b9d7c76dfbd830");
        } else if (isFocused() && !TextUtils.isEmpty(getText().toString()) && isClearEnabled()) {
            // Left, top and bottom drawables are re-read and passed back so only the right slot
            // changes.
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearDrawable, getCompoundDrawables()[3]);
            this.clearButtonShown = true;
        } else {
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], blankDrawable, getCompoundDrawables()[3]);
            this.clearButtonShown = false;
        }
    }

    /**
     * A failing resource lookup falls back to the default icon; finally reruns initClearButton so
     * bounds and the blank drawable match the new icon.
     */
    public void setClearButton(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "a4e30a074057c85455674de700fe2ee2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "a4e30a074057c85455674de700fe2ee2");
            return;
        }
        try {
            this.clearDrawable = getResources().getDrawable(resId);
        } catch (Exception e) {
            this.clearDrawable = getResources().getDrawable(R.drawable.mpay__ic_clear_selector);
        } finally {
            initClearButton();
        }
    }

    /**
     * Public and non-final, so a subclass can override it to keep the icon hidden.
     */
    public boolean isClearEnabled() {
        return true;
    }

    /**
     * On gaining focus with no custom keyboard, a showing custom keyboard is hidden and
     * HideKeyboardTask is posted to run after this callback returns; with one, it is shown for
     * this field. The icon is refreshed on both gain and loss, since its visibility depends on
     * focus.
     */
    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "58e16360effa276c57cac06a1258b980", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "58e16360effa276c57cac06a1258b980");
            return;
        }
        if (hasFocus) {
            if (this.keyboardIndex == -1) {
                if (this.keyboardBuilder != null && this.keyboardBuilder.isShowing) {
                    this.keyboardBuilder.hideKeyboard();
                }
                new Handler().post(HideKeyboardTask.createHideKeyboardTask(this));
            } else if (this.keyboardBuilder != null) {
                this.keyboardBuilder.showKeyboard((EditText) v, this.keyboardIndex);
            }
        }
        updateClearIcon();
    }

    private void hideSoftKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fcab4d09b4b4ad9b039b15edfb0bbde1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fcab4d09b4b4ad9b039b15edfb0bbde1");
        } else {
            KeyboardUtils.showKeyboard(EditTextWithClearButton.this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "130f9eeb6f98b99abbadcb68c2783a0c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "130f9eeb6f98b99abbadcb68c2783a0c")).booleanValue();
        }
        return handleTouch(v, event);
    }

    public void setKeyboardBuilder(KeyboardProvider keyboardBuilder, int index) {
        this.keyboardBuilder = keyboardBuilder;
        this.keyboardIndex = index;
    }

    // Accessors for the listener and task classes
    public static void performHideSoftKeyboard(EditTextWithClearButton button) {
        button.hideSoftKeyboard();
    }

    public static boolean performEditorAction(EditTextWithClearButton button, TextView v, int actionId, KeyEvent event) {
        return button.handleEditorAction(v, actionId, event);
    }

    /**
     * Callbacks: onEditorDone from handleEditorAction, onContentStateChanged from notifyTextState.
     */
    public interface EditTextListener {
        void onEditorDone();

        void onContentStateChanged(boolean hasText);
    }
}
