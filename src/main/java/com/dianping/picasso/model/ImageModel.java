package com.dianping.picasso.model;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;

/**
 * 图片节点：网络图地址及其缓存方式。
 */
public class ImageModel extends PicassoModel {
    public static final DecodingFactory<ImageModel> DECODER = new DecodingFactory<ImageModel>() {
        @Override
        public ImageModel[] createArray(int length) {
            return new ImageModel[length];
        }

        @Override
        public ImageModel createInstance() {
            return new ImageModel();
        }
    };

    public static final int KEY_IMAGE_URL = hash16("imageUrl");
    public static final int KEY_CACHE_TYPE = hash16("cacheType");

    public String imageUrl;
    public int cacheType;

    @Override
    public void readExtraProperty(int key, Unarchived unarchived) throws ArchiveException {
        if (key == KEY_IMAGE_URL) {
            imageUrl = unarchived.readString();
        } else if (key == KEY_CACHE_TYPE) {
            cacheType = (int) unarchived.readDouble();
        } else {
            super.readExtraProperty(key, unarchived);
        }
    }
}
