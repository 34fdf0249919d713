/*
 * Lays out form sections vertically, with the divider drawable shown only between children, and
 * keeps a list of form-level validators. Callers add Section views with addSection and add
 * validators with addValidator or setValidators. validate asks Section.validate for the first
 * failure. Only when it finds none does validate check the form's own list through firstError,
 * which Line.validate also reuses.
 */
package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class Form extends LinearLayout{

    /**
     * Starts as an empty ArrayList. setValidators may replace it with the caller's own list, and
     * later addValidator calls then append to that list.
     */
    protected List<ValueHolder> validators;

    public Form(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // body below is skipped. Every such block in these files follows this pattern.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "84946b8e3a71753414b5842dc893d50f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "84946b8e3a71753414b5842dc893d50f");
            return;
        }
        validators = new ArrayList<>();
        initView(context);
    }

    public void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8aedd1fb48d0f1721a06907cb5fd51cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8aedd1fb48d0f1721a06907cb5fd51cc");
            return;
        }
        setOrientation(VERTICAL);
        // The divider is set only if the drawable resolves. Otherwise the children are stacked
        // with no divider.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.mh_bg_divider_transparent_big_shape);
        if (drawable != null) {
            setDividerDrawable(drawable);
            setShowDividers(SHOW_DIVIDER_MIDDLE);
        }
    }

    public int getSectionCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17017f7961a191e0df2c32cb1dc60fad", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17017f7961a191e0df2c32cb1dc60fad");
        }
        // Counts every child view, so a view added directly with addView counts as well as one
        // added through addSection.
        return getChildCount();
    }

    public void setValidators(List<ValueHolder> validators) {
        if (PatchProxy.isSupport(new Object[]{validators}, this, changeQuickRedirect, false, "60f8d10a6d9cabad4109ac0bebaffe28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{validators}, this, changeQuickRedirect, false, "60f8d10a6d9cabad4109ac0bebaffe28");
            return;
        }
        // A null or empty list is ignored and the current validators stay. A non-empty list is
        // stored by reference, not copied.
        if (validators == null || validators.isEmpty()) {
            return;
        }
        this.validators = validators;
    }

    @Nullable
    public List<ValueHolder> getValidators() {
        return validators;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public void addSection(Section section) {
        addView(section);
    }

    public void addValidator(ValueHolder valueHolder) {
        if (valueHolder != null) {
            validators.add(valueHolder);
        }
    }

    /**
     * 先按显示顺序校验各段、各行，再校验表单自己的校验项；返回第一条不通过的，都通过返回 null
     */
    public ValidationError validate() {
        // Section failures win. The form-level list is consulted only when every section passes,
        // even if its validator was added first.
        ValidationError error = Section.validate(this);
        return error != null ? error : firstError(validators);
    }

    /**
     * Scans in list order and returns the first holder that is also a ValidationError and reports
     * isValid false. Other holders are skipped, and a null or empty list yields null. Example: for
     * [valid ValidationError, plain ValueHolder, invalid ValidationError] it returns the third.
     */
    static ValidationError firstError(List<ValueHolder> validators) {
        if (validators != null) {
            for (ValueHolder holder : validators) {
                if (holder instanceof ValidationError && !((ValidationError) holder).isValid()) {
                    return (ValidationError) holder;
                }
            }
        }
        return null;
    }
}
