/*
 * Implements ImageLoader2 on top of Picasso. init obtains the Picasso instance for a context and
 * must run before any load call, since every load overload uses that field. Each overload turns a
 * string, Uri or resource id into a Picasso RequestCreator. It wraps that creator in a
 * PicassoRequestBuilder together with a fresh PicassoTransformationAdapter, the source Uri and the
 * resource id. An empty source of any kind is replaced by the loading placeholder drawable, and a
 * null Uri and id 0 are recorded for it.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade.picasso;

import android.content.Context;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.bitmapfacade.ImageLoader2;
import com.sankuai.mhotel.egg.service.bitmapfacade.ImageRequestBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PicassoImageLoader implements ImageLoader2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until init runs; the load overloads dereference it without a check, so calling them
     * first throws a NullPointerException.
     */
    public Picasso picasso;

    @Override
    public ImageLoader2 init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a1a37d0e2a84a04fadb353301fd95f2d", 4611686018427387904L)) {
            return (ImageLoader2) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a1a37d0e2a84a04fadb353301fd95f2d");
        }
        // Picasso.with hands back the library's shared singleton, so loaders initialised with
        // different contexts work on the same Picasso.
        this.picasso = Picasso.with(context);
        boolean initialized = AppInfo2.initialized;
        return this;
    }

    @Override
    public ImageRequestBuilder load(String s, Object... placeholderResIds) {
        if (PatchProxy.isSupport(new Object[]{s, placeholderResIds}, this, changeQuickRedirect, false, "661d29eed37297bd1898bea0338a1577", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{s, placeholderResIds}, this, changeQuickRedirect, false, "661d29eed37297bd1898bea0338a1577");
        }
        // Null, empty and whitespace-only strings such as "  " trim to "" and fall back to the
        // loading placeholder, so Uri.parse below never sees a blank string.
        if (s == null || "".equals(s.trim())) {
            final RequestCreator requestCreator = this.picasso.load(R.drawable.mh_bg_image_loading);
            return new PicassoRequestBuilder(requestCreator, new PicassoTransformationAdapter(), null, 0);
        }
        final RequestCreator requestCreator = this.picasso.load(s);
        // The same string is parsed into the Uri stored in the builder, while the resource id
        // stays 0.
        return new PicassoRequestBuilder(requestCreator, new PicassoTransformationAdapter(), Uri.parse(s), 0);
    }

    @Override
    public ImageRequestBuilder load(Uri uri, Object... placeholderResIds) {
        if (PatchProxy.isSupport(new Object[]{uri, placeholderResIds}, this, changeQuickRedirect, false, "c39188ff374944ee0745dcf55a099a99", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{uri, placeholderResIds}, this, changeQuickRedirect, false, "c39188ff374944ee0745dcf55a099a99");
        }
        if (uri == null) {
            final RequestCreator requestCreator = this.picasso.load(R.drawable.mh_bg_image_loading);
            return new PicassoRequestBuilder(requestCreator, new PicassoTransformationAdapter(), null, 0);
        }
        final RequestCreator requestCreator = this.picasso.load(uri);
        return new PicassoRequestBuilder(requestCreator, new PicassoTransformationAdapter(), uri, 0);
    }

    @Override
    public ImageRequestBuilder load(int resourceId, Object... placeholderResIds) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resourceId), placeholderResIds}, this, changeQuickRedirect, false, "458e34047734b7814303a92a4581e541", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(resourceId), placeholderResIds}, this, changeQuickRedirect, false, "458e34047734b7814303a92a4581e541");
        }
        // Id 0 is treated as no image and gets the placeholder instead; any other id is recorded
        // as the fourth builder argument, with a null Uri.
        if (resourceId == 0) {
            final RequestCreator requestCreator = this.picasso.load(R.drawable.mh_bg_image_loading);
            return new PicassoRequestBuilder(requestCreator, new PicassoTransformationAdapter(), null, 0);
        }
        final RequestCreator requestCreator = this.picasso.load(resourceId);
        return new PicassoRequestBuilder(requestCreator, new PicassoTransformationAdapter(), null, resourceId);
    }
}
