/*
 * A seek bar that lives in a SimpleControlPanel, shows or hides itself by panel state and
 * fullscreen mode like the layout panel items, and can refuse touch input. Its type code comes
 * from the seekBarType layout attribute. That code decides whether the bar starts out seekable and
 * is what getType reports. Panel callbacks look up the state and mode on the stored panel and
 * index the helper's flag arrays. They also reset progress when the reported state is IDLE.
 * Touches reach the standard seek bar handling only while seekable is true. A stateful thumb is
 * re-centred at its intrinsic size after each drawable state change. Apart from the seekable
 * accessors, getType and setControlPanelParent, each method first offers the call to PatchProxy.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dianping.imagemanager.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PanelSeekBar extends AppCompatSeekBar implements PanelItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the type code, the owning panel and the per-state visibility flags.
     */
    protected ItemState helper;
    /**
     * Gates onTouchEvent. The constructor sets it from the type, and setSeekable can change it at
     * runtime.
     */
    protected boolean seekable;

    /**
     * Chains through the two-argument constructor, so the theme's seek bar style is applied here
     * too.
     */
    public PanelSeekBar(@NonNull Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "24deaa9e7f1c365294f51037b46c000f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "24deaa9e7f1c365294f51037b46c000f");
        }
    }

    public PanelSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The theme's default seek bar style supplies the progress drawable and thumb.
        this(context, attrs, android.R.attr.seekBarStyle);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d6ec702319e17c0ed83f6476d4050f7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d6ec702319e17c0ed83f6476d4050f7e");
        }
    }

    public PanelSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a41a8a0c17f8fc1247e089ad4c116985", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a41a8a0c17f8fc1247e089ad4c116985");
            // If the call is dispatched, the type, seekable flag and helper below are left unset.
            return;
        }
        seekable = true;
        // The type passed here is replaced by the seekBarType value a few steps below.
        helper = new ItemState(2000);
        // Only index 2 is read here, and that index follows the order of this array, so reordering
        // the attribute list would change which attribute is read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.panelItemVisibility,
                R.attr.panelItemVisibilityFullscreen,
                R.attr.seekBarType
        });
        // Falls back to 300 when the layout does not set seekBarType.
        helper.type = a.getInt(2, 300);
        // Recycled once the single read is done, because a TypedArray must not be read after it is
        // recycled.
        a.recycle();
        // Example: with no attribute the type is 300, so the bar is seekable. A type of 310 makes
        // it ignore touches until setSeekable(true) is called.
        this.seekable = helper.type != 310;
        // Runs after the type is fixed. The helper then reads the visibility attributes from the
        // same attrs.
        helper.loadAttributes(context, attrs);
    }

    /**
     * Takes effect on the next touch event and leaves the type that getType reports unchanged.
     */
    public void setSeekable(boolean seek) {
        seekable = seek;
    }

    public boolean isSeekable() {
        return this.seekable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e15fc21e3fe34e5a3ad06720e03d12ff", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e15fc21e3fe34e5a3ad06720e03d12ff");
        }
        // The && short-circuits, so when the bar is not seekable super is never called and false
        // is returned. The thumb does not move and this view does not consume the gesture.
        return this.seekable && super.onTouchEvent(event);
    }

    @Override
    public int getType() {
        // Returns the type read from seekBarType, or 300 when the attribute is absent. Unlike the
        // layout panel items, the value is not a fixed constant.
        return helper.type;
    }

    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelState oldPanelState, SimpleControlPanel.PanelState newPanelState) {
        Object[] objArr = {oldPanelState, newPanelState};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cddf52a1455b7f2d1931f4cb8dcbbd15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cddf52a1455b7f2d1931f4cb8dcbbd15");
            return;
        }
        // Fullscreen counts as false unless the panel and its media player control both exist and
        // the control says fullscreen.
        setVisibilityForStatus(oldPanelState, helper.controlPanel != null && helper.controlPanel.getMediaPlayerControl() != null && helper.controlPanel.getMediaPlayerControl().isFullscreen());
        // Progress drops to 0 only for the IDLE case. Every other state keeps the current
        // position.
        if (oldPanelState == SimpleControlPanel.PanelState.IDLE) {
            setProgress(0);
        }
    }

    @Override
    public void onFullscreenChanged(boolean screenMode) {
        Object[] objArr = {Byte.valueOf(screenMode ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ecf92c17c31d54d0ff1ad0fa2d36472d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ecf92c17c31d54d0ff1ad0fa2d36472d");
            return;
        }
        // Reads the state from the stored panel without a null check, so setControlPanelParent
        // must come first.
        setVisibilityForStatus(helper.controlPanel.getPanelStatus(), screenMode);
    }

    public void setVisibilityForStatus(SimpleControlPanel.PanelState status, boolean isFullscreen) {
        Object[] objArr = {status, Byte.valueOf(isFullscreen ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e40877313773c2128114829eecdbab65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e40877313773c2128114829eecdbab65");
        } else {
            // The mode picks the array and the state's ordinal indexes it. For example, fullscreen
            // with ordinal 1 reads fullscreenFlags[1], and false there hides the bar with GONE,
            // freeing its layout space.
            setVisibility((isFullscreen ? helper.fullscreenFlags : helper.visibleFlags)[status.ordinal()] ? VISIBLE : GONE);
        }
    }

    public void setPanelItemVisibility(String visibility) {
        Object[] objArr = {visibility};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5cca6747a02165eee30ff3a57df7134f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5cca6747a02165eee30ff3a57df7134f");
            return;
        }
        // One string sets both normal and fullscreen rules.
        helper.setVisibilityStrings(visibility, visibility);
        // With no panel attached the rules are only stored and take effect at the next state or
        // fullscreen callback.
        if (helper.controlPanel != null) {
            setVisibilityForStatus(helper.controlPanel.getPanelStatus(), helper.controlPanel.isFullscreen());
        }
    }

    public void setPanelItemVisibility(String visibility, String fullscreenVisibility) {
        Object[] objArr = {visibility, fullscreenVisibility};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "595de41e92f959ff1ec347a39c0085c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "595de41e92f959ff1ec347a39c0085c5");
            return;
        }
        // Separate rules per mode, followed by the same conditional refresh as the single-string
        // overload.
        helper.setVisibilityStrings(visibility, fullscreenVisibility);
        if (helper.controlPanel != null) {
            setVisibilityForStatus(helper.controlPanel.getPanelStatus(), helper.controlPanel.isFullscreen());
        }
    }

    @Override
    public void setControlPanelParent(SimpleControlPanel parent) {
        // Keeps the reference only. Visibility is recomputed later, by a callback or a
        // setPanelItemVisibility call.
        helper.controlPanel = parent;
    }

    @Override
    public void drawableStateChanged() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0c53a32e87d6522cfd67f45359cd6d72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0c53a32e87d6522cfd67f45359cd6d72");
            return;
        }
        // Must run first, because the parent call passes the new state to the thumb, which may
        // then report a different intrinsic size, and the re-centring below uses that size.
        super.drawableStateChanged();

        // keep a stateful thumb centred on its previous bounds at its intrinsic size
        Drawable d = getThumb();
        if (d != null && d.isStateful()) {
            Rect bounds = d.getBounds();
            // Example: bounds (10,20,50,60) with a 30 by 30 thumb give centre (30,40), so x = 30 -
            // 15 = 15 and y = 40 - 15 = 25, and the new bounds are (15,25,45,55). The right shifts
            // halve with rounding toward negative infinity, so odd sizes can land one pixel off
            // centre.
            int x = ((bounds.left + bounds.right) >> 1) - (d.getIntrinsicWidth() >> 1);
            int y = ((bounds.top + bounds.bottom) >> 1) - (d.getIntrinsicHeight() >> 1);
            d.setBounds(new Rect(x, y, x + d.getIntrinsicWidth(), y + d.getIntrinsicHeight()));
        }
    }
}
