/*
 * Rewrites image URLs to ask for a size or quality, and loads them into ImageViews through Picasso
 * with tap-to-retry after a failed load. resizeImageUrl either puts the requested format in place
 * of a size segment in the path or, for URLs containing "meituan", strips that segment and adds an
 * @-suffix through ImageUrlBuilder. The loadImage overloads funnel into loadImageWithOptions,
 * which cancels the view's pending request and hands the work to a new ImageLoadRequest. That
 * object is the Picasso callback and, after an error, the view's touch listener, so a press on the
 * view re-runs the same request. Methods first ask PatchProxy whether a replacement is registered
 * on changeQuickRedirect and, if one is, return its result instead of running their own body.
 */
package com.sankuai.mhotel.egg.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class ImageUrlBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String url;

        public ImageUrlBuilder(@NonNull String url) {
            ChangeQuickRedirect changeQuickRedirect = ImageUrlBuilder.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "ae25cebffa0e06640b9692f00979f03f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "ae25cebffa0e06640b9692f00979f03f");
            } else {
                // Stripping the segment first means the result carries only the suffix sizing, not
                // a leftover /w.h/ path segment as well.
                this.url = ImageUtils.removeSizeSegment(url) + "@";
            }
        }

        public ImageUrlBuilder withWidth(int width) {
            ChangeQuickRedirect changeQuickRedirect = ImageUrlBuilder.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(width)}, this, changeQuickRedirect, false, "27d41694ace97c371e290d5b064d36ba", 4611686018427387904L)) {
                return (ImageUrlBuilder) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(width)}, this, changeQuickRedirect, false, "27d41694ace97c371e290d5b064d36ba");
            }
            // Zero or negative widths add nothing. resizeImageUrl passes 0 as the parse default,
            // so a part that comes back as that default is skipped here.
            if (width <= 0) {
                return this;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(this.url);
            sb.append(width);
            sb.append("w_");
            this.url = sb.toString();
            return this;
        }

        public ImageUrlBuilder withHeight(int height) {
            ChangeQuickRedirect changeQuickRedirect = ImageUrlBuilder.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(height)}, this, changeQuickRedirect, false, "98aef9de9686be8710e4f79a27a4de25", 4611686018427387904L)) {
                return (ImageUrlBuilder) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(height)}, this, changeQuickRedirect, false, "98aef9de9686be8710e4f79a27a4de25");
            }
            if (height <= 0) {
                return this;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(this.url);
            sb.append(height);
            sb.append("h_");
            this.url = sb.toString();
            return this;
        }

        public ImageUrlBuilder withQuality(@IntRange(from = 1, to = 100) int quality) {
            ChangeQuickRedirect changeQuickRedirect = ImageUrlBuilder.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(quality)}, this, changeQuickRedirect, false, "4b9e50790f3ba1dc3ded3890c0ebce94", 4611686018427387904L)) {
                return (ImageUrlBuilder) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(quality)}, this, changeQuickRedirect, false, "4b9e50790f3ba1dc3ded3890c0ebce94");
            }
            // An out-of-range quality is ignored rather than clamped, so 0 or 120 adds nothing to
            // the URL.
            if (quality < 1 || quality > 100) {
                return this;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(this.url);
            sb.append(quality);
            sb.append("q_");
            this.url = sb.toString();
            return this;
        }

        public String build() {
            ChangeQuickRedirect changeQuickRedirect = ImageUrlBuilder.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e934777caa2462a695360163c58eb029", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e934777caa2462a695360163c58eb029");
            }
            StringBuilder sb = new StringBuilder();
            sb.append(this.url);
            // The terminator is appended even when no value was added, which gives "...@1l" in
            // that case.
            sb.append("1l");
            return sb.toString();
        }
    }

    public static String resizeImageUrl(String src, String format) {
        ChangeQuickRedirect changeQuickRedirect = ImageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{src, format}, null, changeQuickRedirect, true, "640ce02a86a6865095e5962e8947903e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src, format}, null, changeQuickRedirect, true, "640ce02a86a6865095e5962e8947903e");
        } else if (TextUtils.isEmpty(src)) {
            return "";
        } else {
            if (src.startsWith("file://")) {
                return src;
            }
            if (TextUtils.isEmpty(format) || "/".equals(format.trim())) {
                return removeSizeSegment(src);
            }
            if (format.contains("/")) {
                format = format.replaceAll("/", "");
            }
            // The pattern finds a segment like "/w.h/" or "/w.h.80/", where each dot is any single
            // character and the trailing number runs from 0 to 100. The literal "w.h" inside the
            // first match is replaced by format, so "/w.h.80/" with format "200.150" becomes
            // "/200.150.80/". A quality already in the URL is kept.
            Matcher matcher = Pattern.compile("/w.h(.([0-9]|[1-9][0-9]|100)|)/").matcher(src);
            if (matcher.find()) {
                return matcher.replaceFirst(matcher.group(0).replace("w.h", format));
            }
            // Without a size segment, only URLs containing "meituan" get the suffix form; any
            // other URL is returned unchanged.
            if (!src.contains("meituan")) {
                return src;
            }
            // Two parts set width and height, and three also set quality. Any other count, such as
            // "200" alone, leaves src unchanged. For example, "200.150" on ".../a.jpg" gives
            // ".../a.jpg@200w_150h_1l".
            String[] array = format.replaceAll("/", "").split("\\.");
            if (array.length == 2) {
                return new ImageUrlBuilder(src).withWidth(StringUtils2.parseIntOrDefault(array[0], 0)).withHeight(StringUtils2.parseIntOrDefault(array[1], 0)).build();
            }
            if (array.length != 3) {
                return src;
            }
            return new ImageUrlBuilder(src).withWidth(StringUtils2.parseIntOrDefault(array[0], 0)).withHeight(StringUtils2.parseIntOrDefault(array[1], 0)).withQuality(StringUtils2.parseIntOrDefault(array[2], 0)).build();
        }
    }

    /**
     * Replaces only the first size segment with "/", so ".../w.h/a.jpg" becomes ".../a.jpg". Null
     * or empty input gives "", and a URL without the segment comes back as is.
     */
    public static String removeSizeSegment(String src) {
        ChangeQuickRedirect changeQuickRedirect = ImageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, true, "d638da7811b2b1b43525b967c710841c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, true, "d638da7811b2b1b43525b967c710841c");
        }
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        Matcher matcher = Pattern.compile("/w.h(.([0-9]|[1-9][0-9]|100)|)/").matcher(src);
        if (matcher.find()) {
            return matcher.replaceFirst("/");
        }
        return src;
    }

    /**
     * Called by ImageLoadRequest after a load succeeds.
     */
    public interface ImageLoadListener {
        void onLoadReset();
    }

    /**
     * Holds the settings for one Picasso load and can run it again on demand. The ImageView is
     * held through a WeakReference, so once the view is collected a load or retry does nothing.
     */
    public static class ImageLoadRequest implements View.OnTouchListener, Callback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * True from the press that starts a retry until Picasso reports success or error, so
         * further presses in that window do not start duplicate loads.
         */
        public boolean touchActive;
        public WeakReference<ImageView> imageViewRef;
        private ImageLoadListener listener;
        public Drawable placeholderDrawable;
        public int placeholderRes;
        public com.squareup.picasso.Picasso requestCreator;
        /**
         * Explicit target size in pixels, with resizeWidth. startLoad applies it when either value
         * is positive, after the square resizeSize, so this later resize takes precedence.
         */
        public int resizeHeight;
        /**
         * Edge length in pixels for a square resize; -1, as the short constructor passes, means no
         * square resize.
         */
        public int resizeSize;
        public int resizeWidth;
        public String url;
        public boolean fitToView;
        public boolean noFade;

        /**
         * Delegates with no square size and with Picasso's fade kept.
         */
        private ImageLoadRequest(ImageView imageView, com.squareup.picasso.Picasso requestCreator, String url, int placeholderRes, boolean flag) {
            this(imageView, requestCreator, url, placeholderRes, flag, -1, false);
            ChangeQuickRedirect changeQuickRedirect = ImageLoadRequest.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{imageView, requestCreator, url, Integer.valueOf(placeholderRes), new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "af4a63538eed87e00a969bf974d778aa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{imageView, requestCreator, url, Integer.valueOf(placeholderRes), new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "af4a63538eed87e00a969bf974d778aa");
            }
        }

        public ImageLoadRequest(ImageView imageView, com.squareup.picasso.Picasso requestCreator, String url, int placeholderRes, boolean flag, int size, boolean noFade) {
            ChangeQuickRedirect changeQuickRedirect = ImageLoadRequest.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{imageView, requestCreator, url, Integer.valueOf(placeholderRes), new Byte(flag ? (byte) 1 : (byte) 0), Integer.valueOf(size), new Byte(noFade ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "91a96255bcea349f34676264d703524f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{imageView, requestCreator, url, Integer.valueOf(placeholderRes), new Byte(flag ? (byte) 1 : (byte) 0), Integer.valueOf(size), new Byte(noFade ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "91a96255bcea349f34676264d703524f");
                return;
            }
            this.imageViewRef = new WeakReference<>(imageView);
            this.requestCreator = requestCreator;
            this.url = url;
            this.placeholderRes = placeholderRes;
            this.fitToView = flag;
            this.noFade = noFade;
            this.resizeSize = size;
            // Starts null; startLoad uses it only when placeholderRes is 0.
            this.placeholderDrawable = null;
        }

        public void startLoad() {
            ChangeQuickRedirect changeQuickRedirect = ImageLoadRequest.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d94ddcb616bf8ba58ac605b219db157e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d94ddcb616bf8ba58ac605b219db157e");
                return;
            }
            // The view may have been collected since the request was built, in which case nothing
            // is loaded.
            ImageView tmpImageView = this.imageViewRef.get();
            if (tmpImageView != null) {
                RequestCreator tmpRequest = this.requestCreator.load(this.url);
                if (this.noFade) {
                    tmpRequest.noFade();
                }
                int i = this.resizeSize;
                if (i > 0) {
                    tmpRequest.resize(i, i);
                }
                if (this.resizeWidth > 0 || this.resizeHeight > 0) {
                    tmpRequest.resize(this.resizeWidth, this.resizeHeight);
                }
                if (this.fitToView) {
                    tmpRequest.fit();
                }
                // A resource id takes precedence; the drawable is used only when the id is 0.
                if (this.placeholderRes != 0) {
                    tmpRequest.placeholder(this.placeholderRes);
                } else {
                    Drawable drawable = this.placeholderDrawable;
                    if (drawable != null) {
                        tmpRequest.placeholder(drawable);
                    }
                }
                // Whatever the placeholder settings, a failed load shows this error drawable.
                tmpRequest.error(R.drawable.mh_9_ic_net_error);
                // Passing this as the callback sends the outcome to onSuccess or onError below.
                tmpRequest.into(tmpImageView, this);
            }
        }

        @Override // com.squareup.picasso.Callback
        public void onSuccess() {
            ChangeQuickRedirect changeQuickRedirect = ImageLoadRequest.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ce54043d9ed5d8f904beb7dba0fec94", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ce54043d9ed5d8f904beb7dba0fec94");
                return;
            }
            // Removing the touch listener ends tap-to-retry once an image has loaded.
            ImageView tmpImageView = this.imageViewRef.get();
            if (tmpImageView != null) {
                tmpImageView.setOnTouchListener(null);
            }
            this.touchActive = false;
            ImageLoadListener imageLoadListener = this.listener;
            if (imageLoadListener != null) {
                imageLoadListener.onLoadReset();
            }
        }

        // On failure a touch on the image retries the load.
        @Override // com.squareup.picasso.Callback
        public void onError() {
            ChangeQuickRedirect changeQuickRedirect = ImageLoadRequest.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e43b08757c6f18d5dea6fcae4392720d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e43b08757c6f18d5dea6fcae4392720d");
                return;
            }
            ImageView tmpImageView = this.imageViewRef.get();
            if (tmpImageView != null) {
                tmpImageView.setOnTouchListener(this);
            }
            // Clearing the flag lets the next press start another attempt.
            this.touchActive = false;
        }

        @Override // android.view.View.OnTouchListener
        public boolean onTouch(View v, MotionEvent event) {
            ChangeQuickRedirect changeQuickRedirect = ImageLoadRequest.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "fee92dd28a206cf268bee6eb93d2dd52", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "fee92dd28a206cf268bee6eb93d2dd52")).booleanValue();
            } else if (event.getAction() != MotionEvent.ACTION_DOWN || this.touchActive) {
                return false;
            } else {
                this.touchActive = true;
                startLoad();
                return true;
            }
        }
    }

    /**
     * Uses fit-to-view, so Picasso sizes the image to the view.
     */
    public static void loadImage(Context context, com.squareup.picasso.Picasso requestCreator, String url, int placeholderRes, ImageView imageView) {
        ChangeQuickRedirect changeQuickRedirect = ImageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, requestCreator, url, Integer.valueOf(placeholderRes), imageView}, null, changeQuickRedirect, true, "3581b4b49a9ce01525748a9fb8b4708f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, requestCreator, url, Integer.valueOf(placeholderRes), imageView}, null, changeQuickRedirect, true, "3581b4b49a9ce01525748a9fb8b4708f");
            return;
        }
        loadImageWithFlag(context, requestCreator, url, placeholderRes, imageView, true);
    }

    public static void loadImageWithFlag(Context context, com.squareup.picasso.Picasso requestCreator, String url, int placeholderRes, ImageView imageView, boolean fitToView) {
        ChangeQuickRedirect changeQuickRedirect = ImageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, requestCreator, url, Integer.valueOf(placeholderRes), imageView, new Byte(fitToView ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "89e735aafc7b9140a2ec8dad934e88de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, requestCreator, url, Integer.valueOf(placeholderRes), imageView, new Byte(fitToView ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "89e735aafc7b9140a2ec8dad934e88de");
            return;
        }
        loadImageWithOptions(context, requestCreator, url, placeholderRes, imageView, fitToView, false);
    }

    public static void loadImageWithOptions(Context context, com.squareup.picasso.Picasso requestCreator, String url, int placeholderRes, ImageView imageView, boolean fitToView, boolean lowPriority) {
        ChangeQuickRedirect changeQuickRedirect = ImageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, requestCreator, url, Integer.valueOf(placeholderRes), imageView, new Byte(fitToView ? (byte) 1 : (byte) 0), new Byte(lowPriority ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9e11b6844507f99b7ace3df6d6bbbf1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, requestCreator, url, Integer.valueOf(placeholderRes), imageView, new Byte(fitToView ? (byte) 1 : (byte) 0), new Byte(lowPriority ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9e11b6844507f99b7ace3df6d6bbbf1b");
            return;
        }
        // Cancelling first stops an older request for this view from finishing later and
        // overwriting the new image or placeholder.
        requestCreator.cancelRequest(imageView);
        // This tag is cleared on every call, before either branch runs.
        imageView.setTag(R.id.load_image_flag, null);
        // With no URL nothing is fetched. The placeholder is shown if one is given; otherwise the
        // view keeps its current image.
        if (TextUtils.isEmpty(url)) {
            if (placeholderRes != 0) {
                imageView.setImageResource(placeholderRes);
            }
        } else {
            new ImageLoadRequest(imageView, requestCreator, url, placeholderRes, fitToView).startLoad();
        }
    }
}
