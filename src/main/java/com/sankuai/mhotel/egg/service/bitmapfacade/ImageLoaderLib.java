package com.sankuai.mhotel.egg.service.bitmapfacade;

import com.sankuai.mhotel.egg.service.bitmapfacade.picasso.PicassoImageLoader;

/**
 * The image library BitmapFacade loads through; each create() gives a new, not yet initialised
 * loader.
 */
public enum ImageLoaderLib {
    IMAGE_LOAD_LIB;

    public ImageLoader2 create() {
        return new PicassoImageLoader();
    }
}
