/*
 * Converts an ImageTransformation into a loader-specific object of type T.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade;

public interface TransformationFactory<T> {

    T create(ImageTransformation transformation);

}
