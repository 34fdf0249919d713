/*
 * A ReactEditText that can refuse focus requests not started from JS, and can keep the IME action
 * on multiline fields. It also replaces or inserts attributed text, meaning text plus image spans
 * built through TextInputAttributedModel and MRNTextInputViewUtil. Every layout request schedules
 * a follow-up measure and layout on the view's queue. MRNTextInputViewManager drives the
 * package-private command methods and reads the line-break flag in its editor action listener.
 */
package com.facebook.react.views.textinput;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

public class MRNTextInputView extends ReactEditText {
    private static final String TAG = "MRNTextInputView";
    /**
     * Also read by the manager's editor action listener to decide whether enter is consumed.
     */
    private boolean mDisableLineBreakOnFocus = false;

    public MRNTextInputView(Context context) {
        super(context);
    }

    public void setDisableLineBreakOnFocus(final boolean disable) {
        mDisableLineBreakOnFocus = disable;
    }

    public boolean isDisableLineBreakOnFocus() {
        return mDisableLineBreakOnFocus;
    }

    private boolean mRequestFocusOptEnable = false;
    private boolean mDisableRequestFocusFromNative = false;
    /**
     * True only while requestFocusFromJS is running.
     */
    private boolean mRequestingFocusFromJS = false;

    /**
     * 开启后，disableRequestFocusFromNative 才生效。
     */
    public void setRequestFocusOptEnable(boolean enable) {
        mRequestFocusOptEnable = enable;
    }

    /**
     * 为 true 时只接受 JS 发起的获取焦点，原生侧（如系统焦点移动）的请求被忽略。
     */
    public void setDisableRequestFocusFromNative(boolean disable) {
        mDisableRequestFocusFromNative = disable;
    }

    public void setFocusableInTouchModeFromJS(boolean focusable) {
        setFocusableInTouchMode(focusable);
    }

    @Override
    public void requestFocusFromJS() {
        // The finally block clears the flag even if super throws. Without it, every later native
        // request would be let through.
        mRequestingFocusFromJS = true;
        try {
            super.requestFocusFromJS();
        } finally {
            mRequestingFocusFromJS = false;
        }
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        // All three conditions are needed to refuse a request. A request arriving while the JS
        // flag is set is passed through.
        if (mRequestFocusOptEnable && mDisableRequestFocusFromNative && !mRequestingFocusFromJS) {
            return false;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (isMultiline() && isDisableLineBreakOnFocus()) {
            // Clearing IME_FLAG_NO_ENTER_ACTION makes the enter key fire the editor action instead
            // of plainly inserting a newline.
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return inputConnection;
    }

    /**
     * A null array is ignored and an empty one clears the text. Null or unconvertible entries are
     * skipped, and if none convert, the current text is left unchanged.
     */
    void setAttributedValue(final ReadableArray value) {
        if (value == null) {
            return;
        }
        if (value.size() == 0) {
            setText("");
            return;
        }
        int size = value.size();
        List<TextInputAttributedModel> models = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ReadableMap map = value.getMap(i);
            if (map == null) {
                continue;
            }
            TextInputAttributedModel model = TextInputAttributedModel.convertModel(getContext(), map, getImageSize());
            if (model != null) {
                models.add(model);
            }
        }

        if (models.size() > 0) {
            MRNTextInputViewUtil.updateAllAttributedModel(this, models);
        }
    }

    void insertAttributedValue(ReadableMap value) {
        if (value == null) {
            return;
        }
        TextInputAttributedModel attributedModel = TextInputAttributedModel.convertModel(getContext(), value, getImageSize());
        if (attributedModel == null) {
            return;
        }
        Editable text = this.getText();
        if (text == null) {
            return;
        }
        String input = attributedModel.getText();
        if (TextUtils.isEmpty(input)) {
            return;
        }
        // Inserts at the selection start. A selected range is not replaced; the new text goes in
        // front of it.
        int start = getSelectionStart();
        int end = start + input.length();
        text.insert(start, input);
        // The image span covers exactly the inserted characters, start to end.
        MRNTextInputViewUtil.setImageSpan(getContext(), text, attributedModel.getImageSource(), start, end);
    }

    void deleteText() {
        // Sends a synthetic backspace key-down through onKeyDown, so deletion follows the same
        // path as a pressed DEL key.
        this.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    private int getImageSize() {
        int lineHeight = getLineHeight();
        if (lineHeight <= 0) {
            lineHeight = MRNTextInputViewUtil.getDefaultLineHeight();
        }
        // Example: a line height of 50 gives images of 60 px. A non-positive line height uses the
        // utility's default instead.
        int size = (int) (lineHeight * 1.2f);
        return size;
    }

    private final Runnable measureTask = new Runnable() {
        @Override
        public void run() {
            // Measures at exactly the current width with an unbounded height, then lays out again
            // at the current bounds.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Removing the pending task first keeps at most one measure task queued, however many
        // layout requests arrive.
        removeCallbacks(measureTask);
        post(measureTask);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a queued measure so it does not run on a detached view.
        removeCallbacks(measureTask);
    }
}
