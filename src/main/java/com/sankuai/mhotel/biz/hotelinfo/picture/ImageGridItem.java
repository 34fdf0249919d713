/*
 * A 110dp-high grid cell showing one image thumbnail with a selection checkbox; it reports
 * thumbnail taps and user check changes to an ItemListener. setData binds a position, an item id
 * and a URI, loads the thumbnail and sets the checkbox. The preventSelect flag is raised around
 * that programmatic setChecked so that onCheckedChanged does not forward it. onCheckedChanged
 * forwards only when the flag is down, a listener is set and a URI is bound, while onClick
 * forwards whether or not a URI is bound. The setData variant without a URI clears the binding, so
 * check changes on that cell go unreported until a URI is bound again.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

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
import com.sankuai.mhotel.egg.utils.MiscUtils;

public class ImageGridItem extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * position, itemId and uri are the binding set by setData and passed back unchanged in every
     * listener call. setData(boolean) resets them to 0, 0 and null.
     */
    private int position;
    private long itemId;
    private Uri uri;
    private ImageView imageView;
    private CompoundButton checkBox;
    private ItemListener listener;
    /**
     * True while this class changes the checkbox itself, which keeps onCheckedChanged silent.
     * Callers can also set it through setPreventSelectListener.
     */
    private boolean preventSelect;

    public ImageGridItem(Context context) {
        // Chains to the three-argument constructor, so inflation and listener wiring have already
        // run by the time the check below executes.
        this(context, null, 0);

        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport finds a replacement registered under this key,
        // PatchProxy.accessDispatch runs it and the rest of the method is skipped. Most methods in
        // this class start with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67228cc123526d091e2f7fd75e3c21b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67228cc123526d091e2f7fd75e3c21b2");
            return;
        }
    }

    public ImageGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "217328e01a125ab573437119af9dc7aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "217328e01a125ab573437119af9dc7aa");
            return;
        }
    }

    public ImageGridItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74426eb9aef4c31b29efce9b1d2c09a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74426eb9aef4c31b29efce9b1d2c09a2");
            return;
        }

        // Inflates the cell layout into this FrameLayout itself, with full width and a fixed 110dp
        // height.
        inflate(context, R.layout.mh_picture_image_grid_item_view, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, MiscUtils.dpToPx(110.0F)));
        imageView = (ImageView) findViewById(R.id.image);
        checkBox = (CompoundButton) findViewById(R.id.select);

        // Only the thumbnail takes clicks. The checkbox reports through onCheckedChanged instead.
        imageView.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }

    /**
     * Unlike setData, this leaves preventSelect as it is. With a URI bound and the flag down, a
     * real state change is forwarded to the listener just like a user toggle.
     */
    public void setChecked(boolean checked) {
        Object[] objArr = {Byte.valueOf(checked ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "65dbb2e0a8631336edb89296360ee026", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "65dbb2e0a8631336edb89296360ee026");
            return;
        }
        checkBox.setChecked(checked);
    }

    public void setData(boolean rightNow) {

        Object[] objArr = {Byte.valueOf(rightNow ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "11a28bd1cbffd2444e04a9f071e0e694", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "11a28bd1cbffd2444e04a9f071e0e694");
            return;
        }

        // Clears the binding. While uri is null, no check change on this cell is forwarded.
        position = 0;
        itemId = 0;
        uri = null;
        preventSelect = true;
        checkBox.setChecked(rightNow);
        preventSelect = false;
    }

    public void setData(int position, long itemId, Uri uri, boolean rightNow) {

        Object[] objArr = {Integer.valueOf(position), Long.valueOf(itemId), uri, Byte.valueOf(rightNow ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a95500153f5b0eb126560caadde376df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a95500153f5b0eb126560caadde376df");
            return;
        }

        this.position = position;
        this.itemId = itemId;
        this.uri = uri;
        // The thumbnail is loaded at 40x40dp and centre-cropped, with the default image as
        // placeholder. A null uri is passed on as an empty string rather than as null.
        BitmapFacade.getInstance(MHotelApplication.getInstance())
            .load(uri != null ? uri.toString() : "")
            .resize(AppInfo2.dp2px(40), AppInfo2.dp2px(40))
            .placeholder(R.drawable.mh_ic_default_image)
            .cachePolicy(false, false)
            .centerCrop()
            .into(imageView);
        // Raising preventSelect around setChecked keeps this programmatic state from reaching
        // onItemCheckChanged. It is lowered right after, so later user taps are reported.
        preventSelect = true;
        checkBox.setChecked(rightNow);
        preventSelect = false;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e983f2369653db006854cb57a5813fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e983f2369653db006854cb57a5813fb");
            return;
        }
        if (listener != null) {
            // Forwards even when no URI is bound; in that case uri arrives as null.
            listener.onItemClick(v, position, itemId, uri);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        Object[] objArr = {buttonView, Byte.valueOf(isChecked ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f1da2469693f284c56843ef30f1c4853", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f1da2469693f284c56843ef30f1c4853");
            return;
        }
        // All three conditions must hold. A toggle on an unbound cell, or one made during setData,
        // is dropped.
        if (!preventSelect && listener != null && uri != null) {
            listener.onItemCheckChanged(buttonView, position, itemId, uri, isChecked);
        }
    }

    public void setPreventSelectListener(boolean b) {
        preventSelect = b;
    }

    /**
     * Callbacks set through setListener. Both carry the binding stored by the last setData call.
     */
    public interface ItemListener {

        void onItemClick(View v, int position, long itemId, Uri uri);

        void onItemCheckChanged(CompoundButton view, int position, long itemId, Uri uri, boolean isChecked);
    }
}
