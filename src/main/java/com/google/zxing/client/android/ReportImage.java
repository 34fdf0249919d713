/*
 * Samples camera frames from the scanning pipeline and uploads some of them as compressed images
 * through Babel.log, on a background thread of its own. The caller passes a frame in with
 * setYuvData, may record how many possible result points were found with foundPossibleResultPoint,
 * and then calls resetYuvData with the decode outcome. That call decides whether to report and
 * then clears the held frame and point count. A report posts a Message holding the frame array and
 * its size to ReportImageHandler, whose looper runs on the HandlerThread, so JPEG encoding and
 * logging stay off the caller's thread.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ReportImage
{
    /**
     * Message.what code; it is the only value handleMessage acts on.
     */
    private static final int ID_REPORT_IMAGE = 0;
    private static final String QRCODEIMG_TYPE = "qrcodeimg";

    // 至少间隔 4 秒抓一张图；最多抓 2 张；识别到足够的可能点才抓图
    private static final int SAMPLE_IMAGE_TIME_INTERVAL = 4000;
    private static final int REPORT_IMAGE_MAX_COUNT = 2;
    /**
     * Used as a minimum, not a maximum: a failed frame is reported only when mPossiblePointCount
     * is 2 or more.
     */
    private static final int POSSIBLE_POINT_MAX_COUNT = 2;

    private Handler mReportHandler;
    private HandlerThread mReportThread;
    private boolean mIsProcess;
    /**
     * Wall-clock time of the last failure report. It starts at 0, so the first qualifying failed
     * frame passes the interval check at once.
     */
    private long mPriFrameTimestamp;
    private byte[] mYuvData ;
    private int mDataWidth;
    private int mDataHeight;
    private int mPossiblePointCount;
    /**
     * Counts failure reports only. This class never resets it, so after two of them no more failed
     * frames are reported. Success reports have no such limit.
     */
    private int mReportCount;

    /**
     * The report thread starts here. appName reaches the handler as its token.
     */
    ReportImage(Context context, String appName, String deviceID) {
        mIsProcess = false;
        mReportThread = new HandlerThread("Report Image");
        mReportThread.start();
        mReportHandler = new ReportImageHandler(mReportThread.getLooper(), context, appName, deviceID);
    }

    /**
     * The frame array goes into the message by reference and is not copied. The handler thread
     * reads it later, after resetYuvData has dropped this object's reference, so whatever the
     * array holds at that moment is what gets encoded.
     */
    private void reportImage(boolean isSuccess) {
        Message msg = Message.obtain();
        msg.what = ID_REPORT_IMAGE;
        msg.obj = mYuvData;
        Bundle bundle = new Bundle();
        bundle.putInt("dataWidth", mDataWidth);
        bundle.putInt("dataHeight", mDataHeight);
        bundle.putBoolean("isSuccess", isSuccess);
        msg.setData(bundle);
        mReportHandler.sendMessage(msg);
    }

    private void resetPossiblePointCount() {
        this.mPossiblePointCount = 0;
    }

    /**
     * HandlerThread.quit stops the report looper and drops messages still queued there, so pending
     * reports may never be encoded.
     */
    final void cancel() {
        mReportThread.quit();
        Looper.myLooper().quit();
    }

    final void foundPossibleResultPoint(int pointCount) {
        this.mPossiblePointCount = pointCount;
    }

    /**
     * A success is reported every time, with no interval or count check. With enough points,
     * failures at 10,000 ms and 13,000 ms give: the first is reported (10,000 − 0 > 4,000) and the
     * second is skipped (3,000). A failure at 14,500 is reported as the second and last. A gap of
     * exactly 4,000 is skipped because the test is strict.
     */
    final void resetYuvData(boolean isResultSuceess) {
        // 一次识别成功
        if (isResultSuceess) {
            reportImage(true);
        // 未识别成功
        } else {
            // 距上次抓图超过 4 秒、可能点足够且未达上报上限时才抓图
            if (System.currentTimeMillis() - mPriFrameTimestamp > SAMPLE_IMAGE_TIME_INTERVAL) {
                if (mPossiblePointCount >= POSSIBLE_POINT_MAX_COUNT && mReportCount < REPORT_IMAGE_MAX_COUNT) {
                    reportImage(false);
                    mReportCount++;
                    mPriFrameTimestamp = System.currentTimeMillis();
                }
            }
        }
        // Cleared after every outcome. A later resetYuvData with no new setYuvData then posts
        // width 0, which the handler ignores.
        mYuvData = null;
        mDataWidth = 0;
        mDataHeight= 0;
        resetPossiblePointCount();
    }

    /**
     * This also zeroes the point count, so foundPossibleResultPoint must be called after this for
     * the same frame.
     */
    final void setYuvData(byte[] yuvData, int yuvDataWidth, int yuvDataHeight) {
        mYuvData = yuvData;
        mDataWidth = yuvDataWidth;
        mDataHeight = yuvDataHeight;
        resetPossiblePointCount();
    }

    private static class ReportImageHandler extends Handler
    {
        private static final String TAG = ReportImageHandler.class.getSimpleName();
        private Context mContext;
        private String mToken;
        private String mDeviceID;
        /**
         * Set once at construction, so every report from this handler carries the same timestamp.
         */
        private long mTs;

        ReportImageHandler(Looper looper, Context context, String token, String deviceID) {
            super(looper);
            mTs = System.currentTimeMillis();
            mContext = context;
            mToken = token;
            mDeviceID = deviceID;
            if (mDeviceID == null) {
                mDeviceID = "";
            }
        }

        /**
         * The YUV frame is turned into an ARGB bitmap and saved as a low-quality JPEG. That JPEG
         * is decoded at half size and re-encoded at full quality, and the result is sent as
         * Base64. For example, a 640x480 frame is uploaded as a 320x240 image.
         */
        private void base64ToBitmap(byte[] yuvData, int width, int height, boolean isSuccess) {
            Bitmap itg = Bitmap.createBitmap(ImageUtil.yuv2Pixels(yuvData, width, height), 0, width, width, height, Bitmap.Config.ARGB_8888);
            byte[] downSamplePixels = null;
            ByteArrayOutputStream downSampleOut = new ByteArrayOutputStream(yuvData.length);
            BufferedOutputStream downSampleStream = new BufferedOutputStream(downSampleOut);
            try {
                // Quality 10 does the actual compression. The raw frame length serves only as the
                // stream's starting capacity.
                itg.compress(Bitmap.CompressFormat.JPEG, 10, downSampleStream);
                downSamplePixels = downSampleOut.toByteArray();
            } finally {
                try {
                    downSampleOut.close();
                    downSampleStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (downSamplePixels != null) {
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                // Decodes at half width and half height, so 640x480 becomes 320x240.
                decodeOptions.inSampleSize = 2;
                Bitmap downSampleBitmap = BitmapFactory.decodeByteArray(downSamplePixels, 0, downSamplePixels.length, decodeOptions);

                byte[] originPixels = null;
                ByteArrayOutputStream originOut = new ByteArrayOutputStream(yuvData.length);
                BufferedOutputStream originStream = new BufferedOutputStream(originOut);
                try {
                    // Quality 100 adds no further loss; the loss already happened at quality 10.
                    downSampleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, originStream);
                    originPixels = originOut.toByteArray();
                } finally {
                    try {
                        originOut.close();
                        originStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (originPixels != null) {
                    // Flag 0 is Base64.DEFAULT, which inserts line breaks into the encoded text.
                    kiteFlyReport(Base64.encodeToString(originPixels, 0), isSuccess);
                }
            }
        }

        /**
         * The Base64 image is the log body, tagged "qrcodeimg", with decodeSuccess set to "1" or
         * "0" as an optional parameter.
         */
        private void kiteFlyReport(String base64, boolean isSuccess) {
            Map<String, Object> params = new HashMap<>();
            if (isSuccess) {
                params.put("decodeSuccess", "1");
            } else {
                params.put("decodeSuccess", "0");
            }
            Log businessLog = new Log.Builder(base64).tag(QRCODEIMG_TYPE).optional(params).ts(mTs).build();
            Babel.log(businessLog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ID_REPORT_IMAGE:
                    Bundle bundle = msg.getData();
                    final byte[] yuvData = (byte[]) msg.obj;
                    if (bundle != null) {
                        int width = bundle.getInt("dataWidth");
                        int height = bundle.getInt("dataHeight");
                        boolean isSuccess = bundle.getBoolean("isSuccess");
                        // Skips messages posted with no frame set since the last reset, where
                        // width and height are both 0.
                        if (width > 0 && height > 0) {
                            base64ToBitmap(yuvData, width, height, isSuccess);
                        }
                    }
                    break;
            }
        }
    }
}
