/*
 * Draws an inline image inside React text in a fixed mWidth by mHeight box. No drawable is passed
 * in: the first draw that has a context builds a request from the ImageSource. The callback stores
 * the result and invalidates the attached TextView so that a later draw paints it. getSize
 * reserves the box above the baseline. The attach, detach and temporary-detach hooks call
 * one-letter methods on v with the context, except that a permanent detach skips the call once the
 * backing Activity is destroyed.
 */
package com.facebook.react.views.text.glidesupport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;

import com.facebook.common.logging.FLog;
import com.facebook.react.DrawableHelper;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.image.ImageSource;
import com.facebook.react.views.text.TextInlineImageSpan;
import com.squareup.picasso.ai;
import com.squareup.picasso.al;
import com.squareup.picasso.j;
import com.squareup.picasso.v;
import com.squareup.picasso.x;
import com.squareup.picasso.z;

import javax.annotation.Nullable;

public class GlideBasedReactTextInlineImageSpan extends TextInlineImageSpan {

  private int mWidth;
  private int mHeight;
  private @Nullable Drawable mDrawable;
  private @Nullable TextView mTextView;
  private ImageSource mImageSource;
  private Context mContext;

  public GlideBasedReactTextInlineImageSpan(
      Context context,
      ImageSource imageSource,
      int width,
      int height) {
    mContext = context;
    mImageSource = imageSource;
    mWidth = width;
    mHeight = height;
  }

  @Override
  public void onDetachedFromWindow() {
    if (mContext != null) {
      // Only the permanent detach checks for a destroyed Activity; onStartTemporaryDetach calls
      // v.j unconditionally.
      if (!isActivityDestory(mContext)) {
        v.j(mContext);
      }
    }
  }

  /**
   * Finds the Activity either as the context itself or as a ThemedReactContext's base context. Any
   * other context, or an API level below 17 (where Activity.isDestroyed does not exist), reports
   * false.
   */
  private static boolean isActivityDestory(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      Activity activity = null;
      if (context instanceof Activity) {
        activity = (Activity) context;
      } else {
        if (context instanceof ThemedReactContext) {
          Context baseContext = ((ThemedReactContext) context).getBaseContext();
          if (baseContext instanceof Activity) {
            activity = (Activity) baseContext;
          }
        }
      }

      if (activity != null && activity.isDestroyed()) {
        return true;
      }

    }
    return false;
  }

  @Override
  public void onStartTemporaryDetach() {
    if (mContext != null) {
      v.j(mContext);
    }
  }

  @Override
  public void onAttachedToWindow() {
    if (mContext != null) {
      v.i(mContext);
    }
  }

  @Override
  public void onFinishTemporaryDetach() {
    if (mContext != null) {
      v.i(mContext);
    }
  }

  @Override
  @Nullable
  public Drawable getDrawable() {
    return mDrawable;
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    if (fm != null) {
      // Example: with mHeight 40, ascent and top become -40 and descent and bottom 0, so the whole
      // image sits above the baseline. The returned mWidth is the horizontal advance.
      fm.ascent = -mHeight;
      fm.descent = 0;

      fm.top = fm.ascent;
      fm.bottom = 0;
    }

    return mWidth;
  }

  @Override
  public void setTextView(TextView view) {
    mTextView = view;
  }

  @Override
  public void draw(
      Canvas canvas,
      CharSequence text,
      int start,
      int end,
      float x,
      int top,
      int y,
      int bottom,
      Paint paint) {

    // Each draw made before a result arrives builds another request; the null check in
    // onResourceReady keeps only the first result.
    if (mDrawable == null && mContext != null) {
      ai requestCreator = null;
      if (mImageSource != null) {
        Uri uri = mImageSource.getSourceUri();
        // A DIO image wins even when a URI is present. After that the order is URI, then a
        // positive resource id, then raw bytes.
        if (mImageSource.isDioImage()) {
          requestCreator = DrawableHelper.getRequestFromDioFile(mContext, mImageSource.getSourceUri());
        } else if (uri != null) {
          requestCreator = v.k(mContext.getApplicationContext()).a(uri);
        } else if (mImageSource.isResource() && mImageSource.getResourceId() > 0) {
          requestCreator = v.k(mContext.getApplicationContext()).a(mImageSource.getResourceId());
        } else if (mImageSource.getImageBytes() != null) {
          requestCreator = v.k(mContext.getApplicationContext()).a(mImageSource.getImageBytes());
        } else {
          // When there is nothing to load, no request is built and the span draws nothing.
          FLog.i("[GlideBasedReactTextInlineImageSpan@draw]", uri + " " + mImageSource.getResourceId());
        }
      }

      if (requestCreator != null) {
        // Zero means no placeholder or error drawable was given.
        if (mImageSource.getPlaceHolderDrawableId() != 0) {
          requestCreator.placeholder(mImageSource.getPlaceHolderDrawableId());
        }
        if (mImageSource.getErrorDrawableId() != 0) {
          requestCreator.error(mImageSource.getErrorDrawableId());
        }

        // Rounds each size to the nearest int by adding 0.5 and truncating, so 20.4 becomes 20 and
        // 20.6 becomes 21. The step is skipped if either size is zero.
        if (mImageSource.getWidth() != 0.0d && mImageSource.getHeight() != 0.0d) {
          requestCreator.b((int) (mImageSource.getWidth() + 0.5d),
              (int) (mImageSource.getHeight() + 0.5d));
        }

        requestCreator.a(j.SOURCE);
        requestCreator.a(new z() {

          @Override
          public void onResourceReady(x resource, v.c_2 loadedFrom) {
            // Only the first delivered resource is kept. Invalidating the TextView makes it
            // redraw, and that redraw reaches the paint branch below.
            if (mDrawable == null) {
              mDrawable = resource;
              if (mTextView != null) {
                mTextView.invalidate();
              }
            }
          }

          @Override
          public void getSize(al cb) {
            // Reports the span box when both sides are positive; otherwise the inherited sizing is
            // used.
            if (mWidth > 0
                && mHeight > 0) {
              cb.onSizeReady(mWidth, mHeight);
            } else {
              super.getSize(cb);
            }
          }
        });
      }
    }

    if (mDrawable != null) {
      // The bounds are forced to the span box whatever the drawable's own size. Setting the
      // callback lets an animated drawable invalidate the TextView.
      mDrawable.setBounds(0, 0, mWidth, mHeight);
      mDrawable.setCallback(mTextView);

      canvas.save();
      // Example: with baseline y = 100 and mHeight 40, the canvas moves to y = 60, so the image
      // bottom rests on the baseline, as getSize reserved.
      canvas.translate(x, y - mDrawable.getBounds().bottom);
      mDrawable.draw(canvas);
      canvas.restore();
    }
  }

  @Override
  public int getWidth() {
    return mWidth;
  }

  @Override
  public int getHeight() {
    return mHeight;
  }
}
