/*
 * Shows a check box next to a line of clickable privacy-policy links plus an error hint, and
 * reports whether the user has agreed. Construction reads the optional page attribute, inflates
 * the layout, wires the check box and builds the link text from the theme's map of link labels to
 * click handlers. Each change of the check box toggles the hint and pushes the new State to the
 * single subscribed observer. A view with no links hides itself, and getState then treats it as
 * agreed, so it never blocks the observer.
 */
package com.meituan.epassport.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.staterx.IStateObservable;
import com.meituan.epassport.base.staterx.IStateObserver;
import com.meituan.epassport.base.staterx.State;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.Map;

/**
 * 包含check的隐私的view
 */

public class PrivacyView extends LinearLayout implements IStateObservable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only observer; subscribe replaces any earlier one, and it stays null until subscribe is
     * called.
     */
    private IStateObserver observer;
    private CheckBox checkBox;
    private TextView privacyTv;
    private TextView errTv;
    /**
     * Link label to its click handler; the map's iteration order decides the order of links in the
     * text.
     */
    private Map<String, View.OnClickListener> dynamicPrivacyText;
    /**
     * A value of 1 selects the theme's login texts and color; any other value, including the -1
     * and 0 defaults, selects the register ones.
     */
    private int pageNameId;

    public PrivacyView(Context context) {
        super(context);
        // When PatchProxy reports support for this call, it runs the call with the same arguments
        // and the constructor body is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5c63cd55784602d5ec9bff4da81e0dd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5c63cd55784602d5ec9bff4da81e0dd7");
            return;
        }
        // Stays -1 when initViews gets no attributes, so the register texts are used.
        pageNameId = -1;
        initViews(context, null);
    }

    public PrivacyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "22b3b6049d13fd8d2a1893ed90f42e8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "22b3b6049d13fd8d2a1893ed90f42e8b");
            return;
        }
        pageNameId = -1;
        initViews(context, attrs);
    }

    public PrivacyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, false, "7885a3793d7990c5256a793dd7f2ba8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, false, "7885a3793d7990c5256a793dd7f2ba8b");
            return;
        }
        pageNameId = -1;
        initViews(context, attrs);
    }

    private void initViews(Context context, @Nullable AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "37ffaa970f88d88ee1d462ee6a1d99e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "37ffaa970f88d88ee1d462ee6a1d99e3");
            return;
        }
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.ep_pageName});
            // A layout that leaves ep_pageName unset yields 0 here, which also means register
            // texts.
            pageNameId = a.getInt(0, 0);
            a.recycle();
        }
        // Inflating with this as the root attaches the layout's children, so the findViewById
        // lookups below must come after it.
        LayoutInflater.from(context).inflate(R.layout.epassport_privacy_view, this);
        checkBox = (CheckBox) findViewById(R.id.cb_privacy_check);
        privacyTv = (TextView) findViewById(R.id.tv_privacy_check_text);
        errTv = (TextView) findViewById(R.id.tv_privacy_error_msg);
        checkBox.setBackgroundResource(BizThemeManager.THEME.getCheckBoxDrawableResId());
        // The hint shows while the box is unchecked and hides once it is checked.
        checkBox.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
            if (PatchProxy.isSupport(new Object[]{button, Byte.valueOf(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8ee00e71ab6df19f61fe976b5090c270", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{button, Byte.valueOf(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8ee00e71ab6df19f61fe976b5090c270");
                return;
            }
            errTv.setVisibility(checked ? GONE : VISIBLE);
            IStateObserver observer = this.observer;
            if (observer != null) {
                // getState is read after the hint update, so the observer sees the new checked
                // value.
                observer.onStateChanged(getState());
            }
        });
        // Must be chosen before initSpannable runs, which reads it to build the text.
        dynamicPrivacyText = pageNameId == 1 ? BizThemeManager.THEME.getLoginPrivacyText() : BizThemeManager.THEME.getRegisterPrivacyText();
        errTv.setText(EpassportTextUtils.getI18nText("ep_sdk_agree_privacy_policy_required", "请先确认同意隐私政策"));
        initSpannable();
    }

    /**
     * Rebuilds the whole link text from dynamicPrivacyText, or hides the view when the map is null
     * or empty.
     */
    private void initSpannable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee6c6926d3de48a539f9e67f94f8b9c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee6c6926d3de48a539f9e67f94f8b9c7");
            return;
        }
        if (dynamicPrivacyText != null && dynamicPrivacyText.size() > 0) {
            SpannableStringBuilder privacyStr = new SpannableStringBuilder();
            int index = 0;
            for (Map.Entry<String, View.OnClickListener> entry : dynamicPrivacyText.entrySet()) {
                // Counts every entry, including skipped ones, so the intro text and the separators
                // depend on position in the map, not on how many entries were shown.
                index++;
                final String privacy = entry.getKey();
                final View.OnClickListener onClickListener = entry.getValue();
                // Entries with an empty label or no handler add no text and no span.
                if (!TextUtils.isEmpty(privacy) && onClickListener != null) {
                    if (index == 1) {
                        privacyStr.append(EpassportTextUtils.getI18nText("ep_sdk_i_have_read_and_agree", "我已阅读并同意 "));
                    }
                    int start = privacyStr.length();
                    privacyStr.append(privacy);
                    // The last entry gets no separator after it.
                    if (index != dynamicPrivacyText.size()) {
                        privacyStr.append(pageNameId == 1 ? BizThemeManager.THEME.getLoginPrivacySeparatorText() : BizThemeManager.THEME.getRegisterPrivacySeparatorText());
                    }

                    ClickableSpan privacySpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, "ae8d1d60a5e19b096e4d34be75fe9ea5", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, "ae8d1d60a5e19b096e4d34be75fe9ea5");
                                return;
                            }
                            // The view's context must be an Activity because it is cast here;
                            // clicks are dropped once that Activity is finishing.
                            if (LifecycleUtils.isActivityFinish((Activity) getContext())) {
                                return;
                            }
                            onClickListener.onClick(widget);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, "bbc209bf4beeff116228bbd8941741a9", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, "bbc209bf4beeff116228bbd8941741a9");
                                return;
                            }
                            // Sets only the color and skips the base method, so the links get no
                            // underline from this span.
                            ds.setColor(pageNameId == 1 ? BizThemeManager.THEME.getLoginPrivacyTextColor() : BizThemeManager.THEME.getRegisterPrivacyTextColor());
                        }
                    };
                    // The span stops one character short of the end when a separator follows.
                    // Example: an 8-character intro, label "A" at 8, a one-character separator
                    // makes the length 10, so the span covers 8 to 9, just "A"; the last label "B"
                    // then spans 10 to 11.
                    privacyStr.setSpan(privacySpan, start, index != dynamicPrivacyText.size() ? privacyStr.length() - 1 : privacyStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            if (dynamicPrivacyText.toString().length() > 0) {
                setVisibility(VISIBLE);
                privacyTv.setVisibility(VISIBLE);
                // Without LinkMovementMethod the TextView does not pass taps on to the
                // ClickableSpans.
                privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
                privacyTv.setText(privacyStr);
            }
        } else {
            // Once hidden, the view becomes visible again only when a later rebuild gets a
            // non-empty map.
            setVisibility(View.GONE);
        }
    }


    /**
     * Replaces the theme-supplied links; passing null or an empty map hides the whole view.
     */
    public void setDynamicPrivacyText(Map<String, View.OnClickListener> dynamicPrivacyText) {
        if (PatchProxy.isSupport(new Object[]{dynamicPrivacyText}, this, changeQuickRedirect, false, "12934b09546d835fdb212a4cc99d874e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dynamicPrivacyText}, this, changeQuickRedirect, false, "12934b09546d835fdb212a4cc99d874e");
            return;
        }
        this.dynamicPrivacyText = dynamicPrivacyText;
        initSpannable();
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }


    @Override
    public State getState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91bc7422d94d5137c208afc9b5276d25", 4611686018427387904L)) {
            return (State) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91bc7422d94d5137c208afc9b5276d25");
        }
        // A hidden view counts as agreed, so it never keeps the observer disabled.
        if (getVisibility() == View.GONE) {
            return State.ENABLED;
        }
        return checkBox.isChecked() ? State.ENABLED : State.DISABLED;
    }


    @Override
    public void subscribe(IStateObserver observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, "5a778df24f9103da033ee5613b08e6a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, "5a778df24f9103da033ee5613b08e6a0");
            return;
        }
        this.observer = observer;
        // The observer gets the current state at once instead of waiting for the first check
        // change.
        observer.onStateChanged(getState());
    }
}
