/*
 * Sends a GET request on a new background thread and hands the response body to an Android
 * Handler. sendWxAPI starts one HttpsThread for each call. That thread reads the body only on HTTP
 * 200 and then posts a Message: its what is the caller's tag, and its data holds the body under
 * "result". On any other status, or on any exception, nothing is posted, so the caller gets no
 * message.
 */
package com.meituan.epassport.thirdparty.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meituan.metrics.traffic.hurl.UrlConnectionWrapper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class WXNetWorkUtil {
    /**
     * These tags come back as Message.what so the caller can tell responses apart; this class
     * never reads them.
     */
    public static final int GET_TOKEN=1;
    public static final int CHECK_TOKEN=2;
    public static final int REFRESH_TOKEN=3;
    public static final int GET_INFO=4;

    public static void sendWxAPI(Handler handler, String httpsUrl,int tag){
        new HttpsThread(handler,httpsUrl,tag).start();
    }

    public static class HttpsThread extends Thread{
        private Handler handler;
        private int msgTag;
        private String httpsUrl;

        public HttpsThread(Handler handler,String url,int what) {
            this.handler = handler;
            this.httpsUrl = url;
            this.msgTag=what;
        }

        public void run() {
            HttpsURLConnection connection = null;
            try {
                URL url = new URL(httpsUrl);
                connection = (HttpsURLConnection) UrlConnectionWrapper.wrap(url.openConnection());
                connection.setAllowUserInteraction(false);
                connection.setInstanceFollowRedirects(true);
                connection.setRequestMethod("GET");
                connection.connect();
                String result = "";
                int code = connection.getResponseCode();
                if (code== HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    StringBuilder sb = new StringBuilder();
                    try {
                        // Reads the body as UTF-8 and adds "\n" after each line, so the body
                        // "a\nb" becomes "a\nb\n".
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line).append("\n");
                        }
                    } finally {
                        is.close();
                    }
                    result = sb.toString();
                    //组装输出
                    Message msg = Message.obtain();
                    msg.what = msgTag;
                    Bundle data = new Bundle();
                    data.putString("result", result);
                    msg.setData(data);
                    // The Message is delivered on the Handler's own thread, where
                    // getData().getString("result") returns the body.
                    handler.sendMessage(msg);
                }
            } catch ( Exception e ) {
            } finally {
                // This runs after success, failure or a non-200 status, so the connection is
                // always released.
                if (connection != null) {
                    connection.disconnect();
                }
            }

        }
    }
}
