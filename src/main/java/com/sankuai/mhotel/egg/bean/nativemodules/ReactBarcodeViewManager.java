/*
 * Renders a string as a QR code image inside a React Native view registered as RCTBarcodeView.
 * Setting the "url" prop calls createImage, which asks ZXing for a square module matrix and paints
 * it pixel by pixel into an ARGB bitmap shown by the view. createImage can also centre a logo,
 * shrunk by getScaleLogo, over the code. Each method first checks a static patch redirect that may
 * take over the call.
 */
package com.sankuai.mhotel.egg.bean.nativemodules;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.image.ReactImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Hashtable;

/**
 * 条形码组ViewManager
 */
public class ReactBarcodeViewManager extends SimpleViewManager<ReactImageView> {
    /**
     * When this is non-null and PatchProxy.isSupport accepts a call, each method hands its
     * arguments to PatchProxy and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 子组件class
     */
    public static final String REACT_CLASS = "RCTBarcodeView";

    @Override
    public String getName() {
        // JavaScript code refers to this native component by this name.
        return REACT_CLASS;
    }


    @Override
    protected ReactImageView createViewInstance(ThemedReactContext reactContext) {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, 17981)) {

            return (ReactImageView) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, 17981);

        } else {

            // Each view gets its own Fresco controller builder; its content comes only from
            // bitmaps pushed through setUrl.
            return new ReactImageView(reactContext, Fresco.newDraweeControllerBuilder(), null, null);
        }
    }


    @ReactProp(name = "url")
    public void setUrl(ReactImageView view, String url) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 17978)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, url}, this, changeQuickRedirect, false, 17978);
        } else {
            // Draws a 198 by 198 code with no logo; a null or empty url gives a null bitmap.
            view.setImageBitmap(createImage(url, 198, 198, null));
        }
    }


    /**
     * 生成二维码
     *
     * @param url     url
     * @param QR_SIZE QR_SIZE
     * @param logoBm  logoBm
     * @return bitmap
     */
    private static Bitmap createImage(String url, int QR_SIZE, int QR_SIZE1, Bitmap logoBm) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{url, QR_SIZE, QR_SIZE1, logoBm}, null, changeQuickRedirect, true, 17979)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{url, QR_SIZE, QR_SIZE1, logoBm}, null, changeQuickRedirect, true, 17979);
        } else if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            try {
                Bitmap scaleLogo = getScaleLogo(logoBm, QR_SIZE, QR_SIZE1);
                // With no logo, logoW and logoH stay 0, so the logo rectangle test below never
                // matches.
                int offsetX = QR_SIZE / 2;
                int offsetY = QR_SIZE1 / 2;
                int logoW = 0;
                int logoH = 0;
                if (scaleLogo != null) {
                    logoW = scaleLogo.getWidth();
                    logoH = scaleLogo.getHeight();
                    // Centres the logo: for a 198 size and a 40-pixel-wide logo, offsetX is (198 -
                    // 40) / 2 = 79, covering x 79 to 118.
                    offsetX = (QR_SIZE - logoW) / 2;
                    offsetY = (QR_SIZE1 - logoH) / 2;
                }
                Hashtable<EncodeHintType, Object> hst = new Hashtable();
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // The highest error correction level keeps the code readable while a centred logo
                // hides some modules.
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                hst.put(EncodeHintType.MARGIN, 0);
                //设置二维码四边的空白大小
                BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE1, hst);
                int[] pixels = new int[QR_SIZE * QR_SIZE1];
                int y;
                int x;
                for (y = 0; y < QR_SIZE1; ++y) {
                    for (x = 0; x < QR_SIZE; ++x) {
                        if (x >= offsetX && x < offsetX + logoW && y >= offsetY && y < offsetY + logoH) {
                            int pixel = scaleLogo.getPixel(x - offsetX, y - offsetY);
                            // A fully transparent logo pixel (0) takes the QR module colour
                            // underneath, so clear parts of the logo show the code.
                            if (pixel == 0) {
                                if (matrix.get(x, y)) {
                                    // In ARGB, -16777216 is opaque black for a set module and -1
                                    // is opaque white for an empty one.
                                    pixel = -16777216;
                                } else {
                                    pixel = -1;
                                }
                            }
                            // Row-major index with stride QR_SIZE, the same stride passed to
                            // setPixels below.
                            pixels[y * QR_SIZE + x] = pixel;
                        } else if (matrix.get(x, y)) {
                            pixels[y * QR_SIZE + x] = -16777216;
                        } else {
                            pixels[y * QR_SIZE + x] = -1;
                        }
                    }
                }
                Bitmap result = Bitmap.createBitmap(QR_SIZE, QR_SIZE1, Bitmap.Config.ARGB_8888);
                result.setPixels(pixels, 0, QR_SIZE, 0, 0, QR_SIZE, QR_SIZE1);
                return result;
            } catch (WriterException e) {
                // If encoding fails, no bitmap is produced and the caller gets null.
                e.printStackTrace();
                return null;
            }
        }
    }


    private static Bitmap getScaleLogo(Bitmap logo, int QR_SIZE, int QR_SIZE1) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{logo, QR_SIZE, QR_SIZE1}, null, changeQuickRedirect, true, 17980)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{logo, QR_SIZE, QR_SIZE1}, null, changeQuickRedirect, true, 17980);
        } else if (logo == null) {
            return null;
        } else {
            Matrix matrix = new Matrix();
            // Takes the smaller ratio so the logo fits within one fifth of each side with its
            // aspect kept: a 100 by 50 logo in a 198 square scales by min(0.396, 0.792) = 0.396,
            // to about 40 by 20.
            float scaleFactor = Math.min(((float) QR_SIZE) * 1.0F / 5.0F / ((float) logo.getWidth()), ((float) QR_SIZE1) * 1.0F / 5.0F / ((float) logo.getHeight()));
            matrix.postScale(scaleFactor, scaleFactor);
            // Filtering is on so the shrunk logo is smoothed rather than sampled pixel by pixel.
            return Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);
        }
    }
}
