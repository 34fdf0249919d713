/*
 * Inserts images into an EditText's Editable as CenterImageSpan objects and keeps the text in step
 * with a list of TextInputAttributedModel segments. updateAllAttributedModel joins the segment
 * texts, keeps the longest leading run that already matches the current text, rewrites the rest,
 * and calls setImageSpan for each rewritten segment. setImageSpan first puts a blank placeholder
 * span, sized to the image, on the range and then starts an asynchronous load. When the image
 * arrives, setLoadedImageSpan installs the real span only if that placeholder is still there with
 * the same source and the same range. getDefaultLineHeight gives the line height of 14sp text,
 * rounded to whole pixels.
 */
package com.facebook.react.views.textinput;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.facebook.common.logging.FLog;
import com.facebook.react.DrawableHelper;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.views.image.ImageSource;
import com.squareup.picasso.ai;
import com.squareup.picasso.al;
import com.squareup.picasso.j;
import com.squareup.picasso.v;
import com.squareup.picasso.x;
import com.squareup.picasso.z;

import java.util.List;

public class MRNTextInputViewUtil {
    private static final String TAG = "MRNTextInputViewUtil";
    /**
     * The size is in sp and is used only by getDefaultLineHeight, which converts it to pixels.
     */
    private static final int DEFAULT_TEXT_SIZE = 14;

    /**
     * 创建实例
     */
    private MRNTextInputViewUtil() {

    }

    /**
     * 设置占位符
     */
    private static void setPlaceHolderImageSpan(@NonNull Editable spannableText, @NonNull ImageSource imageSource, int start, int end) {
        // A 1x1 bitmap is enough because the drawable's bounds, not the bitmap, decide the space
        // the span takes: an image of 24.7 by 16 reserves 24x16 pixels of the line, truncated by
        // the casts, before any image data arrives.
        Bitmap placeHolderBg = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        BitmapDrawable placeHolderImage = new BitmapDrawable(placeHolderBg);
        placeHolderImage.setBounds(0, 0, (int) imageSource.getWidth(), (int) imageSource.getHeight());

        FLog.d(TAG, "setPlaceHolderImageSpan 默认Span开始设置！" + imageSource.getOriginalSource() + "=> " + imageSource.getWidth() + "*" + imageSource.getHeight());
        // setLoadedImageSpan later replaces only a span at this range whose isPlaceHolder() is
        // true, so this span is what lets a finished load land here.
        CenterImageSpan imageSpan = new CenterImageSpan(placeHolderImage, 2, imageSource, true);
        spannableText.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 设置图片
     */
    private static boolean setLoadedImageSpan(@NonNull Editable spannableText, @NonNull CenterImageSpan imageSpan, int start, int end) {
        // Takes the last CenterImageSpan returned for the range and installs the loaded span only
        // if it is still a placeholder with the same uri, width and height, starting and ending
        // exactly at start and end; if the text was edited while the image loaded, the span has
        // moved or is gone, so the load is dropped and false is returned.
        CenterImageSpan[] spans = spannableText.getSpans(start, end, CenterImageSpan.class);
        if (spans != null && spans.length > 0) {
            CenterImageSpan lastSpan = spans[spans.length - 1];
            if (lastSpan != null && lastSpan.isPlaceHolder()
                    && !imageSourceChanged(lastSpan.getImageSource(), imageSpan.getImageSource())
                    && !spanLocationChanged(spannableText, lastSpan, start, end)) {
                FLog.d(TAG, "setLoadedImageSpan 默认Span校验通过，开始设置！" + imageSpan.getImageSource().getOriginalSource() + "=> " + imageSpan.getImageSource().getWidth() + "*" + imageSpan.getImageSource().getHeight());
                spannableText.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            } else {
                FLog.d(TAG, "setLoadedImageSpan 默认Span校验失败(该位置ImageSpan已发生改变)，跳过设置！" + imageSpan.getImageSource().getOriginalSource() + "=> " + imageSpan.getImageSource().getWidth() + "*" + imageSpan.getImageSource().getHeight());
            }
        } else {
            FLog.d(TAG, "setLoadedImageSpan 默认Span校验失败(该位置已不存在ImageSpan)，跳过设置！" + imageSpan.getImageSource().getOriginalSource() + "=> " + imageSpan.getImageSource().getWidth() + "*" + imageSpan.getImageSource().getHeight());
        }
        return false;
    }

    /**
     * 获取当前尾部ImageSpan对象。
     */
    static CenterImageSpan getImageSpan(Editable spannableText, int start, int end) {
        // Returns null for null text or when no CenterImageSpan lies in the range; otherwise
        // returns the last element of the array that getSpans gives.
        if (spannableText == null) {
            return null;
        }
        CenterImageSpan[] spans = spannableText.getSpans(start, end, CenterImageSpan.class);
        if (spans != null && spans.length > 0) {
            return spans[spans.length - 1];
        } else {
            return null;
        }
    }

    /**
     * 判断当前的ImageSpan的位置是否发生变化
     */
    private static boolean spanLocationChanged(@NonNull Editable spannableText, CenterImageSpan imageSpan, int start, int end) {
        // A missing span counts as moved, so setLoadedImageSpan will not replace anything.
        if (imageSpan == null) {
            return true;
        }
        int currentStart = spannableText.getSpanStart(imageSpan);
        int currentEnd = spannableText.getSpanEnd(imageSpan);
        FLog.d(TAG, "spanLocationChanged pre span:" + currentStart + "=>" + currentEnd + ", now span:" + start + "=>" + end);
        return currentStart != start || currentEnd != end;
    }

    /**
     * 判断某标签属性是否发生变化
     */
    static boolean imageSourceChanged(ImageSource a, ImageSource b) {
        // Null on either side counts as unchanged, so a segment with no existing span or no image
        // source never marks the text as changed by itself; two distinct objects differ if their
        // original source string, width or height differ.
        if (a == null || b == null) {
            return false;
        }
        if (a == b) {
            return false;
        }
        return !a.getOriginalSource().equals(b.getOriginalSource()) || a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight();
    }

    /**
     * Measures the font spacing of a TextPaint at 14sp converted to pixels and rounds it to the
     * nearest whole pixel.
     */
    static int getDefaultLineHeight() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(PixelUtil.toPixelFromSP(DEFAULT_TEXT_SIZE));
        return round(1F * paint.getFontMetricsInt(null));
    }

    private static int round(float value) {
        // Rounds half up in fixed point: the value is scaled by 2^24, half of that scale
        // (0x800000) is added, and the sum is shifted back, so 2.5 gives 41943040 + 8388608 =
        // 50331648, and 50331648 >> 24 = 3.
        long lx = (long) (value * (1 << 24));
        return (int) ((lx + 0x800000) >> 24);
    }

    /**
     * 加载图片
     */
    private static void loadImage(Context context, ImageSource source, @NonNull final z target) {
        // Picks one source in priority order: a Dio image file, then a URI, then a positive
        // resource id, then raw bytes; when none applies, or source is null, no request is made
        // and the target is never called back.
        ai requestCreator = null;
        if (source != null) {
            Uri sourceUri = source.getSourceUri();
            if (source.isDioImage()) {
                requestCreator = DrawableHelper.getRequestFromDioFile(context, source.getSourceUri());
            } else if (sourceUri != null) {
                requestCreator = v.k(context).a(sourceUri);
            } else if (source.isResource() && source.getResourceId() > 0) {
                requestCreator = v.k(context).a(source.getResourceId());
            } else if (source.getImageBytes() != null) {
                requestCreator = v.k(context).a(source.getImageBytes());
            } else {
                FLog.i(TAG, "loadImage: null " + source.getResourceId());
            }
        }
        if (requestCreator != null) {
            // Zero ids mean no placeholder or error drawable was given.
            if (source.getPlaceHolderDrawableId() != 0) {
                requestCreator.placeholder(source.getPlaceHolderDrawableId());
            }
            if (source.getErrorDrawableId() != 0) {
                requestCreator.error(source.getErrorDrawableId());
            }
            // The size is passed only when both sides are non-zero, each rounded to the nearest
            // int, so 20.6 becomes 21.
            if (source.getWidth() != 0 && source.getHeight() != 0) {
                requestCreator.b((int) (source.getWidth() + 0.5), (int) (source.getHeight() + 0.5));
            }
            requestCreator.a(j.SOURCE);
            requestCreator.a(target);
        }
    }

    /**
     * 设置标签
     */
    static void setImageSpan(final Context context, final Editable spannableText, final ImageSource imageSource, final int start, final int end) {
        // A null text or image source, or a range outside the text, returns before any span is
        // set; segments whose model has no image source, as text segments built by convertModel
        // have, stop here.
        if (spannableText == null || imageSource == null) {
            FLog.i(TAG, "setImageSpan, spannableText or imageSource is null.");
            return;
        }
        if (start < 0 || end > spannableText.length()) {
            FLog.i(TAG, "setImageSpan, start: " + start + ", end: " + end + ", length: " + spannableText.length() + ", text: " + spannableText.toString());
            return;
        }

        // 先设置默认的Span对象
        setPlaceHolderImageSpan(spannableText, imageSource, start, end);
        // 开始异步加载待设置的Span对象
        loadImage(context, imageSource, new z() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                Log.e(TAG, "onLoadFailed:" + e.getMessage(), e);
            }

            @Override
            public void onResourceReady(x drawable, v.c_2 from) {
                // image loaded.
                drawable.setBounds(0, 0, (int) imageSource.getWidth(), (int) imageSource.getHeight());
                // The loaded drawable gets the same truncated bounds as the placeholder, so
                // swapping spans does not change the line layout.
                CenterImageSpan imageSpan = new CenterImageSpan(drawable, 2, imageSource);
                setLoadedImageSpan(spannableText, imageSpan, start, end);
            }

            @Override
            public void getSize(@NonNull al cb) {
                // A known positive size is reported at once; otherwise sizing is left to the
                // parent implementation.
                if (imageSource.getWidth() > 0 && imageSource.getHeight() > 0) {
                    cb.onSizeReady((int) imageSource.getWidth(), (int) imageSource.getHeight());
                } else {
                    super.getSize(cb);
                }
            }
        });
    }

    /**
     * 更新标签
     */
    static void updateAllAttributedModel(final EditText editText, List<TextInputAttributedModel> attributedModels) {
        // Nothing is done for a null view or a null or empty list.
        if (editText == null || attributedModels == null || attributedModels.size() <= 0) {
            return;
        }
        Editable spannableText = editText.getText();
        String originText = spannableText != null ? spannableText.toString() : "";
        int preIndex = 0, preLength = 0;
        boolean isChanged = false;
        StringBuilder sb = new StringBuilder();
        for (TextInputAttributedModel model : attributedModels) {
            if (model == null) {
                continue;
            }
            String currentText = model.getText();
            if (TextUtils.isEmpty(currentText)) {
                continue;
            }
            // A segment extends the kept prefix only if its text is found exactly at preLength and
            // any span already there has the same image source; after the first mismatch isChanged
            // stays true, so preLength stops growing while sb still collects every segment's text.
            int index = originText.indexOf(currentText, preLength);
            int nextIndex = preLength + currentText.length();
            CenterImageSpan imageSpan = getImageSpan(spannableText, preLength, nextIndex);
            ImageSource currentImageSource = imageSpan != null ? imageSpan.getImageSource() : null;
            if (isChanged || index != preLength || imageSourceChanged(currentImageSource, model.getImageSource())) {
                isChanged = true;
            } else {
                preLength += currentText.length();
            }
            sb.append(currentText);
        }
        String newText = sb.toString();
        // Only a difference in the joined text triggers a rewrite, even if a segment's image
        // source differs.
        if (newText.equals(originText)) {
            return;
        }

        // 先删除多余的文本。
        int originLength = originText.length();
        if (spannableText == null) {
            editText.setText(newText);
            spannableText = editText.getText();
        } else {
            // With segments ab, X and cd and current text abYcd, preLength is 2 after ab matches
            // and X is not found at index 2; deleting 2..5 leaves ab, then Xcd is appended, so the
            // matching prefix and its spans stay untouched.
            spannableText.delete(preLength, originLength);
            spannableText.append(newText.substring(preLength));
        }

        // 开始设置Span对象。
        int previousIndex = 0;
        for (TextInputAttributedModel model : attributedModels) {
            if (model == null) {
                continue;
            }
            String currentText = model.getText();
            if (TextUtils.isEmpty(currentText)) {
                continue;
            }
            int nextIndex = preIndex + currentText.length();
            // Segments ending at or before preLength kept their text and spans and are skipped;
            // each later segment gets a span over its own range, so in the example above X covers
            // 2..3 and cd covers 3..5.
            if (nextIndex <= preLength) {
                preIndex = nextIndex;
                previousIndex = nextIndex;
                continue;
            }
            // 开始设置Span对象。
            setImageSpan(editText.getContext(), spannableText, model.getImageSource(), previousIndex, nextIndex);
            preIndex = nextIndex;
            previousIndex = nextIndex;
        }
    }
}
