package com.meituan.epassport.manage.utils.download;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到外部缓存目录，完成后向 handler 发送 what=1000 的消息，data 中 "uri" 为文件 Uri（失败时不发送）。
 */
public class ImageDownloadTask extends AsyncTask<String, Void, Uri> {

    public static final int MSG_DOWNLOADED = 1000;

    private final Context context;
    private final Handler handler;
    private final String extension;

    public ImageDownloadTask(Context context, Handler handler, String extension) {
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.extension = extension;
    }

    @Override
    protected Uri doInBackground(String... urls) {
        if (urls == null || urls.length == 0) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            File file = new File(dir, "epassport_" + System.currentTimeMillis() + "." + extension);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return Uri.fromFile(file);
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        if (uri == null || handler == null) {
            return;
        }
        Message message = handler.obtainMessage(MSG_DOWNLOADED);
        Bundle data = new Bundle();
        data.putParcelable("uri", uri);
        message.setData(data);
        handler.sendMessage(message);
    }
}
