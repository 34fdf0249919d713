/*
 * Acts as one radio option whose group is the set of sibling views in the same parent. The option
 * is an inflated text plus a check icon. Clicking an unchecked button unchecks every sibling,
 * telling the listener of any sibling that was checked "false" with its index. It then tells its
 * own listener "true" with its index and checks itself. The checked state appears as the text's
 * activated state and the icon's visibility, and onMeasure sizes the width to fit the text.
 */
package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class MHotelRadioButton extends RelativeLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView checkIcon;
    private TextView textView;
    /**
     * Set by setChecked and the constructor; updateCheckState mirrors it onto the text and the
     * icon.
     */
    private boolean checked;
    private OnCheckedChangeListener listener;

    public MHotelRadioButton(Context context) {
        // Delegates to the attribute constructor with null attrs, so the text is empty and the
        // button starts unchecked; the child views already exist by then.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d451c190b3b600b190b5dae7ed2e7ffa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d451c190b3b600b190b5dae7ed2e7ffa");
            return;
        }
    }

    public MHotelRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "05ff508e0b7a21eebd512a787e3f455a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "05ff508e0b7a21eebd512a787e3f455a");
            return;
        }
        // The child views must exist before the attributes are applied, since the text goes
        // straight into textView.
        initViews();
        // Indexes follow the array order: 0 is mh_checked and 1 is mh_text.
        final TypedArray a =
                getContext().getTheme().obtainStyledAttributes(attrs,
                        new int[] {R.attr.mh_checked, R.attr.mh_text}, 0, 0);
        try {
            // getText returns null when the mh_text attribute is absent, and the text is then empty.
            CharSequence rawText = a.getText(1);
            String text = rawText != null ? rawText.toString() : "";
            checked = a.getBoolean(0, false);
            textView.setText(text);
        } finally {
            // recycle in finally releases the TypedArray even if reading fails.
            a.recycle();
        }
        // Syncs the icon and the text state with the checked value read above.
        updateCheckState();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7060ddcb8ef914e1bba51ca48337215e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7060ddcb8ef914e1bba51ca48337215e");
            return;
        }
        // Inflates into this view itself, so R.id.text and R.id.check_icon are looked up among its
        // own children.
        inflate(getContext(), R.layout.mh_common_component_radio_button_view, this);
        textView = (TextView) findViewById(R.id.text);
        checkIcon = (ImageView) findViewById(R.id.check_icon);
        // The button listens to its own clicks; a caller setting another OnClickListener would
        // replace this one and stop the radio behaviour.
        this.setOnClickListener(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "7569304f2cc7db04484604f1165237f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "7569304f2cc7db04484604f1165237f2");
            return;
        }
        // The incoming width spec is ignored: the width is forced EXACTLY to the text's drawn
        // width plus its horizontal padding and right margin. Example: text 80.6px, padding 4 and
        // 4, and rightMargin 10 give 80 + 8 + 10 = 98.
        String text = textView.getText().toString();
        float paintWidth = textView.getPaint().measureText(text);
        RelativeLayout.LayoutParams params = (LayoutParams) textView.getLayoutParams();
        widthMeasureSpec =
                MeasureSpec
                        .makeMeasureSpec(
                                ((int) paintWidth + (textView.getPaddingLeft() + textView
                                        .getPaddingRight()) + params.rightMargin),
                                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setChecked(boolean check) {
        if (PatchProxy.isSupport(new Object[]{new Byte(check ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "98440f75681874b4b89b9b767206fac6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(check ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "98440f75681874b4b89b9b767206fac6");
            return;
        }
        // Changes only the state and the visuals; unlike a click, it calls no listener.
        this.checked = check;
        updateCheckState();
    }

    public boolean isChecked() {
        return checked;
    }

    public void updateCheckState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ce162416a64b8cb32c7bc32d528a718", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ce162416a64b8cb32c7bc32d528a718");
            return;
        }
        // The activated state lets selectors keyed on state_activated style the text. The icon is
        // GONE, not INVISIBLE, when unchecked, so it takes no space.
        textView.setActivated(checked);
        if (checked) {
            checkIcon.setVisibility(VISIBLE);
        } else {
            checkIcon.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e1be2f9bd67bced44bdb6c55aaad42b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e1be2f9bd67bced44bdb6c55aaad42b3");
            return;
        }
        // 选中状态不能被切换
        if (checked) {
            return;
        }
        // Stays -1 only if this button is not found among the parent's children.
        int selectedIndex = -1;
        ViewParent parent = getParent();
        // If the parent is not a ViewGroup, the click has no effect at all.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int childCount = group.getChildCount();
            // 以布局里的顺序为次序,0，1，2。。。
            for (int i = 0; i < childCount; i++) {
                // Every child of the parent is cast to MHotelRadioButton, so a group must hold
                // only this type.
                MHotelRadioButton child = (MHotelRadioButton) group.getChildAt(i);
                if (child != this) {
                    if (child.isChecked()) {
                        if (child.getOnCheckedChangeListener() != null) {
                            // The previously checked sibling hears false with its own index before
                            // it is unchecked, so isChecked() is still true inside that callback.
                            child.getOnCheckedChangeListener().onCheckedChanged(child, false, i);
                        }
                    }
                    child.setChecked(false);
                } else {
                    selectedIndex = i;
                }
            }
            // The button's own listener hears true after all siblings are cleared but before
            // setChecked(true), so isChecked() still returns false inside this callback.
            if (listener != null) {
                listener.onCheckedChanged(this, true, selectedIndex);
            }
            setChecked(true);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        // Only one listener is held; null is allowed and simply skips notification.
        this.listener = onCheckedChangeListener;
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return listener;
    }

    public interface OnCheckedChangeListener {
        /**
         * @param view RadioButton自身
         * @param selected 是否已选择，true为已选择，false为未选中
         * @param index 在RadioGroup中被选中的位置，从0开始计数
         */
        void onCheckedChanged(View view, boolean selected, int index);
    }
}
