/*
 * A seek bar that takes part in the video control panel: it shows or hides itself per panel status
 * and fullscreen mode, resets to zero when the panel goes idle, and can refuse touch input. Its
 * settings live in a PanelItemConfig helper. The helper's type comes from the seekBarType
 * attribute and defaults to 300. Its visibility tables come from layout attributes or from
 * setPanelItemVisibility. The parent panel stored by setControlPanelParent supplies the current
 * status and fullscreen flag that the visibility methods read. A stateful thumb is re-centred at
 * its intrinsic size whenever the drawable state changes, and each method forwards to
 * PatchProxy.accessDispatch instead of running its body when PatchProxy.isSupport reports a
 * redirect.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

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

import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PanelSeekBar extends AppCompatSeekBar implements PanelItem {
    /**
     * Shared by all instances; PatchProxy.isSupport consults it at the top of each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the item type, the visibility tables and the parent panel reference; created in the
     * three-argument constructor.
     */
    protected PanelItemConfig helper;
    /**
     * When false, touch events are ignored; derived from the type in the constructor and
     * changeable through setSeekable.
     */
    protected boolean seekable;

    public PanelSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6c3b610d5090fe35016c5bd49c38fad6", 4611686018427387904L)) {
            this.seekable = true;
            this.helper = new PanelItemConfig(2000);
            // Only index 2 (seekBarType) is read from this array; the two visibility attributes
            // are left for loadAttributes to read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    new int[]{R.attr.panelItemVisibility, R.attr.panelItemVisibilityFullscreen, R.attr.seekBarType});
            // This replaces the 2000 passed to the helper constructor; without a seekBarType
            // attribute the type is 300, which keeps the bar seekable.
            this.helper.type = typedArray.getInt(2, 300);
            typedArray.recycle();
            // Type 310 marks a seek bar that cannot be dragged
            this.seekable = this.helper.type != 310;
            this.helper.loadAttributes(context, attrs);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6c3b610d5090fe35016c5bd49c38fad6");
    }

    public PanelSeekBar(@NonNull Context context) {
        // Goes through the two-argument constructor with null attrs, so the type falls back to
        // 300.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8e1e94d977097baf7e92e38c7885cebc", 4611686018427387904L)) {
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8e1e94d977097baf7e92e38c7885cebc");
        }
    }

    public PanelSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes the platform seekBarStyle as the default style, so an inflated bar gets the
        // standard seek bar look unless the layout overrides it.
        this(context, attrs, android.R.attr.seekBarStyle);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "22958a7308fbc1574a0cc071d2351131", 4611686018427387904L)) {
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "22958a7308fbc1574a0cc071d2351131");
        }
    }

    public void setSeekable(boolean seekable) {
        // Overrides the value derived from the type; the new value applies from the next touch
        // event.
        this.seekable = seekable;
    }

    public boolean isSeekable() {
        return this.seekable;
    }

    @Override // android.widget.AbsSeekBar, android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a0279789aedb14e8c814b2037434f24", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a0279789aedb14e8c814b2037434f24")).booleanValue();
        }
        // Because of the short-circuit, a non-seekable bar never passes the event to AbsSeekBar:
        // the thumb does not move and the event is not consumed. When the bar is seekable, the
        // result is whatever AbsSeekBar returns.
        if (!this.seekable || !super.onTouchEvent(event)) {
            return false;
        }
        return true;
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public int getType() {
        // Unlike the layout item, this reports the type read from seekBarType, not a fixed
        // constant.
        return this.helper.type;
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void onStatusChanged(SimpleControlPanel.PanelStatus status, SimpleControlPanel.PanelStatus previousStatus) {
        boolean percentFull;
        Object[] objArr = {status, previousStatus};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "52a27a29a0f46cc769f2b448eb572996", 4611686018427387904L)) {
            PanelItemConfig panelItemConfig = this.helper;
            // Fullscreen counts as off until both the parent panel and its player control are
            // attached.
            if (panelItemConfig.controlPanel != null && panelItemConfig.controlPanel.getMediaPlayerControl() != null) {
                percentFull = this.helper.controlPanel.getMediaPlayerControl().isFullscreen();
            } else {
                percentFull = false;
            }
            updateVisibility(status, percentFull);
            // After visibility is updated, an IDLE panel also clears the progress to 0, so the bar
            // shows no position while idle.
            if (status == SimpleControlPanel.PanelStatus.IDLE) {
                setProgress(0);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "52a27a29a0f46cc769f2b448eb572996");
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void onFullscreenChanged(boolean fullscreen) {
        Object[] objArr = {new Byte(fullscreen ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d2e3007365c017b289ce6ebd74706219", 4611686018427387904L)) {
            // Needs a parent panel already set, since the current status is read from it.
            updateVisibility(this.helper.controlPanel.getPanelStatus(), fullscreen);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d2e3007365c017b289ce6ebd74706219");
    }

    public void updateVisibility(SimpleControlPanel.PanelStatus status, boolean leanbackMode) {
        boolean[] zArr;
        Object[] objArr = {status, new Byte(leanbackMode ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d5f8315805306f2c7a0d4eceab4bb5d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d5f8315805306f2c7a0d4eceab4bb5d9");
            return;
        }
        if (leanbackMode) {
            zArr = this.helper.visibilityFullscreen;
        } else {
            zArr = this.helper.visibilityNormal;
        }
        // Looks up the status ordinal in the fullscreen or normal table; true gives VISIBLE (0)
        // and false gives GONE (8), and the table must cover every PanelStatus ordinal.
        setVisibility(zArr[status.ordinal()] ? 0 : 8);
    }

    public void setPanelItemVisibility(String visibility) {
        Object[] objArr = {visibility};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "02cf822af262448818ba35990e8f6f83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "02cf822af262448818ba35990e8f6f83");
            return;
        }
        // The same string supplies both tables; the new rules are reapplied right away only if a
        // parent panel is attached.
        this.helper.setVisibilityRules(visibility, visibility);
        if (this.helper.controlPanel != null) {
            updateVisibility(this.helper.controlPanel.getPanelStatus(), this.helper.controlPanel.isFullscreen());
        }
    }

    public void setPanelItemVisibility(String visibility, String visibilityFullscreen) {
        Object[] objArr = {visibility, visibilityFullscreen};
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "529da9982f8f748c41ff7222736d7c9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "529da9982f8f748c41ff7222736d7c9f");
            return;
        }
        // Stores separate normal and fullscreen rules, then reapplies them under the same
        // condition as the single-argument form.
        this.helper.setVisibilityRules(visibility, visibilityFullscreen);
        if (this.helper.controlPanel != null) {
            updateVisibility(this.helper.controlPanel.getPanelStatus(), this.helper.controlPanel.isFullscreen());
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void setControlPanelParent(SimpleControlPanel parent) {
        // The visibility and rule-setting methods read status and fullscreen mode through this
        // reference.
        this.helper.controlPanel = parent;
    }

    @Override // android.widget.AbsSeekBar, android.view.View
    public void drawableStateChanged() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PanelSeekBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fb0e74c8ea011d661fd389ae1403a55c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fb0e74c8ea011d661fd389ae1403a55c");
            return;
        }
        // Super runs first, so the thumb already has its new state and bounds before they are
        // adjusted here.
        super.drawableStateChanged();
        Drawable thumb = getThumb();
        // Only stateful thumbs are resized; a null or stateless thumb keeps the bounds AbsSeekBar
        // gave it.
        if (thumb != null && thumb.isStateful()) {
            // Resize the thumb to its intrinsic size, centred on its current bounds
            Rect bounds = thumb.getBounds();
            // Halving is done by shift. With bounds left 10 and right 50 the centre is 30, and an
            // intrinsic width of 20 gives left 30 - 10 = 20 and right 40; top is worked out the
            // same way on the vertical axis.
            int left = ((bounds.left + bounds.right) >> 1) - (thumb.getIntrinsicWidth() >> 1);
            int top = ((bounds.top + bounds.bottom) >> 1) - (thumb.getIntrinsicHeight() >> 1);
            thumb.setBounds(new Rect(left, top, thumb.getIntrinsicWidth() + left, thumb.getIntrinsicHeight() + top));
        }
    }
}
