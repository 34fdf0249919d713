/*
 * Two-state image panel item: status 0 or 1 selects one of two drawables, and each click flips the
 * status, swaps the image and notifies an optional listener. Its visibility comes from the
 * PanelItemConfig tables, looked up by panel status and fullscreen mode whenever either changes or
 * new flags are set. Subclasses supply a default type and can extend notifyStatusChanged to act on
 * the new status.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.sankuai.mhotel.R;

public abstract class ToggleImageItem extends ImageView implements PanelItem, View.OnClickListener {
    protected PanelItemConfig config;
    /**
     * Index 0 holds the srcNegative image, index 1 the srcPositive one; each is 0 when its
     * attribute is missing.
     */
    protected int[] imageResIds;
    /**
     * Must stay 0 or 1 because it indexes imageResIds.
     */
    protected int status;
    private StatusChangedListener statusListener;

    /**
     * Unlike the attribute constructor, this one sets no click listener and no image, and status
     * stays 0.
     */
    public ToggleImageItem(Context context) {
        super(context, null, 0);
        imageResIds = new int[2];
        config = new PanelItemConfig();
    }

    public ToggleImageItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleImageItem(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageResIds = new int[2];
        config = new PanelItemConfig();
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[] {
                R.attr.defaultStatus,
                R.attr.panelItemType,
                R.attr.panelItemVisibility,
                R.attr.panelItemVisibilityFullscreen,
                R.attr.srcNegative,
                R.attr.srcPositive,
        });
        imageResIds[0] = ta.getResourceId(4, 0);
        imageResIds[1] = ta.getResourceId(5, 0);
        // defaultStatus defaults to 1, so the item starts on the positive image.
        status = ta.getInteger(0, 1);
        config.type = ta.getInteger(1, -1);
        ta.recycle();

        // The config parses the visibility flags itself from the same attribute set.
        config.loadAttributes(context, attrs);

        setImageResource(imageResIds[status]);

        setOnClickListener(this);
    }

    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelStatus oldStatus, SimpleControlPanel.PanelStatus newStatus){
        // The value of the player control's f method is passed as the fullscreen flag, and false
        // when panel or control is absent.
        updateVisibility(oldStatus, config.controlPanel != null && config.controlPanel.getMediaPlayerControl() != null ? config.controlPanel.getMediaPlayerControl().f() : false);
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
        // Needs a parent panel to have been set, since the panel status is read without a null
        // check.
        updateVisibility(config.controlPanel.getPanelStatus(), isFullscreen);
    }

    public void updateVisibility(SimpleControlPanel.PanelStatus status, boolean isFullscreen) {
        // Fullscreen picks the fullscreen table, otherwise the normal one; false maps to GONE, not
        // INVISIBLE, so a hidden item takes no layout space.
        setVisibility(isFullscreen ? config.visibilityFullscreen[status.ordinal()] ? View.VISIBLE : View.GONE : config.visibilityNormal[status.ordinal()] ? View.VISIBLE : View.GONE);
    }

    /**
     * Same flags for both modes; the view updates at once only when a parent exists, else at the
     * next status or fullscreen change.
     */
    public void setPanelItemVisibility(String flags) {
        config.setVisibilityRules(flags, flags);
        if (config.controlPanel != null) {
            updateVisibility(config.controlPanel.getPanelStatus(), config.controlPanel.m());
        }
    }

    public void setPanelItemVisibility(String normalFlags, String fullscreenFlags) {
        config.setVisibilityRules(normalFlags, fullscreenFlags);
        if (config.controlPanel != null) {
            updateVisibility(config.controlPanel.getPanelStatus(), config.controlPanel.m());
        }
    }

    @Override
    public int getType() {
        if (config.type == -1) {
            // Unset type -1 falls back to 200.
            return 200;
        }
        return config.type;
    }

    @Override
    public void setControlPanelParent(SimpleControlPanel parent) {
        config.controlPanel = parent;
    }

    @Override
    public void onClick(View v) {
        if (config.controlPanel != null) {
            // The panel's k method runs on every click, before the toggle.
            config.controlPanel.k();
        }
        // Status 1 becomes 0 and any other value becomes 1, so the check below always passes and
        // every click toggles.
        int test = status == 1 ? 0 : 1;
        if (test != status) {
            setCurrentStatus(test);
            // Passes the status already set, so listeners see the new value.
            notifyStatusChanged(status);
        }
    }

    /**
     * No range check: a value outside 0..1 throws from the array lookup.
     */
    public void setCurrentStatus(int status) {
        this.status = status;
        setImageResource(imageResIds[status]);
    }

    public void notifyStatusChanged(int nextStatus) {
        if (statusListener != null) {
            statusListener.onStatusChanged(this, nextStatus);
        }
    }

    public void setOnStatusChangedListener(StatusChangedListener listener) {
        this.statusListener = listener;
    }

    public StatusChangedListener getOnStatusChangedListener() {
        return statusListener;
    }

    public interface StatusChangedListener {
        void onStatusChanged(ToggleImageItem item, int newStatus);
    }
}
