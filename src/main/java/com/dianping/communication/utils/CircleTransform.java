/*
 * Crops a bitmap to its centred square and paints that square as an anti-aliased circle onto a
 * square ARGB_8888 bitmap. transform delegates straight to circleCrop. circleCrop first asks the
 * inherited getCachePoolBitmap for a target bitmap, allocates one only when that returns null, and
 * passes the finished bitmap to setCachePoolBitmap. key returns the class name, so every instance
 * reports the same key.
 */
package com.dianping.communication.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.f;

public class CircleTransform extends f {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CircleTransform(Context context) {
        super(context);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Any installed redirect runs only after the superclass constructor has already received
        // the context.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8269bbd1c86700669c0ef55332d0963", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8269bbd1c86700669c0ef55332d0963");
        }
    }

    private Bitmap circleCrop(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f0f6d1114c5a893aafc5535bcb81f4f8", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f0f6d1114c5a893aafc5535bcb81f4f8");
        } else if (bitmap == null) {
            return null;
        } else {
            // The side of the square is the shorter edge, and the offsets centre the crop. For
            // example, a 300x200 source gives a side of 200 and a crop that starts at (50, 0).
            int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap createBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - min) / 2, (bitmap.getHeight() - min) / 2, min, min);
            Bitmap cachePoolBitmap = getCachePoolBitmap(min, min, Bitmap.Config.ARGB_8888);
            if (cachePoolBitmap == null) {
                // A bitmap fresh from createBitmap starts with every pixel transparent, and only
                // the circle is painted over it.
                cachePoolBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(cachePoolBitmap);
            Paint paint = new Paint();
            // The shader and the target share the same min by min size, so the crop maps one to
            // one onto the circle. CLAMP only affects pixels at the edges.
            paint.setShader(new BitmapShader(createBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // The centre and the radius are both half the side, so the circle touches all four
            // edges. For example, a side of 200 gives centre (100, 100) and radius 100.
            float f = ((float) min) / 2.0f;
            canvas.drawCircle(f, f, f, paint);
            setCachePoolBitmap(cachePoolBitmap);
            return cachePoolBitmap;
        }
    }

    @Override // com.squareup.picasso.f
    public Bitmap transform(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Without a redirect this is just circleCrop, so a null input yields null.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08b2b60a684d5397f769739e7f092b2d", 4611686018427387904L) ? (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "08b2b60a684d5397f769739e7f092b2d") : circleCrop(bitmap);
    }

    @Override
    public String key() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The crop takes no parameters, so the class name alone is enough to tell this transform's
        // output apart.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e73160ed813b6f8c524cb5ce5a0068a", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e73160ed813b6f8c524cb5ce5a0068a") : getClass().getName();
    }
}
