/*
 * Adapts a CheckBox into an IStateObservable, mapping checked to ENABLED and unchecked to
 * DISABLED. The constructor installs a checked-change listener that forwards each toggle through
 * dispatchCheckedChanged to a single observer, and subscribe stores that observer and immediately
 * pushes the current state so it starts in sync.
 */
package com.meituan.epassport.base.staterx;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckBoxObservable implements IStateObservable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CheckBox checkBox;
    /**
     * Only one observer is held; a later subscribe replaces it, and it is null until the first
     * subscribe.
     */
    private IStateObserver observer;

    public CheckBoxObservable(final CheckBox checkBox) {
        if (PatchProxy.isSupport(new Object[]{checkBox}, this, changeQuickRedirect, false, "3a4db15a34f3409bb7d18cef5ca5f478", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{checkBox}, this, changeQuickRedirect, false, "3a4db15a34f3409bb7d18cef5ca5f478");
            return;
        }
        this.checkBox = checkBox;
        // Installing the listener replaces any OnCheckedChangeListener already set on the
        // checkbox, since a CompoundButton keeps only one.
        initListener();
    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "414b8f5f45ab90720ab028db823f333e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "414b8f5f45ab90720ab028db823f333e");
            return;
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, isChecked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "2d7788c82f0ec40ae568c647301bc243", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, isChecked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "2d7788c82f0ec40ae568c647301bc243");
                    return;
                }
                // Every toggle, whether from the user or from setChecked, goes through the same
                // dispatch path.
                dispatchCheckedChanged(buttonView, isChecked);
            }
        });
    }

    // Forwards the checked state to the subscribed observer
    public final void dispatchCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{buttonView, isChecked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "cea2a877f7a1057e231c7b36175dfa01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{buttonView, isChecked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "cea2a877f7a1057e231c7b36175dfa01");
            return;
        }
        // Toggles before any subscribe are dropped; subscribe makes up for them by pushing the
        // current state.
        if (observer != null) {
            observer.onStateChanged(isChecked ? State.ENABLED : State.DISABLED);
        }
    }

    @Override
    public State getState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "684f489c9b657e338e66faa17b19eb65", 4611686018427387904L)) {
            return (State) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "684f489c9b657e338e66faa17b19eb65");
        }
        // Reads the checkbox directly, so the result matches the widget even if no change event
        // was dispatched.
        return checkBox.isChecked() ? State.ENABLED : State.DISABLED;
    }

    @Override
    public void subscribe(IStateObserver observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, "62b3b2f670d8aa7182bd7925abeeb973", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, "62b3b2f670d8aa7182bd7925abeeb973");
            return;
        }
        this.observer = observer;
        // Pushes the state once on subscribe, e.g. a box already checked delivers ENABLED
        // immediately; a null observer is stored and then throws here.
        observer.onStateChanged(getState());
    }
}
