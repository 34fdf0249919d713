/*
 * A grid cell in the image picker. It shows either a picture with a selection toggle or, for type
 * 0, a camera tile with no toggle. setData binds the item's type, id and URI, sets the toggle and
 * switches which child views are visible. Clicks on the picture or the camera tile are passed to
 * the listener together with the bound data. Toggle changes are passed on only when they are not
 * suppressed, a listener is set and a URI is bound. preventSelect is raised around setData's own
 * setChecked calls, so rebinding a recycled cell is not reported as a user selection.
 */
package com.sankuai.mhotel.biz.picture;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.DensityUtils;

import com.sankuai.mhotel.egg.utils.ImageLoader2;

public class ImageGridItem extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * While true, onCheckedChanged reports nothing. setData raises it only around its own
     * setChecked call and then sets it back to false.
     */
    private boolean preventSelect;
    private SimpleDraweeView imageView = null;
    private LinearLayout cameraView = null;
    private CompoundButton selectView = null;
    private ImageGridItemListener listener;
    /**
     * itemId, itemType and uri are the bound values handed back to the listener on every click or
     * reported check change.
     */
    private long itemId;
    private int itemType;
    private Uri uri;

    public ImageGridItem(Context context) {
        this(context, null);
    }

    public ImageGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageGridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.review_imagelist_griditem, this);
        this.imageView = (SimpleDraweeView) findViewById(R.id.image);
        this.cameraView = (LinearLayout) findViewById(R.id.camera);
        this.selectView = (CompoundButton) findViewById(R.id.select);
        // The picture and the camera tile share this one click handler, and the listener tells
        // them apart by the view it receives.
        this.imageView.setOnClickListener(this);
        this.cameraView.setOnClickListener(this);
        this.selectView.setOnCheckedChangeListener(this);
    }

    public void setChecked(boolean checked) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Boolean(checked)}, this, changeQuickRedirect, false, 12754)) {
            // preventSelect is left as it is here, so a change made through this method reaches
            // the listener if a URI is bound and nothing else suppresses it.
            this.selectView.setChecked(checked);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(checked)}, this, changeQuickRedirect, false, 12754);
        }
    }

    /**
     * Binds the camera tile: type 0, id 0 and no URI. The picture is not reloaded, and with a null
     * URI no check change is ever reported.
     */
    public void setData(boolean selected) {
        int i = 0;
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Boolean(selected)}, this, changeQuickRedirect, false, 12755)) {
            this.itemType = 0;
            this.itemId = 0;
            this.uri = null;
            this.preventSelect = true;
            this.selectView.setChecked(selected);
            this.preventSelect = false;
            // 8 is View.GONE and 0 is View.VISIBLE. Type 0 hides the picture and the toggle and
            // shows the camera tile; any other type does the reverse.
            this.imageView.setVisibility(this.itemType == 0 ? 8 : 0);
            this.cameraView.setVisibility(this.itemType == 0 ? 0 : 8);
            CompoundButton compoundButton = this.selectView;
            if (this.itemType == 0) {
                i = 8;
            }
            compoundButton.setVisibility(i);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Boolean(selected)}, this, changeQuickRedirect, false, 12755);
    }

    public void setData(int type, long id, Uri uri, boolean selected) {
        int i = 0;
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(type), new Long(id), uri, new Boolean(selected)}, this, changeQuickRedirect, false, 12756)) {
            this.itemType = type;
            this.itemId = id;
            this.uri = uri;
            // A null URI loads an empty string instead of the URI's text.
            String strUrl = "";
            if (uri != null) {
                strUrl = uri.toString();
            }
            // The requested size is 40dp converted to pixels.
            ImageLoader2.load(this.imageView, strUrl, DensityUtils.dpToPx(40));
            // The flag is raised only for the duration of the setChecked call, so binding a
            // checked item is not reported as a new selection.
            this.preventSelect = true;
            this.selectView.setChecked(selected);
            this.preventSelect = false;
            this.imageView.setVisibility(type == 0 ? 8 : 0);
            this.cameraView.setVisibility(type == 0 ? 0 : 8);
            CompoundButton compoundButton = this.selectView;
            if (type == 0) {
                i = 8;
            }
            compoundButton.setVisibility(i);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Integer(type), new Long(id), uri, new Boolean(selected)}, this, changeQuickRedirect, false, 12756);
    }

    public void setListener(ImageGridItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12758)) {
            if (this.listener != null) {
                // The listener receives the bound type, id and URI even for the camera tile, whose
                // bound values are whatever setData last stored.
                this.listener.onItemClick(v, this.itemType, this.itemId, this.uri);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 12758);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{buttonView, new Boolean(isChecked)}, this, changeQuickRedirect, false, 12759)) {
            // All three conditions must hold: the flag is down, a listener is set and a URI is
            // bound.
            if (!(this.preventSelect || this.listener == null || this.uri == null)) {
                this.listener.onItemCheckedChanged(buttonView, this.itemType, this.itemId, this.uri, isChecked);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{buttonView, new Boolean(isChecked)}, this, changeQuickRedirect, false, 12759);
        }
    }

    /**
     * Callers can suppress reports themselves. The next setData call sets the flag back to false.
     */
    public void setPreventSelectListener(boolean preventSelect) {
        this.preventSelect = preventSelect;
    }
}
