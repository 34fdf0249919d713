/*
 * Decodes a code from an image file and reports the decoded text to an MSI context.
 * scanCodeWithImage maps the caller's imageUrl to a local path through the context's file
 * provider. checkImagePath then rejects the path if it is empty, missing, a directory or not a
 * decodable image. Only after those checks does it pass the path to ImageCodeScanner.a with a
 * callback. The callback reports either error 20001 or a ScanImageResponse built by
 * createResponse. Every error is sent to the same IMsiContext, and each call ends in exactly one
 * onError or, from the callback, onSuccess.
 */
package com.meituan.msi.api.scanimage;

import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.edfu.mbar.util.ImageCodeScanner;
import com.meituan.android.edfu.mbar.util.ScanResult;
import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.context.IMsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Collections;

public final class ScanImage implements IMsiScanImage {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static bridge that lets the anonymous callback reach the private createResponse through an
     * explicit ScanImage instance.
     */
    public static ScanImageResponse convertResult(ScanImage scanImage, ScanResult scanResult) {
        return scanImage.createResponse(scanResult);
    }

    @Override // com.meituan.msi.api.scanimage.IMsiScanImage
    @MsiApiDefaultImpl
    public void scanCodeWithImage(@NonNull ScanImageParams scanImageParams, @NonNull final IMsiContext iMsiContext) {
        Object[] objArr = {scanImageParams, iMsiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3490e578953bdda78dc2c87e83fa84a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3490e578953bdda78dc2c87e83fa84a7");
            return;
        }
        // An empty path returned here is caught by the first check in checkImagePath.
        String realPath = iMsiContext.getFileProvider().getRealPath(scanImageParams.imageUrl);
        // checkImagePath has already reported its own error when it returns false, so the method
        // just ends without scanning.
        if (checkImagePath(realPath, iMsiContext)) {
            ImageCodeScanner.a(realPath, new ImageCodeScanner.ImageScanCodeCallback() { // from class: com.meituan.msi.api.scanimage.ScanImage.1
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.android.edfu.mbar.util.ImageCodeScanner.ImageScanCodeCallback
                public void imageScanCodeFinish(ScanResult scanResult) {
                    Object[] objArr2 = {scanResult};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "c9594fdd3f9c285adf4dae0ef91ca7bd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "c9594fdd3f9c285adf4dae0ef91ca7bd");
                    } else if (scanResult != null && !TextUtils.isEmpty(scanResult.b())) {
                        IMsiContext iMsiContext2 = iMsiContext;
                        iMsiContext2.onSuccess(ScanImage.convertResult(ScanImage.this, scanResult));
                    } else {
                        iMsiContext.onError("scan image fail", ApiError.b(20001));
                    }
                }
            }, MsiApp.i());
        }
    }

    /**
     * Returns true only for a non-empty path to an existing regular file whose header decodes to
     * positive dimensions. Each failed check first sends its own error to iMsiContext, with codes
     * 10001, 10002 and 10003 in order of the checks.
     */
    private boolean checkImagePath(String str, IMsiContext iMsiContext) {
        Object[] objArr = {str, iMsiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0fb08de51f5d6d8a39d46e13f1baf3cc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0fb08de51f5d6d8a39d46e13f1baf3cc")).booleanValue();
        }
        if (TextUtils.isEmpty(str)) {
            iMsiContext.onError("real image path is empty", ApiError.a(10001));
            return false;
        }
        File file = new File(str);
        if (!file.exists() || file.isDirectory()) {
            iMsiContext.onError("imagePath is invalid", ApiError.a(10002));
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the image header and allocates no
        // pixels, so this check stays cheap for large files.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        // A file that is not an image, such as text saved with a .png name, leaves the dimensions
        // non-positive and falls through to error 10003.
        if (options.outWidth > 0 && options.outHeight > 0) {
            return true;
        }
        iMsiContext.onError("image file is invalid", ApiError.a(10003));
        return false;
    }

    @NonNull
    private ScanImageResponse createResponse(@NonNull ScanResult scanResult) {
        Object[] objArr = {scanResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e2ac847a7797de4d2b024991ebe8650a", 4611686018427387904L)) {
            return (ScanImageResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e2ac847a7797de4d2b024991ebe8650a");
        }
        // The single scan result becomes a one-element list, with b() filling item.result and a()
        // filling item.scanType.
        ScanImageResponse.Item item = new ScanImageResponse.Item();
        item.result = scanResult.b();
        item.scanType = scanResult.a();
        ScanImageResponse scanImageResponse = new ScanImageResponse();
        // Collections.singletonList returns an immutable list, so the response's result cannot
        // later be added to or changed in place.
        scanImageResponse.result = Collections.singletonList(item);
        return scanImageResponse;
    }
}
