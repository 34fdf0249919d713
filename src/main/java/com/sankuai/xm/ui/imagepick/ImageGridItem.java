/*
 * A selectable grid cell for picking images. The constructor inflates a layout with an image view,
 * a check box and a type label, and it registers the cell as the image's click listener and the
 * check box's checked-change listener. setData binds a position, id and Uri, loads the image, sets
 * the check box without reporting the change, and shows the label for paths ending in gif. Taps on
 * the image and user changes to the check box go to the listener from setListener, carrying the
 * values from the latest setData call.
 */
package com.sankuai.xm.ui.imagepick;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.ui.R;

public class ImageGridItem extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Position, id and Uri from the latest setData; every listener callback passes them back
     * unchanged.
     */
    private int gridPosition;
    private long imageId;
    private Uri imageUri;
    private OnItemActionListener listener;
    private TextView typeLabel;
    private View imageView;
    private CompoundButton selectBox;
    /**
     * True only while setData changes the check box, so onCheckedChanged can tell its own change
     * from a user's and skip the callback.
     */
    private boolean suppressCallback;

    /**
     * Callbacks receive the view that fired plus the position, id and Uri last given to setData;
     * onItemCheckedChanged also gets the new checked state.
     */
    public interface OnItemActionListener {
        void onItemClick(View view, int i, long j, Uri uri);

        void onItemCheckedChanged(CompoundButton compoundButton, int i, long j, Uri uri, boolean z);
    }

    /**
     * Both shorter constructors delegate to the three-argument one, so every instance inflates and
     * wires its layout the same way.
     */
    public ImageGridItem(Context context) {
        this(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "09aa189af27a059e2d596d12b64f15f6", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "09aa189af27a059e2d596d12b64f15f6", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public ImageGridItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "a082c35ee7793ca28fb4effe289fa7c8", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "a082c35ee7793ca28fb4effe289fa7c8", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public ImageGridItem(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // When PatchProxy.isSupport reports a redirect, the call goes to accessDispatch and the
        // body below is skipped; most methods in these files open with this guard.
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, Integer.valueOf(i)}, this, changeQuickRedirect, false, "00922813b72817e8a660b0dcafe7389c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, Integer.valueOf(i)}, this, changeQuickRedirect, false, "00922813b72817e8a660b0dcafe7389c", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.typeLabel = null;
        this.imageView = null;
        this.selectBox = null;
        this.suppressCallback = false;
        // Inflating with this as the root attaches the layout's views to the cell, so the
        // findViewById calls below search those children.
        LayoutInflater.from(context).inflate(R.layout.chat_imagelist_grid_item, this);
        this.imageView = findViewById(R.id.image);
        // Only the image view gets the click listener, so onClick fires for image taps and not for
        // taps on the check box or label.
        this.imageView.setOnClickListener(this);
        this.selectBox = (CompoundButton) findViewById(R.id.select);
        this.selectBox.setOnCheckedChangeListener(this);
        this.typeLabel = (TextView) findViewById(R.id.type);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (PatchProxy.isSupport(new Object[]{compoundButton, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "555725791f96e24505c30269b3c56595", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{compoundButton, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "555725791f96e24505c30269b3c56595", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
        } else if (this.listener != null && !this.suppressCallback) {
            this.listener.onItemCheckedChanged(compoundButton, this.gridPosition, this.imageId, this.imageUri, z);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b730e8247ecdeb7ebc0083bdbbdaf543", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b730e8247ecdeb7ebc0083bdbbdaf543", new Class[]{View.class}, Void.TYPE);
        } else if (this.listener != null) {
            this.listener.onItemClick(view, this.gridPosition, this.imageId, this.imageUri);
        }
    }

    public void setData(int i, long j, Uri uri, boolean z) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), new Long(j), uri, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7293c9365d12ee2f1893dd377fdd9bf9", 4611686018427387904L, new Class[]{Integer.TYPE, Long.TYPE, Uri.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), new Long(j), uri, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7293c9365d12ee2f1893dd377fdd9bf9", new Class[]{Integer.TYPE, Long.TYPE, Uri.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.gridPosition = i;
        this.imageId = j;
        this.imageUri = uri;
        // Shows the placeholder drawable while loading and the missing-image drawable if loading
        // fails.
        ImageLoader.load(uri).placeholder(R.drawable.xmui_img_default).error(R.drawable.xmui_img_no_exist).mode(1).into(this.imageView);
        // The flag wraps setChecked so that binding a recycled cell to a new checked state is not
        // reported as a user selection.
        this.suppressCallback = true;
        this.selectBox.setChecked(z);
        this.suppressCallback = false;
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "1b868848a38b9691a386bde60d622779", 4611686018427387904L, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "1b868848a38b9691a386bde60d622779", new Class[]{Uri.class}, Void.TYPE);
        } else if (uri != null) {
            // The text after the last dot is compared case-sensitively. For /a/b.gif the last dot
            // is at index 4, so substring(5) gives gif and the label shows (0 is VISIBLE). A .GIF
            // path hides it (8 is GONE). A path with no dot gives -1, so the whole path is
            // compared.
            if (TextUtils.equals(uri.getPath().substring(uri.getPath().lastIndexOf(".") + 1), "gif")) {
                this.typeLabel.setVisibility(0);
            } else {
                this.typeLabel.setVisibility(8);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops both callbacks.
     */
    public void setListener(OnItemActionListener onItemActionListener) {
        this.listener = onItemActionListener;
    }
}
