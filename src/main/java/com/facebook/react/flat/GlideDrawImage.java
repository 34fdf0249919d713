/*
 * Holds the settings for one image draw command: sources, border color, radius and width, tint,
 * scale type, fade duration, progressive flag and react tag. Setters store values as given;
 * setSource turns a script-side array of maps into ImageSource objects, and hasImageRequest
 * reports whether that produced any. The tint is kept as a ready-built color filter rather than a
 * raw color, so a transparent tint is represented by having no filter at all.
 */
package com.facebook.react.flat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.views.image.ImageResizeMode;
import com.facebook.react.views.imagehelper.ImageSource;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nullable;

public final class GlideDrawImage extends AbstractDrawCommand implements DrawImage {
  private static final String LOCAL_CONTENT_SCHEME = "content";
  private static final String LOCAL_FILE_SCHEME = "file";

  /**
   * Rebuilt from scratch on every setSource call; an empty list means there is no image request.
   */
  private final List<ImageSource> mSources = new LinkedList<ImageSource>();

  private int mBorderColor;

  @Nullable
  private PorterDuffColorFilter mColorFilter;

  @Nullable
  private FlatViewGroup.InvalidateCallback mCallback;

  private float mBorderRadius;
  private float mBorderWidth;
  /**
   * Stays 300 until setFadeDuration is called.
   */
  private int mFadeDuration = 300;
  private boolean mProgressiveRenderingEnabled;
  private ImageView.ScaleType mScaleType = ImageResizeMode.defaultValue();
  private int mReactTag;

  GlideDrawImage() {
  }

  private boolean shouldDisplayBorder() {
    // A border is shown when a non-transparent color is set or the radius reaches half a unit. For
    // example, color 0 with radius 0.4 gives false, while the same color with radius 0.5 gives
    // true.
    return mBorderColor != 0 || mBorderRadius >= 0.5f;
  }

  private static boolean shouldResize(ImageSource source) {
    Uri uri = source.getUri();
    String uriScheme = uri == null ? null : uri.getScheme();
    // String.equals returns false for a null argument, so a source with no URI or no scheme is
    // never resized; only file and content schemes qualify.
    return LOCAL_FILE_SCHEME.equals(uriScheme) || LOCAL_CONTENT_SCHEME.equals(uriScheme);
  }

  @Override
  public final void onDetached() {
  }

  @Override
  public final void onAttached(FlatViewGroup.InvalidateCallback callback) {
  }

  @Override
  protected final void onDraw(Canvas canvas) {
  }

  @Override
  public final int getBorderColor() {
    return mBorderColor;
  }

  @Override
  public final void setBorderColor(int borderColor) {
    mBorderColor = borderColor;
  }

  @Override
  public final ImageView.ScaleType getScaleType() {
    return mScaleType;
  }

  @Override
  public final float getBorderRadius() {
    return mBorderRadius;
  }

  @Override
  public final void setBorderRadius(float borderRadius) {
    mBorderRadius = borderRadius;
  }

  @Override
  public final float getBorderWidth() {
    return mBorderWidth;
  }

  @Override
  public final void setBorderWidth(float borderWidth) {
    mBorderWidth = borderWidth;
  }

  @Override
  public final void setFadeDuration(int fadeDuration) {
    mFadeDuration = fadeDuration;
  }

  @Override
  public final void setProgressiveRenderingEnabled(boolean enabled) {
    mProgressiveRenderingEnabled = enabled;
  }

  @Override
  public final void setReactTag(int reactTag) {
    mReactTag = reactTag;
  }

  @Override
  public final void setScaleType(ImageView.ScaleType scaleType) {
    mScaleType = scaleType;
  }

  @Override
  public final void setSource(Context context, @Nullable ReadableArray sources) {
    // Clearing first means a null or empty input leaves no sources from an earlier call.
    mSources.clear();
    if (sources == null || sources.size() == 0) {
      return;
    }
    // With exactly one entry only its uri is read, so width and height are not needed for that
    // entry.
    if (sources.size() == 1) {
      ReadableMap source = sources.getMap(0);
      mSources.add(new ImageSource(context, source.getString("uri")));
      return;
    }
    // With two or more entries, each entry's uri, width and height are read into its own
    // ImageSource.
    for (int i = 0; i < sources.size(); i++) {
      ReadableMap source = sources.getMap(i);
      mSources.add(
          new ImageSource(
              context,
              source.getString("uri"),
              source.getDouble("width"),
              source.getDouble("height")));
    }
  }

  @Override
  public final void setTintColor(int tintColor) {
    // A transparent tint removes the filter. Any other color, such as opaque red 0xFFFF0000,
    // becomes a SRC_ATOP filter that paints the color only where the image already has pixels,
    // keeping the image's alpha.
    if (tintColor == Color.TRANSPARENT) {
      mColorFilter = null;
    } else {
      mColorFilter = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
    }
  }

  @Override
  public final boolean hasImageRequest() {
    return !mSources.isEmpty();
  }

  @Override
  protected final void onBoundsChanged() {
    super.onBoundsChanged();
  }

  @Override
  protected final void onDebugDrawHighlight(Canvas canvas) {
    // The caution highlight is drawn only while an invalidate callback is held.
    if (mCallback != null) {
      debugDrawCautionHighlight(canvas, "Invalidate Drawee");
    }
  }
}
