/*
 * A form row that pairs a label with an inner EditText, plus a clear button, divider line, error
 * text and optional left and right slots, all inflated from one layout and configured from XML
 * attributes. init reads the attributes, binds the child views and then installs listeners. A text
 * watcher drives the clear button and the bold typeface, and in phone style it reformats the text
 * and places the caret. Focus changes toggle the divider, the keyboard and the error text, and add
 * or remove a transparent overlay on the root view that onWindowFocusChanged captures. Nearly
 * every method first asks PatchProxy whether to dispatch elsewhere, and if so it skips its own
 * body.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.epassport.base.utils.KeyBoardUtil;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class EPassportFormEditText extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Value of the ep_inputStyle attribute that turns on phone formatting in the text watcher and
     * the 11-character check in checkValid.
     */
    private static final int PHONE = 0;
    /**
     * Default for a missing ep_inputStyle. Only PHONE is ever compared, so any other value behaves
     * the same as this one.
     */
    private static final int DEFAULT = -1;
    /**
     * Fraction of the row's width given to the label column. init applies a guideline change only
     * when the XML value differs from this exact float.
     */
    private static final float DEFAULT_LABEL_WIDTH_PERCENT = 0.2388f; // 目标宽度比例
    public StatisticsListener statisticsListener;
    /**
     * Root view of the window, captured in onWindowFocusChanged. The focus listener adds emptyView
     * to it and removes it again, so it stays null until the window first gains focus.
     */
    public ViewGroup mViewRoot;
    /**
     * Full-size transparent overlay created lazily on window focus. It is present in mViewRoot
     * only while the input holds focus.
     */
    public View emptyView;
    public View clearView;
    public TextView errorView;
    public FrameLayout addRightViewLayout;
    public FrameLayout addLeftViewLayout;
    public OnEditTextFocusChangeListener changeListener;
    public EditTextChange textChangeListener;
    public Guideline guideline;
    public float labelWidthPercent;
    /**
     * Re-entry flag for phone formatting. It is set before input.setText re-fires onTextChanged,
     * so the nested call sees it, skips formatting and resets it to false.
     */
    public boolean formated;

    public interface EditTextChange {
        void afterTextChange(Editable editable);
    }

    public EditText input;
    public TextView labelView;
    public TextView lineView;
    /**
     * Either PHONE, DEFAULT or any other integer from XML. Only a value equal to PHONE changes
     * behaviour.
     */
    public int style;
    public boolean isBold;
    /**
     * When false, init makes this frame focusable itself. When true, the frame becomes focusable
     * only once the input first gains focus.
     */
    public boolean editFocus;
    public String mLabel;


    /**
     * Only this constructor runs init. The other two chain into it, so their own PatchProxy checks
     * run after the view is already built.
     */
    public EPassportFormEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "04f9c172edd8e9b904a381dd5564f819", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "04f9c172edd8e9b904a381dd5564f819");
        } else {
            labelWidthPercent = DEFAULT_LABEL_WIDTH_PERCENT;
            init(context, attrs);
        }
    }

    public EPassportFormEditText(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d12b28b0053bb286cc4844886ce84c42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d12b28b0053bb286cc4844886ce84c42");
        }
    }

    public EPassportFormEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "249a2979d1244a446a2ccfe4a6af452a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "249a2979d1244a446a2ccfe4a6af452a");
        }
    }


    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "bfe4fb72cdad150544e561e294cb67df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "bfe4fb72cdad150544e561e294cb67df");
        } else {
            // The int array fixes the attribute order, so each getX call below must use the index
            // noted beside its attribute. Adding an entry anywhere but the end shifts every later
            // index.
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    new int[]{
                            android.R.attr.hint, // 0
                            android.R.attr.singleLine, // 1
                            android.R.attr.maxLength, // 2
                            android.R.attr.inputType, // 3
                            R.attr.ep_contentColor, // 4
                            R.attr.ep_editFocus, // 5
                            R.attr.ep_edit_label, // 6
                            R.attr.ep_error, // 7
                            R.attr.ep_inputStyle, // 8
                            R.attr.ep_isBold, // 9
                            R.attr.ep_labelColor, // 10
                            R.attr.ep_labelWidthPercent, // 11
                            R.attr.ep_lineVisible, // 12
                            R.attr.ep_orientation // 13
                    });
            mLabel = typedArray.getString(6);
            String error = typedArray.getString(7);
            // inputType defaults to 0 and maxLength to -1 when absent. A maxLength of -1 later
            // clears the input's filters instead of limiting the length.
            int inputType = typedArray.getInt(3, 0);
            String hint = typedArray.getString(0);
            int maxLength = typedArray.getInt(2, -1);
            style = typedArray.getInt(8, -1);
            editFocus = typedArray.getBoolean(5, false);
            boolean lineVisible = typedArray.getBoolean(12, true);
            isBold = typedArray.getBoolean(9, false);
            boolean singleLine = typedArray.getBoolean(1, false);
            // A missing ep_labelWidthPercent yields the default, so the guideline check near the
            // end of init is skipped.
            labelWidthPercent = typedArray.getFloat(11, 0.2388f);
            // The TypedArray must be recycled before inflating; every attribute needed later has
            // already been copied into a local or a field.
            typedArray.recycle();
            // Inflates into this frame with attachToRoot true, so the findViewById calls below can
            // find the children.
            LayoutInflater.from(context).inflate(R.layout.epassport_form_edit_text_layout, this, true);
            if (!editFocus) {
                setFocusable(true);
                setFocusableInTouchMode(true);
            }
            labelView = findViewById(R.id.label);
            input = findViewById(R.id.input);
            clearView = findViewById(R.id.clear);
            errorView = findViewById(R.id.error_message);
            lineView = findViewById(R.id.edit_divider_line);
            addRightViewLayout = findViewById(R.id.right_add_view_layout);
            addLeftViewLayout = findViewById(R.id.left_add_view_layout);
            guideline = findViewById(R.id.edit_vertical_guide_line); // 初始化Guideline

            // 设置子组件状态
            if (lineVisible) {
                lineView.setVisibility(VISIBLE);
            } else {
                lineView.setVisibility(GONE);
            }
            // The divider starts unselected; only the focus listener selects it, while the input
            // has focus.
            lineView.setSelected(false);
            labelView.setText(mLabel);
            input.setInputType(inputType);
            input.setHint(hint);
            errorView.setText(error);

            // 设置输入框特性
            if (singleLine) {
                // Single-line mode keeps text on one horizontally scrolling line. Otherwise the
                // input wraps and grows to at most 3 lines with a vertical scrollbar.
                input.setSingleLine();
                input.setMaxLines(1);
                input.setHorizontallyScrolling(true);
                input.setVerticalScrollBarEnabled(false);
            } else {
                input.setSingleLine(false);
                input.setMaxLines(3);
                input.setHorizontallyScrolling(false);
                input.setVerticalScrollBarEnabled(true);
            }

            // 设置输入长度限制
            if (maxLength > 0) {
                // Replaces the whole filter array, so any filter the inflated layout gave the
                // input is dropped. For example, maxLength 11 keeps only the first 11 typed
                // characters.
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            } else {
                // A zero or missing maxLength installs an empty filter array, which removes any
                // length limit.
                input.setFilters(new InputFilter[]{});
            }

            input.setTypeface(Typeface.DEFAULT);
            initListener();
            // Exact float comparison against the default. For example, 0.3 from XML moves the
            // guideline to 30% of the width, while the default leaves the layout's own guide
            // untouched.
            if (labelWidthPercent != DEFAULT_LABEL_WIDTH_PERCENT) {
                setLabelWidthPercent(labelWidthPercent);
            }
        }
    }

    /**
     * Ignores values outside (0, 1]. For example, 0.5 is stored and moves the guideline to half
     * the width, while 0 or 1.5 leave the current state as it is.
     */
    public void setLabelWidthPercent(float percent) {
        if (PatchProxy.isSupport(new Object[]{new Float(percent)}, this, changeQuickRedirect, false, "88bf55672fe94cb3f78f6462bce86c7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(percent)}, this, changeQuickRedirect, false, "88bf55672fe94cb3f78f6462bce86c7e");
        } else if (percent > 0 && percent <= 1) {
            this.labelWidthPercent = percent;
            adjustGuidelinePosition();
        }
    }

    /**
     * Changes only guidePercent on the existing ConstraintLayout params. Setting the params again
     * is what makes the layout re-measure.
     */
    private void adjustGuidelinePosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd55375af06d65ff64f3ca1598734842", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd55375af06d65ff64f3ca1598734842");
        } else if (guideline != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
            params.guidePercent = labelWidthPercent;
            guideline.setLayoutParams(params);
        }
    }

    public void setLineVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1829a94c26a3dd40bb9689025edc4818", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1829a94c26a3dd40bb9689025edc4818");
        } else if (visible) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a20da238ce67a84b2a8b3c3fa943703", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a20da238ce67a84b2a8b3c3fa943703");
        } else {
            // 编辑框文本监听
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    if (PatchProxy.isSupport(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, "2400a5b9eb06c371743257f506b3182c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, "2400a5b9eb06c371743257f506b3182c");
                        return;
                    }
                    // Empty text always hides the clear button and restores the normal typeface
                    // when isBold is on. For non-empty text, the button shows only while the input
                    // is focused.
                    if (TextUtils.isEmpty(s)) {
                        if (isBold) {
                            input.setTypeface(Typeface.DEFAULT);
                        }
                        clearView.setVisibility(GONE);
                    } else {
                        if (isBold) {
                            input.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                        if (input.isFocused()) {
                            clearView.setVisibility(VISIBLE);
                        }
                        // Typing into a focused input hides any error message that checkValid or
                        // setErrorViewState showed.
                        if (input.isFocused() && errorView.getVisibility() == VISIBLE) {
                            errorView.setVisibility(GONE);
                        }
                        String newText = null;
                        String text = getText();
                        // StringUtils.formatPhoneCode gets the whole current text, not just the
                        // changed range. Its null result ends formatting without changing the
                        // text.
                        if (style == PHONE) {
                            newText = StringUtils.formatPhoneCode(text);
                        }

                        if (style == PHONE && !formated) {
                            formated = true;
                            if (newText == null) {
                                return;
                            }
                            // This setText fires onTextChanged again from inside this call.
                            // Because formated is already true, the nested call goes to the final
                            // branch and clears the flag, which stops endless recursion.
                            input.setText(newText);
                            // index is the end of the just-edited range in the text before
                            // formatting. It is used as a caret position in the formatted text,
                            // adjusted around spaces.
                            int index = start + count;
                            if (index < newText.length() && index < s.length()) {
                                // On a deletion (before > 0) that leaves a space just before the
                                // caret, the caret steps back over it. For example, index 4 with a
                                // space at position 3 puts the caret at 3.
                                if (before > 0 && index - 1 >= 0 && newText.charAt(index - 1) == (char) 32) {
                                    input.setSelection(index - 1);
                                } else if (index - 1 >= 0 && newText.charAt(index - 1) == (char) 32) {
                                    // On an insertion that lands right after a space, the caret
                                    // moves one further. For example, start 3 and count 1 give
                                    // index 4, and a space at position 3 sets the caret to 5.
                                    input.setSelection(index + 1);
                                } else {
                                    input.setSelection(index);
                                }
                            } else {
                                // An edit that ends at the end of the text leaves the caret at the
                                // end of the formatted text.
                                input.setSelection(newText.length());
                            }
                        } else if (formated) {
                            formated = false;
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "dc9dec8f8a5914a3e5358fca68dc069c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "dc9dec8f8a5914a3e5358fca68dc069c");
                    } else {
                        // In phone style the caret is moved to the end after a change made while
                        // the input is not focused. Edits in the focused input keep the selection
                        // that onTextChanged set.
                        if (style == PHONE && input.getText() != null && !input.isFocused()) {
                            input.setSelection(input.getText().length());
                        }

                        // Without a registered textChangeListener nothing else happens; the
                        // selection change above still applies.
                        if (textChangeListener == null) {
                            return;
                        }
                        textChangeListener.afterTextChange(editable);
                    }
                }
            });

            input.setOnFocusChangeListener((v, hasFocus) -> {
                if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b28a81bd7fb35ca777c6928bac75365e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b28a81bd7fb35ca777c6928bac75365e");
                } else {
                    // The external focus callback and the statistics hook run before this view
                    // changes its own state. The statistics hook fires only on gaining focus.
                    if (changeListener != null) {
                        changeListener.onEditTextFocusChange(hasFocus);
                    }

                    if (hasFocus && statisticsListener != null) {
                        statisticsListener.addStatistics();
                    }

                    // Despite its name, isEmpty is true only when the input is focused and holds
                    // text, and that is exactly when the clear button shows.
                    boolean isEmpty = !TextUtils.isEmpty(input.getText()) && hasFocus;
                    clearView.setVisibility(isEmpty ? VISIBLE : GONE);
                    if (hasFocus) {
                        lineView.setSelected(true);
                        if (errorView.getVisibility() == VISIBLE) {
                            errorView.setVisibility(GONE);
                        }
                        // With editFocus set, the frame becomes focusable only now, so later focus
                        // can leave the input for the frame.
                        if (editFocus) {
                            setFocusable(true);
                            setFocusableInTouchMode(true);
                        }
                        input.requestFocus();
                        KeyBoardUtil.showKeyboard(input);
                        // Adding the overlay on focus lets touches elsewhere on the screen reach
                        // its touch listener, which can drop focus. Removing it on blur keeps it
                        // from staying over the window.
                        if (emptyView != null && mViewRoot != null) {
                            mViewRoot.addView(emptyView);
                        }
                    } else {
                        lineView.setSelected(false);
                        input.clearFocus();
                        KeyBoardUtil.hideKeyboard(input);
                        if (emptyView != null && mViewRoot != null) {
                            mViewRoot.removeView(emptyView);
                        }
                    }
                }
            });

            // Clearing through setText runs the text watcher, which hides the clear button and, if
            // isBold is on, resets the typeface.
            clearView.setOnClickListener((v) -> {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "696b6eaa0c562ebc2a3c4272cf4e0538", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "696b6eaa0c562ebc2a3c4272cf4e0538");
                } else {
                    input.setText("");
                }
            });

            setOnTouchListener((v, event) -> {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "0433b2c84afc068d7fb70b674b10d4d8", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "0433b2c84afc068d7fb70b674b10d4d8");
                } else {
                    // isShouldHideInput compares against window positions, so the frame-relative
                    // event is copied with its location shifted by this view's window offset.
                    // Using a copy leaves the original event unchanged for normal dispatch.
                    int[] windowOffset = new int[]{0, 0};
                    v.getLocationInWindow(windowOffset);
                    MotionEvent windowEvent = MotionEvent.obtain(event);
                    windowEvent.offsetLocation(windowOffset[0], windowOffset[1]);
                    boolean shouldHide = isShouldHideInput(v, windowEvent, getContext());
                    // The copy made by MotionEvent.obtain must be recycled here, and its result
                    // has been read just before.
                    windowEvent.recycle();
                    if (shouldHide) {
                        input.clearFocus();
                    }

                    // Returns false so the touch is not consumed here and normal touch handling of
                    // the frame still runs.
                    return false;
                }
            });
        }
    }

    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5c8c034b84b1bc95343391fa4fc494a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5c8c034b84b1bc95343391fa4fc494a");
        } else {
            // Never returns null; a missing Editable becomes "", so callers such as checkValid can
            // call string methods on the result directly.
            return input.getText() == null ? "" : input.getText().toString();
        }
    }

    public EditText getEditText() {
        return input;
    }

    public String getTextLabel() {
        return mLabel;
    }

    public TextView getLabelTextView() {
        return labelView;
    }

    public void setText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "2779db16b7119adede33d50fdec60276", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "2779db16b7119adede33d50fdec60276");
        } else {
            input.setText(text);
        }
    }

    /**
     * Forwards key listening to the inner input instead of this frame, since the input is the view
     * that receives key events while typing.
     */
    @Override
    public void setOnKeyListener(OnKeyListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "80f4b65fc7d71d05689ad98218b7b774", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "80f4b65fc7d71d05689ad98218b7b774");
        } else {
            input.setOnKeyListener(l);
        }
    }

    public void setLabelViewText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "074247676d44067c7ad9a5ac1a252781", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "074247676d44067c7ad9a5ac1a252781");
        } else {
            labelView.setText(text);
        }
    }

    public void setErrorMsg(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "579e4f5a13dae559da2d4f2e6906eab2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "579e4f5a13dae559da2d4f2e6906eab2");
        } else {
            errorView.setText(text);
        }
    }

    public void setContentViewHint(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "e3c9dd062a6041ba402dfcb707d858f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "e3c9dd062a6041ba402dfcb707d858f6");
        } else {
            input.setHint(text);
        }
    }

    /**
     * Makes the slot visible and appends the view; repeated calls stack several views in the same
     * slot. The call is ignored when the layout lacks the slot.
     */
    public void addRightView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6b7457d125e055dd9685bfa2cb43ed46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6b7457d125e055dd9685bfa2cb43ed46");
        } else if (addRightViewLayout != null) {
            addRightViewLayout.setVisibility(VISIBLE);
            addRightViewLayout.addView(view);
        }
    }

    public void addLeftView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "951807522bb8ea2575e9203aa66b8dc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "951807522bb8ea2575e9203aa66b8dc3");
        } else if (addLeftViewLayout != null) {
            addLeftViewLayout.setVisibility(VISIBLE);
            addLeftViewLayout.addView(view);
        }
    }

    /**
     * Any empty text is invalid. In PHONE style the text must also have exactly 11 characters once
     * spaces are removed. For example, a 13-character text with two spaces passes, while 12
     * characters without spaces fails.
     */
    public boolean checkValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9d5dcddc458af08c0c9571256f68c0a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9d5dcddc458af08c0c9571256f68c0a");
        } else {
            boolean valid = !StringUtils.isEmpty(getText());
            if (valid && style != DEFAULT && style == PHONE) {
                if (getText().replace(" ", "").length() == 11) {
                    valid = true;
                } else {
                    valid = false;
                }
            }

            // An invalid result marks the input selected and shows the error message set by
            // setErrorMsg or the ep_error attribute. A valid result hides a visible error.
            if (!valid) {
                input.setSelected(true);
                errorView.setVisibility(VISIBLE);
            }

            if (valid && errorView.getVisibility() == VISIBLE) {
                errorView.setVisibility(GONE);
            }

            return valid;
        }
    }

    /**
     * Shows the error message without running any validation.
     */
    public void setErrorViewState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d34456f59b3efb056da0e2bae088d06e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d34456f59b3efb056da0e2bae088d06e");
        } else {
            errorView.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike checkValid, this uses StringUtils.isBlank, has no phone-length rule and changes no
     * view state.
     */
    public boolean checkIsEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97e5d3cb1507431357a48fcd48440988", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97e5d3cb1507431357a48fcd48440988");
        } else {
            return StringUtils.isBlank(getText());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "52a383b2901689243f9aec06dc19e4e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "52a383b2901689243f9aec06dc19e4e2");
        } else {
            super.onWindowFocusChanged(hasWindowFocus);
            if (hasWindowFocus) {
                // The root view is refreshed each time the window gains focus, but the overlay is
                // built only once and then reused.
                mViewRoot = (ViewGroup) this.getRootView();
                if (emptyView == null) {
                    emptyView = new View(this.getContext());
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    emptyView.setBackgroundColor(getResources().getColor(R.color.epassport_color_transparent));
                    emptyView.setLayoutParams(lp);
                    // A touch on the overlay that falls outside the input area hides the keyboard
                    // and clears focus. Clearing focus runs the focus listener, which then removes
                    // the overlay. Returning false leaves the event unconsumed.
                    emptyView.setOnTouchListener((v, event) -> {
                        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "878ab4e01fd522473a56cfcf81aff1dd", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "878ab4e01fd522473a56cfcf81aff1dd");
                        } else {
                            if (isShouldHideInput(this, event, getContext())) {
                                KeyBoardUtil.hideKeyboard(input);
                                input.clearFocus();
                            }

                            return false;
                        }
                    });
                }
            }

        }
    }

    /**
     * Returns true unless the event lies strictly inside v's window bounds and to the right of the
     * label's width. Event coordinates must therefore be window coordinates. For example, with v
     * at left 0, width 1000 and a label 240 wide, x 100 gives true and x 500 inside the vertical
     * range gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event, Context context) {
        if (PatchProxy.isSupport(new Object[]{v, event, context}, this, changeQuickRedirect, false, "a45ba5d890b9ba28730ccd81c0e0c3f3", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event, context}, this, changeQuickRedirect, false, "a45ba5d890b9ba28730ccd81c0e0c3f3");
        } else {
            int[] leftTop = new int[]{0, 0};
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int left = leftTop[0];
            int right = left + v.getWidth();
            // length is the x position where the label ends, so a touch on the label counts as
            // outside and leads to hiding.
            int length = left + labelView.getWidth();
            boolean result = event.getX() > (float) length && event.getX() < (float) right && event.getY() > (float) top && event.getY() < (float) bottom;
            return !result;
        }
    }

    /**
     * Tests against the inner input rather than this frame. The caller must pass an event already
     * in window coordinates, since no offset is applied here.
     */
    public void hideSoftKeyBoard(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "f9a3a5b2f6042d21e5a9111fa75808a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "f9a3a5b2f6042d21e5a9111fa75808a2");
        } else {
            if (isShouldHideInput(input, event, getContext())) {
                input.clearFocus();
            }
        }
    }

    /**
     * Receives each focus change of the inner input, before this view updates its own divider,
     * keyboard and overlay.
     */
    public void setOnEditTextFocusChangeListener(OnEditTextFocusChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Called only when the inner input gains focus, not when it loses it.
     */
    public void setStatisticsListener(StatisticsListener listener) {
        statisticsListener = listener;
    }

    /**
     * Called after every text change, including the nested change that phone formatting makes with
     * setText.
     */
    public void setTextChangeListener(EditTextChange listener) {
        textChangeListener = listener;
    }

    public interface StatisticsListener {
        void addStatistics();
    }

    public interface OnEditTextFocusChangeListener {
        void onEditTextFocusChange(boolean focus);
    }
}
