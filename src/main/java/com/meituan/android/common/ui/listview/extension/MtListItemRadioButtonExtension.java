/*
 * Adds a radio-style image to an MtListItem, either as its first child or after its existing
 * children, and keeps a selected state on that image. addExtensionView creates the ImageView,
 * records whether the item's right arrow was shown and hides it; removeExtensionView removes the
 * image and restores the arrow. Taps reach toggleState either through onClick, fed by the item's
 * clicks, or through a listener set on the image itself, depending on the mode passed to
 * onClickArea. Every change of state goes through setSelected, which notifies an optional
 * OnStateChangeListener. The image exists only after addExtensionView, so isSelected, setSelected,
 * toggleState and onClickArea need it to have run first.
 */
package com.meituan.android.common.ui.listview.extension;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.listview.MtListItem;
import com.meituan.android.common.ui.utils.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 单选框扩展：单选框可放在ListItem的前端或末端，添加时隐藏右箭头，点击时切换选中状态
 */
public class MtListItemRadioButtonExtension extends BaseMtListItemExtension {
    /**
     * When PatchProxy.isSupport accepts this for a method, the call is handed to
     * PatchProxy.accessDispatch and that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only the value 0 makes onClick toggle. The constructors set it to 0 and onClickArea
     * changes it.
     */
    protected int clickArea;
    /**
     * The value -1 means no custom image, and addExtensionView then uses the library's
     * checked-circle drawable.
     */
    protected int drawableId;
    protected ImageView imageView;
    /**
     * Arrow visibility the item had before addExtensionView hid it; removeExtensionView puts it
     * back.
     */
    private boolean hasRightArrow;
    protected OnStateChangeListener onStateChangeListener;
    /**
     * When true the image is inserted at index 0, before the item's other children; when false it
     * is appended. The no-argument constructor leaves it false.
     */
    protected boolean onLeft;
    /**
     * Used both by onClick and, in mode 1, as the image's own click listener, so both paths toggle
     * in the same way.
     */
    protected View.OnClickListener onClickListener;

    /**
     * Keeps the default drawable and places the image after the item's content.
     */
    public MtListItemRadioButtonExtension() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "decca05c0b69a971f3f5543bf594ccbd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "decca05c0b69a971f3f5543bf594ccbd", new Class[0], Void.TYPE);
            return;
        }
        this.clickArea = 0;
        this.drawableId = -1;
        this.hasRightArrow = false;
        // Each constructor builds the same listener: it ignores the clicked view and flips the
        // selection.
        this.onClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9a7e79ba16cc43b8f074462707e4337e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9a7e79ba16cc43b8f074462707e4337e", new Class[]{View.class}, Void.TYPE);
                } else {
                    MtListItemRadioButtonExtension.this.toggleState();
                }
            }
        };
    }

    /**
     * resId replaces the default image; passing -1 keeps the default, since addExtensionView tests
     * for that value.
     */
    public MtListItemRadioButtonExtension(@DrawableRes int resId, boolean isOnLeft) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Byte(isOnLeft ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "57bfe3e9b0b782e30059e014e195f365", 4611686018427387904L, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Byte(isOnLeft ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "57bfe3e9b0b782e30059e014e195f365", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.clickArea = 0;
        this.drawableId = -1;
        this.hasRightArrow = false;
        this.onClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9a7e79ba16cc43b8f074462707e4337e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9a7e79ba16cc43b8f074462707e4337e", new Class[]{View.class}, Void.TYPE);
                } else {
                    MtListItemRadioButtonExtension.this.toggleState();
                }
            }
        };
        this.drawableId = resId;
        this.onLeft = isOnLeft;
    }

    /**
     * Chooses only the side; drawableId stays -1, so the default image is used.
     */
    public MtListItemRadioButtonExtension(boolean isOnLeft) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOnLeft ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a53e3a7050426fa94c41d53cbf71978d", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOnLeft ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a53e3a7050426fa94c41d53cbf71978d", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.clickArea = 0;
        this.drawableId = -1;
        this.hasRightArrow = false;
        this.onClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9a7e79ba16cc43b8f074462707e4337e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9a7e79ba16cc43b8f074462707e4337e", new Class[]{View.class}, Void.TYPE);
                } else {
                    MtListItemRadioButtonExtension.this.toggleState();
                }
            }
        };
        this.onLeft = isOnLeft;
    }

    @Override
    public void addExtensionView(MtListItem mtListItem) {
        if (PatchProxy.isSupport(new Object[]{mtListItem}, this, changeQuickRedirect, false, "d775dc42d76b5036ce10608b2a5e6a71", 4611686018427387904L, new Class[]{MtListItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mtListItem}, this, changeQuickRedirect, false, "d775dc42d76b5036ce10608b2a5e6a71", new Class[]{MtListItem.class}, Void.TYPE);
            return;
        }
        Context context = mtListItem.getContext();
        this.imageView = new ImageView(context);
        // The image is 34dp wide and MATCH_PARENT (-1) tall, spanning the item's full height. The
        // 12dp padding goes on the side facing the item's content, e.g. right padding when the
        // image sits at index 0.
        int dip2px = UIUtil.dip2px(context, 34.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px, -1);
        this.imageView.setImageResource(this.drawableId == -1 ? R.drawable.commonui_circle_checked_button_selected : this.drawableId);
        if (this.onLeft) {
            this.imageView.setPadding(0, 0, UIUtil.dip2px(context, 12.0f), 0);
            mtListItem.addView(this.imageView, 0, layoutParams);
        } else {
            this.imageView.setPadding(UIUtil.dip2px(context, 12.0f), 0, 0, 0);
            mtListItem.addView(this.imageView, layoutParams);
        }
        // Read before the arrow is hidden; reading it after showRightArrow(false) would always
        // store false, and removeExtensionView could never bring the arrow back.
        this.hasRightArrow = mtListItem.isShowRightArrow();
        mtListItem.showRightArrow(false);
        mtListItem.setOnClickListener();
    }

    @Override
    public View getExtensionView() {
        return this.imageView;
    }

    public OnStateChangeListener getOnStateChangeListener() {
        return this.onStateChangeListener;
    }

    public boolean isSelected() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50dcd7c53daf323365d307bb5e8307de", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            // The selection is held only in the ImageView's selected flag; no separate field
            // stores it.
            return this.imageView.isSelected();
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50dcd7c53daf323365d307bb5e8307de", new Class[0], Boolean.TYPE)).booleanValue();
    }

    @Override
    public boolean onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ed766bf27500d023839ae202c69b2a14", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ed766bf27500d023839ae202c69b2a14", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        }
        // In mode 0 the item's click toggles the selection and false is returned. In mode 1 the
        // image takes its own taps, so this method does not toggle and returns true.
        if (this.clickArea == 0) {
            this.onClickListener.onClick(view);
            return false;
        }
        return true;
    }

    public void onClickArea(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "61c0f37613f0ff0b81a4b7838665e296", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "61c0f37613f0ff0b81a4b7838665e296", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (i == 0) {
            this.clickArea = i;
            this.imageView.setOnClickListener(null);
        } else if (i == 1) {
            this.clickArea = i;
            this.imageView.setOnClickListener(this.onClickListener);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e1a80f03fd898c9949a580a26540563a", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e1a80f03fd898c9949a580a26540563a", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        }
        // Long clicks never change the selection and always return true here.
        return true;
    }

    @Override
    public void removeExtensionView(MtListItem mtListItem) {
        if (PatchProxy.isSupport(new Object[]{mtListItem}, this, changeQuickRedirect, false, "faf0ba7d2128f516e95bf1c9a0aee2e0", 4611686018427387904L, new Class[]{MtListItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mtListItem}, this, changeQuickRedirect, false, "faf0ba7d2128f516e95bf1c9a0aee2e0", new Class[]{MtListItem.class}, Void.TYPE);
            return;
        }
        // Undoes addExtensionView: removes the image and shows the arrow again only if it was
        // shown before the extension was added.
        mtListItem.removeView(this.imageView);
        mtListItem.showRightArrow(this.hasRightArrow);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public void setSelected(boolean isSelected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3f5dfd39213460a93d7e5dd4b9c75f68", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3f5dfd39213460a93d7e5dd4b9c75f68", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The listener is called on every call, even when the image already had this value, so it
        // has to tolerate repeated values.
        this.imageView.setSelected(isSelected);
        if (this.onStateChangeListener != null) {
            this.onStateChangeListener.onStateChanged(this, isSelected);
        }
    }

    public void toggleState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5aa5f67d9fabc173cbb1be2cbbd9e1bb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5aa5f67d9fabc173cbb1be2cbbd9e1bb", new Class[0], Void.TYPE);
        } else {
            // Reads the current flag from the image and writes its opposite. For example, selected
            // true becomes false, and the listener then receives false.
            setSelected(!isSelected());
        }
    }

    /**
     * Receives the extension whose state changed and its new selected value.
     */
    public interface OnStateChangeListener {
        void onStateChanged(BaseMtListItemExtension baseMtListItemExtension, boolean z);
    }
}
