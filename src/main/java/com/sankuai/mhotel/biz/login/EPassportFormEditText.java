/*
 * A login form field built as a FrameLayout that inflates a label, an EditText, a clear button and
 * left and right slots for extra views, configured from XML attributes. One TextWatcher drives the
 * display: it toggles the clear button and the right slot, switches to a bold typeface, and, when
 * inputStyle is 0, rewrites the text through StringUtils.formatPhoneCode, using suppressTextChange
 * to skip the callback caused by its own setText. Focus changes on the EditText show or hide the
 * keyboard and the clear button. Once onWindowFocusChanged has captured the root view and built a
 * transparent overlay, focus changes also add that overlay over the window while the field is
 * focused, so a touch outside the field clears focus. Most methods first ask PatchProxy and, when
 * it reports support, dispatch to it instead of running their own body.
 */
package com.sankuai.mhotel.biz.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.epassport.base.utils.KeyBoardUtil;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class EPassportFormEditText extends FrameLayout {

    /**
     * Passed to every PatchProxy.isSupport call in this class; each method body below runs only
     * when isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public EditText editText;
    public TextView labelView;
    public View clearButton;
    public ViewGroup rootView;
    public FrameLayout rightAddViewLayout;
    public FrameLayout leftAddViewLayout;
    public String textLabel;
    /**
     * Set from ep_isBold; when true the input is bold while non-empty and uses the default
     * typeface while empty.
     */
    public boolean boldInput;
    /**
     * Re-entrancy guard for phone formatting: set just before the watcher calls setText, then
     * cleared by the nested callback that the setText itself causes.
     */
    public boolean suppressTextChange;
    public OnEditTextFocusChangeListener focusChangeListener;
    public TextChangeListener textChangeListener;
    public StatisticsListener statisticsListener;
    /**
     * Set from ep_editFocus; decides whether the container is made focusable at construction
     * (false) or only on the first focus gain (true).
     */
    public boolean editFocus;
    /**
     * Set from ep_inputStyle, defaulting to -1; only the value 0 turns on phone-number formatting
     * in the watcher.
     */
    public int inputStyle;
    /**
     * Built lazily in onWindowFocusChanged and reused; added to rootView while the field has focus
     * and removed when it loses focus.
     */
    public View overlayView;

    /**
     * Delegates to the three-argument constructor, which alone calls initView; the patch check
     * here runs only after that delegation has finished.
     */
    public EPassportFormEditText(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c84fbdd5544607e4b944c10599cec723", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c84fbdd5544607e4b944c10599cec723");
            return;
        }
    }

    public EPassportFormEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6190b825921f89771b74074f766c3c3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6190b825921f89771b74074f766c3c3a");
            return;
        }
    }

    public EPassportFormEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "905dcdbb485538c8f11205fe409f6d73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "905dcdbb485538c8f11205fe409f6d73");
            return;
        }
        initView(context, attrs);
    }

    /**
     * Must run after super(...) because it inflates children into this view; bindListeners comes
     * last because it needs the views looked up here.
     */
    private void initView(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "cae8aa0facc0085d4b51f6eb25fd1189", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "cae8aa0facc0085d4b51f6eb25fd1189");
            return;
        }
        // The indices passed to getString, getInt and getBoolean below are positions in this
        // array, e.g. 6 is ep_edit_label and 8 is ep_inputStyle, so reordering entries changes
        // which attribute each read gets.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.hint,
                android.R.attr.singleLine,
                android.R.attr.maxLength,
                android.R.attr.inputType,
                R.attr.ep_contentColor,
                R.attr.ep_editFocus,
                R.attr.ep_edit_label,
                R.attr.ep_error,
                R.attr.ep_inputStyle,
                R.attr.ep_isBold,
                R.attr.ep_labelColor,
                R.attr.ep_labelWidthPercent,
                R.attr.ep_lineVisible,
                R.attr.ep_orientation
        });

        textLabel = a.getString(6);
        a.getString(7);
        int inputType = a.getInt(3, 0);
        String hintText = a.getString(0);
        // A default of -1 means the length filter below is cleared rather than set.
        int maxLength = a.getInt(2, -1);
        inputStyle = a.getInt(8, -1);
        editFocus = a.getBoolean(5, false);
        a.getBoolean(12, true);
        boldInput = a.getBoolean(9, false);
        boolean singleLine = a.getBoolean(1, false);
        a.recycle();

        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true makes the layout's children children of this FrameLayout, which the
        // findViewById calls below rely on.
        inflater.inflate(R.layout.mh_epassport_form_edit_text_layout, this, true);

        if (!editFocus) {
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        labelView = findViewById(R.id.label);
        editText = findViewById(R.id.input);
        clearButton = findViewById(R.id.clear);
        rightAddViewLayout = findViewById(R.id.right_add_view_layout);
        leftAddViewLayout = findViewById(R.id.left_add_view_layout);

        labelView.setText(textLabel);
        editText.setInputType(inputType);
        editText.setHint(hintText);
        // Single-line mode scrolls horizontally on one line; otherwise the text wraps over up to
        // three lines with a vertical scrollbar.
        if (singleLine) {
            editText.setSingleLine();
            editText.setMaxLines(1);
            editText.setHorizontallyScrolling(true);
            editText.setVerticalScrollBarEnabled(false);
        } else {
            editText.setSingleLine(false);
            editText.setMaxLines(3);
            editText.setHorizontallyScrolling(false);
            editText.setVerticalScrollBarEnabled(true);
        }
        // 设置输入的最大长度
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            // An empty array drops any filter from the layout, so a zero or missing maxLength
            // leaves the length unlimited; e.g. maxLength 11 above caps input at 11 characters.
            editText.setFilters(new InputFilter[]{});
        }
        // Starts at the default typeface; the watcher switches to bold only once there is text and
        // boldInput is set.
        editText.setTypeface(Typeface.DEFAULT);
        bindListeners();
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74241f1dc9360a0671f5fe35db215462", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74241f1dc9360a0671f5fe35db215462");
            return;
        }
        // A single watcher handles visibility, typeface and phone formatting on every change,
        // including changes made by setText and clearText.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For empty text the right slot is hidden only when one of its children is a
                // CheckBox, and the loop returns at the first one; with no CheckBox the slot keeps
                // its visibility.
                if (TextUtils.isEmpty(s)) {
                    if (boldInput) {
                        editText.setTypeface(Typeface.DEFAULT);
                    }

                    clearButton.setVisibility(View.GONE);
                    for (int i = 0; i < rightAddViewLayout.getChildCount(); i++) {
                        if (rightAddViewLayout.getChildAt(i) instanceof CheckBox) {
                            rightAddViewLayout.setVisibility(View.GONE);
                            return;
                        }
                    }
                } else {
                    // Any non-empty text shows the right slot again, undoing the hide done for
                    // empty text.
                    rightAddViewLayout.setVisibility(View.VISIBLE);

                    if (boldInput) {
                        editText.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    // The clear button appears only while the EditText is focused; onFocusChanged
                    // covers it when focus arrives later.
                    if (editText.isFocused()) {
                        clearButton.setVisibility(View.VISIBLE);
                    }

                    // input style 0 formats the text as a phone number
                    String inputCode = null;
                    String currentCode = getText();
                    if (inputStyle == 0) {
                        inputCode = StringUtils.formatPhoneCode(currentCode);
                    }

                    // The flag is set before setText so that the nested onTextChanged fired by
                    // setText takes the branch below, clears the flag and does not format again.
                    if (inputStyle == 0 && !suppressTextChange) {
                        suppressTextChange = true;
                        if (inputCode == null) {
                            return;
                        }
                        editText.setText(inputCode);
                        // start + count is the caret position just after the edit in the
                        // unformatted text, e.g. typing one character at start 3 gives 4.
                        int selection = start + count;
                        if (selection < inputCode.length() && selection < s.length()) {
                            // A deletion (before > 0) that leaves a space just left of the caret
                            // steps the caret back one; an insertion in that spot moves it forward
                            // one; otherwise it stays at start + count.
                            if (before > 0 && selection - 1 >= 0 && inputCode.charAt(selection - 1) == ' '){
                                editText.setSelection(selection - 1);
                            } else if (selection - 1 >= 0 && inputCode.charAt(selection - 1) == ' ') {
                                editText.setSelection(selection + 1);
                            } else {
                                editText.setSelection(selection);
                            }
                        } else if (inputCode.length() > s.length()) {
                            editText.setSelection(s.length());
                        } else {
                            editText.setSelection(inputCode.length());
                        }
                    } else if (suppressTextChange) {
                        suppressTextChange = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With phone formatting, after each change, including the nested one from setText,
                // the caret is put at the end of the text.
                if (inputStyle == 0) {
                    if (editText.getText() != null) {
                        editText.setSelection(editText.getText().length());
                    }
                }

                // Also runs for the nested change caused by the formatting setText, so a listener
                // can get more than one call for one keystroke.
                if (textChangeListener != null) {
                    textChangeListener.onTextEdited(s);
                }
            }
        });

        // The listener sits on the inner EditText, so focus passing between the container and the
        // EditText reaches onFocusChanged.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EPassportFormEditText.this.onFocusChanged(v, hasFocus);
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearText(v);
            }
        });

        // Touches on the container itself go to onTouch, which clears the EditText's focus when
        // the touch falls outside the input area.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return EPassportFormEditText.this.onTouch(v, event);
            }
        });
    }

    /**
     * Order matters: listeners hear about the change first, then the clear button, focus, keyboard
     * and overlay follow the new state.
     */
    public final void onFocusChanged(View v, boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a6f621dd0fda156f826f796af0558d5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a6f621dd0fda156f826f796af0558d5f");
            return;
        }
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChanged(hasFocus);
        }
        if (hasFocus && statisticsListener != null) {
            statisticsListener.onFocusGained();
        }
        // The clear button is shown only when there is text and focus was gained; losing focus
        // always hides it.
        boolean canClearText = !TextUtils.isEmpty(editText.getText()) && hasFocus;
        clearButton.setVisibility(canClearText ? View.VISIBLE : View.GONE);
        if (hasFocus) {
            // With ep_editFocus true the container was not focusable after construction and
            // becomes so here on the first focus gain.
            if (editFocus) {
                setFocusable(true);
                setFocusableInTouchMode(true);
            }
            editText.requestFocus();
            KeyBoardUtil.showKeyboard(editText);
        } else {
            editText.clearFocus();
            KeyBoardUtil.hideKeyboard(editText);
        }
        // Does nothing until onWindowFocusChanged has set rootView and overlayView. Added as the
        // last child of the root, the overlay sits above other content, so touches elsewhere reach
        // onTouchOutside.
        if (overlayView != null && rootView != null) {
            if (hasFocus) {
                rootView.addView(overlayView);
            } else {
                rootView.removeView(overlayView);
            }
        }
    }

    /**
     * Setting empty text runs the watcher's empty branch, which hides the clear button and may
     * hide the right slot.
     */
    public final void clearText(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5b9b7297e00f61f9dd4db6a343e770f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5b9b7297e00f61f9dd4db6a343e770f1");
        } else {
            editText.setText("");
        }
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "97872e2228da21b2e4f25c6a07c24e7a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "97872e2228da21b2e4f25c6a07c24e7a");
        } else {
            // The event is in v's own coordinates; isTouchOutside compares window coordinates.
            int[] windowOffset = {0, 0};
            v.getLocationInWindow(windowOffset);
            // The copy is offset and recycled, so the event passed on to other handlers keeps its
            // own coordinates.
            MotionEvent windowEvent = MotionEvent.obtain(event);
            windowEvent.offsetLocation(windowOffset[0], windowOffset[1]);
            boolean outside = isTouchOutside(v, windowEvent, getContext());
            windowEvent.recycle();
            // Clearing focus fires onFocusChanged(false), which hides the keyboard and removes the
            // overlay.
            if (outside) {
                editText.clearFocus();
            }
            // Returning false leaves the event unconsumed, so normal touch handling still runs.
            return false;
        }
    }

    /**
     * Never returns null: an absent Editable gives an empty string.
     */
    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb6eb828b16f729ef5bb0026194ef33f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb6eb828b16f729ef5bb0026194ef33f");
        }
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }

    public String getTextLabel() {
        return textLabel;
    }

    /**
     * Goes through the watcher, so phone formatting, typeface, visibility and textChangeListener
     * all apply to text set here.
     */
    public void setText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "39d5cba1aa5507f853aad610f3389c50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "39d5cba1aa5507f853aad610f3389c50");
        } else {
            editText.setText(text);
        }
    }

    /**
     * Forwards the listener to the inner EditText instead of the container, so keys typed into the
     * field reach it.
     */
    @Override
    public void setOnKeyListener(OnKeyListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "6d8cc7c8b148d34a63a00de146c32d0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "6d8cc7c8b148d34a63a00de146c32d0e");
        } else {
            editText.setOnKeyListener(l);
        }
    }

    public void setLabelViewText(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, "b81027c8d0b54bd1f797e592b6d28491", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, "b81027c8d0b54bd1f797e592b6d28491");
        } else {
            labelView.setText(label);
        }
    }

    public void setContentViewHint(String hintText) {
        if (PatchProxy.isSupport(new Object[]{hintText}, this, changeQuickRedirect, false, "ed6234d787e413281044b686e1d8860a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hintText}, this, changeQuickRedirect, false, "ed6234d787e413281044b686e1d8860a");
        } else {
            editText.setHint(hintText);
        }
    }

    public void setErrorViewState() {

    }

    public void setErrorMsg(String errorMsg) {

    }

    /**
     * Shows the slot at once; the watcher may hide it again when the text becomes empty and the
     * slot holds a CheckBox.
     */
    public void addRightView(View addView) {
        if (PatchProxy.isSupport(new Object[]{addView}, this, changeQuickRedirect, false, "9ab8ba2f6537255beebb23b7ce1eade5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{addView}, this, changeQuickRedirect, false, "9ab8ba2f6537255beebb23b7ce1eade5");
        } else if (rightAddViewLayout != null) {
            rightAddViewLayout.setVisibility(View.VISIBLE);
            rightAddViewLayout.addView(addView);
        }
    }

    public void addLeftView(View addView) {
        if (PatchProxy.isSupport(new Object[]{addView}, this, changeQuickRedirect, false, "ccc7a1cf46c2fab16c5ba50a7852856c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{addView}, this, changeQuickRedirect, false, "ccc7a1cf46c2fab16c5ba50a7852856c");
        } else if (leftAddViewLayout != null) {
            leftAddViewLayout.setVisibility(VISIBLE);
            leftAddViewLayout.addView(addView);
        }
    }

    public void setLineVisible(boolean visible) {

    }

    /**
     * The root view is captured again each time the window gains focus, while the transparent
     * overlay is created only once and reused.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "69e711db101b382413f649227ad6d575", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "69e711db101b382413f649227ad6d575");
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            rootView = (ViewGroup) getRootView();
            if (overlayView == null) {
                overlayView = new View(getContext());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                overlayView.setBackgroundColor(getResources().getColor(R.color.epassport_color_transparent));
                overlayView.setLayoutParams(lp);
                overlayView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return onTouchOutside(v, event);
                    }
                });
            }
        }

    }

    /**
     * The overlay fills the root view, so its event coordinates are compared with this field's
     * window position; the touch is not consumed.
     */
    public final boolean onTouchOutside(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "9aecbc6f700e089e7e9847031c68ec52", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "9aecbc6f700e089e7e9847031c68ec52");
        } else {
            if (isTouchOutside(EPassportFormEditText.this, event, getContext())) {
                KeyBoardUtil.hideKeyboard(editText);
                editText.clearFocus();
            }
            return false;
        }
    }

    /**
     * Gives false only for a point strictly inside the view and to the right of the label. E.g. a
     * view at window x 0, width 1000, with a label 200 wide: x 150 counts as outside, x 500 as
     * inside. The event must be in window coordinates.
     */
    public boolean isTouchOutside(View view, MotionEvent event, Context context) {
        if (PatchProxy.isSupport(new Object[]{view, event, context}, this, changeQuickRedirect, false, "07eaa8027c7eb24da0aba64955cc9939", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, event, context}, this, changeQuickRedirect, false, "07eaa8027c7eb24da0aba64955cc9939");
        } else {
            int windowX;
            int windowY;
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            windowX = location[0];
            windowY = location[1];
            return !(event.getX() > windowX && event.getX() < (windowX + view.getWidth()) &&
                    event.getY() > windowY && event.getY() < windowY + view.getHeight() &&
                    event.getX() > windowX + labelView.getWidth());
        }
    }

    /**
     * Holds one listener; a new call replaces the old one and null turns notification off. The two
     * setters below work the same way.
     */
    public void setOnEditTextFocusChangeListener(OnEditTextFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setStatisticsListener(StatisticsListener statisticsListener) {
        this.statisticsListener = statisticsListener;
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /**
     * Called from onFocusChanged for both focus gain and focus loss.
     */
    public interface OnEditTextFocusChangeListener {
        public void onFocusChanged(boolean hasFocus);
    }

    /**
     * Called from afterTextChanged with the edited text after every change.
     */
    public interface TextChangeListener {
        void onTextEdited(Editable editable);
    }

    /**
     * Called from onFocusChanged only when focus is gained.
     */
    public interface StatisticsListener {
        void onFocusGained();
    }
}
