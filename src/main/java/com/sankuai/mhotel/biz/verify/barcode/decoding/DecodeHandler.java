package com.sankuai.mhotel.biz.verify.barcode.decoding;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sankuai.mhotel.egg.component.fragment.BaseScanCodeFragment;

import java.util.Map;

/**
 * Decodes preview frames on the decode thread and reports each outcome to the fragment's
 * CaptureHandler.
 */
final class DecodeHandler extends Handler {
    static final int DECODE = 1;
    static final int QUIT = 2;

    private final BaseScanCodeFragment fragment;
    private final MultiFormatReader reader;
    private boolean running = true;

    DecodeHandler(BaseScanCodeFragment fragment, Map<DecodeHintType, Object> hints) {
        this.fragment = fragment;
        this.reader = new MultiFormatReader();
        this.reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == QUIT) {
            running = false;
            Looper myLooper = Looper.myLooper();
            if (myLooper != null) {
                myLooper.quit();
            }
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        Rect rect = fragment.getCropRect();
        try {
            PlanarYUVLuminanceSource source = rect == null
                    ? new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
                    : new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException ignored) {
        } finally {
            reader.reset();
        }
        Handler handler = fragment.getHandler();
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            handler.obtainMessage(CaptureHandler.DECODE_SUCCEEDED, rawResult).sendToTarget();
        } else {
            handler.sendEmptyMessage(CaptureHandler.DECODE_FAILED);
        }
    }
}
