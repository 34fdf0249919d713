/*
 * Shows one image cell of a picker grid: an image loaded from a Uri, a check box for selection and
 * a label that appears for gif files. setData binds the cell to a position, id and Uri. Both the
 * image click and the check box change are forwarded to an OnItemActionListener with those bound
 * values. The checked state set by setData is kept from reaching the listener by the
 * updatingChecked flag, so only toggles made after binding are reported. Each method except
 * setListener first asks PatchProxy whether a redirect is installed and, if so, hands the call to
 * it instead of running its own body.
 */
package com.sankuai.xm.imui.imagepick;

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
import com.sankuai.xm.imui.R;
import com.sankuai.xm.integration.imageloader.PanelPlugin;

public class ImageGridItem extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives clicks and check changes; while it is null, both events are dropped.
     */
    private OnItemActionListener listener;
    private Uri imageUri;
    private long itemId;
    /**
     * position, itemId and imageUri hold what the last setData call bound, and every callback
     * hands them back so the listener learns which item was touched.
     */
    private int position;
    private TextView typeView;
    private View imageView;
    private CompoundButton selectView;
    /**
     * True only for the span of setChecked inside setData; onCheckedChanged checks it so the state
     * restored there is not reported as a user choice.
     */
    private boolean updatingChecked;

    public ImageGridItem(Context context) {
        // The shorter constructors delegate to the three-argument one, which inflates the layout
        // and wires the listeners; their own PatchProxy check can only run after that call, since
        // this(...) must come first.
        this(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "87298590539a1233f2a4bcda335ea211", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "87298590539a1233f2a4bcda335ea211", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public ImageGridItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "e212c9d6fc37d24ed41b9290861f9914", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "e212c9d6fc37d24ed41b9290861f9914", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public ImageGridItem(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "9ce894dd2d963a5c89bb2d327da757a4", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "9ce894dd2d963a5c89bb2d327da757a4", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.typeView = null;
        this.imageView = null;
        this.selectView = null;
        this.updatingChecked = false;
        // Inflating with this as root attaches the layout's children to this cell, so the
        // findViewById calls below find the image, check box and label inside it.
        LayoutInflater.from(context).inflate(R.layout.xm_sdk_imagelist_grid_item, this);
        this.imageView = findViewById(R.id.image);
        // The cell listens on its own image and check box and turns both into OnItemActionListener
        // calls.
        this.imageView.setOnClickListener(this);
        this.selectView = (CompoundButton) findViewById(R.id.select);
        this.selectView.setOnCheckedChangeListener(this);
        this.typeView = (TextView) findViewById(R.id.type);
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9f629e731d72076cd80d089bb1f275e5", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9f629e731d72076cd80d089bb1f275e5", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
        } else if (this.listener != null && !this.updatingChecked) {
            this.listener.onItemCheckedChange(compoundButton, this.position, this.itemId, this.imageUri, z);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f8ef4281b21313f8e1ff96b6a97998fc", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f8ef4281b21313f8e1ff96b6a97998fc", new Class[]{View.class}, Void.TYPE);
        } else if (this.listener != null) {
            // In the shown code only the image view is given this click listener, so a tap on the
            // image reports that view with the bound values.
            this.listener.onItemClick(view, this.position, this.itemId, this.imageUri);
        }
    }

    /**
     * i is the position, j the item id, uri the image and z whether the cell starts checked; the
     * fields are stored first so any callback from here on carries the new values.
     */
    public void setData(int i, long j, Uri uri, boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Long(j), uri, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7698d07165514f70f6f2db9d12ea923b", 4611686018427387904L, new Class[]{Integer.TYPE, Long.TYPE, Uri.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Long(j), uri, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7698d07165514f70f6f2db9d12ea923b", new Class[]{Integer.TYPE, Long.TYPE, Uri.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.position = i;
        this.itemId = j;
        this.imageUri = uri;
        // Loads uri into the image view with one drawable shown while loading and another if
        // loading fails; mode(1) is passed through as given.
        PanelPlugin.load(uri).placeholder(R.drawable.xm_sdk_img_default).error(R.drawable.xm_sdk_img_no_exist).mode(1).into(this.imageView);
        // Suppress the listener while restoring the checked state
        this.updatingChecked = true;
        this.selectView.setChecked(z);
        this.updatingChecked = false;
        // The gif label check sits behind its own PatchProxy check; with no redirect, the text
        // after the last dot of the path decides it.
        if (!PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "13f18cd249ad4b327ac98813dd3911b9", 4611686018427387904L, new Class[]{Uri.class}, Void.TYPE)) {
            if (uri != null) {
                // The comparison is case-sensitive: /a/b.c.gif yields gif and shows the label,
                // /a/photo.GIF yields GIF and hides it, and a path with no dot gives lastIndexOf
                // -1, so the whole path is compared. A null uri leaves the label's visibility as
                // it was.
                if (TextUtils.equals(uri.getPath().substring(uri.getPath().lastIndexOf(".") + 1), "gif")) {
                    this.typeView.setVisibility(View.VISIBLE);
                } else {
                    this.typeView.setVisibility(View.GONE);
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "13f18cd249ad4b327ac98813dd3911b9", new Class[]{Uri.class}, Void.TYPE);
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setListener(OnItemActionListener onItemActionListener) {
        this.listener = onItemActionListener;
    }

    /**
     * Callbacks from a cell; i, j and uri are the position, id and Uri given to the cell's last
     * setData call.
     */
    public interface OnItemActionListener {
        void onItemCheckedChange(CompoundButton compoundButton, int i, long j, Uri uri, boolean z);

        void onItemClick(View view, int i, long j, Uri uri);
    }
}
