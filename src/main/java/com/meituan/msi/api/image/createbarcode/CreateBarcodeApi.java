/*
 * Handles the createBarcode call. It picks a ZXing format from the numeric codeType, renders the
 * code into a bitmap and saves it as a JPEG with a random name in the temp directory. The
 * resulting container path is reported through the ApiContext. After the patch check, each path
 * ends in exactly one onSuccess or onError call.
 */
package com.meituan.msi.api.image.createbarcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.meituan.android.base.util.BarcodeUtils;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.util.file.FileUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.UUID;

/**
 * 生成条形码，对应api为 createBarcode
 */

public class CreateBarcodeApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Registered under the name createBarcode, with CreateBarcodeParam as the request type and
     * CreateBarcodeResponse as the response type.
     */
    @MsiApiMethod(name = "createBarcode", request = CreateBarcodeParam.class, response = CreateBarcodeResponse.class)
    public void createBarcode(CreateBarcodeParam createBarcodeParam, ApiContext cxt) {
        Object[] os = {createBarcodeParam, cxt};
        ChangeQuickRedirect changeQuickRedirect = CreateBarcodeApi.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7bc1c11201e994bf09199fc6d68d8d6d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7bc1c11201e994bf09199fc6d68d8d6d");
            return;
        }
        Bitmap img;
        // codeType 128 selects CODE_128, and 64, the default, selects QR_CODE. Any other number,
        // such as 39, fails with 29999 before any bitmap is made.
        if (createBarcodeParam.codeType == 128) {
            img = BarcodeUtils.createBarCode(createBarcodeParam.codeString, BarcodeFormat.CODE_128, createBarcodeParam.width, createBarcodeParam.height, false);
        } else if (createBarcodeParam.codeType == 64) {
            img = BarcodeUtils.createBarCode(createBarcodeParam.codeString, BarcodeFormat.QR_CODE, createBarcodeParam.width, createBarcodeParam.height, false);
        } else {
            cxt.onError("不支持的编码类型", ApiError.make(29999));
            return;
        }

        // A null bitmap from BarcodeUtils means rendering failed; this is reported as 20004.
        if (img == null) {
            cxt.onError("生成条码失败", ApiError.make(20004));
            return;
        }

        // A random UUID name keeps separate calls from writing to the same temp file.
        String name = UUID.randomUUID().toString() + ".jpg";
        String absoluteFileName = cxt.getFileProvider().getTempFileName(name, 0);
        // The file goes into the temp directory as a JPEG at quality 80. The name from
        // getTempFileName is also what getContainerTmpFile turns into the returned path.
        boolean saved = FileUtils2.saveBitmap(img, new File(cxt.getFileProvider().getTmpDir(), absoluteFileName), Bitmap.CompressFormat.JPEG, 80);
        // The bitmap is recycled before the save result is checked, so it is released on both the
        // success and the failure path.
        if (!img.isRecycled()) {
            img.recycle();
        }
        if (!saved) {
            cxt.onError("保存图片失败", ApiError.make(20006));
            return;
        }
        CreateBarcodeResponse response = new CreateBarcodeResponse();

        // The caller receives the container form of the path, not the absolute file location.
        response.tempFilePath = cxt.getFileProvider().getContainerTmpFile(absoluteFileName);
        cxt.onSuccess(response);
    }

}
