package com.dianping.parrot.kit.commons;

import android.content.Context;
import android.widget.ImageView;

import com.dianping.parrot.kit.commons.interfaces.IImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.aj;
import com.squareup.picasso.ai;

/**
 * 默认的图片加载器,用Picasso加载。
 */
public class DefaultImageLoader implements IImageLoader {

    /**
     * 小头像的边长,dp
     */
    private static final int SMALL_AVATAR_SIZE = 40;

    @Override
    public void loadAvatarImage(Context context, ImageView target, String path, boolean smallSize) {
        ai request = Picasso.with(context).load(path);
        if (smallSize) {
            int size = (int) (SMALL_AVATAR_SIZE * context.getResources().getDisplayMetrics().density);
            request = request.resize(size, size).centerCrop();
        }
        request.into(target);
    }

    @Override
    public void loadImage(Context context, ImageView target, String path) {
        Picasso.with(context).load(path).into(target);
    }

    @Override
    public void loadImageWithPlaceholder(Context context, ImageView target, String path, int placeHolder) {
        Picasso.with(context).load(path).placeholder(placeHolder).into(target);
    }

    @Override
    public void loadImageWithPlaceholderAndListener(Context context, ImageView target, String path, aj listener, int placeHolder) {
        Picasso.with(context).load(path).placeholder(placeHolder).a(listener).into(target);
    }

    @Override
    public void loadImage(Context context, ImageView target, String path, int placeHolderId) {
        Picasso.with(context).load(path).placeholder(placeHolderId).error(placeHolderId).into(target);
    }
}
