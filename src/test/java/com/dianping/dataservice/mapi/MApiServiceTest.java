package com.dianping.dataservice.mapi;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dianping.archive.ArchiveWriter;
import com.dianping.archive.DPObject;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.model.SimpleMsg;
import com.sankuai.meituan.retrofit2.LocalHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MApiServiceTest {
    private LocalHttpServer server;
    private DefaultMApiService service;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        service = new DefaultMApiService(RuntimeEnvironment.getApplication());
        MApiServiceConfig.config(new MApiServiceProvider() {
            @Override
            public String newToken() {
                return null;
            }

            @Override
            public String token() {
                return "tk";
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        MApiServiceConfig.config(null);
    }

    private static byte[] gzip(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(data);
        gz.close();
        return out.toByteArray();
    }

    @Test
    public void gzippedArchiveAnswerDecodesToTheModel() throws Exception {
        DPObject msg = new DPObject("SimpleMsg").edit().putString("Title", "提示").putString("Content", "已保存").putInt("StatusCode", 200).generate();
        server.answer(200, "application/binary", gzip(msg.toByteArray()));
        MapiResponse response = service.execSync(MapiRequest.createGetRequest(server.url("/general/platform/x.bin?a=1"), CachePolicy.DISABLED, SimpleMsg.DECODER));
        assertEquals(200, response.statusCode());
        SimpleMsg decoded = ((DPObject) response.result()).decode(SimpleMsg.DECODER);
        assertEquals("提示", decoded.getTitle());
        assertEquals("已保存", decoded.getContent());
        assertEquals(200, decoded.getStatusCode());
        assertEquals("/general/platform/x.bin?a=1", server.requests.get(0).uri);
    }

    @Test
    public void formPostCarriesTheFieldsAnd4xxGivesTheServersMessage() throws Exception {
        byte[] error = new ArchiveWriter().writeDPObject(new DPObject("SimpleMsg").edit().putString("Content", "参数错误").putInt("StatusCode", 400).generate()).toByteArray();
        server.answer(400, "application/binary", error);
        MapiResponse response = service.execSync(MapiRequest.mapiPost(server.url("/send.bin"), "content", "你好", "empty", null));
        assertEquals(400, response.statusCode());
        assertEquals("参数错误", response.message().getContent());
        assertEquals("content=%E4%BD%A0%E5%A5%BD", new String(server.requests.get(0).body, "UTF-8"));
        assertTrue(server.requests.get(0).header("Content-Type").startsWith("application/x-www-form-urlencoded"));
    }
}
