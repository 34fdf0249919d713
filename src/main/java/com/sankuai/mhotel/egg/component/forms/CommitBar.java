/*
 * Horizontal bar that builds itself from a subclass layout and shows a commit label. The
 * constructor reads styled attributes into fields and then inflates getLayoutRes() into this view.
 * Later, onFinishInflate finds the child views and pushes the stored text through setValue. Values
 * are addressed by the string keys from getKeys, and subclasses extend each step by calling super
 * first.
 */
package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CommitBar extends LinearLayout {
    /**
     * Each method first asks PatchProxy whether a replacement is registered here; if one is, it
     * runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected TextView commitView;
    protected String commitText;

    protected int formRes;

    public CommitBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9f2c72c221795fc4545941eef5c9f7bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9f2c72c221795fc4545941eef5c9f7bb");
            return;
        }
        // Both calls run inside this constructor, before any subclass field initializer or
        // constructor body, so overrides must not depend on subclass state.
        readAttributes(context, attrs);
        inflateLayout(context);
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "582e34082a4d576e197dc3fe000287ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "582e34082a4d576e197dc3fe000287ea");
            return;
        }
        // getString gives null and getResourceId gives 0 for an attribute the XML leaves out.
        TypedArray attr = context.obtainStyledAttributes(attrs, new int[]{R.attr.commitText, R.attr.form, R.attr.minorCommitText});
        try {
            commitText = attr.getString(0);
            formRes = attr.getResourceId(1, 0);
        } finally {
            attr.recycle();
        }
    }


    public void inflateLayout(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a181eed8412c17c458652b8dc4d97b18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a181eed8412c17c458652b8dc4d97b18");
            return;
        }
        setOrientation(HORIZONTAL);
        // With this as root, the layout's children attach straight to the bar, so
        // R.id.forms_commit must be in that layout for bindViews to find it.
        inflate(context, getLayoutRes(), this);
    }


    /**
     * Runs when the bar is inflated from XML, and commitView stays null until then. Views are
     * bound before values are applied because applyValues writes into them.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3003cba98b919e4fe846a24c62ffcef7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3003cba98b919e4fe846a24c62ffcef7");
            return;
        }
        super.onFinishInflate();
        Context context = getContext();
        bindViews(context);
        applyValues(context);
    }

    public void bindViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "87b224b61d3a344426a9e50d4a7440a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "87b224b61d3a344426a9e50d4a7440a8");
            return;
        }
        commitView = (TextView) findViewById(R.id.forms_commit);
    }

    public void applyValues(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "006783dc19fc94d0aefcade5336979a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "006783dc19fc94d0aefcade5336979a8");
            return;
        }
        // A missing attribute leaves commitText null, which fails the CharSequence check, so the
        // layout's own text stays.
        setValue("commit", commitText);
    }

    public List<String> getKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c396bca0206029dd3bcf2d1a6827cb0", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c396bca0206029dd3bcf2d1a6827cb0");
        }
        // A fresh mutable list on each call, so subclasses can append to it.
        List<String> keys = new ArrayList<>();
        keys.add("commit");
        return keys;
    }

    public void setValue(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "1301c5985317cb0708705d138cf750c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "1301c5985317cb0708705d138cf750c4");
            return;
        }
        // A null key throws NullPointerException in this string switch. An unknown key, or a value
        // that is not a CharSequence such as an Integer, is ignored.
        switch (key) {
            case "commit":
                if (value instanceof CharSequence)
                    commitView.setText((CharSequence) value);
                break;
        }
    }


    /**
     * Called from the constructor, so it should return a fixed layout id, not one held in a
     * subclass field.
     */
    @LayoutRes
    public abstract int getLayoutRes();
}
