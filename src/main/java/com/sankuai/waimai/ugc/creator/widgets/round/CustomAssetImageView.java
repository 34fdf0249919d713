/*
 * Shows one of two image URLs depending on the view's selected state. setAssetImages stores both
 * URLs and refreshes at once, while setSelected refreshes only when the state actually changes;
 * both go through updateImage, which picks the URL matching isSelected(). Each method first asks
 * PatchProxy whether a replacement is registered and, if so, dispatches the call to it instead of
 * running its own body.
 */
package com.sankuai.waimai.ugc.creator.widgets.round;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.v;

/**
 * 可以客制化图片的View，区别是：
 * <ol>
 * <li>分别设置normal和selected状态的图片，相比<code>selector</code>。</li>
 * </ol>
 */
public class CustomAssetImageView extends AppCompatImageView {
    /**
     * Shared by all instances and passed to every PatchProxy check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used while not selected; when null, updateImage leaves the current image in place.
     */
    private String normalUrl;
    private String selectedUrl;

    public CustomAssetImageView(Context context) {
        super(context);
        // The check runs after super(), so the base view is always built even when a patch handles
        // the rest.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3337a6234ca9698ca90d926efe4f7084", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3337a6234ca9698ca90d926efe4f7084");
        }
    }

    public CustomAssetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "53fb5cd7bac21ffdcabf60312eca1030", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "53fb5cd7bac21ffdcabf60312eca1030");
        }
    }

    public CustomAssetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "08068d22208c6dd4ac07d1cdd02af2fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "08068d22208c6dd4ac07d1cdd02af2fd");
        }
    }

    /**
     * Either URL may be null; the one matching the current state is applied immediately, so this
     * works before or after setSelected.
     */
    public void setAssetImages(String normalUrl, String selectedUrl) {
        if (PatchProxy.isSupport(new Object[]{normalUrl, selectedUrl}, this, changeQuickRedirect, false, "d454d14d554c7bc590b75b6391e334b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{normalUrl, selectedUrl}, this, changeQuickRedirect, false, "d454d14d554c7bc590b75b6391e334b0");
            return;
        }
        this.normalUrl = normalUrl;
        this.selectedUrl = selectedUrl;
        updateImage();
    }

    @Override
    public void setSelected(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5f674d1f74015338999b9ee849663094", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5f674d1f74015338999b9ee849663094");
            return;
        }
        // Read before super changes it: false to true reloads selectedUrl, while true to true does
        // nothing.
        boolean oldSelected = isSelected();
        super.setSelected(selected);
        if (oldSelected != selected) {
            updateImage();
        }
    }

    private void updateImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d5c9586825cf8fefc3ae4e51bc270df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d5c9586825cf8fefc3ae4e51bc270df");
            return;
        }
        // For example, when selected with selectedUrl null, nothing is loaded and the previous
        // image stays.
        String url = isSelected() ? selectedUrl : normalUrl;
        if (url != null) {
            // Hands the chosen URL and this view to the call chain started from getContext().
            v.k(getContext())
                    .d(url)
                    .a(this);
        }
    }
}
