/*
 * Chooses what a zoomable image view shows and how it scales. bindZoomImageModel maps the model's
 * numeric scale code to an ImageView.ScaleType, then takes one source: a resource named by
 * localPath, an image file at thumbnailUrl decoded to fit 1400 by 1400 and rotated by its EXIF
 * orientation, or, when both are empty, a base64 data URI in caption or else loading and error
 * placeholders. getExifRotation and decodeSampledBitmap serve the file case, and results land in
 * imageDrawable, firstDrawable or secondDrawable.
 */
package com.dianping.picassocommonmodules.model.params;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.model.params.PicassoModelParams;
import com.dianping.picassocommonmodules.model.ZoomImageViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZoomImageParams extends PicassoModelParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All three fallback ids point at the same transparent drawable; placeholderResId is public
     * and is not read in this class.
     */
    private static int firstDefaultResId = R.drawable.transparent;
    private static int secondDefaultResId = R.drawable.transparent;
    public static int placeholderResId = R.drawable.transparent;
    /**
     * Only codes 0, 1, 2, 4 and 9 are mapped; any other scale code falls back to FIT_XY in the
     * bind step.
     */
    private static HashMap<Integer, ImageView.ScaleType> scaleTypeMap = new HashMap();

    public ImageView.ScaleType scaleType;
    /**
     * firstDrawable and secondDrawable are set only on the placeholder path, from loadingImage and
     * errorImage; imageDrawable holds the picture itself.
     */
    public Drawable firstDrawable;
    public Drawable secondDrawable;
    public Drawable imageDrawable;

    static {
        scaleTypeMap.put(0, ImageView.ScaleType.FIT_XY);
        scaleTypeMap.put(1, ImageView.ScaleType.FIT_CENTER);
        scaleTypeMap.put(2, ImageView.ScaleType.CENTER_CROP);
        scaleTypeMap.put(4, ImageView.ScaleType.CENTER);
        scaleTypeMap.put(9, ImageView.ScaleType.MATRIX);
    }

    @Override
    public void switchModel(PicassoModel model) {
        bindZoomImageModel((ZoomImageViewModel) model);
    }

    public void bindZoomImageModel(ZoomImageViewModel model) {
        Object[] objArr = {model};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d34ed00640dad3a42f9d481b179a1d8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d34ed00640dad3a42f9d481b179a1d8d");
            return;
        }
        super.switchModel(model);
        scaleType = scaleTypeMap.containsKey(Integer.valueOf(model.scale)) ? scaleTypeMap.get(Integer.valueOf(model.scale)) : ImageView.ScaleType.FIT_XY;
        // The inline and placeholder branch runs only when localPath and thumbnailUrl are both
        // empty; fields not set on the path taken keep their earlier values.
        if (TextUtils.isEmpty(model.localPath) && TextUtils.isEmpty(model.thumbnailUrl)) {
            if (!TextUtils.isEmpty(model.caption)) {
                // Inline image given as a data URI
                Matcher matcher = Pattern.compile("data:image/(\\S+?);base64,(\\S+)").matcher(model.caption);
                // find, not matches, so the data URI may sit inside longer text; group 1 is the
                // shortest type such as "png" and group 2 runs up to the next whitespace.
                if (matcher.find()) {
                    String fileExtension = matcher.group(1);
                    String base64 = matcher.group(2);
                    // The extension only has to be non-empty; decoding does not use it.
                    if (!TextUtils.isEmpty(fileExtension) && !TextUtils.isEmpty(base64)) {
                        try {
                            // Malformed base64 throws and is caught, leaving imageDrawable as it
                            // was; bytes that are not an image make decodeByteArray return null,
                            // and that null is wrapped as is.
                            byte[] data = Base64.decode(base64, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            imageDrawable = new BitmapDrawable(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // A loadingImage such as "#CCCCCC" becomes a solid color; anything else is looked
                // up as a resource name, with firstDefaultResId passed as the fallback id.
                if (model.loadingImage.startsWith("#") && PicassoUtils.isValidColor(model.loadingImage)) {
                    firstDrawable = new ColorDrawable(Color.parseColor(model.loadingImage));
                } else {
                    int id = PicassoUtils.getResourcesId(PicassoEnvironment.globalContext, model.loadingImage, firstDefaultResId);
                    firstDrawable = PicassoEnvironment.globalContext.getResources().getDrawable(id);
                }

                // errorImage follows the same rule, with secondDefaultResId as the fallback id.
                if (model.errorImage.startsWith("#") && PicassoUtils.isValidColor(model.errorImage)) {
                    secondDrawable = new ColorDrawable(Color.parseColor(model.errorImage));
                } else {
                    int id1 = PicassoUtils.getResourcesId(PicassoEnvironment.globalContext, model.errorImage, secondDefaultResId);
                    secondDrawable = PicassoEnvironment.globalContext.getResources().getDrawable(id1);
                }
            }
        } else {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(model.localPath)) {
                // localPath is taken as a resource name; an id of 0 or less means no match, and
                // nothing is set.
                int resId = PicassoUtils.getResourcesId(PicassoEnvironment.globalContext, model.localPath);
                if (resId > 0) {
                    imageDrawable = PicassoEnvironment.globalContext.getResources().getDrawable(resId);
                    // Only a bitmap-backed resource yields a bitmap; other drawable types stay as
                    // loaded.
                    if (imageDrawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) imageDrawable).getBitmap();
                    }
                }
            } else {
                // thumbnailUrl is used as a file path, both by ExifInterface and by
                // BitmapFactory.decodeFile.
                int rotation = getExifRotation(model.thumbnailUrl);
                int maxWidth = 1400;
                int maxHeight = 1400;
                bitmap = decodeSampledBitmap(model.thumbnailUrl, maxWidth, maxHeight, rotation);
            }

            // A bitmap from either source is rewrapped, so a resource BitmapDrawable is replaced
            // by a new one built from its bitmap; a valid nine-patch chunk keeps its stretch
            // regions through NinePatchDrawable, with empty padding.
            if (bitmap != null) {
                byte[] chunk = bitmap.getNinePatchChunk();
                boolean isNinePathChunk = chunk != null && NinePatch.isNinePatchChunk(chunk);
                if (isNinePathChunk) {
                    imageDrawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
                } else {
                    imageDrawable = new BitmapDrawable(bitmap);
                }
            }
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees: 3 gives 180, 6 gives 90, 8 gives 270. Every other
     * value, including the default 1 when the tag is absent and the mirrored codes, gives 0, as
     * does any failure reading the file.
     */
    public static int getExifRotation(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "2ca798d69b1eea23500f7feb9a44ef65", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "2ca798d69b1eea23500f7feb9a44ef65")).intValue();
        }
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt("Orientation", 1);
            switch (orientation) {
                case 3:
                    rotation = 180;
                    break;
                case 6:
                    rotation = 90;
                    break;
                case 8:
                    rotation = 270;
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Decodes in two passes: a bounds-only read picks a sample factor, then a real decode retries
     * at growing factors, and the result is shrunk and rotated to fit maxWidth by maxHeight.
     * Returns null for non-positive bounds or when every attempt fails.
     */
    public static Bitmap decodeSampledBitmap(String path, int maxWidth, int maxHeight, int rotation) {
        Object[] objArr = {path, Integer.valueOf(maxWidth), Integer.valueOf(maxHeight), Integer.valueOf(rotation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "1645055e7389e40b4410d52f1dda6975", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "1645055e7389e40b4410d52f1dda6975");
        } else if (maxHeight > 0 && maxWidth > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            Bitmap imageBitmap;
            try {
                BitmapFactory.decodeFile(path, options);
            } catch (Exception e) {
                return null;
            }

            int bitmapHeight;
            int bitmapWidth;
            // For 0 or 180 degrees bitmapHeight holds the raw width and bitmapWidth the raw
            // height; for 90 or 270 they hold the raw height and width.
            if (rotation != 0 && rotation != 180) {
                bitmapHeight = options.outHeight;
                bitmapWidth = options.outWidth;
            } else {
                bitmapHeight = options.outWidth;
                bitmapWidth = options.outHeight;
            }
            int scaleFactor;
            // The larger side relative to its bound sets the factor by integer division. Example:
            // a 4200 by 2800 file at rotation 0 with 1400 bounds gives bitmapHeight 4200 and
            // bitmapWidth 2800; 4200*1400 exceeds 2800*1400, so scaleFactor is 4200/1400 = 3.
            if (bitmapHeight * maxHeight > bitmapWidth * maxWidth) {
                scaleFactor = bitmapHeight / maxWidth;
            } else {
                scaleFactor = bitmapWidth / maxHeight;
            }

            // An image smaller than the bounds gives 0, such as 700/1400, which is raised to 1 so
            // decoding runs at full size.
            if (scaleFactor < 1) {
                scaleFactor = 1;
            }

            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Switches back to a real pixel decode, reusing the same options object.
            options.inJustDecodeBounds = false;
            imageBitmap = null;

            // Retry with a doubled sample size while decoding fails
            for (int attempts = 1; attempts <= 5 && imageBitmap == null; ++attempts) {
                try {
                    options.inSampleSize = scaleFactor;
                    imageBitmap = BitmapFactory.decodeFile(path, options);
                } catch (Throwable ignored) {
                }

                scaleFactor *= 2;
            }

            if (imageBitmap == null) {
                return null;
            } else {
                try {
                    float w;
                    float h;
                    // Same naming swap as above: for 0 or 180, h is the decoded width and w the
                    // decoded height.
                    if (rotation != 0 && rotation != 180) {
                        w = (float) imageBitmap.getWidth();
                        h = (float) imageBitmap.getHeight();
                    } else {
                        h = (float) imageBitmap.getWidth();
                        w = (float) imageBitmap.getHeight();
                    }

                    // Example: a decoded 2100 by 1400 bitmap at rotation 0 gives h 2100 and w
                    // 1400, so scale is min(1400/2100, 1400/1400), about 0.667.
                    float scale = Math.min((float) maxWidth / h, (float) maxHeight / w);
                    Matrix matrix = new Matrix();
                    // Only shrinking is applied; a bitmap already within the bounds is not
                    // enlarged.
                    if (scale < 1.0F) {
                        matrix.postScale(scale, scale);
                    }

                    // Rotation is appended after scaling, and a zero rotation skips it.
                    if (rotation != 0) {
                        matrix.postRotate((float) rotation);
                    }

                    // A new bitmap is made only when scaling or rotation is needed; createBitmap
                    // may return the same object, so the source is recycled only when it differs.
                    if (scale < 1.0F || rotation != 0) {
                        Bitmap transformed = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
                        if (imageBitmap != transformed) {
                            imageBitmap.recycle();
                        }

                        imageBitmap = transformed;
                    }
                } catch (Throwable e) {
                    try {
                        Bitmap scaled = Bitmap.createScaledBitmap(imageBitmap, 700, 700, true);
                        imageBitmap = scaled;
                    } catch (Throwable e1) {
                        return null;
                    }
                }

                return imageBitmap;
            }
        } else {
            return null;
        }
    }
}
