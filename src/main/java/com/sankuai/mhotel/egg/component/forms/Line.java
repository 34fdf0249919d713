/*
 * Abstract base for one horizontal form row. A subclass names its layout in getLayoutRes and the
 * base inflates that layout into itself, then binds the child views and fills them in. In the
 * attribute constructor, loadAttributes reads XML values before initLayout inflates. bindViews and
 * then bindData run from onFinishInflate, and the subclasses shown extend each step by calling
 * super first. Values go in and out by string key through setValue and getValue, and validate
 * checks the row's own validators in order.
 */
package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

 abstract public class Line extends LinearLayout {

    // 标题
    protected String label;

    /**
     * Null until bindViews runs. While it is null, getValue falls back to the label string.
     */
    protected TextView labelView;

    protected List<ValueHolder> validators;

    public Line(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8cadd0d136061152970f00c1b13a6cfe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8cadd0d136061152970f00c1b13a6cfe");
            return;
        }
        validators = new ArrayList<>();
        // No inflater calls onFinishInflate for a row built in code, so this constructor calls it
        // itself to bind views and data. loadAttributes is not called here, so label stays null.
        initLayout(context);
        onFinishInflate();
    }

    public Line(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "55200ba3b72aa44e1920b4be5e682fd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "55200ba3b72aa44e1920b4be5e682fd8");
            return;
        }
        validators = new ArrayList<>();
        // These calls run while construction is still under way, so subclass overrides execute
        // before the subclass's field initializers and constructor body. bindViews and bindData
        // are left to onFinishInflate, which the layout inflater calls on views it creates from
        // XML.
        loadAttributes(context, attrs);
        initLayout(context);
    }

    @LayoutRes
    public abstract int getLayoutRes();

    public void loadAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "3597fdb3abf51bc03b3fef42cba35f00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "3597fdb3abf51bc03b3fef42cba35f00");
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.lineButtonText,
                R.attr.lineCheckedIndex,
                R.attr.lineCurrency,
                R.attr.lineEllipsize,
                R.attr.lineHint,
                R.attr.lineLabel,
                R.attr.lineMarkText,
                R.attr.lineMaxLength,
                R.attr.lineMaxLines,
                R.attr.lineRadioButtons,
                R.attr.lineSelectableText,
                R.attr.lineText,
                R.attr.lineTextColor,
        }, 0, 0);
        try {
            // Index 5 is the position of lineLabel in the array above, so reordering the array
            // changes which attribute is read. The other twelve entries are requested but not read
            // here.
            label = a.getString(5);
        } finally {
            a.recycle();
        }
    }

    // 初始化自身的方向、背景，并加载布局
    public void initLayout(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b9e5607727a03b5409dd427e03e03ff3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b9e5607727a03b5409dd427e03e03ff3");
            return;
        }
        setOrientation(HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.mh_color_white));
        // Attaches the subclass layout's views directly under this row, so findViewById in
        // bindViews can reach them.
        inflate(context, getLayoutRes(), this);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "985ae10d81b2f1b47f296ab5b42533c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "985ae10d81b2f1b47f296ab5b42533c0");
            return;
        }
        super.onFinishInflate();
        Context context = getContext();
        // bindViews must come before bindData, because bindData writes into the views that
        // bindViews finds.
        bindViews(context);
        bindData(context);
    }

    public void bindViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6958948b17944ddb9c026063e1b27925", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6958948b17944ddb9c026063e1b27925");
            return;
        }
        labelView = (TextView) findViewById(R.id.forms_label);
    }

    // 绑定值
    public void bindData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9190a06d790641778bb1663c2c1b7bde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9190a06d790641778bb1663c2c1b7bde");
            return;
        }
        // A null label is not a CharSequence, so setValue leaves the layout's own label text
        // unchanged.
        setValue("label", label);
    }

    // 获取name列表，name用于这一行的数据存储
    public List<String> getKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ad5be08a091c8210daccbbc442af229", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ad5be08a091c8210daccbbc442af229");
        }
        // Returns a fresh modifiable list on each call, so an overriding getKeys can append its
        // own keys, as MarkedSelectorLine does with mark.
        List<String> list = new ArrayList<>();
        list.add("label");
        return list;
    }

    // 设置属性值
    public void setValue(String type, Object data) {
        if (PatchProxy.isSupport(new Object[]{type, data}, this, changeQuickRedirect, false, "353b469149dfab07435aecaadc6fbc9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, data}, this, changeQuickRedirect, false, "353b469149dfab07435aecaadc6fbc9f");
            return;
        }
        // A null type throws NullPointerException in this switch. Unknown keys and data that is
        // not a CharSequence are ignored.
        switch (type) {
            case "label":
                if (data instanceof CharSequence) {
                    labelView.setText((CharSequence) data);
                }
                break;
        }
    }

    public void addValidator(ValueHolder valueHolder) {
        if (PatchProxy.isSupport(new Object[]{valueHolder}, this, changeQuickRedirect, false, "26cac4caff9d1626736a833d60641f6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{valueHolder}, this, changeQuickRedirect, false, "26cac4caff9d1626736a833d60641f6a");
            return;
        }
        if (valueHolder != null) {
            validators.add(valueHolder);
        }
    }

    public void setValidators(List<ValueHolder> validators) {
        if (PatchProxy.isSupport(new Object[]{validators}, this, changeQuickRedirect, false, "373605ffe564816afe90fec847434d85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{validators}, this, changeQuickRedirect, false, "373605ffe564816afe90fec847434d85");
            return;
        }
        // Same rule as Form: a null or empty list is ignored, otherwise the list is kept by
        // reference.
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

    // 取属性值，取不到返回 null
    public Object getValue(String type) {
        if ("label".equals(type)) {
            // Before bindViews this returns the raw attribute string. After it, this returns the
            // label view's current text, which setValue may have changed.
            return labelView != null ? labelView.getText() : label;
        }
        return null;
    }

    /**
     * 按添加顺序校验本行，返回第一条不通过的校验；都通过返回 null
     */
    public ValidationError validate() {
        // Shares the scan in Form, so only holders that are also ValidationError are checked, and
        // an empty list yields null.
        return Form.firstError(validators);
    }
}
