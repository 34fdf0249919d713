package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;

/**
 * Edit text that shows a clear icon on the right only while it has focus, is enabled and holds
 * text.
 */
public class InputClearEditText extends MultipleDrawableEditText {

    /**
     * When PatchProxy reports a redirect for a method, the dispatched call replaces that method's
     * body and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View.OnClickListener onClearIconClickListener;
    private View.OnClickListener onClearIconClickListenerProxy;
    private ArrayList<Drawable> icons;
    private Drawable clearIcon;

    private int iconWidth;
    private int iconHeight;

    public InputClearEditText(Context context) {
        super(context);

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d9c25784803db67b528514811e3d8f86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d9c25784803db67b528514811e3d8f86");
            return;
        }

        // Defaults are set before init so a view built without attributes still has an icon size.
        // If the constructor is redirected, neither these nor init run.
        iconWidth = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;
        iconHeight = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;

        init(null);
    }

    public InputClearEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e05ed76e7486a6481a261e6ab4070787", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e05ed76e7486a6481a261e6ab4070787");
            return;
        }

        iconWidth = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;
        iconHeight = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;

        init(attrs);
    }

    public InputClearEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "bd55200ea7fa309020d4d41fd096f420", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "bd55200ea7fa309020d4d41fd096f420");
            return;
        }

        iconWidth = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;
        iconHeight = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;

        init(attrs);
    }

    private void init(AttributeSet attrs) {

        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, "2504e0821696a8a35b8e11d58eaefbd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, "2504e0821696a8a35b8e11d58eaefbd0");
            return;
        }

        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{
                    R.attr.ep_iconHeight, R.attr.ep_iconWidth
            });

            // Indices follow the attribute array order above: 0 is ep_iconHeight, 1 is
            // ep_iconWidth. Swapping that order without swapping these indices would exchange
            // width and height.
            iconWidth = typedArray.getDimensionPixelSize(1, DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT);
            iconHeight = typedArray.getDimensionPixelSize(0, DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT);

            typedArray.recycle();
        }
        // Compared by reference in getIconSize and getOnDrawableClickListeners, so this same
        // instance must be the one placed in the icon list.
        clearIcon = getContext().getResources().getDrawable(R.drawable.epassport_selector_clear_text);

        // Click handling goes through this proxy so a listener set later through
        // setOnClearIconClickListener is used without rebuilding the drawables.
        onClearIconClickListenerProxy = new onClearIconClickListenerProxyImpl();

        Drawable[] icons = getIcons();
        setRightCompoundDrawables(icons, getIconSize(icons), getOnDrawableClickListeners(icons));

        addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "1dfa47d8c0b050c79e0e80462dc90f2f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "1dfa47d8c0b050c79e0e80462dc90f2f");
                    return;
                }

                // Recomputed on every edit, so the icon appears with the first character and
                // disappears when the text becomes empty.
                Drawable[] icons = getIcons();
                setRightCompoundDrawables(icons, getIconSize(icons), getOnDrawableClickListeners(icons));
            }
        });
    }

    public void setOnClearIconClickListener(View.OnClickListener onClearIconClickListener) {
        this.onClearIconClickListener = onClearIconClickListener;
    }

    /**
     * Returns a one-element array holding the clear icon when there is text and the view is
     * enabled, otherwise an empty array.
     */
    private Drawable[] getIcons() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16030b736356207a0115b90e8045d4a1", 4611686018427387904L)) {
            return (Drawable[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16030b736356207a0115b90e8045d4a1");
        }

        if (icons == null) {
            icons = new ArrayList<>();
        }

        // The list is reused across calls, so the contents must be reset each time.
        icons.clear();

        if (!TextUtils.isEmpty(getText().toString()) && isEnabled()) {
            icons.add(clearIcon);
        }

        final Drawable[] iconArray = new Drawable[icons.size()];

        return icons.toArray(iconArray);
    }

    private int[][] getIconSize(Drawable[] icons) {

        if (PatchProxy.isSupport(new Object[]{icons}, this, changeQuickRedirect, false, "fdb74965236f64af62857e1fa81e2e52", 4611686018427387904L)) {
            return (int[][]) PatchProxy.accessDispatch(new Object[]{icons}, this, changeQuickRedirect, false, "fdb74965236f64af62857e1fa81e2e52");
        }

        // An empty or null icon array yields null sizes rather than an empty array;
        // getOnDrawableClickListeners follows the same rule.
        if (icons == null || icons.length <= 0) {
            return null;
        }

        int[][] sizes = new int[icons.length][];
        for (int i = 0; i < icons.length; i++) {
            final Drawable drawable = icons[i];

            sizes[i] = new int[2];

            // Only the clear icon uses the configured size; any other drawable keeps its intrinsic
            // size.
            if (drawable == clearIcon) {
                sizes[i][0] = iconWidth;
                sizes[i][1] = iconHeight;
            } else {
                sizes[i][0] = drawable.getIntrinsicWidth();
                sizes[i][1] = drawable.getIntrinsicHeight();
            }
        }

        return sizes;
    }

    private View.OnClickListener[] getOnDrawableClickListeners(Drawable[] icons) {

        if (PatchProxy.isSupport(new Object[]{icons}, this, changeQuickRedirect, false, "0fadf9b2fe973f9595e007c14089463c", 4611686018427387904L)) {
            return (View.OnClickListener[]) PatchProxy.accessDispatch(new Object[]{icons}, this, changeQuickRedirect, false, "0fadf9b2fe973f9595e007c14089463c");
        }

        if (icons == null || icons.length <= 0) {
            return null;
        }

        View.OnClickListener[] listeners = new View.OnClickListener[icons.length];
        for (int i = 0; i < icons.length; i++) {
            if (icons[i] == clearIcon) {
                listeners[i] = onClearIconClickListenerProxy;
            } else {
                listeners[i] = null;
            }
        }

        return listeners;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

        if (PatchProxy.isSupport(new Object[]{new Byte(focused ? (byte) 1 : (byte) 0), new Integer(direction), previouslyFocusedRect}, this, changeQuickRedirect, false, "dc778e92f0b95cfc21aa018f0ed30240", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(focused ? (byte) 1 : (byte) 0), new Integer(direction), previouslyFocusedRect}, this, changeQuickRedirect, false, "dc778e92f0b95cfc21aa018f0ed30240");
            return;
        }

        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        Drawable[] icons;
        // Losing focus always hides the icon, even when text remains; regaining focus re-evaluates
        // text and enabled state.
        if (focused) {
            icons = getIcons();
        } else {
            icons = new Drawable[0];
        }

        setRightCompoundDrawables(icons, getIconSize(icons), getOnDrawableClickListeners(icons));
    }

    public class onClearIconClickListenerProxyImpl implements OnClickListener {

        public ChangeQuickRedirect changeQuickRedirect;

        private onClearIconClickListenerProxyImpl() {

            if (PatchProxy.isSupport(new Object[]{InputClearEditText.this}, this, changeQuickRedirect, false, "23fd63ea0f8fd4b35c3976506e51d786", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{InputClearEditText.this}, this, changeQuickRedirect, false, "23fd63ea0f8fd4b35c3976506e51d786");
                return;
            }

        }

        @Override
        public void onClick(View v) {

            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "aaeda50e78634607eaa4618b226a862c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "aaeda50e78634607eaa4618b226a862c");
                return;
            }

            // A custom listener replaces the default entirely. Without one the text is cleared,
            // and the text watcher then removes the icon.
            if (onClearIconClickListener != null) {
                onClearIconClickListener.onClick(v);
            } else {
                setText("");
            }
        }
    }
}
