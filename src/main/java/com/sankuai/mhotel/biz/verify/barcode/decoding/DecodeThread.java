/*
 * Runs a Looper thread that owns the barcode decode Handler, built with hints listing which
 * formats to try. The constructor fixes the formats from the scan mode, and run() creates the
 * handler on this thread. getHandler() blocks until that handler exists, so start() must be called
 * first or callers wait forever.
 */
package com.sankuai.mhotel.biz.verify.barcode.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.sankuai.mhotel.egg.component.fragment.BaseScanCodeFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DecodeThread extends Thread {
    private BaseScanCodeFragment fragment;

    private Map<DecodeHintType, Object> hints;
    private Handler handler;
    private CountDownLatch handlerLatch;

    public DecodeThread(BaseScanCodeFragment fragment, int scanMode) {
        this.fragment = fragment;
        handlerLatch = new CountDownLatch(1);

        hints = new EnumMap<>(DecodeHintType.class);
        Collection<BarcodeFormat> decodeFormats = new ArrayList<>();
        // AZTEC and PDF_417 are always tried. Modes 256, 512 and 768 add more formats, and any
        // other mode leaves only these two.
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.AZTEC));
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.PDF_417));
        switch (scanMode) {
            case 256:
                decodeFormats.addAll(BarcodeFormatSets.getQrCodeFormats());
                break;
            case 512:
                decodeFormats.addAll(BarcodeFormatSets.getBarcodeFormats());
                break;
            case 768:
                decodeFormats.addAll(BarcodeFormatSets.getQrCodeFormats());
                decodeFormats.addAll(BarcodeFormatSets.getBarcodeFormats());
                break;
        }

        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    }

    public Handler getHandler() {
        try {
            // run() releases this wait once the handler exists. An interrupt ends the wait early,
            // and null may then be returned.
            handlerLatch.await();
        } catch (InterruptedException ie) {
            // ignored
        }
        return handler;
    }

    @Override
    public void run() {
        // The Looper is prepared before the handler is built, so a Handler created here has a
        // Looper on this thread.
        Looper.prepare();
        handler = new DecodeHandler(fragment, hints);
        handlerLatch.countDown();
        Looper.loop();
    }

}
