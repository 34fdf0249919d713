/*
 * Supplies one grid cell per Uri in the list handed to BaseGridAdapter. Each cell shows a 20dp
 * thumbnail loaded through BitmapFacade and a delete button. Every delete button shares the
 * listener given at construction and is tagged with its cell's Uri, so one listener can tell the
 * cells apart through the view's tag. getView, getItem and getCount all read the same items list
 * through getUri or its size, so they stay consistent with each other.
 */
package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.gridlayout.BaseGridAdapter;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;

import java.util.List;

public class PictureGridAdapter extends BaseGridAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One instance is set on every cell's delete button.
     */
    private View.OnClickListener deleteClickListener;

    public PictureGridAdapter(Context context, List<Uri> uris, View.OnClickListener deleteClickListener) {
        super(context, uris);
        // The check runs after super(context, uris) has already stored the list, so a redirected
        // constructor leaves this field unset while the items are still in place.
        if (PatchProxy.isSupport(new Object[]{context, uris, deleteClickListener}, this, changeQuickRedirect, false, "44d25dabfa9a76d8b6c8eba29097b950", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, uris, deleteClickListener}, this, changeQuickRedirect, false, "44d25dabfa9a76d8b6c8eba29097b950");
            return;
        }
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public View createView(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "b56dbe397cd88b832c93bbb9dd7dbb05", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "b56dbe397cd88b832c93bbb9dd7dbb05");
        }
        View view = LayoutInflater.from(context).inflate(R.layout.mh_picture_image_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        ImageView deleteButton = (ImageView) view.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(deleteClickListener);

        // With a null entry the cell keeps a blank ImageView and an untagged delete button, and
        // clicks still reach the shared listener.
        Uri uri = getUri(position);
        if (uri != null) {
            deleteButton.setTag(uri);
            // Loads at 20x20 dp, center-cropped, with the default image as placeholder, and with
            // both cache flags passed as false.
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(uri.toString())
                    .resize(AppInfo2.dpToPx(20), AppInfo2.dpToPx(20))
                    .placeholder(R.drawable.mh_ic_default_image).centerCrop().cachePolicy(false, false).into(imageView);
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "160405c3b01f02539f739350278fc300", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "160405c3b01f02539f739350278fc300");
        }
        // convertView is ignored, so every call inflates a fresh cell and starts a new image load.
        return createView(position);
    }

    public Uri getUri(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "3df4b70c3b403b11c935c4131d0abb99", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "3df4b70c3b403b11c935c4131d0abb99");
        }
        // The cast assumes every item is a Uri, and a position outside the list makes the list's
        // get throw.
        return (Uri) items.get(position);
    }

    @Override
    public Object getItem(int position) {
        // Has no patch check of its own and delegates to getUri, so a redirect of getUri also
        // applies here.
        return getUri(position);
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0bd198e1eb1eeaf25b0de665bdc8024", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0bd198e1eb1eeaf25b0de665bdc8024")).intValue();
        }
        // A null list counts as zero cells, for example no items gives an empty grid rather than
        // an exception.
        return null == items ? 0 : items.size();
    }
}
