/*
 * A horizontal login input row that builds all of its children in code: an optional "+code"
 * country label with a thin divider, a weighted EditText, a password eye toggle and a quick-clear
 * button, with a bottom line drawn in onDraw. Construction reads the XML attributes and builds
 * each child. It then installs input filters and listeners, and only at the end adds the children
 * in layoutViews. The EditText keeps a single focus listener that forwards every change to each
 * registered OnFocusChangeListener, and the first of these recolours the underline and shows or
 * hides the icons. Callers read and write text through setText and getText, and can add watchers
 * and listeners or call focusAndShowKeyboard.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.DensityUtils;
import com.meituan.ssologin.utils.LogUtils2;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:登陆输入框，可选配输入手机号/密码
 */
public class LoginEditText extends LinearLayout {
    /**
     * Passed to the PatchProxy.isSupport guard at the top of most methods; when that guard returns
     * true the method hands its arguments to PatchProxy.accessDispatch and returns without running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText editText;//输入框
    private ImageView eyeView;
    private ImageView clearView;
    private TextView countryCodeView;//+86

    private boolean showEye;//眼睛图标
    private boolean showQuickClear;//快速清除
    private boolean focusable;//是否获取焦点

    private String hint;//提示文字
    private String text;//文字
    /**
     * Read from XML and mapped in initEditText: 0 email, 1 phone, 2 password, any other value
     * plain text; 2 also turns off the text selection action mode.
     */
    private int inputType;//输入法样式
    /**
     * Mapped in initEditText: 1 becomes IME_ACTION_DONE, while 0 or any other value becomes
     * IME_ACTION_NEXT.
     */
    private int imeOptions;//输入法action样式

    private boolean focusChangeEnabled;//是否启用焦点改变事件
    /**
     * Stroke paint for the bottom line; the internal focus handler switches its colour between
     * line_color and the accent colour.
     */
    private Paint linePaint;
    private String countryCode;//国家区号
    /**
     * Character limit from XML; with the default 0, or any negative value, no LengthFilter is
     * installed.
     */
    private int maxLength;

    /**
     * Created in the constructor before initAttributes runs; each listener is called in order of
     * registration, and the internal focus handler is always first.
     */
    private List<OnFocusChangeListener> focusListeners;
    /**
     * Stays null until setOnCountryCodeClickListener is called; label clicks are ignored while it
     * is null.
     */
    private CountryCodeClickListener countryCodeListener;

    private boolean layoutReady = false;// 软键盘是否已弹出

    /**
     * Delegates with a null AttributeSet, so every attribute takes its default: email input type,
     * Next action, not focusable, no eye or clear icon, no country label and no length limit.
     */
    public LoginEditText(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3824672b5e89b8927939db490b0175c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3824672b5e89b8927939db490b0175c6");
            return;
        }
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a00731a9e428a9918e79a22a10272c98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a00731a9e428a9918e79a22a10272c98");
            return;
        }
        // Must come before initAttributes, because initAttributes registers the internal focus
        // handler through addOnFocusChangeListener. initPaint can run afterwards because linePaint
        // is first used when drawing or on a focus change.
        focusListeners = new ArrayList<OnFocusChangeListener>();
        initAttributes(context, attrs);
        initPaint();
    }

    /**
     * Updates both the stored code and the label text. The label appears on screen only if
     * layoutViews added it during construction, which happens only when the XML code was
     * non-empty.
     */
    public void setCountryCode(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "76db6d98118bc9576e62b9b41e964d3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "76db6d98118bc9576e62b9b41e964d3f");
            return;
        }
        this.countryCode = code;
        countryCodeView.setText("+" + code);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setOnFocusChange(boolean onFocusChange) {
        this.focusChangeEnabled = onFocusChange;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "9449831e108f4037b9e66cb5bf4f836d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "9449831e108f4037b9e66cb5bf4f836d");
            return;
        }
        // The line runs from half a dp above the bottom at the left edge to the bottom-right
        // corner, and is drawn before the children so they paint over it.
        float stopY = getMeasuredHeight();
        float stopX = getMeasuredWidth();
        canvas.drawLine(0, getMeasuredHeight() - DensityUtils.dp2px(getContext(), 0.5f), stopX, stopY, linePaint);
        super.onDraw(canvas);
    }

    /**
     * 解析自定义属性值
     */
    private void initAttributes(final Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d5cac6949f72acea878fbae5410ba494", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d5cac6949f72acea878fbae5410ba494");
            return;
        }
        // LinearLayout skips onDraw by default, so without this call the bottom line would never
        // be drawn.
        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);
        // The typedArray indices below follow the order of this array: 0 country code, 1
        // focusable, 2 eye, 3 quick clear, 4 hint, 5 imeOptions, 6 input type, 7 length, 8 text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.login_country_code, R.attr.login_edit_focusable, R.attr.login_edit_have_eye, R.attr.login_edit_have_quick_clear, R.attr.login_edit_hint, R.attr.login_edit_imeOptions, R.attr.login_edit_input_type, R.attr.login_edit_length, R.attr.login_edit_text});
        showEye = typedArray.getBoolean(2, false);
        showQuickClear = typedArray.getBoolean(3, false);
        showEye = typedArray.getBoolean(2, false);
        showQuickClear = typedArray.getBoolean(3, false);
        text = typedArray.getString(8);
        hint = typedArray.getString(4);
        countryCode = typedArray.getString(0);
        imeOptions = typedArray.getInt(5, 0);
        inputType = typedArray.getInt(6, 0);
        focusable = typedArray.getBoolean(1, false);
        maxLength = typedArray.getInt(7, 0);
        // Every value has to be read before recycle, since the TypedArray must not be used after
        // it.
        typedArray.recycle();

        // The children are created before the filter and listener setup below, which reference
        // editText, eyeView and clearView, and before layoutViews adds them.
        initCountryCodeView(context);
        initEditText(context);
        initEyeView(context);
        initClearView(context);

        //禁用输入框空格
        InputFilter[] filters = maxLength > 0 ? new InputFilter[]{new SpaceBlockingFilter(), new InputFilter.LengthFilter(maxLength)} : new InputFilter[]{new SpaceBlockingFilter()};
        // setFilters replaces the array set in initEditText, so this combined space-plus-length
        // array is the one that applies.
        editText.setFilters(filters);

        //设置焦点改变监听器
        addOnFocusChangeListener(new OnFocusChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "43beaa7952d0ff052d09017996756d40", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "43beaa7952d0ff052d09017996756d40");
                    return;
                }
                // Gaining focus shows each icon only if its flag is set, and tints the line with
                // the accent colour. Losing focus hides both icons and restores line_color.
                // invalidate makes onDraw repaint the line in its new colour.
                if (hasFocus) {
                    linePaint.setColor(getResources().getColor(R.color.dx_sso_colorAccent));
                    eyeView.setVisibility(showEye ? VISIBLE : GONE);
                    clearView.setVisibility(showQuickClear ? VISIBLE : GONE);
                    LoginEditText.this.invalidate();
                } else {
                    eyeView.setVisibility(GONE);
                    clearView.setVisibility(GONE);
                    linePaint.setColor(getResources().getColor(R.color.line_color));
                    LoginEditText.this.invalidate();
                }
            }
        });

        //设置焦点变化监听器
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b12e30b9d7d9657d3f26a0ecc8f009fe", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b12e30b9d7d9657d3f26a0ecc8f009fe");
                    return;
                }
                // The EditText has room for only one focus listener, so this one forwards each
                // change to every registered listener in turn.
                if (focusListeners != null) {
                    for (OnFocusChangeListener listener : focusListeners) {
                        listener.onFocusChange(v, hasFocus);
                    }
                }
            }
        });

        //粘贴复制事件
        if (inputType == 2) {//不允许从密码输入框中复制数据
            // Only the raw attribute value 2 (password) installs this callback. A field switched
            // to plain text later through the eye toggle keeps it.
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Returning false cancels the selection action mode, so no cut, copy or paste
                    // menu appears for the field.
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        }
        // Runs last so that every child is fully configured before it is attached.
        layoutViews(context);
    }

    public void addOnFocusChangeListener(OnFocusChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "bec87086e69c6b6b56e679f45d226554", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "bec87086e69c6b6b56e679f45d226554");
            return;
        }
        // No duplicate check is made, so a listener added twice is called twice per focus change.
        focusListeners.add(listener);
    }

    /**
     * 布局页面
     */
    private void layoutViews(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8975f5cb3bcc126c43b38f524187a01e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8975f5cb3bcc126c43b38f524187a01e");
            return;
        }
        // The label and its divider are added only when the XML country code is non-empty;
        // otherwise the row starts with the EditText.
        if (!TextUtils.isEmpty(countryCode)) {
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(countryCodeView, textParams);

            View view = new View(context);
            view.setBackgroundColor(getResources().getColor(R.color.line_color));
            // Divider is half a dp wide and full height, with 10dp top and bottom margins and an
            // 8dp gap before the EditText.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams((int) DensityUtils.dp2px(context, .5f), LayoutParams.MATCH_PARENT);
            lp.rightMargin = (int) DensityUtils.dp2px(context, 8);
            lp.topMargin = (int) DensityUtils.dp2px(context, 10);
            lp.bottomMargin = (int) DensityUtils.dp2px(context, 10);
            addView(view, lp);
        }
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the EditText take all the width left over after the label, divider and the
        // two icons.
        editParams.weight = 1;
        addView(editText, editParams);
        LinearLayout.LayoutParams eyeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(eyeView, eyeParams);
        LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(clearView, clearParams);
    }

    private void initCountryCodeView(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "70e65c06abd5257973326d90608fa4fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "70e65c06abd5257973326d90608fa4fc");
            return;
        }

        countryCodeView = new TextView(context);

        int padding = (int) DensityUtils.dp2px(context, 13);
        // 13dp horizontal padding on both sides, and none vertically, so the label's height
        // follows the row.
        countryCodeView.setPadding(padding, 0, padding, 0);
        countryCodeView.setGravity(Gravity.CENTER_VERTICAL);
        countryCodeView.setText("+" + countryCode);
        countryCodeView.setTextColor(getResources().getColor(R.color.color_666666));
        countryCodeView.setTextSize(20f);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_country_code_arrow);
        if (drawable != null) {
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Places the arrow to the right of the "+code" text, 2dp away from it.
            countryCodeView.setCompoundDrawables(null, null, drawable, null);
            countryCodeView.setCompoundDrawablePadding((int) DensityUtils.dp2px(context, 2));
        }

        countryCodeView.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6e083239d470b0ea247cc2c41111ec4c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6e083239d470b0ea247cc2c41111ec4c");
                    return;
                }
                // Clicks only forward to the listener; the label does not change the code itself.
                if (countryCodeListener != null) {
                    countryCodeListener.onCountryCodeClick();
                }
            }
        });
    }

    /**
     * 初始化快速清除按钮
     */
    private void initClearView(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b42429b47420e9174b9ddf86da544de5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b42429b47420e9174b9ddf86da544de5");
            return;
        }
        clearView = new ImageView(context);
        // Sets the gravity of this row, not of the icon, so all children are centred vertically.
        setGravity(Gravity.CENTER_VERTICAL);
        clearView.setImageResource(R.drawable.ic_input_quick_clear);
        // Hidden until the internal focus handler shows it, and only when showQuickClear is true.
        clearView.setVisibility(GONE);
        int padding = (int) DensityUtils.dp2px(context, 8f);
        clearView.setPadding(padding, padding, padding, padding);

        clearView.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a58955361ea12a03f57d330452ebda86", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a58955361ea12a03f57d330452ebda86");
                    return;
                }
                // Empties the field and then passes it to LogUtils2.showSoftKeyboard, so the user
                // can retype at once.
                editText.setText("");
                LogUtils2.showSoftKeyboard(context, editText, 0);
            }
        });
    }

    /**
     * 初始化眼睛图标
     */
    private void initEyeView(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9b542e9aa7bd7c2e56dedfdf4cb9b372", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9b542e9aa7bd7c2e56dedfdf4cb9b372");
            return;
        }
        eyeView = new ImageView(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // Starts with the closed-eye icon, which matches the masked password type that the click
        // handler treats as closed.
        eyeView.setImageResource(R.drawable.ic_eye_close);
        int padding = (int) DensityUtils.dp2px(context, 8f);
        eyeView.setPadding(padding, padding, padding, padding);
        eyeView.setVisibility(GONE);
        eyeView.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6f82680725c043202d8b2489b0c44c1a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6f82680725c043202d8b2489b0c44c1a");
                    return;
                }
                // 129 and 0x81 are the same value, TYPE_CLASS_TEXT (0x1) combined with
                // TYPE_TEXT_VARIATION_PASSWORD (0x80), which is the type initEditText sets for
                // input type 2. Any other type is switched to masked with a closed eye; the masked
                // type is switched to plain text with an open eye.
                if (editText.getInputType() != 129) {
                    editText.setInputType(0x81);
                    eyeView.setImageResource(R.drawable.ic_eye_close);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    eyeView.setImageResource(R.drawable.ic_eye_open);
                }
                // Moves the cursor to the end of the current text after the type change.
                editText.setSelection(editText.getText().length());
            }
        });
    }

    private void initEditText(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7116f0ea26d76c80881bf482cc1e9032", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7116f0ea26d76c80881bf482cc1e9032");
            return;
        }
        editText = new EditText(context);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setHint(hint);
        // An empty or missing XML text leaves the field empty so the hint shows.
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }
        editText.setHintTextColor(Color.parseColor("#3D000000"));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        editText.setMaxLines(1);
        editText.setTextColor(Color.parseColor("#333333"));
        // Removing the default background drops the EditText's own underline, leaving only the
        // line from onDraw.
        editText.setBackground(null);

        // Because a missing attribute reads as 0, a field with no input type set becomes an email
        // field.
        if (inputType == 0) {//邮箱
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (inputType == 1) {//电话号码
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (inputType == 2) {//密码
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {//普通类型
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // The XML default is false, so the field cannot take focus unless login_edit_focusable is
        // true.
        editText.setFocusable(focusable);

        if (imeOptions == 0) {//下一步
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else if (imeOptions == 1) {//确定
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }

        // initAttributes replaces this array right after this method returns.
        if(maxLength > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            editText.setFilters(filters);
        }
    }

    private void initPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "070af5daafb07185c7cf1ae812c598a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "070af5daafb07185c7cf1ae812c598a2");
            return;
        }
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        // Starts in the unfocused colour; the focus handler switches it later.
        linePaint.setColor(getResources().getColor(R.color.line_color));
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置输入框文本值
     */
    public void setText(final String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "68a86e86b89266215f6b74743beaeed4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "68a86e86b89266215f6b74743beaeed4");
            return;
        }
        // The field is updated even when editText is null, though only the EditText's content is
        // ever displayed.
        this.text = text;
        if (editText != null) {
            editText.setText(text);
            // Puts the cursor after the new text; setText with null gives an empty field here, so
            // the length is 0.
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * 获取输入框文本内容
     *
     * @return 内容
     */
    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a54e412e63692fc0af62fee2322a230f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a54e412e63692fc0af62fee2322a230f");
        }
        // Returns the live content of the EditText, not the stored text field, so typed input is
        // included.
        if (editText != null) {
            return editText.getText().toString();
        }
        return null;
    }

    /**
     * 设置是否可编辑
     *
     * @param editable 是否可编辑
     */
    public void setEditEnabled(boolean editable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(editable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0bb81cc2255f40446c1ac96b7d969f49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(editable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0bb81cc2255f40446c1ac96b7d969f49");
            return;
        }
        // Disabling clears focus, which also runs the focus handler through the EditText's
        // listener. The flag and the visibility are then set directly as well.
        editText.setEnabled(editable);
        if (!editable) {
            editText.clearFocus();
            // With this flag false the focus handler no longer shows the clear button on later
            // focus; passing true does not set it back, and showEye is left unchanged.
            showQuickClear = false;
            eyeView.setVisibility(GONE);
            clearView.setVisibility(GONE);
        }
        invalidate();
    }

    public void focusAndShowKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b0bafb20a3987d2b3634433ff41020d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b0bafb20a3987d2b3634433ff41020d");
            return;
        }
        // Focus is requested first, and the keyboard request is deferred to a layout pass, when
        // the field is attached and laid out.
        editText.requestFocus();
        // Each call registers a new listener, and each one removes itself once layoutReady is
        // true.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4bfe72ccaaf1697c0d629290d528be33", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4bfe72ccaaf1697c0d629290d528be33");
                    return;
                }
                // The listener stays registered until the keyboard has been shown, firing on every
                // layout pass until then. It keeps asking for the keyboard until showSoftInput
                // returns true. After that, layoutReady stays true for this instance, so later
                // calls only request focus.
                if (!layoutReady) {
                    layoutReady = requestShowSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
                if (layoutReady) {
                    editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public EditText getEditText(){
        // Exposes the inner EditText directly, so callers can change settings that the rest of
        // this class assumes, such as filters or the focus listener.
        return editText;
    }

    /**
     * 添加Edit文字改变侦测器
     */
    public void addTextWatcher(TextWatcher watcher) {
        if (PatchProxy.isSupport(new Object[]{watcher}, this, changeQuickRedirect, false, "325225b26bba6da8be20599441e60ccc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{watcher}, this, changeQuickRedirect, false, "325225b26bba6da8be20599441e60ccc");
            return;
        }
        // Watchers attach to the inner EditText, so they also fire for setText and for the clear
        // button.
        editText.addTextChangedListener(watcher);
    }

    /**
     * 禁用输入框空格
     */
    public class SpaceBlockingFilter implements InputFilter {
        /**
         * Per-instance redirect field used by this filter's own PatchProxy guard.
         */
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (PatchProxy.isSupport(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, "f22d74f3ca94a2a6d3f899525608f608", 4611686018427387904L)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, "f22d74f3ca94a2a6d3f899525608f608");
            }
            // Returning "" drops the inserted text and returning null keeps it unchanged, so only
            // a source equal to the one-space string " " is blocked.
            if (" ".equals(source)) {//如果为空格
                return "";
            }
            return null;
        }
    }

    /**
     * 国家区号点击回调
     */
    public interface CountryCodeClickListener {
        /**
         * Called when the country code label is clicked, provided a listener has been set.
         */
        void onCountryCodeClick();
    }

    /**
     * Returns whether InputMethodManager.showSoftInput accepted the request; focusAndShowKeyboard
     * stores this in layoutReady and keeps retrying on later layouts while it is false.
     */
    private boolean requestShowSoftInput(EditText view, int flags) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(flags)}, this, changeQuickRedirect, false, "162333d29f5384a3884c8d38dbccdea3", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, new Integer(flags)}, this, changeQuickRedirect, false, "162333d29f5384a3884c8d38dbccdea3");
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.showSoftInput(view, flags);
    }

    /**
     * Replaces any earlier listener; passing null turns label clicks back into no-ops.
     */
    public void setOnCountryCodeClickListener(CountryCodeClickListener listener) {
        this.countryCodeListener = listener;
    }

}
