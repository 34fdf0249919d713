/*
 * Loads an image from a Uri or a URL string into one ImageView through a Glide request manager,
 * with an optional placeholder, target size and rounded corners. The static factory builds a
 * loader bound to a single view. The loader holds that view weakly, so a load call does nothing
 * once the view has been collected. Every request shares one listener, which on failure resets a
 * tag stored on the ImageView. Rounding runs through an inner transformation that first
 * center-crops the decoded bitmap to the output aspect ratio and then draws it into a rounded
 * rectangle.
 */
package com.meituan.doraemon.component.imagepicker.impls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.meituan.doraemon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.o;

import java.lang.ref.WeakReference;

public class ImageLoader {
    /**
     * Checked at the top of each method: when PatchProxy.isSupport accepts the call,
     * PatchProxy.accessDispatch runs in its place and the body below is skipped, returning the
     * dispatched value where the method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One listener instance is shared by every loader and every request, so it keeps no
     * per-request state and reads all it needs from the Target passed to it.
     */
    private static GlideListener gListener = new GlideListener();
    /**
     * Weak so that a loader, or a request still holding it, does not keep the view alive after its
     * screen is torn down.
     */
    private WeakReference<ImageView> mImageViewRef;
    private Context mContext;
    private RequestManager mRequestManager;
    /**
     * Corner radius in dp, set to 0 in the constructor; only values above 0 add the rounding
     * transformation to a request.
     */
    private int mRoundRectRadius;

    public ImageLoader(Context context, ImageView image, RequestManager requestManager) {
        Object[] objArr = {context, image, requestManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38790c7e5d29f2c6ad612f0595486989", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38790c7e5d29f2c6ad612f0595486989");
            return;
        }
        this.mRoundRectRadius = 0;
        this.mContext = context;
        this.mRequestManager = requestManager;
        this.mImageViewRef = new WeakReference<>(image);
    }

    /**
     * Each call creates a new loader bound to this one view, so settings on one loader never carry
     * over to another.
     */
    public static ImageLoader with(Context context, ImageView image) {
        Object[] objArr = {context, image};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ddb2d5f7413bc0c5d065a006f82661f2", 4611686018427387904L)) {
            return (ImageLoader) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ddb2d5f7413bc0c5d065a006f82661f2");
        }
        return new ImageLoader(context, image, o.a(context));
    }

    public void load(Uri uri, int placeholderRes, int width, int height) {
        Object[] objArr = {uri, new Integer(placeholderRes), new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38cada29de65b934ae51935418dfe659", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38cada29de65b934ae51935418dfe659");
            return;
        }
        // Returns silently when the view has been collected or there is no request manager, so a
        // load that arrives too late is simply dropped.
        ImageView target = this.mImageViewRef.get();
        if (target != null && this.mRequestManager != null) {
            DrawableTypeRequest r = this.mRequestManager.load(uri);
            r.listener(gListener);
            // A placeholder of 0 means none; otherwise the same resource is shown while loading
            // and again if the load fails.
            if (placeholderRes != 0) {
                r.placeholder(placeholderRes).error(placeholderRes);
            }
            if (this.mRoundRectRadius > 0) {
                r.transform(new BitmapTransformation[]{new GlideRoundTransform(this.mContext, this.mRoundRectRadius)});
            }
            // The size override applies only when both dimensions are positive; with 0 for either,
            // Glide waits for the view's own measured size.
            if (width > 0 && height > 0) {
                r.override(width, height);
            }
            // Only this overload requests center-crop; the String overload does not.
            r.centerCrop();
            r.into(target);
        }
    }

    public void load(String imageurl, int placeholderRes) {
        Object[] objArr = {imageurl, new Integer(placeholderRes)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8da80ee8e0bcb868e472f22510eb49eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8da80ee8e0bcb868e472f22510eb49eb");
            return;
        }
        ImageView target = this.mImageViewRef.get();
        if (target != null && this.mRequestManager != null) {
            // Layout params are read up front because their width and height decide the decode
            // size further down.
            ViewGroup.LayoutParams layout = target.getLayoutParams();
            // An empty URL is passed to Glide as a null model rather than as an empty string.
            if (TextUtils.isEmpty(imageurl)) {
                imageurl = null;
            }
            DrawableTypeRequest r = this.mRequestManager.load(imageurl);
            r.listener(gListener);
            if (placeholderRes != 0) {
                r.placeholder(placeholderRes).error(placeholderRes);
            }
            if (this.mRoundRectRadius > 0) {
                r.transform(new BitmapTransformation[]{new GlideRoundTransform(this.mContext, this.mRoundRectRadius)});
            }
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative and skip the override; fixed
            // params of 200 x 150 px request a 200 x 150 decode.
            if (layout != null && layout.width > 0 && layout.height > 0) {
                r.override(layout.width, layout.height);
            }
            r.into(target);
        }
    }

    /**
     * Both callbacks return false, so Glide still does its own handling, setting the error
     * drawable on failure and the loaded resource on success.
     */
    private static class GlideListener implements RequestListener<Object, Object> {
        public static ChangeQuickRedirect changeQuickRedirect;

        GlideListener() {
        }

        public boolean onException(Exception e, Object o, Target<Object> target, boolean b) {
            Object[] objArr = {e, o, target, new Byte(b ? (byte) 1 : 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bedd7bd92a4d80210c9daaf83ffcc7d0", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bedd7bd92a4d80210c9daaf83ffcc7d0")).booleanValue();
            }
            // Only view targets that wrap an ImageView are touched. A tag under
            // id_image_load_image_tag is replaced with an empty string only when one was already
            // set; an unset tag stays unset.
            if (target instanceof ViewTarget) {
                ViewTarget targetImageView = (ViewTarget) target;
                if (targetImageView.getView() instanceof ImageView) {
                    if (targetImageView.getView().getTag(R.id.id_image_load_image_tag) != null) {
                        targetImageView.getView().setTag(R.id.id_image_load_image_tag, "");
                    }
                }
            }
            return false;
        }

        public boolean onResourceReady(Object o, Object o1, Target<Object> target, boolean b, boolean b1) {
            return false;
        }
    }

    /**
     * An inner class rather than a static one, so each instance holds a reference to the loader
     * that created it.
     */
    private class GlideRoundTransform extends BitmapTransformation {
        public static ChangeQuickRedirect changeQuickRedirect;
        private float radius = 0.0f;

        public GlideRoundTransform(Context context, int round) {
            super(context);
            Object[] objArr = {ImageLoader.this, context, new Integer(round)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9eab204ccbd1e6e2d8e59a63b45e3e0c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9eab204ccbd1e6e2d8e59a63b45e3e0c");
                return;
            }
            // Converts the dp radius to pixels using the system display density instead of the
            // given context. For example, 8 dp at density 3.0 gives 24 px.
            this.radius = ((float) round) * Resources.getSystem().getDisplayMetrics().density;
        }

        public Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Object[] objArr = {pool, toTransform, new Integer(outWidth), new Integer(outHeight)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29c8af82e402b5c181e9c2246babc905", 4611686018427387904L)) {
                return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "29c8af82e402b5c181e9c2246babc905");
            }
            Bitmap result;
            try {
                // Crops first, so the bitmap that gets rounded already has the output's aspect
                // ratio.
                result = ClipBitmap(toTransform, outWidth, outHeight);
            } catch (Throwable t) {
                Log.e("", "", t);
                result = null;
            }
            // Any Throwable while cropping, an OutOfMemoryError included, is logged and leaves
            // result null, so the uncropped source is rounded instead.
            if (result == null) {
                result = toTransform;
            }
            return roundCrop(pool, result);
        }

        private Bitmap roundCrop(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
            Object[] objArr = {pool, source};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "565fc985dfe98ef494914d498e05bcda", 4611686018427387904L)) {
                return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "565fc985dfe98ef494914d498e05bcda");
            } else {
                if (source == null) {
                    return null;
                }
                Bitmap result = null;
                try {
                    // Reuses a pooled bitmap of the source's exact size when one is available, and
                    // allocates a new ARGB_8888 bitmap otherwise.
                    result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                    if (result == null) {
                        result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    Canvas canvas = new Canvas(result);
                    Paint paint = new Paint();
                    // Painting through a clamped shader of the source means filling the rounded
                    // rectangle draws the image only inside the rounded corners.
                    paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    paint.setAntiAlias(true);
                    canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) source.getWidth(), (float) source.getHeight()), this.radius, this.radius, paint);
                } catch (Throwable t) {
                    Log.e("", "", t);
                }
                // If the failure came before any bitmap was obtained, the unrounded source is
                // returned, so the load still shows an image.
                if (result == null) {
                    return source;
                }
                return result;
            }
        }

        private Bitmap ClipBitmap(Bitmap bitmap, int width, int height) {
            Object[] objArr = {bitmap, new Integer(width), new Integer(height)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "536e8a5b2fdbd06ea353cfcd9d81746d", 4611686018427387904L)) {
                return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "536e8a5b2fdbd06ea353cfcd9d81746d");
            }
            // Compares aspect ratios and keeps the full dimension on the side that already fits.
            // Source 1000x500 with output 300x300: 1.0 > 2.0 is false, so width = 500*300/300 =
            // 500 and x = (1000-500)/2 = 250, giving a centered 500x500 crop. Source 500x1000 with
            // output 400x200: 2.0 > 0.5, so height = 500*200/400 = 250 and y = 375, giving a
            // 500x250 crop.
            if (((float) width) / ((float) height) > ((float) bitmap.getWidth()) / ((float) bitmap.getHeight())) {
                int cutoffScaleHeight = (bitmap.getWidth() * height) / width;
                return Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - cutoffScaleHeight) / 2, bitmap.getWidth(), cutoffScaleHeight);
            }
            int cutoffScaleWidth = (bitmap.getHeight() * width) / height;
            return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cutoffScaleWidth) / 2, 0, cutoffScaleWidth, bitmap.getHeight());
        }

        public String getId() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d7ededb36c2f328412430cb8fce35b0f", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d7ededb36c2f328412430cb8fce35b0f");
            }
            // Glide uses this id in its cache key, so transforms with the same rounded pixel
            // radius share cached results; a radius of 24.0 appends "24" to the class name.
            return getClass().getName() + Math.round(this.radius);
        }
    }
}
