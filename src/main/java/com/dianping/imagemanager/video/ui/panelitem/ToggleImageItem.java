/*
 * A two-state image button for the video control panel, showing imageResIds[status] with status 0
 * or 1. A tap tells the parent panel, flips status, swaps the image and calls notifyStatusChanged,
 * which subclasses extend. Visibility comes from the ItemState tables for the panel's current
 * status and fullscreen mode, and it is recomputed when the panel calls refreshVisibility or
 * onFullscreenChanged or when new visibility strings are set. setControlPanelParent has to be
 * called first for the panel-dependent paths to work.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dianping.imagemanager.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public abstract class ToggleImageItem extends ImageView implements View.OnClickListener, PanelItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    public interface OnStatusChangedListener {

        void onStatusChanged(ToggleImageItem item, int newStatus);
    }

    /**
     * Holds the visibility tables, the type code and the parent panel for this item.
     */
    protected ItemState state;

    /**
     * Slot 0 holds the srcNegative image and slot 1 the srcPositive image, with 0 meaning none.
     */
    protected int[] imageResIds;

    /**
     * Always used as an index into imageResIds, so it must be 0 or 1.
     */
    protected int status;

    private OnStatusChangedListener statusListener;

    public ToggleImageItem(Context context) {
        super(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "992fa16f9b1ecf99dfe4c62182de2407", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "992fa16f9b1ecf99dfe4c62182de2407");
            return;
        }
        // This path reads no attributes: status stays 0, both images are 0, type is 0 and every
        // visibility slot is false; no click listener is registered either.
        imageResIds = new int[2];
        state = new ItemState();
    }

    public ToggleImageItem(Context context, @Nullable AttributeSet attrs) {
        // Delegates to the three-argument constructor, which does the full setup before this
        // redirect check runs.
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "706b03a4329b0a6464381927c76767e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "706b03a4329b0a6464381927c76767e9");
        }
    }

    public ToggleImageItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "1c4a822080ca26f4d1bfd6d3d81159e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "1c4a822080ca26f4d1bfd6d3d81159e0");
            return;
        }
        imageResIds = new int[2];
        state = new ItemState();
        TypedArray tar = context.obtainStyledAttributes(attrs, new int[]{R.attr.defaultStatus,
                R.attr.panelItemType,
                R.attr.panelItemVisibility,
                R.attr.panelItemVisibilityFullscreen,
                R.attr.srcNegative,
                R.attr.srcPositive});
        // The indices refer to positions in the attribute array above: 0 defaultStatus, 1
        // panelItemType, 4 srcNegative, 5 srcPositive. Slots 2 and 3 are read again by
        // loadAttributes.
        imageResIds[0] = tar.getResourceId(4, 0);
        imageResIds[1] = tar.getResourceId(5, 0);
        // Without defaultStatus the item starts at 1 and shows the positive image.
        status = tar.getInteger(0, 1);
        // -1 marks "no type given"; getType replaces it with a per-class default.
        state.type = tar.getInteger(1, -1);
        tar.recycle();
        // Runs after recycle because loadAttributes obtains its own TypedArray from the same
        // attrs.
        state.loadAttributes(context, attrs);
        setImageResource(imageResIds[status]);
        setOnClickListener(this);
    }

    @Override
    public void refreshVisibility(SimpleControlPanel.PanelStatus panel, SimpleControlPanel.PanelStatus parentPanel) {
        if (PatchProxy.isSupport(new Object[]{panel, parentPanel}, this, changeQuickRedirect, false, "d6f18a3a1a8ef5515de080c6fdbe63fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{panel, parentPanel}, this, changeQuickRedirect, false, "d6f18a3a1a8ef5515de080c6fdbe63fe");
            return;
        }
        // Fullscreen is read from the parent's media player control and is treated as false when
        // there is no parent or no control.
        applyVisibility(panel, state.controlPanel != null && state.controlPanel.getMediaPlayerControl() != null ? state.controlPanel.getMediaPlayerControl().isFullscreen() : false);
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fb902b49ce9a3b46d284f08ea305ded1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fb902b49ce9a3b46d284f08ea305ded1");
            return;
        }
        // Assumes setControlPanelParent has already been called, since it reads the panel status
        // from the parent.
        applyVisibility(state.controlPanel.getPanelStatus(), fullscreen);
    }

    public void applyVisibility(SimpleControlPanel.PanelStatus status, boolean fullscreen) {
        if (PatchProxy.isSupport(new Object[]{status, new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "53eb7dd164365a5b321d6c0edac10b10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status, new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "53eb7dd164365a5b321d6c0edac10b10");
            return;
        }
        // GONE rather than INVISIBLE, so a hidden item frees its layout space.
        setVisibility(((fullscreen ? state.fullscreenFlags : state.visibleFlags)[status.ordinal()]) ? View.VISIBLE : View.GONE);
    }

    public void setPanelItemVisibility(String visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, "4a672b52fe3e0f98db8e322a3f9df83d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, "4a672b52fe3e0f98db8e322a3f9df83d");
            return;
        }
        // Uses the same string for both modes.
        state.setVisibilityStrings(visibility, visibility);
        // Without a parent the new tables take effect only on the next refresh from the panel.
        if (state.controlPanel != null) {
            applyVisibility(state.controlPanel.getPanelStatus(), state.controlPanel.isFullscreen());
        }
    }

    public void setPanelItemVisibility(String visibility, String visibilityFullscreen) {
        if (PatchProxy.isSupport(new Object[]{visibility, visibilityFullscreen}, this, changeQuickRedirect, false, "6e09deb79155132e1f70991ad2694800", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{visibility, visibilityFullscreen}, this, changeQuickRedirect, false, "6e09deb79155132e1f70991ad2694800");
            return;
        }
        state.setVisibilityStrings(visibility, visibilityFullscreen);
        if (state.controlPanel != null) {
            applyVisibility(state.controlPanel.getPanelStatus(), state.controlPanel.isFullscreen());
        }
    }

    @Override
    public int getType() {
        // Falls back to 200 when no type was given.
        return state.type == -1 ? 200 : state.type;
    }

    @Override
    public void setControlPanelParent(SimpleControlPanel parent) {
        state.controlPanel = parent;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "bf76e5a7c3e6efd7ac687feca8534920", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "bf76e5a7c3e6efd7ac687feca8534920");
            return;
        }
        // The panel is told about the tap before the status flips.
        if (state.controlPanel != null) {
            state.controlPanel.onItemClick();
        }
        // Maps 1 to 0 and any other value to 1.
        int nextStatus = (status == 1 ? 0 : 1);
        if (nextStatus != status) {
            setCurrentStatus(nextStatus);
            // Passes the status that was just set, which is the new value.
            notifyStatusChanged(status);
        }
    }

    public void setCurrentStatus(int nextStatus) {
        if (PatchProxy.isSupport(new Object[]{new Integer(nextStatus)}, this, changeQuickRedirect, false, "fd6a852856315962b8db81fafcbbdf59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(nextStatus)}, this, changeQuickRedirect, false, "fd6a852856315962b8db81fafcbbdf59");
            return;
        }
        status = nextStatus;
        setImageResource(imageResIds[status]);
    }

    /**
     * Overridable hook; overrides call super so the listener still fires.
     */
    public void notifyStatusChanged(int newStatus) {
        if (PatchProxy.isSupport(new Object[]{new Integer(newStatus)}, this, changeQuickRedirect, false, "0c1ef85c94e53d25e872242d6dc0fa72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(newStatus)}, this, changeQuickRedirect, false, "0c1ef85c94e53d25e872242d6dc0fa72");
            return;
        }
        if (statusListener != null) {
            statusListener.onStatusChanged(this, newStatus);
        }
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        statusListener = listener;
    }

    public OnStatusChangedListener getOnStatusChangedListener() {
        return statusListener;
    }
}
