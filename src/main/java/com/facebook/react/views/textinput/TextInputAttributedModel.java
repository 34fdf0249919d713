/*
 * Holds one segment of an input box's content, meaning a type, its text and, for image segments,
 * an ImageSource, and builds it from a React Native ReadableMap. convertModel reads the type and
 * text and, only when the type is "image", calls convertImageSource on the nested imageSource map.
 * Both converters return null rather than throwing when a required key is missing or reading the
 * map fails.
 */
package com.facebook.react.views.textinput;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.views.image.ImageSource;
import com.squareup.picasso.ai;
import com.squareup.picasso.v;

/**
 * 输入框自定义标签数据模型定义。
 */
public class TextInputAttributedModel {

    /**
     * These values are read from the map's type key; only TYPE_IMAGE makes convertModel parse an
     * image.
     */
    public final static String TYPE_TEXT = "text";
    public final static String TYPE_IMAGE = "image";


    /**
     * These keys are read from the ReadableMap passed to the converters; uri, width and height
     * live in the nested imageSource map.
     */
    private final static String KEY_TYPE = "type";
    private final static String KEY_TEXT = "text";
    private final static String KEY_IMAGE_SOURCE = "imageSource";
    private final static String KEY_URI = "uri";
    private final static String KEY_WIDTH = "width";
    private final static String KEY_HEIGHT = "height";

    private final String type;
    private final String text;
    private final ImageSource imageSource;

    public TextInputAttributedModel(String type, String text, ImageSource imageSource) {
        this.type = type;
        this.text = text;
        this.imageSource = imageSource;
    }


    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public ImageSource getImageSource() {
        return imageSource;
    }

    /**
     * textSize is passed on to convertImageSource as the fallback image width and height.
     */
    static TextInputAttributedModel convertModel(Context context, ReadableMap map, int textSize) {
        if (context == null || map == null) {
            return null;
        }
        try {
            String type = map.hasKey(KEY_TYPE) ? map.getString(KEY_TYPE) : null;
            // A missing or empty type rejects the whole map, while a missing text becomes an empty
            // string.
            if (TextUtils.isEmpty(type)) {
                return null;
            }
            String text = map.hasKey(KEY_TEXT) ? map.getString(KEY_TEXT) : "";
            ImageSource imageSource = null;
            if (TYPE_IMAGE.equals(type) && map.hasKey(KEY_IMAGE_SOURCE)) {
                ReadableMap imageMap = map.getMap(KEY_IMAGE_SOURCE);
                if (imageMap != null) {
                    imageSource = convertImageSource(context, imageMap, textSize);
                }
            }
            return new TextInputAttributedModel(type, text, imageSource);
        } catch (Throwable throwable) {
            return null;
        }
    }

    static ImageSource convertImageSource(Context context, ReadableMap map, int textSize) {
        if (context == null || map == null) {
            return null;
        }
        try {
            String uri = map.hasKey(KEY_URI) ? map.getString(KEY_URI) : null;
            // An image needs a non-empty uri; width and height fall back to textSize when absent,
            // so textSize 16 with only a uri gives a 16 by 16 image.
            if (TextUtils.isEmpty(uri)) {
                return null;
            }
            ImageSource imageSource = new ImageSource(context);
            imageSource.setSource(uri);
            if (map.hasKey(KEY_WIDTH)) {
                imageSource.setWidth(map.getDouble(KEY_WIDTH));
            } else {
                imageSource.setWidth(textSize);
            }
            if (map.hasKey(KEY_HEIGHT)) {
                imageSource.setHeight(map.getDouble(KEY_HEIGHT));
            } else {
                imageSource.setHeight(textSize);
            }
            ai creator = v.k(context.getApplicationContext()).a(imageSource.getSourceUri());
            creator.d((int) imageSource.getWidth(), (int) imageSource.getHeight());
            return imageSource;
        } catch (Throwable throwable) {
            return null;
        }
    }
}
