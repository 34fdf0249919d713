package com.dianping.parrot.kit.commons.interfaces;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.squareup.picasso.aj;

/**
 * Callers pass the target view and path; how smallSize, placeholders and the aj listener are
 * honoured is left to each implementation.
 */
public interface IImageLoader {

    /**
     * load the avatar
     */
    void loadAvatarImage(Context context, ImageView target, String path, boolean smallSize);

    /**
     * load the image
     */
    void loadImage(Context context, ImageView target, String path);
    /**
     * load the image with placeHolder
     */
    void loadImageWithPlaceholder(Context context, ImageView target, String path, @DrawableRes int placeHolder);
    /**
     * load the image with placeHolder and listener
     */
    void loadImageWithPlaceholderAndListener(Context context, ImageView target, String path, aj listener, @DrawableRes int placeHolder);

    /**
     * load the image with placeHolder
     */
    void loadImage(Context context, ImageView target, String path, int placeHolderId);
}
