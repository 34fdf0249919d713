package com.meituan.android.mss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.android.mss.upload.CompleteUploadResult;
import com.meituan.android.mss.upload.MultipartUploadRequest;
import com.sankuai.meituan.retrofit2.LocalHttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MssUploadTest {

    /** 小文件直传：请求经 app 的 AuthProvider 签名后 PUT 到 <endpoint>/<bucket>/<object> */
    @Test
    public void directUploadIsSignedByAppProvider() throws Exception {
        LocalHttpServer server = new LocalHttpServer();
        try {
            Context context = RuntimeEnvironment.getApplication();
            final List<String> signed = new ArrayList<>();
            MssClient client = MssClient.create(context, new AuthProvider() {
                @Override
                public String request(String signContent) {
                    signed.add(signContent);
                    return "AWS app:signature";
                }
            }, "hotel");
            client.setBaseUrl(server.url(""));

            File file = new File(context.getCacheDir(), "room.jpg");
            byte[] content = "jpeg-bytes".getBytes("UTF-8");
            FileOutputStream out = new FileOutputStream(file);
            out.write(content);
            out.close();

            final Object[] outcome = new Object[1];
            client.uploadFile(new MultipartUploadRequest("hotel-img", "room/1.jpg"), file.getPath(),
                    new MssCallback<CompleteUploadResult, ClientServerError>() {
                        @Override
                        public void onSuccess(CompleteUploadResult result) {
                            outcome[0] = result;
                        }

                        @Override
                        public void onFailure(ClientServerError error) {
                            outcome[0] = error;
                        }
                    });
            for (int i = 0; i < 200 && outcome[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }

            assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof CompleteUploadResult);
            assertEquals(1, server.requests.size());
            LocalHttpServer.Recorded put = server.requests.get(0);
            assertEquals("PUT", put.method);
            assertEquals("/hotel-img/room/1.jpg", put.uri);
            assertArrayEquals(content, put.body);
            assertEquals("AWS app:signature", put.header("Authorization"));
            // 签名串：方法、MD5、类型、日期各一行，资源路径收尾；日期与请求头一致
            assertEquals(1, signed.size());
            String[] lines = signed.get(0).split("\n", -1);
            assertEquals("PUT", lines[0]);
            assertEquals("image/jpeg", lines[2]);
            assertNotNull(put.header("Date"));
            assertEquals(put.header("Date"), lines[3]);
            assertEquals("/hotel-img/room/1.jpg", lines[lines.length - 1]);
        } finally {
            server.stop();
        }
    }
}
