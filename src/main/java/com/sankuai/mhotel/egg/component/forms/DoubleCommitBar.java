/*
 * Commit bar with a second, minor label beside the main one. Each stage of the base class is
 * extended in turn: attribute reading also picks up minorCommitText, bindViews also finds the
 * minor view, and applyValues sets both labels. setValue handles the minorCommit key here and
 * passes every other key to the base class, so getKeys yields commit then minorCommit.
 */
package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class DoubleCommitBar extends CommitBar {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected TextView minorCommitView;
    /**
     * Set during the super constructor through the readAttributes override; giving this field an
     * initializer would overwrite that value once the super call returns.
     */
    protected String minorCommitText;

    public DoubleCommitBar(Context context, AttributeSet attrs) {
        // Reading and inflating are already done when super returns; the body holds only the patch
        // check.
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "29adee3666e7b656a3bf010b6bf6c363", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "29adee3666e7b656a3bf010b6bf6c363");
            return;
        }
    }

    @Override
    public void readAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "60b3ee91b2a5858c0f3088eba8852996", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "60b3ee91b2a5858c0f3088eba8852996");
            return;
        }
        super.readAttributes(context, attrs);

        // Reads the same attribute set a second time, only for minorCommitText; the value is null
        // if the attribute is absent.
        TypedArray attr = context.obtainStyledAttributes(attrs, new int[]{R.attr.minorCommitText});
        try {
            minorCommitText = attr.getString(0);
        } finally {
            attr.recycle();
        }
    }

    @Override
    public void bindViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d98874ab06dd178b75121217f5a6d0a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d98874ab06dd178b75121217f5a6d0a2");
            return;
        }
        // Super runs first so commitView is bound; the layout from getLayoutRes must contain
        // R.id.forms_minor_commit.
        super.bindViews(context);
        minorCommitView = (TextView) findViewById(R.id.forms_minor_commit);
    }

    @Override
    public void applyValues(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0578ed484e08c319687649d9eb3c6bef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0578ed484e08c319687649d9eb3c6bef");
            return;
        }
        super.applyValues(context);
        // Runs after the main label is set; a null minorCommitText leaves the minor view's layout
        // text in place.
        setValue("minorCommit", minorCommitText);
    }

    @Override
    public List<String> getKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69bb9ddfca6f0c7bc7280561889f77b7", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69bb9ddfca6f0c7bc7280561889f77b7");
        }
        // Appends to the list the base class just built, so [commit] becomes [commit,
        // minorCommit].
        List<String> keys = super.getKeys();
        keys.add("minorCommit");
        return keys;
    }

    @Override
    public void setValue(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "b0c93bceba825884102faefcbab39a38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "b0c93bceba825884102faefcbab39a38");
            return;
        }
        switch (key) {
            case "minorCommit":
                if (value instanceof CharSequence)
                    minorCommitView.setText((CharSequence) value);
                break;
            default:
                // Every other key, including commit, is handled by the base switch.
                super.setValue(key, value);
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mh_common_forms_double_commit_bar_view;
    }
}
