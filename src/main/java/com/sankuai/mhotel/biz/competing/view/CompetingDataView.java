/*
 * A vertical block of three text views (a value, a description and a unit) that builds its own
 * children instead of binding them in onFinishInflate. The constructors that take a defStyleAttr
 * inflate the layout into this view and read the initial description from the CompetingDataView
 * styleable. The shorter constructors chain to those, so unless a PatchProxy replacement takes
 * over, the children are ready right after construction. After that, setData, setDesc, setUnit and
 * setUnitDrawable each update only their matching child. Unit colour and icons are optional and
 * are skipped when their resource id is 0.
 */
package com.sankuai.mhotel.biz.competing.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class CompetingDataView extends LinearLayout {
    public static ChangeQuickRedirect redirect;
    private TextView dataView;
    private TextView descView;
    private TextView unitView;

    public CompetingDataView(Context context) {
        // Chains through the two-argument constructor to the three-argument one, where initView
        // runs.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, "bf9e1bb4dbc9e4e0b9eb0cbf1603df6e", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, "bf9e1bb4dbc9e4e0b9eb0cbf1603df6e", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public CompetingDataView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, redirect, false, "4718953db88fa5ca21c2dd4518ae22ce", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, redirect, false, "4718953db88fa5ca21c2dd4518ae22ce", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public CompetingDataView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, redirect, false, "e658f7bb30ef4ab4d07e48527ef11857", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, redirect, false, "e658f7bb30ef4ab4d07e48527ef11857", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            // Returning here skips initView, so a dispatched replacement must build the children
            // itself.
            return;
        }
        initView(context, attributeSet);
    }

    /**
     * Callable only on API 21 and above, where LinearLayout has the four-argument super
     * constructor; it runs initView directly instead of chaining.
     */
    @TargetApi(21)
    public CompetingDataView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, redirect, false, "85d18bd1b23eabafea38b3ff7f6b73cb", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, redirect, false, "85d18bd1b23eabafea38b3ff7f6b73cb", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        initView(context, attributeSet);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, redirect, false, "1e95c247011a0a5225d9ab614cc8e6b9", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, redirect, false, "1e95c247011a0a5225d9ab614cc8e6b9", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as the root attaches the layout's children to it, which is why
        // the lookups below can call findViewById on this.
        inflate(context, R.layout.mh_layout_competing_data_view, this);
        this.dataView = (TextView) findViewById(R.id.data_view_data);
        this.descView = (TextView) findViewById(R.id.data_view_desc);
        this.unitView = (TextView) findViewById(R.id.data_view_unit);
        // Index 0 is the first attribute declared in the CompetingDataView styleable. When it is
        // not set, getString returns null and the description starts blank.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.CompetingDataView);
        String desc = obtainStyledAttributes.getString(0);
        this.descView.setText(desc);
        // recycle hands the TypedArray back for reuse, so it must come after the last read, and
        // the array must not be touched afterwards.
        obtainStyledAttributes.recycle();
    }

    public void setData(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, redirect, false, "0aa80792600760bcc1f3878f6cad4f1a", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, redirect, false, "0aa80792600760bcc1f3878f6cad4f1a", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The value is shown exactly as given; any formatting or null handling is the caller's
        // job.
        this.dataView.setText(data);
    }

    public void setDesc(String desc) {
        if (PatchProxy.isSupport(new Object[]{desc}, this, redirect, false, "02ef6a992f1a206d33706d0d6c97e0f6", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{desc}, this, redirect, false, "02ef6a992f1a206d33706d0d6c97e0f6", new Class[]{String.class}, Void.TYPE);
        } else {
            // Replaces the description that initView read from XML attributes.
            this.descView.setText(desc);
        }
    }

    public void setUnit(String unit) {
        if (PatchProxy.isSupport(new Object[]{unit}, this, redirect, false, "ac1d6a0c4993ea8565ad387d8125edb4", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{unit}, this, redirect, false, "ac1d6a0c4993ea8565ad387d8125edb4", new Class[]{String.class}, Void.TYPE);
        } else {
            // A colour of 0 means the current unit text colour is left unchanged.
            setUnit(unit, 0);
        }
    }

    public void setUnit(String unit, @ColorRes int colorRes) {
        if (PatchProxy.isSupport(new Object[]{unit, new Integer(colorRes)}, this, redirect, false, "fd05ef318385116098ee74d2bdbb5b05", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{unit, new Integer(colorRes)}, this, redirect, false, "fd05ef318385116098ee74d2bdbb5b05", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.unitView.setText(unit);
        // Only positive ids are resolved, so 0 acts as "no colour". A positive id that is not a
        // colour resource makes ContextCompat.getColor throw Resources.NotFoundException.
        if (colorRes > 0) {
            this.unitView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /**
     * Each side is independent: setUnitDrawable(R.drawable.x, 0) shows x to the left of the unit
     * text and clears any right icon. Top and bottom drawables are always cleared, and the
     * intrinsic-bounds call sizes each icon to its own width and height.
     */
    public void setUnitDrawable(@DrawableRes int leftRes, @DrawableRes int rightRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(leftRes), new Integer(rightRes)}, this, redirect, false, "a46d75e40ef3244373bb8f6f9cd49efb", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(leftRes), new Integer(rightRes)}, this, redirect, false, "a46d75e40ef3244373bb8f6f9cd49efb", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Drawable rightDrawable = null;
        Drawable leftDrawable = leftRes > 0 ? ContextCompat.getDrawable(getContext(), leftRes) : null;
        if (rightRes > 0) {
            rightDrawable = ContextCompat.getDrawable(getContext(), rightRes);
        }
        this.unitView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
    }
}
