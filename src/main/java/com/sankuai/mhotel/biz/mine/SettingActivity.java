/*
 * Shows a settings screen with three check boxes for notifications, sound and shake, and stores
 * each choice through SpUtils under the keys "notify", "sound" and "shake". onCreate runs init,
 * which loads the stored values into the boxes and only then registers the activity as their
 * change listener. Each later change goes through onCheckedChanged, which logs one of two tracking
 * events for that box and passes the new state to the matching toggle method, which writes the
 * key. Turning notifications off also re-checks sound and shake and hides their row. Most methods
 * first offer the call to PatchProxy and skip their own body when a registered patch handles it.
 */
package com.sankuai.mhotel.biz.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.EventTracker;

import com.sankuai.mhotel.egg.service.sphelper.SpUtils;
public class SettingActivity extends BaseToolbarActivity implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor's defaults are replaced in init by the stored values. The toggle methods
     * write only to SpUtils, so these fields keep the values init left in them.
     */
    public boolean notify;
    public boolean sound;
    public boolean shake;
    private CheckBox notifySwitcher;
    private CheckBox soundSwitcher;
    private CheckBox shakeSwitcher;
    /**
     * Holds the sound and shake rows, and is shown or hidden together with the notify state.
     */
    private LinearLayout switchLayout;

    public SettingActivity() {
        // When a patch redirect is registered for the constructor, PatchProxy runs it instead, and
        // the field defaults below are not assigned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e90cacb33c37c5df6e5cd49884a4d62", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e90cacb33c37c5df6e5cd49884a4d62", new Class[0], Void.TYPE);
            return;
        }
        this.notify = true;
        this.sound = true;
        this.shake = false;
    }

    /**
     * The stored values are applied before the listeners are attached, so the setChecked calls
     * here log no event and write nothing back.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ef311cded4c016d7b407073874bb2e2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ef311cded4c016d7b407073874bb2e2", new Class[0], Void.TYPE);
            return;
        }
        setToolbarTitle(R.string.mh_str_setting);
        this.switchLayout = (LinearLayout) findViewById(R.id.switch_layout);
        this.notifySwitcher = (CheckBox) findViewById(R.id.notify_switcher);
        this.soundSwitcher = (CheckBox) findViewById(R.id.sound_switcher);
        this.shakeSwitcher = (CheckBox) findViewById(R.id.shake_switcher);
        // The stored "notify", "sound" and "shake" values are applied as they are, and the sound
        // and shake row is hidden while notifications are off.
        this.notify = SpUtils.getBoolean("notify", true);
        this.notifySwitcher.setChecked(this.notify);
        this.switchLayout.setVisibility(this.notify ? View.VISIBLE : View.GONE);
        this.sound = SpUtils.getBoolean("sound", true);
        this.soundSwitcher.setChecked(this.sound);
        // Shake falls back to true here when nothing is stored, so the false from the constructor
        // survives only if init never runs.
        this.shake = SpUtils.getBoolean("shake", true);
        this.shakeSwitcher.setChecked(this.shake);
        this.soundSwitcher.setOnCheckedChangeListener(this);
        this.notifySwitcher.setOnCheckedChangeListener(this);
        this.shakeSwitcher.setOnCheckedChangeListener(this);
    }

    private void toggleNotify(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fc26366e3088db14837a43cde645d44a", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fc26366e3088db14837a43cde645d44a", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Sound and shake are re-checked while the listeners are attached, so each box that was
        // unchecked fires onCheckedChanged. For example, with sound off, switching notify off logs
        // the sound-on event and stores "sound" as true before "notify" is stored as false. A box
        // that is already checked fires nothing.
        if (!enabled) {
            this.soundSwitcher.setChecked(true);
            this.shakeSwitcher.setChecked(true);
        }
        this.switchLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        SpUtils.putBoolean("notify", enabled);
    }

    private void toggleShake(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8257e9b296cc5104fa44a0338c270f81", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8257e9b296cc5104fa44a0338c270f81", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Only the stored key is written here; the box has already changed, and the shake
            // field is left as init set it.
            SpUtils.putBoolean("shake", enabled);
        }
    }

    private void toggleSound(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "26d6ddf0cdb1e847380036a69a787887", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "26d6ddf0cdb1e847380036a69a787887", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Works the same way as toggleShake, but for the "sound" key.
            SpUtils.putBoolean("sound", enabled);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_mine_setting;
    }

    @Override
    public String getCid() {
        // Page id sent with every tracking event from onCheckedChanged.
        return "c_i6qo1yez";
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "84b28101d6b8f65a171a1719979fe03a", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "84b28101d6b8f65a171a1719979fe03a", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The switch on view id covers the three boxes wired in init, and any other button
        // reaching this listener is ignored. Each case logs the event for the new state before
        // applying it. Because of that order, the sound or shake events caused by re-checking
        // inside toggleNotify are logged after the notify event.
        switch (compoundButton.getId()) {
            case R.id.notify_switcher:
                if (isChecked) {
                    EventTracker.track("b_fq92oqu0", getCid());
                } else {
                    EventTracker.track("b_nzsffvi4", getCid());
                }
                toggleNotify(isChecked);
                return;
            case R.id.sound_switcher:
                if (isChecked) {
                    EventTracker.track("b_fw63bl6p", getCid());
                } else {
                    EventTracker.track("b_5mg8i3g0", getCid());
                }
                toggleSound(isChecked);
                return;
            case R.id.shake_switcher:
                if (isChecked) {
                    EventTracker.track("b_1tlh3c4s", getCid());
                } else {
                    EventTracker.track("b_rrk1pmia", getCid());
                }
                toggleShake(isChecked);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "ed0b6239d3043b2c9fe7b5c2721ec4f0", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "ed0b6239d3043b2c9fe7b5c2721ec4f0", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // init looks up its views with findViewById on this activity, so it runs only after
        // super.onCreate has finished.
        super.onCreate(bundle);
        init();
    }
}
