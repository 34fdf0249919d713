package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：收到预览帧（消息 0：obj 数据，arg1 宽，arg2 高）后在识别区域内识别，成功把文本发给页面的
 * handler（消息 2），失败发消息 1 要下一帧；消息 4 退出。识别中的帧交给 ReportImage 抽样上报。
 */
final class DecodeThread extends Thread {

    private static final int DECODE = 0;
    private static final int DECODE_FAILED = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int QUIT = 4;

    private final CaptureActivityProvider activity;
    private final Map<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivityProvider activity, Collection<BarcodeFormat> decodeFormats,
                 Map<DecodeHintType, ?> baseHints, String characterSet) {
        this.activity = activity;
        hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // 未指定格式时识别所有格式
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue?
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Context context = activity instanceof Context ? ((Context) activity).getApplicationContext() : null;
        ReportImage reportImage = new ReportImage(context, activity.getReportImageToken(), activity.getReportImageDeviceId());
        handler = new DecodeHandler(activity, hints, reportImage);
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private static final class DecodeHandler extends Handler {

        private final CaptureActivityProvider activity;
        private final MultiFormatReader reader = new MultiFormatReader();
        private final ReportImage reportImage;
        private boolean running = true;
        private boolean begun;
        private int possiblePoints;

        DecodeHandler(CaptureActivityProvider activity, Map<DecodeHintType, Object> hints, ReportImage reportImage) {
            this.activity = activity;
            this.reportImage = reportImage;
            // 识别过程中找到的可能点，够多的失败帧才抽样上报
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
                @Override
                public void foundPossibleResultPoint(ResultPoint point) {
                    possiblePoints++;
                    DecodeHandler.this.reportImage.foundPossibleResultPoint(possiblePoints);
                }
            });
            reader.setHints(hints);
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
                // 同时结束上报线程与本线程的 looper
                reportImage.cancel();
            }
        }

        private void decode(byte[] data, int width, int height) {
            if (!begun) {
                begun = true;
                activity.scanBegin();
            }
            reportImage.setYuvData(data, width, height);
            possiblePoints = 0;
            Result rawResult = null;
            Rect rect = activity.getCameraManager() == null ? null : activity.getCameraManager().getFramingRect();
            if (rect == null || rect.right > width || rect.bottom > height) {
                rect = new Rect(0, 0, width, height);
            }
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                        rect.left, rect.top, rect.width(), rect.height(), false);
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | IllegalArgumentException re) {
                // continue
            } finally {
                reader.reset();
            }
            reportImage.resetYuvData(rawResult != null);
            Handler resultHandler = activity.getHandler();
            if (resultHandler == null) {
                return;
            }
            if (rawResult != null) {
                begun = false;
                activity.scanSuccess();
                Message.obtain(resultHandler, DECODE_SUCCEEDED, rawResult.getText()).sendToTarget();
            } else {
                Message.obtain(resultHandler, DECODE_FAILED).sendToTarget();
            }
        }
    }
}
