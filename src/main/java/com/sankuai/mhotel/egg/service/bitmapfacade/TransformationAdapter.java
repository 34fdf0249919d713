/*
 * Converts a BitmapTransformation into a value of the implementer's type T.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade;

public interface TransformationAdapter<T> {
    T adapt(BitmapTransformation bitmapTransformation);
}
