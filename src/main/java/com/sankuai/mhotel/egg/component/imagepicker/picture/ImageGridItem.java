/*
 * A grid cell that shows an image thumbnail and a selection checkbox and reports thumbnail taps
 * and check changes to an OnItemActionListener, along with the cell's bound position, id and URI.
 * The setData forms store those values and set the checkbox while preventSelect is true. Because
 * CompoundButton calls its listener synchronously inside setChecked, that binding does not reach
 * onItemCheckedChanged. A check change is reported only when preventSelect is false and a URI is
 * bound.
 */
package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.CommonUtils2;

public class ImageGridItem extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Both callbacks receive the position, id and URI from the most recent setData.
     */
    public interface OnItemActionListener {
        void onItemCheckedChanged(CompoundButton compoundButton, int i, long j, Uri uri, boolean z);

        void onItemClick(View view, int i, long j, Uri uri);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView thumbnail;
    private Uri imageUri;
    private CompoundButton selectBox;
    private int position;
    private long imageId;
    private OnItemActionListener listener;
    /**
     * While true, onCheckedChanged drops events; setData raises it only around its own setChecked
     * call.
     */
    private boolean preventSelect;

    public ImageGridItem(Context context) {
        this(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5ceed0a6f88631c82a5399924f0b4a64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5ceed0a6f88631c82a5399924f0b4a64");
        }
    }

    public ImageGridItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "f30bc1bc9da5c15f58958bb0b2040b6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "f30bc1bc9da5c15f58958bb0b2040b6d");
        }
    }

    /**
     * Both shorter constructors delegate here. This one inflates the cell layout into itself and
     * routes thumbnail taps to onClick and checkbox changes to onCheckedChanged.
     */
    public ImageGridItem(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "8309da94a3c4bade1f1d46ac46a31fef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "8309da94a3c4bade1f1d46ac46a31fef");
            return;
        }
        this.thumbnail = null;
        this.selectBox = null;
        inflate(context, R.layout.mh_picture_image_grid_item_view, this);
        // Every cell is a fixed 110dp tall.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CommonUtils2.dpToPx(110.0f)));
        this.thumbnail = (ImageView) findViewById(R.id.image);
        this.selectBox = (CompoundButton) findViewById(R.id.select);
        this.thumbnail.setOnClickListener(this);
        this.selectBox.setOnCheckedChangeListener(this);
    }

    /**
     * Leaves preventSelect as it is, so a state change here is reported to the listener when a URI
     * is bound.
     */
    public void setChecked(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c9ac4bda00e1b91dab28d8e63d2c2586", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c9ac4bda00e1b91dab28d8e63d2c2586");
        } else {
            this.selectBox.setChecked(z);
        }
    }

    /**
     * Clears the binding: position and id become 0 and the URI null. Later check changes then go
     * unreported, because onCheckedChanged requires a URI; the thumbnail is not reloaded.
     */
    public void setData(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "40c96c2b7c451474753595e050ad9259", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "40c96c2b7c451474753595e050ad9259");
            return;
        }
        this.position = 0;
        this.imageId = 0;
        this.imageUri = null;
        this.preventSelect = true;
        this.selectBox.setChecked(z);
        this.preventSelect = false;
    }

    public void setData(int i, long j, Uri uri, boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Long(j), uri, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "99f3650f4c4ca23b2974d3982a3023b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Long(j), uri, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "99f3650f4c4ca23b2974d3982a3023b2");
            return;
        }
        this.position = i;
        this.imageId = j;
        this.imageUri = uri;
        // A null URI is passed to the loader as an empty string. The thumbnail is requested at
        // 40x40 dp and centre-cropped, with a placeholder drawable.
        BitmapFacade.getInstance(MHotelApplication.getInstance()).load(uri != null ? uri.toString() : "", new Object[0]).resize(AppInfo2.dp2px(40), AppInfo2.dp2px(40)).placeholder(R.drawable.mh_ic_default_image).cachePolicy(false, false).centerCrop().into(this.thumbnail);
        this.preventSelect = true;
        this.selectBox.setChecked(z);
        this.preventSelect = false;
    }

    public void setListener(OnItemActionListener onItemActionListener) {
        this.listener = onItemActionListener;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f15f0aa70a4c0f1323a893799457d492", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f15f0aa70a4c0f1323a893799457d492");
        } else if (this.listener != null) {
            this.listener.onItemClick(view, this.position, this.imageId, this.imageUri);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "bc4798652a524e8e0be76bf97d42d311", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "bc4798652a524e8e0be76bf97d42d311");
        } else if (!this.preventSelect && this.listener != null && this.imageUri != null) {
            this.listener.onItemCheckedChanged(compoundButton, this.position, this.imageId, this.imageUri, z);
        }
    }

    /**
     * Lets the owner mute or unmute check reporting directly; while it stays true, the cell
     * reports no check changes.
     */
    public void setPreventSelectListener(boolean z) {
        this.preventSelect = z;
    }
}
