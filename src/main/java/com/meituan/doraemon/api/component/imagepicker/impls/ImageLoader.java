/*
 * Loads an image from a Uri or a string path into an ImageView held through a WeakReference, so a
 * collected view ends the call before any request is made. Each load builds a request with the
 * com.squareup.picasso classes and adds the listener, placeholder resource, rounded transform and
 * target size only when each is set. The nested transform center-crops the bitmap to the output
 * aspect ratio, then paints it into a rounded rectangle, falling back to the uncropped or original
 * bitmap when a step throws.
 */
package com.meituan.doraemon.api.component.imagepicker.impls;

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

import com.squareup.picasso.ai;
import com.squareup.picasso.aj;
import com.squareup.picasso.f;
import com.squareup.picasso.v;

import java.lang.ref.WeakReference;

public class ImageLoader {

    public static ImageLoader with(Context context, ImageView view) {
        return new ImageLoader(context, view);
    }

    public static ImageLoader with(Context context, ImageView view, aj listener) {
        return new ImageLoader(context, view, listener);
    }

    public ImageLoader(Context mContext, ImageView imageView) {
        this.mRoundRectRadius = 0;
        this.mContext = mContext;
        mImageViewRef = new WeakReference<>(imageView);
    }

    public ImageLoader(Context mContext, ImageView imageView, aj listener) {
        this.mRoundRectRadius = 0;
        this.mContext = mContext;
        mImageViewRef = new WeakReference<>(imageView);
        this.listener = listener;
    }

    private Context mContext;
    private WeakReference<ImageView> mImageViewRef;
    /**
     * Corner radius in dp; only a value above 0 makes either load method add GlideRoundTransform.
     */
    private int mRoundRectRadius;
    private aj listener;

    public void load(Uri uri, int placeHolderResId, int width, int height) {
        ImageView imageView = mImageViewRef.get();
        if (imageView == null) {
            return;
        }
        ai builder = v.k(mContext)
                .a(uri);
        if (listener != null) {
            builder.a(listener);
        }
        // The same resource id goes to both builder calls, and only when it is non-zero.
        if (placeHolderResId != 0) {
            builder.a(placeHolderResId).c(placeHolderResId);
        }
        if (mRoundRectRadius > 0) {
            builder.a(new GlideRoundTransform(mContext, mRoundRectRadius));
        }
        // Size is applied only when both dimensions are positive; 0 or negative values leave the
        // request unsized.
        if (width > 0 && height > 0) {
            builder.b(width, height);
        }

        builder.d();

        builder.a(imageView);
    }

    public void load(String path, int defaultResId) {
        ImageView imageView = mImageViewRef.get();
        if (imageView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        // An empty path is passed as null rather than as an empty string.
        ai builder = v.k(mContext).c(TextUtils.isEmpty(path) ? null : path);
        if (listener != null) {
            builder.a(listener);
        }
        if (defaultResId != 0) {
            builder.a(defaultResId).c(defaultResId);
        }
        if (mRoundRectRadius > 0) {
            builder.a(new GlideRoundTransform(mContext, mRoundRectRadius));
        }
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so only fixed positive layout
        // sizes set the request size.
        if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
            builder.b(layoutParams.width, layoutParams.height);
        }

        builder.a(imageView);
    }

    public class GlideRoundTransform extends f {

        private float radius = 0f;

        public GlideRoundTransform(Context context, int roundRadius) {
            super(context);
            // Converts the dp radius to pixels with the system display density, e.g. 4 at density
            // 3.0 gives 12 px.
            this.radius = Resources.getSystem().getDisplayMetrics().density * roundRadius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap clipBitmap = null;
            try {
                // outWidth and outHeight come from the base class; if cropping throws, for example
                // on a zero output size, the error is logged and the uncropped source is rounded
                // instead.
                clipBitmap = ClipBitmap(source, outWidth, outHeight);
            } catch (Throwable t) {
                Log.e("", "", t);
            }
            return roundCrop(clipBitmap != null ? clipBitmap : source);
        }

        private Bitmap roundCrop(Bitmap source) {
            if (source == null) return null;
            Bitmap result = null;
            try {
                // Asks getCachePoolBitmap for a same-size bitmap first and creates a new ARGB_8888
                // one only if that returns null.
                result = getCachePoolBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                if (result == null) {
                    result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                paint.setAntiAlias(true);
                RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
                canvas.drawRoundRect(rectF, radius, radius, paint);
            } catch (Throwable t) {
                Log.e("", "", t);
            }

            // If allocation fails before a result exists, the source is returned unchanged.
            if (result == null) result = source;
            return result;
        }

        //按目标宽高比居中裁剪
        private Bitmap ClipBitmap(Bitmap source, int width, int height) {
            Bitmap bp;
            // Example with a 400x400 source: output 100x50 has ratio 2 > 1, so h = 400*50/100 =
            // 200 and y = 100, keeping rows 100 to 299; output 50x100 takes the else branch with w
            // = 200 and x = 100.
            if ((float) width / height > (float) source.getWidth() / source.getHeight()) {
                int h = source.getWidth() * height / width;
                int y = (source.getHeight() - h) / 2;
                bp = Bitmap.createBitmap(source, 0, y, source.getWidth(), h);
            } else {
                int w = source.getHeight() * width / height;
                int x = (source.getWidth() - w) / 2;

                bp = Bitmap.createBitmap(source, x, 0, w, source.getHeight());
            }
            return bp;
        }

        @Override
        public String key() {
            // The key ends with the rounded pixel radius, e.g. 12.0 gives
            // "...ImageLoader$GlideRoundTransform12", so transforms with different radii get
            // distinct keys.
            return getClass().getName() + Math.round(radius);
        }
    }
}
