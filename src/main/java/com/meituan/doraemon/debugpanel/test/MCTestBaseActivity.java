/*
 * Closes the activity automatically after a delay taken from its launch URI. autoClose, called
 * from onCreate, reads an alive query parameter as seconds, either directly or from a URL-encoded
 * url parameter, and posts message 0 to a handler that finishes the activity if it is still
 * reachable.
 */
package com.meituan.doraemon.debugpanel.test;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import java.lang.ref.WeakReference;

public class MCTestBaseActivity extends Activity {
    private static final String TAG = "MCTestBaseActivity";

    protected Handler mHandler;
    private int mAlive = -1;

    public MCTestBaseActivity() {
        // Held weakly so a pending delayed message does not keep the activity reachable.
        mHandler = new MyHandler(new WeakReference<Activity>(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoClose();
    }

    public void autoClose() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                mAlive = Integer.parseInt(uri.getQueryParameter("alive"));
                // For example, alive=3 schedules the close after 3000 ms; a missing or non-numeric
                // value throws here, and the url fallback is tried.
                mHandler.sendEmptyMessageDelayed(0, mAlive * 1000);
            } catch (Throwable t) {
                try {
                    Uri url = Uri.parse(Uri.decode(uri.getQueryParameter("url")));
                    mAlive = Integer.parseInt(url.getQueryParameter("alive"));
                    mHandler.sendEmptyMessageDelayed(0, mAlive * 1000);
                } catch (Throwable tt) {
                    Log.e(TAG, "autoClose: alive 参数获取失败");
                }
            }
        }
    }

    public static class MyHandler extends Handler {
        public WeakReference<Activity> mActivity;

        public MyHandler(WeakReference<Activity> activity) {
            mActivity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 0 closes the activity; nothing happens if the activity has been
            // collected.
            if (msg.what == 0 && mActivity.get() != null) {
                mActivity.get().finish();
            }
        }
    }
}
