package com.facebook.react.views.text.glidesupport;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.image.ImageSource;
import com.facebook.react.views.text.ReactTextInlineImageShadowNode;
import com.facebook.react.views.text.TextInlineImageSpan;

/**
 * Shadow node for an image inside a text: holds the image source and size given by JS and builds
 * a {@link GlideBasedReactTextInlineImageSpan}.
 */
public class GlideBasedReactTextInlineImageShadowNode extends ReactTextInlineImageShadowNode {
    private String mSource;
    private float mWidth = Float.NaN;
    private float mHeight = Float.NaN;

    @ReactProp(name = "src")
    public void setSource(ReadableArray sources) {
        mSource = null;
        if (sources != null && sources.size() > 0) {
            ReadableMap first = sources.getMap(0);
            if (first != null && first.hasKey("uri")) {
                mSource = first.getString("uri");
            }
        }
    }

    @Override
    public void setWidth(Dynamic width) {
        if (width.getType() == ReadableType.Number) {
            mWidth = (float) width.asDouble();
        } else {
            throw new com.facebook.react.bridge.JSApplicationIllegalArgumentException(
                    "Inline images must not have percentage based width");
        }
    }

    @Override
    public void setHeight(Dynamic height) {
        if (height.getType() == ReadableType.Number) {
            mHeight = (float) height.asDouble();
        } else {
            throw new com.facebook.react.bridge.JSApplicationIllegalArgumentException(
                    "Inline images must not have percentage based height");
        }
    }

    public String getSource() {
        return mSource;
    }

    @Override
    public boolean isVirtual() {
        return true;
    }

    @Override
    public TextInlineImageSpan buildInlineImageSpan() {
        ImageSource imageSource = new ImageSource(getThemedContext());
        imageSource.setSource(mSource);
        int width = (int) Math.ceil(PixelUtil.toPixelFromDIP(Float.isNaN(mWidth) ? 0 : mWidth));
        int height = (int) Math.ceil(PixelUtil.toPixelFromDIP(Float.isNaN(mHeight) ? 0 : mHeight));
        imageSource.setWidth(width);
        imageSource.setHeight(height);
        return new GlideBasedReactTextInlineImageSpan(getThemedContext(), imageSource, width, height);
    }
}
