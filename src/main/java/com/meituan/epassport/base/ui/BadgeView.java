/*
 * A count bubble that shows white bold text on a red rounded background and hides itself when its
 * text is null or "0". The three-argument constructor styles it through init. Every text change
 * passes through the overridden setText, which applies the hide rule before delegating, and
 * setBadgeCount, setHideOnNull and alignToTarget all rely on it to refresh visibility. The count
 * helpers read the number back by parsing the displayed text. The gravity and margin helpers edit
 * the FrameLayout.LayoutParams that init installs. setTargetView places the badge in a FrameLayout
 * over a target, wrapping the target in a new FrameLayout when its parent is another kind of
 * ViewGroup.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BadgeView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When true, setText makes the view GONE for null text or the text "0"; it is assigned true in
     * the constructor and again through init.
     */
    private boolean mHideOnNull;

    public BadgeView(final Context context) {
        this(context, null);
        // Delegation has already run the three-argument constructor and init by this point, so a
        // redirect here cannot skip the styling.
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "243d266920bb7826e8a4edbe86029511",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "243d266920bb7826e8a4edbe86029511");
        }
    }

    public BadgeView(final Context context, final AttributeSet attrs) {
        // Passing the platform textViewStyle attribute as the default style keeps the theme's text
        // view styling.
        this(context, attrs, android.R.attr.textViewStyle);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88b163076e29873633a711c3300ff57a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88b163076e29873633a711c3300ff57a");
        }
    }

    public BadgeView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyle)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a99237bce91690cb2bd6c0a7b96a1376",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a99237bce91690cb2bd6c0a7b96a1376");
            return;
        }
        this.mHideOnNull = true;
        init();
    }

    private void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ee764629334ca11c77cb9022ef1fd71",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ee764629334ca11c77cb9022ef1fd71");
            return;
        }
        // Installs wrap-content params with top-right gravity unless FrameLayout params are
        // already set; the gravity and margin accessors cast to FrameLayout.LayoutParams and
        // depend on this.
        if (!(this.getLayoutParams() instanceof FrameLayout.LayoutParams)) setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        this.setTextColor(Color.WHITE);
        this.setTypeface(Typeface.DEFAULT_BOLD);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // 5 dp left and right and 1 dp top and bottom, each converted to pixels for the current
        // density.
        this.setPadding(dip2Px(5), dip2Px(1), dip2Px(5), dip2Px(1));
        // Every corner gets a 9 dp radius.
        this.setBackground(9, Color.parseColor("#d3321b"));
        this.setGravity(Gravity.CENTER);
        this.setHideOnNull(true);
        // A count of 0 becomes the text "0", so with hide-on-null enabled a new badge starts out
        // GONE.
        this.setBadgeCount(0);
    }

    public void setTodoBadgeSize(float size){
        Object[] objArr = {Float.valueOf(size)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5480877c29129380ff2ef43a4deabc5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5480877c29129380ff2ef43a4deabc5");
            return;
        }
        // size is in sp; horizontal padding widens to 6 dp while vertical padding stays 1 dp.
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        this.setPadding(dip2Px(6), dip2Px(1), dip2Px(6), dip2Px(1));
    }
    public void setBackground(final int dipRadius, final int color) {
        Object[] objArr = {Integer.valueOf(dipRadius), Integer.valueOf(color)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b4f6ddd27519198d5a1bebe4154b4057",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b4f6ddd27519198d5a1bebe4154b4057");
            return;
        }
        int radius = dip2Px(dipRadius);
        // RoundRectShape takes an x and y radius for each of the four corners, so eight equal
        // values round all corners alike.
        float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

        // Null inset and inner radii give a solid filled shape rather than a ring.
        RoundRectShape r = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(r);
        drawable.getPaint().setColor(color);
        // View.setBackground exists from API 16 (JELLY_BEAN); earlier versions go through
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    public boolean isHideOnNull() {
        return mHideOnNull;
    }

    /**
     * set hide BadgeView when count is null or number 0
     */
    public void setHideOnNull(boolean hideOnNull) {
        Object[] objArr = {Byte.valueOf(hideOnNull ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca6ef9cea1e84ee45b5ef99050ebe719",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca6ef9cea1e84ee45b5ef99050ebe719");
            return;
        }
        mHideOnNull = hideOnNull;
        // Re-setting the current text makes setText re-evaluate visibility with the new flag at
        // once.
        setText(getText());
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        Object[] objArr = {text, type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a48286e07b9528e54e6776cfd4874e50",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a48286e07b9528e54e6776cfd4874e50");
            return;
        }

        // Only null or the exact text "0" count as empty here, so "" or "00" stay visible.
        if (isHideOnNull() && (text == null || text.toString()
                .equalsIgnoreCase("0"))) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        // Visibility is decided first, and the text is still passed on even when the view is
        // hidden.
        super.setText(text, type);
    }

    /**
     * 从0-99均可，超过99显示99+
     */
    public void setBadgeCount(int count) {
        Object[] objArr = {Integer.valueOf(count)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7ef3293798e9aad3b03cd5f95afbaea",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7ef3293798e9aad3b03cd5f95afbaea");
            return;
        }
        // For example, 7 gives "7", 0 gives "0" (hidden when hide-on-null is on), and 150 gives
        // "99+"; a negative count is shown with its minus sign, such as "-3".
        String countStr = String.valueOf(count);
        setText(count > 99? "99+": countStr);
    }

    public Integer getBadgeCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "36df9be9fedf7a6690f080bacceef387",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "36df9be9fedf7a6690f080bacceef387");
        }
        // The value comes from the displayed text, so "99+" or any non-numeric text yields null
        // instead of a number.
        if (getText() == null) return null;
        String text = getText().toString();
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 设置气泡的位置(Gravity.RIGHT | Gravity.TOP...), 默认右上角
     */
    public void setBadgeGravity(int gravity) {
        Object[] objArr = {Integer.valueOf(gravity)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "712c98567f3e8ec207492b795900ead2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "712c98567f3e8ec207492b795900ead2");
            return;
        }
        // Expects FrameLayout.LayoutParams, as installed by init; setLayoutParams is called again
        // so the new gravity takes effect in layout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.gravity = gravity;
        setLayoutParams(lp);
    }

    public int getBadgeGravity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d62fe825e1025321d186bc46dac9214d",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "d62fe825e1025321d186bc46dac9214d");
        }
        // The patch result above is cast to Integer and unboxed, and the direct path uses the same
        // FrameLayout.LayoutParams cast as setBadgeGravity.
        return ((FrameLayout.LayoutParams) getLayoutParams()).gravity;
    }

    /**
     * 设置气泡偏移量（dp），四边相同
     */
    public void setBadgeMargin(int pixel) {
        Object[] objArr = {Integer.valueOf(pixel)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2943e62abc75660b1730a62f35683c75",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2943e62abc75660b1730a62f35683c75");
            return;
        }
        // The single value is treated as dp despite its name, because the four-argument overload
        // converts each side.
        setBadgeMargin(pixel, pixel, pixel, pixel);
    }

    /**
     * 设置气泡偏移量（dp）：左上右下
     */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        Object[] objArr = {Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eec6d67ba35c1f1a3d1f363634ffd723",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eec6d67ba35c1f1a3d1f363634ffd723");
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Each side is converted from dp to px, so at density 2.0 a value of 4 becomes 8 px.
        lp.leftMargin = dip2Px(left);
        lp.topMargin = dip2Px(top);
        lp.rightMargin = dip2Px(right);
        lp.bottomMargin = dip2Px(bottom);
        setLayoutParams(lp);
    }

    public int[] getBadgeMargin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8a09fe482fa178ec013bc009a9490fcd",
                4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "8a09fe482fa178ec013bc009a9490fcd");
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Returns the stored pixel values, not the dp passed to setBadgeMargin; at density 2.0,
        // setting 4 reads back as 8.
        return new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
    }

    /**
     * add count
     */
    public void incrementBadgeCount(int increment) {
        Object[] objArr = {Integer.valueOf(increment)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e76375f7a30adbe50c547b3bc06fb0dd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e76375f7a30adbe50c547b3bc06fb0dd");
            return;
        }
        // When the text does not parse, for example "99+" after a count of 120, the result
        // restarts from increment alone, so adding 1 then shows "1".
        Integer count = getBadgeCount();
        if (count == null) setBadgeCount(increment);
        else setBadgeCount(increment + count);
    }

    /**
     * subtract count
     */
    public void decrementBadgeCount(int decrement) {
        Object[] objArr = {Integer.valueOf(decrement)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "482c4b046fe41baae529ca26d5b0dc91",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "482c4b046fe41baae529ca26d5b0dc91");
            return;
        }
        // Reuses the increment path with the sign flipped, so a count can drop below zero: 2
        // decremented by 5 shows "-3".
        incrementBadgeCount(-decrement);
    }

    /**
     * attach the badge to a TabWidget
     *
     * @param target the TabWidget to attach the badge
     * @param tabIndex the position index of the tab
     */
    public void setTargetView(final TabWidget target, final int tabIndex) {
        Object[] objArr = {target, Integer.valueOf(tabIndex)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83e35541ae31797b930b0c01b42240d4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83e35541ae31797b930b0c01b42240d4");
            return;
        }
        setTargetView(target.getChildTabViewAt(tabIndex));
    }

    public void setTargetView(final View target) {
        Object[] objArr = {target};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "990dd8ff1742b82fa6bddac46f3270aa",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "990dd8ff1742b82fa6bddac46f3270aa");
            return;
        }
        // Detaching from any previous parent first keeps the badge attached to at most one target;
        // with a null target the call only detaches.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) return;
        final View finalTarget = target;
        // When the target already sits in a FrameLayout, the badge is added as a sibling and stays
        // INVISIBLE until the posted alignToTarget runs after layout, when getWidth and getHeight
        // hold measured values.
        if (target.getParent() instanceof FrameLayout) {
            this.setVisibility(View.INVISIBLE);
            ((FrameLayout) target.getParent()).addView(this);
            post(new Runnable() {
                @Override
                public void run() {
                    alignToTarget(finalTarget);
                }
            });
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup)target.getParent();
            // The index is read before removal so the wrapper takes the target's exact slot among
            // its siblings.
            int groupIndex = parent.indexOfChild(target);
            parent.removeView(target);
            FrameLayout badgeContainer = new FrameLayout(getContext());
            ViewGroup.LayoutParams parentParams = target.getLayoutParams();
            // The wrapper inherits the target's original layout params, while the target itself is
            // set to fill the wrapper.
            badgeContainer.setLayoutParams(parentParams);
            target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(badgeContainer, groupIndex, parentParams);
            // Adding the target before the badge makes the badge draw on top of it.
            badgeContainer.addView(target);
            badgeContainer.addView(this);
        } else if (target.getParent() == null) {
            // A target with no parent gets no badge; the call only logs.
            EpassportPrint.e(getClass().getSimpleName(), "ParentView is needed");
        }
    }

    private void alignToTarget(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9894dcec9b29ea6e4a01352b712c3f76",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9894dcec9b29ea6e4a01352b712c3f76");
            return;
        }
        // The margins are written to the target view's params, derived from the badge's measured
        // size: a 40 by 20 px badge gives left and right margins of 10 and a top margin of 0.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = getWidth() / 2 - 10;
        layoutParams.rightMargin = getWidth() / 2 - 10;
        layoutParams.topMargin = getHeight() / 2 - 10;
        view.setLayoutParams(layoutParams);
        // Re-setting the text replaces the INVISIBLE state set in setTargetView with VISIBLE or
        // GONE according to the hide rule.
        setText(getText());
    }

    private int dip2Px(float dip) {
        Object[] objArr = {Float.valueOf(dip)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7094f76626ecdb2f7547b0cecc5ea820",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "7094f76626ecdb2f7547b0cecc5ea820");
        }
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 5 dp at
        // density 2.75 gives 13.75 + 0.5 = 14.25, which becomes 14 px.
        return (int)(dip * getContext().getResources()
                .getDisplayMetrics().density + 0.5f);
    }
}
