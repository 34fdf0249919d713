/*
 * A LinearLayout that shows or hides itself by the state of the control panel that holds it and by
 * whether playback is fullscreen. Its visibility rules live in an ItemState helper. The
 * three-argument constructor builds the helper from layout attributes, and the
 * setPanelItemVisibility strings can replace those rules later. The owning SimpleControlPanel
 * arrives through setControlPanelParent and is kept on the helper, and the callbacks ask it for
 * the current state and mode. Each callback then reads one of the helper's two flag arrays at the
 * state's ordinal. Every method except setControlPanelParent and getType first asks
 * PatchProxy.isSupport, and on true it calls accessDispatch in place of the code after the check.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dianping.imagemanager.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelLinearLayout extends LinearLayout implements PanelItem {
    /**
     * Static and read by every guard in this class, which passes it to PatchProxy together with
     * the call's arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the flag arrays and the owning panel. Only the three-argument constructor creates it,
     * and the other constructors reach that one by chaining.
     */
    protected ItemState helper;

    /**
     * Chains with null attributes and style 0, so the helper is built before this constructor's
     * own patch check runs.
     */
    public PanelLinearLayout(Context context) {
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PanelLinearLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6991fa889b1f49f14878f284d56d2551", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6991fa889b1f49f14878f284d56d2551");
        }
    }

    /**
     * XML inflation lands here, and attrs reach ItemState.loadAttributes through the
     * three-argument constructor.
     */
    public PanelLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = PanelLinearLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8241bad61e14fd70956133cf93c17282", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8241bad61e14fd70956133cf93c17282");
        }
    }

    public PanelLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = PanelLinearLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d0d8a7ce72bb3c2872ddcd64995f0bf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d0d8a7ce72bb3c2872ddcd64995f0bf7");
            // When the call is dispatched, the helper setup below does not run.
            return;
        }
        // The type code given to ItemState matches the constant that getType returns.
        helper = new ItemState(1000);
        // Must follow the helper's creation, because it loads that helper's visibility settings
        // from the same attrs that built the view.
        helper.loadAttributes(context, attrs);
    }

    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelState oldPanelState, SimpleControlPanel.PanelState newPanelState) {
        Object[] objArr = {oldPanelState, newPanelState};
        ChangeQuickRedirect changeQuickRedirect = PanelLinearLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a5fc67883a766652614a13668f041fc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a5fc67883a766652614a13668f041fc0");
            return;
        }
        // Fullscreen counts as false unless the panel and its media player control both exist and
        // the control reports fullscreen. The short-circuit checks keep an item with no panel from
        // dereferencing null.
        setVisibilityForStatus(oldPanelState, helper.controlPanel != null && helper.controlPanel.getMediaPlayerControl() != null && helper.controlPanel.getMediaPlayerControl().isFullscreen());
    }

    @Override
    public void onFullscreenChanged(boolean screenMode) {
        Object[] objArr = {Byte.valueOf(screenMode ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PanelLinearLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1d743381ac0bf9b52cbb2d5f5b9039ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1d743381ac0bf9b52cbb2d5f5b9039ad");
            return;
        }
        // Pairs the panel's current state with the new mode. setControlPanelParent must have run
        // first, because controlPanel is read here with no null check.
        setVisibilityForStatus(helper.controlPanel.getPanelStatus(), screenMode);
    }

    /**
     * Chooses fullscreenFlags or visibleFlags by mode and reads the entry at the state's ordinal,
     * so each array needs one entry per PanelState value.
     */
    public void setVisibilityForStatus(SimpleControlPanel.PanelState status, boolean isFullscreen) {
        Object[] objArr = {status, Byte.valueOf(isFullscreen ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PanelLinearLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6d485538210842b3edae0294d52e23da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6d485538210842b3edae0294d52e23da");
        } else {
            // Example: in fullscreen with a state whose ordinal is 2, fullscreenFlags[2] set to
            // true gives VISIBLE and false gives GONE. GONE also gives up the item's layout space,
            // which INVISIBLE would keep.
            setVisibility((isFullscreen ? helper.fullscreenFlags : helper.visibleFlags)[status.ordinal()] ? VISIBLE : GONE);
        }
    }

    public void setPanelItemVisibility(String visibility) {
        Object[] objArr = {visibility};
        ChangeQuickRedirect changeQuickRedirect = PanelLinearLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "82244ad613cc3dfbd8de264752b66c42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "82244ad613cc3dfbd8de264752b66c42");
            return;
        }
        // One string drives both normal and fullscreen modes.
        helper.setVisibilityStrings(visibility, visibility);
        // With no panel attached the new rules are only stored. They first show on the next state
        // or fullscreen callback.
        if (helper.controlPanel != null) {
            setVisibilityForStatus(helper.controlPanel.getPanelStatus(), helper.controlPanel.isFullscreen());
        }
    }

    public void setPanelItemVisibility(String visibility, String fullscreenVisibility) {
        Object[] objArr = {visibility, fullscreenVisibility};
        ChangeQuickRedirect changeQuickRedirect = PanelLinearLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b349f049095053264e361e13ccf30b93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b349f049095053264e361e13ccf30b93");
            return;
        }
        // Each mode gets its own string, and the refresh that follows works as in the
        // single-string overload.
        helper.setVisibilityStrings(visibility, fullscreenVisibility);
        if (helper.controlPanel != null) {
            setVisibilityForStatus(helper.controlPanel.getPanelStatus(), helper.controlPanel.isFullscreen());
        }
    }

    @Override
    public void setControlPanelParent(SimpleControlPanel parent) {
        // Only stores the reference and does not recompute visibility, which waits for a later
        // callback or setPanelItemVisibility call.
        helper.controlPanel = parent;
    }

    @Override
    public int getType() {
        return 1000;
    }
}
