/*
 * Opens an external image editor in crop-only mode and returns the cropped image as a temp file.
 * cropImage resolves the source to a real path and reads the image size without decoding pixels.
 * It then derives a crop box from an explicit _mt rectangle or from a W:H cropScale and starts the
 * editor for a result. onActivityResult reads the editor's output path inside a Runnable run by
 * ThreadUtils2, copies the file into the provider's temp directory and answers with the container
 * path. Each failure is reported through the context with its own ApiError code.
 */
package com.meituan.msi.api.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MsiApiExtension;
import com.meituan.msi.api.cropimage.CropImageParam;
import com.meituan.msi.api.cropimage.CropImageResponse;
import com.meituan.msi.api.cropimage.ICropImage;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.msi.util.IntentUtils;
import com.meituan.msi.util.ThreadUtils2;
import com.meituan.msi.util.file.FileUtils2;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CropImage implements IMsiApi, ICropImage, MsiApiExtension {

    @MsiApiDefaultImpl
    @Override
    public void cropImage(CropImageParam param, IMsiContext context) {
        // src is mapped through the file provider; a src that cannot be resolved gives an empty
        // path and error 10099.
        String realPath = context.getFileProvider().getRealPath(param.src);
        if (TextUtils.isEmpty(realPath)) {
            context.onError("src invalid", ApiError.of(10099));
            return;
        }
        File cropImageFile = new File(realPath);
        if (!cropImageFile.exists()) {
            context.onError("file doesn't exist " + param.src, ApiError.of(10003));
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the header is read, which fills outWidth and outHeight
        // without allocating a bitmap.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(realPath, opts);
        int originWidth = opts.outWidth;
        int originHeight = opts.outHeight;

        // originX/originY end up as the center of the crop area
        int originX = 0;
        int originY = 0;
        int width = 0;
        int height = 0;

        // The explicit box takes priority over cropScale, but only when both its width and height
        // are positive. Its size is clamped to the image and its top-left corner is pulled back
        // inside it. For a 1000x800 image with width 300, height 200, x 900 and y 50, originX
        // becomes 1000-300=700, originY stays 50, and the center sent on is (850, 150).
        if (param._mt != null && param._mt.width > 0 && param._mt.height > 0) {
            width = Math.min(param._mt.width, originWidth);
            height = Math.min(param._mt.height, originHeight);
            originX = Math.max(param._mt.x, 0);
            originY = Math.max(param._mt.y, 0);
            if (originX + width > originWidth) {
                originX = Math.max(originWidth - width, 0);
            }
            if (originY + height > originHeight) {
                originY = Math.max(originHeight - height, 0);
            }
            originX = originX + width / 2;
            originY = originY + height / 2;
        } else if (!TextUtils.isEmpty(param.cropScale)) {
            // cropScale must be "W:H" with numbers on both sides; a missing colon or a non-numeric
            // part is reported as an error.
            String[] scaleRatio = param.cropScale.split(":");
            double scaleX;
            double scaleY;
            try {
                scaleX = Double.parseDouble(scaleRatio[0]);
                scaleY = Double.parseDouble(scaleRatio[1]);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                context.onError("Invalid cropScale value. It must be in the form width:height, for example 16:9", ApiError.of(29999));
                return;
            }
            if (scaleX <= 0 || scaleY <= 0) {
                context.onError("Invalid cropScale value. Both width and height in the aspect ratio must be greater than 0, for example 16:9", ApiError.of(29999));
                return;
            }
            // A portrait image fills its width first; any other image fills its height first. If
            // the other side then overflows, that side is pinned to the image and the first side
            // is recomputed. For a 1000x800 image with "16:9", height is 800 and width is
            // (int)(800*1.777)=1422, which is over 1000, so width becomes 1000 and height
            // (int)(1000/1.777)=562.
            double ratio = scaleX / scaleY;
            if (originWidth < originHeight) {
                width = originWidth;
                height = (int) (width / ratio);
                if (height > originHeight) {
                    height = originHeight;
                    width = (int) (height * ratio);
                }
            } else {
                height = originHeight;
                width = (int) (height * ratio);
                if (width > originWidth) {
                    width = originWidth;
                    height = (int) (width / ratio);
                }
            }
            // In the cropScale branch the crop is always centered on the image.
            originX = originWidth / 2;
            originY = originHeight / 2;
        }

        // Reached when neither _mt nor cropScale set a size, or when an extreme ratio cuts one
        // side to 0. For example, "1:1000" on a 1000x800 image gives width (int)(800*0.001)=0.
        if (width <= 0 || height <= 0) {
            context.onError("cropScale or both width and height must be provided", ApiError.of(29999));
            return;
        }

        // createCropIntent returns null for a missing context and also when no activity handles
        // the editor action; both cases map to error 20002.
        Intent cropIntent = createCropIntent(context.getActivityContext().getContext(), realPath, originX, originY, width, height);
        if (cropIntent == null) {
            context.onError("cropImage open editor failed", ApiError.of(20002));
            return;
        }
        final int REQUEST_CROP_IMAGE = 200;
        context.startActivityForResult(cropIntent, REQUEST_CROP_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, final Intent data, final ApiContext callback) {
        // The switch compares requestCode with the Activity result constants. RESULT_CANCELED
        // reports a cancel (101, 10001), RESULT_OK goes on only with non-null data, and any other
        // value fails with 20001.
        switch (requestCode) {
            case Activity.RESULT_CANCELED:
                callback.onError(101, "cancel cropImage", ApiError.ofGeneral(10001));
                return;
            case Activity.RESULT_OK:
                if (data == null) {
                    callback.onError(500, "cropImage fail", ApiError.of(20001));
                    return;
                }
                break;
            default:
                callback.onError(500, "cropImage fail", ApiError.of(20001));
                return;

        }
        // Reading the result and copying the file happen inside a Runnable given to
        // ThreadUtils2.execute, so the success or error callback is called from inside that
        // Runnable.
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                String resultImagePath = getResultPath(data);
                if (TextUtils.isEmpty(resultImagePath)) {
                    callback.onError(500, "result is empty", ApiError.of(20003));
                    return;
                }
                String newPath = saveToTempFile(resultImagePath, callback);
                if (TextUtils.isEmpty(newPath)) {
                    callback.onError(500, "save result failed", ApiError.of(20004));
                    return;
                }
                CropImageResponse response = new CropImageResponse();
                response.tempFilePath = newPath;
                callback.onSuccess(response);
            }
        });

    }

    /**
     * Copies the editor's output into the provider's temp directory. The name is built by
     * getTempFileName from "crop_" plus the current milliseconds, and the source extension is kept
     * when there is one. Returns the copy's container path, or "" if the copy fails, which the
     * caller reports as 20004.
     */
    private String saveToTempFile(String resultImagePath, ApiContext callback) {
        FileProvider2 fileProvider2 = callback.getFileProvider();
        String ext = getFileExtension(resultImagePath);
        String fileName = fileProvider2.getTempFileName("crop_" + System.currentTimeMillis(), 0);
        if (!TextUtils.isEmpty(ext)) {
            fileName += "." + ext;
        }
        File destFile = new File(fileProvider2.getTmpDir(), fileName);
        FileUtils2.prepareFile(destFile);
        if (FileUtils2.copyFile(resultImagePath, destFile.getAbsolutePath())) {
            return fileProvider2.getContainerTmpFile(fileName);
        }
        return "";
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot or the dot is the last
     * character. For example, "a/b.jpg" gives "jpg", while "a/b." and "a/b" give "".
     */
    private String getFileExtension(String filePath) {
        int lastIndex = filePath.lastIndexOf('.');
        if (lastIndex < 0 || lastIndex >= filePath.length() - 1) {
            return "";
        } else {
            return filePath.substring(lastIndex + 1);
        }
    }

    /**
     * Returns null when context is null or IntentUtils finds no handler for the action. Otherwise
     * the intent carries the crop center as originX/originY and the crop size as width/height,
     * with onlyCrop set.
     */
    public static Intent createCropIntent(Context context, String imagePath, int x, int y, int cropWidth, int cropHeight) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent("com.sankuai.waimai.ugc.creator.UGC_IMAGE_EDIT");
        intent.putExtra("onlyCrop", true);
        intent.putExtra("cropImagePath", imagePath);
        intent.putExtra("originX", x);
        intent.putExtra("originY", y);
        intent.putExtra("width", cropWidth);
        intent.putExtra("height", cropHeight);
        if (!IntentUtils.isIntentAvailable(context.getPackageManager(), intent)) {
            return null;
        }
        return intent;
    }

    /**
     * Uses only the first entry of the "mediaList" JSON array and returns its localPath. A missing
     * extra, an empty array or JSON that cannot be parsed all give "", which the caller reports as
     * 20003.
     */
    public static String getResultPath(Intent data) {
        if (data == null) {
            return "";
        }
        String mediaList = data.getStringExtra("mediaList");
        if (TextUtils.isEmpty(mediaList)) {
            return "";
        }
        try {
            JSONArray result = new JSONArray(mediaList);
            if (result.length() > 0) {
                JSONObject jsonObject = result.optJSONObject(0);
                return jsonObject.optString("localPath");
            }
            return "";
        } catch (JSONException e) {
            MsiLog.error("parse cropImage failed: " + e.getMessage() + ", raw=" + mediaList);
            return "";
        }
    }
}
