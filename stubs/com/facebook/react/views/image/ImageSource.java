// Stand-in for the app maker's React Native fork class views.image.ImageSource: one image source given by JS (network/file/dio uri, drawable name or base64 data) with its size.
package com.facebook.react.views.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

public class ImageSource {
    private final Context mContext;
    private String mSource;
    private Uri mUri;
    private byte[] mImageBytes;
    private int mResourceId;
    private boolean mIsResource;
    private double mWidth;
    private double mHeight;
    private int mPlaceHolderDrawableId;
    private int mErrorDrawableId;

    public ImageSource(Context context) {
        mContext = context;
    }

    /**
     * 带 scheme 的当作 uri，data:...;base64, 开头的解出字节，其余当作 drawable 资源名。
     */
    public void setSource(String source) {
        mSource = source;
        mUri = null;
        mImageBytes = null;
        mResourceId = 0;
        mIsResource = false;
        if (TextUtils.isEmpty(source)) {
            return;
        }
        if (source.startsWith("data:")) {
            int comma = source.indexOf(',');
            if (comma > 0 && source.substring(0, comma).endsWith(";base64")) {
                mImageBytes = Base64.decode(source.substring(comma + 1), Base64.DEFAULT);
            }
            return;
        }
        Uri uri = Uri.parse(source);
        if (uri.getScheme() != null) {
            mUri = uri;
            return;
        }
        mIsResource = true;
        if (mContext != null) {
            String name = source.toLowerCase().replace("-", "_");
            mResourceId = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
        }
    }

    public String getOriginalSource() {
        return mSource == null ? "" : mSource;
    }

    public Uri getSourceUri() {
        return mUri;
    }

    public boolean isDioImage() {
        return mUri != null && "dio".equalsIgnoreCase(mUri.getScheme());
    }

    public boolean isResource() {
        return mIsResource;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public byte[] getImageBytes() {
        return mImageBytes;
    }

    public double getWidth() {
        return mWidth;
    }

    public void setWidth(double width) {
        mWidth = width;
    }

    public double getHeight() {
        return mHeight;
    }

    public void setHeight(double height) {
        mHeight = height;
    }

    public int getPlaceHolderDrawableId() {
        return mPlaceHolderDrawableId;
    }

    public void setPlaceHolderDrawableId(int placeHolderDrawableId) {
        mPlaceHolderDrawableId = placeHolderDrawableId;
    }

    public int getErrorDrawableId() {
        return mErrorDrawableId;
    }

    public void setErrorDrawableId(int errorDrawableId) {
        mErrorDrawableId = errorDrawableId;
    }
}
