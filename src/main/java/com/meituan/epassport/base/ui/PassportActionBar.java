/*
 * Builds a toolbar from an inflated layout that holds a left text view, a title view, a right text
 * view and a divider line, and styles those views from XML attributes. Each constructor ends in
 * init, which inflates the layout into this bar and looks up the four child views. init then calls
 * initParam to read the attributes, so the views exist before any attribute is applied. The public
 * setters act on those child views and return this for chaining; the three right-side setters do
 * nothing unless rightVisible was set from XML. Each method first asks PatchProxy whether to
 * dispatch elsewhere, and when it says yes the local body is skipped.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 自定义 {@link Toolbar}
 */
public class PassportActionBar extends Toolbar {
    /**
     * Static, so one value is passed to the PatchProxy checks of every instance of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView leftTextView;
    private TextView titleTextView;
    private TextView rightTextView;
    /**
     * Read once from the ep_bar_right_visible attribute in initParam, with a default of false. It
     * stays false for bars built with the one-argument constructor, because initParam returns
     * early without attributes. It gates setRightViewColor, setRightViewText and
     * setRightClickListener.
     */
    protected boolean rightVisible;
    private View mDividerView;

    /**
     * Used when the bar is created in code: attrs is null, so initParam applies no styling and
     * rightVisible remains false.
     */
    public PassportActionBar(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c02904bb0d2e7b6317d29973da34c12c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c02904bb0d2e7b6317d29973da34c12c");
        } else {
            init(context, null);
        }
    }

    public PassportActionBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "568962d68459871d241b72ea7d4a7ec0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "568962d68459871d241b72ea7d4a7ec0");
        } else {
            init(context, attrs);
        }
    }

    public PassportActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "ebf57ee46da16994104e8ae010e6124f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "ebf57ee46da16994104e8ae010e6124f");
        } else {
            init(context, attrs);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "05c2e92d2cc9d2c7377eacc22aa48541", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "05c2e92d2cc9d2c7377eacc22aa48541");
            return;
        }
        // inflate with this as the root attaches the layout's views to this bar and returns the
        // same bar, so view is this and the lookups below search its new children.
        Toolbar view = (Toolbar) inflate(getContext(), R.layout.epassport_toolbar, this);
        leftTextView = (TextView) view.findViewById(R.id.toolbar_left);
        titleTextView = (TextView) view.findViewById(R.id.toolbar_title);
        rightTextView = (TextView) view.findViewById(R.id.toolbar_right);
        mDividerView = view.findViewById(R.id.toolbar_divider_line);
        // Must come after the lookups, because initParam writes to all four child views.
        initParam(context, attrs);
    }

    private void initParam(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "001d8c5682e405656c89c45f0bccde84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "001d8c5682e405656c89c45f0bccde84");
            return;
        }
        // Without attributes nothing is styled: the texts keep whatever the layout gives them and
        // no colours are set on the left, title or right views.
        if (attrs == null) {
            return;
        }
        // The index passed to each getter below is the position in this array: 0 divider visible,
        // 1 right size, 2 right text, 3 right visible, 4 title size, 5 title text. Reordering the
        // array without changing those indexes reads the wrong attributes.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.ep_bar_divider_line_visible, R.attr.ep_bar_right_size, R.attr.ep_bar_right_text,
                R.attr.ep_bar_right_visible, R.attr.ep_bar_title_size, R.attr.ep_bar_title_text});
        String mTitle = ta.getString(5);
        String mRightText = ta.getString(2);
        // Both sizes fall back to 15 when absent. The title uses setTextSize(float), which takes
        // scaled pixels, and the right text names SP explicitly, so a value of 18 means 18sp for
        // both.
        float mTitleSize = ta.getFloat(4, 15f);
        float mRightSize = ta.getFloat(1, 15f);
        rightVisible = ta.getBoolean(3, false);
        // The divider is shown by default, whereas the right view defaults to not visible.
        boolean mDividerVisible = ta.getBoolean(0, true);
        leftTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.epassport_login_tab_normal));
        titleTextView.setText(mTitle);
        titleTextView.setTextSize(mTitleSize);
        titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.epassport_login_tab_normal));
        rightTextView.setText(mRightText);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mRightSize);
        rightTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.epassport_login_tab_normal));
        mDividerView.setVisibility(mDividerVisible ? VISIBLE : GONE);
        // Returns the TypedArray once every value has been read; it must not be used after this
        // call.
        ta.recycle();
    }

    @Override
    public void setTitle(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, "a68f92b8076b0d0e6bab6e916e6fe5b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, "a68f92b8076b0d0e6bab6e916e6fe5b3");
        } else {
            // Unlike setTitle(CharSequence), this has no null check, so it relies on init having
            // already run.
            titleTextView.setText(resId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "a346455d104c10278fdc938753548f40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "a346455d104c10278fdc938753548f40");
        } else if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    @Override
    public CharSequence getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30d6f17f6574a726068407074610b7ad", 4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30d6f17f6574a726068407074610b7ad");
        }
        // Reports the text of the custom title view rather than a title kept by Toolbar, matching
        // the setTitle overrides, which write only to that view.
        return titleTextView.getText();
    }

    /**
     * color is a packed ARGB colour value, not a resource id. The return type is Toolbar, so
     * chaining another method of this class needs a cast.
     */
    public Toolbar setBarBackground(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "c8db42d4989035725abf7d09248ba88d", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "c8db42d4989035725abf7d09248ba88d");
        }
        setBackgroundColor(color);
        return this;
    }

    public Toolbar setLeftViewDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "4efe7ba3f2045fae1fbd1050677f73f6", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "4efe7ba3f2045fae1fbd1050677f73f6");
        }
        // Places the drawable before the left text at its intrinsic size; passing null removes any
        // drawable there.
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public Toolbar setLeftViewText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "27b3ce7fbd8b2497834d71313d354288", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "27b3ce7fbd8b2497834d71313d354288");
        }
        leftTextView.setText(text);
        return this;
    }

    public Toolbar setRightViewColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "7009631af5e6c9aeb16ca67e51cfa9aa", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "7009631af5e6c9aeb16ca67e51cfa9aa");
        }
        // When rightVisible is false the colour is dropped and this is returned unchanged.
        if (!rightVisible) {
            return this;
        }
        rightTextView.setTextColor(color);
        return this;
    }

    public Toolbar setRightViewText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "984d7ea22a1d660c0404e86152601159", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "984d7ea22a1d660c0404e86152601159");
        }
        // Same gate as setRightViewColor: the text is ignored unless the XML attribute enabled the
        // right view.
        if (!rightVisible) {
            return this;
        }
        rightTextView.setText(text);
        return this;
    }

    /**
     * Not gated by any flag; the colour replaces the one set in initParam.
     */
    public Toolbar setTitleColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "ef4ac2050cd3032d5ee2e4f94d9978ba", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "ef4ac2050cd3032d5ee2e4f94d9978ba");
        }
        titleTextView.setTextColor(color);
        return this;
    }

    public Toolbar setLeftClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "775f5f503e17b11475356773ea1aa352", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "775f5f503e17b11475356773ea1aa352");
        }
        // leftTextView is null only if init was skipped or the layout lacks the id, and in that
        // case no listener is attached.
        if (leftTextView != null) {
            leftTextView.setOnClickListener(listener);
        }
        return this;
    }

    public Toolbar setRightClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "03acfb91eb8712cc71f3893b67f92cc8", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "03acfb91eb8712cc71f3893b67f92cc8");
        }
        // Checked before the null test, so with rightVisible false the listener is never attached
        // even though the view exists.
        if (!rightVisible) {
            return this;
        }
        if (rightTextView != null) {
            rightTextView.setOnClickListener(listener);
        }
        return this;
    }
}
