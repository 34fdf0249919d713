/*
 * Builds a card from a layout holding a title, a subtitle and a switch, and sets their initial
 * text and switch state from XML attributes. Each setter stores its value in a field and then
 * pushes it to the matching child view. onSwitchCheckedChanged passes each new checked state to
 * one registered SwitchStateChangeListener, along with a flag that is false only while
 * setSwitchChecked is running, so a listener can tell changes made from code apart from user
 * toggles. The suppressListener field links setSwitchChecked, handleSwitchTouch and
 * onSwitchCheckedChanged.
 */
package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class AcceleratorCardView extends LinearLayout {
    /**
     * Methods that pass this field to PatchProxy.isSupport hand the call to
     * PatchProxy.accessDispatch and skip their own body when it returns true, so the behaviour
     * described below applies only when it returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    private String subtitle;
    /**
     * Defaults to true only when read from a non-null attribute set; a card built with the
     * one-argument constructor keeps the Java default false, so its switch starts disabled until
     * setSwitchEnabled(true) is called.
     */
    private boolean switchEnabled;
    private boolean switchChecked;
    private TextView titleView;
    private TextView subtitleView;
    private Switch switchView;
    // True while the switch is being changed from code rather than by the user.
    private boolean suppressListener;
    private SwitchStateChangeListener switchStateChangeListener;

    public AcceleratorCardView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e72e5da1883eb1fa2a4e3d19080a24c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e72e5da1883eb1fa2a4e3d19080a24c4");
            return;
        }
        suppressListener = false;
        initView(context, null);
    }

    public AcceleratorCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "9ce537f93068b064238c8ff2618ea862", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "9ce537f93068b064238c8ff2618ea862");
            return;
        }
        suppressListener = false;
        initView(context, attributeSet);
    }

    public AcceleratorCardView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "cb1b2a92a0b2363e773582ba632b5e33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "cb1b2a92a0b2363e773582ba632b5e33");
            return;
        }
        suppressListener = false;
        initView(context, attributeSet);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "0dce3701f6f9adcd50ad86fa4627ed22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "0dce3701f6f9adcd50ad86fa4627ed22");
            return;
        }
        // attachToRoot is true, so the inflated children become children of this card and
        // findViewById on it finds them straight away.
        LayoutInflater.from(context).inflate(R.layout.accelerator_card_view, this, true);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        this.switchView = (Switch) findViewById(R.id.switch_accelerator);
        this.switchView.setThumbDrawable(getResources().getDrawable(R.drawable.mh_bg_switch_thumb_color));
        this.switchView.setTrackDrawable(getResources().getDrawable(R.drawable.mh_bg_switch_track_color));
        if (attributeSet != null) {
            // The getters take positions in this array, not attribute ids: 0 is subtitle, 1 is
            // switchChecked, 2 is switchEnabled and 3 is title.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet,
                    new int[]{R.attr.acv_subtitle, R.attr.acv_switchChecked, R.attr.acv_switchEnabled, R.attr.acv_title});
            this.title = obtainStyledAttributes.getString(3);
            this.subtitle = obtainStyledAttributes.getString(0);
            this.switchEnabled = obtainStyledAttributes.getBoolean(2, true);
            this.switchChecked = obtainStyledAttributes.getBoolean(1, false);
            obtainStyledAttributes.recycle();
        }
        // A missing title or subtitle leaves the layout's own text in place.
        if (this.title != null) {
            this.titleView.setText(this.title);
        }
        if (this.subtitle != null) {
            this.subtitleView.setText(this.subtitle);
        }
        this.switchView.setEnabled(this.switchEnabled);
        // Applied before either listener is attached, so the initial checked state is not
        // reported.
        this.switchView.setChecked(this.switchChecked);
        // Both wrappers receive this card; handleSwitchTouch and onSwitchCheckedChanged have the
        // signatures of View.OnTouchListener.onTouch and
        // CompoundButton.OnCheckedChangeListener.onCheckedChanged.
        this.switchView.setOnTouchListener(new AcceleratorCardTouchListener(this));
        this.switchView.setOnCheckedChangeListener(new AcceleratorCardCheckListener(this));
    }

    /**
     * On ACTION_DOWN, clears suppressListener so that a toggle following the touch is reported as
     * user-driven. Returns false for every event, so the touch is never consumed and the Switch
     * still handles it.
     */
    public final boolean handleSwitchTouch(View view, MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "6c0f6c930635e3f22d35d77b09e87345", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "6c0f6c930635e3f22d35d77b09e87345")).booleanValue();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.suppressListener = false;
            return false;
        }
        return false;
    }

    public final void onSwitchCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "14c4a81a37d0cb9f00f9a0e255fac3a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "14c4a81a37d0cb9f00f9a0e255fac3a4");
        } else if (this.switchStateChangeListener != null) {
            // true ^ suppressListener equals !suppressListener, so the second argument is false
            // only for a change made inside setSwitchChecked; with no listener set, the change is
            // not reported.
            this.switchStateChangeListener.onSwitchStateChanged(z, true ^ this.suppressListener);
        }
    }

    public void setTitle(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "97237dc5886a4473af469fd739cfd8ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "97237dc5886a4473af469fd739cfd8ce");
            return;
        }
        this.title = str;
        // A null str leaves the field null, and TextView.setText shows empty text.
        this.titleView.setText(str);
    }

    public void setSubtitle(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "36819695e34996e6247832e2d21cb42e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "36819695e34996e6247832e2d21cb42e");
            return;
        }
        this.subtitle = str;
        this.subtitleView.setText(str);
    }

    public void setSwitchEnabled(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "bfeb6aba514a0d90c45865b3f656be98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "bfeb6aba514a0d90c45865b3f656be98");
            return;
        }
        this.switchEnabled = z;
        this.switchView.setEnabled(z);
    }

    public void setSwitchChecked(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c34802eb60b1f34dd52bbf6f286644e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c34802eb60b1f34dd52bbf6f286644e6");
            return;
        }
        this.switchChecked = z;
        // CompoundButton.setChecked calls the checked-change listener synchronously, and only if
        // the state actually changes. The flag is therefore raised for exactly that call, and the
        // listener receives false; setting the state the switch already has reports nothing.
        this.suppressListener = true;
        this.switchView.setChecked(z);
        this.suppressListener = false;
    }

    /**
     * Holds a single listener: a later call replaces it, and null stops all reporting.
     */
    public void setOnSwitchStateChangeListener(SwitchStateChangeListener switchStateChangeListener) {
        this.switchStateChangeListener = switchStateChangeListener;
    }

    public interface SwitchStateChangeListener {
        /**
         * z is the new checked state; z2 is true unless the change came through setSwitchChecked.
         */
        void onSwitchStateChanged(boolean z, boolean z2);
    }
}
