/*
 * Adapts ImageTransformation to the ap type: create returns an anonymous ap whose transform and
 * key calls forward to the wrapped transformation. PicassoRequestBuilder.transformSize casts this
 * result to ap before passing it on. A null transformation gives null, not a wrapper.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade.picasso;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.bitmapfacade.ImageTransformation;
import com.sankuai.mhotel.egg.service.bitmapfacade.TransformationFactory;
import com.squareup.picasso.ap;

public class PicassoTransformationAdapter implements TransformationFactory<ap> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public PicassoTransformationAdapter() {
    }

    @Override
    public ap create(ImageTransformation transformation) {
        return toPicassoTransformation(transformation);
    }

    /**
     * Each call makes a new wrapper that holds a reference to the given transformation and reads
     * it on every transform and key call.
     */
    public ap toPicassoTransformation(ImageTransformation transformation) {
        if (PatchProxy.isSupport(new Object[]{transformation}, this, changeQuickRedirect, false, "236cb4cf6c749ed4ddb1e51c71dff1a0", 4611686018427387904L)) {
            return (ap) PatchProxy.accessDispatch(new Object[]{transformation}, this, changeQuickRedirect, false, "236cb4cf6c749ed4ddb1e51c71dff1a0");
        } else if (transformation == null) {
            return null;
        } else {
            return new ap() {
                // Shadows the outer class's changeQuickRedirect, so the wrapper's own PatchProxy
                // checks read this field instead.
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Bitmap transform(Bitmap source) {
                    if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "b31e00b0e21c5a5f205799c48aee3789", 4611686018427387904L)) {
                        return (Bitmap) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "b31e00b0e21c5a5f205799c48aee3789");
                    }

                    // Returns whatever the wrapped transformation returns, whether that is the
                    // source bitmap itself or a new one.
                    return transformation.transform(source);
                }

                @Override
                public String key() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42c28247273a7eeee78d21b0120d4b30", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42c28247273a7eeee78d21b0120d4b30");
                    }

                    // Taken directly from the wrapped transformation, so wrappers around
                    // transformations with equal keys report equal keys.
                    return transformation.key();
                }
            };
        }
    }
}
