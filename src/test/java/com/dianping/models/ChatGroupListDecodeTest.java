package com.dianping.models;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dianping.archive.ArchiveWriter;
import com.dianping.archive.DPObject;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiArrayHandler;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.model.SimpleMsg;
import com.sankuai.meituan.retrofit2.LocalHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chat group list answer (an archive array) reaches the list's handler as decoded models; an
 * answer of the wrong shape reaches it as a message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatGroupListDecodeTest {
    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static class Collector extends MapiArrayHandler<ShopChatGroupItemDo> {
        ShopChatGroupItemDo[] items;
        SimpleMsg msg;

        @Override
        public void onModelsReceived(MapiRequest<ShopChatGroupItemDo> request, ShopChatGroupItemDo[] rsp) {
            items = rsp;
        }

        @Override
        public void onMsgReceived(MapiRequest<ShopChatGroupItemDo> request, SimpleMsg rsp) {
            msg = rsp;
        }
    }

    private Collector fetch(byte[] answer) {
        server.answer(200, "application/binary", answer);
        MapiRequest<ShopChatGroupItemDo> request = MapiRequest.create(server.url("/dzim/message/queryshopchatgrouplist.bin?offset=0&limit=20"), CachePolicy.DISABLED, ShopChatGroupItemDo.DECODER);
        MapiResponse response = new DefaultMApiService(RuntimeEnvironment.getApplication()).execSync(request);
        Collector handler = new Collector();
        handler.onRequestFinish(request, response);
        return handler;
    }

    @Test
    public void arrayAnswerDecodesToChatGroupItems() {
        DPObject item = new DPObject("ShopChatGroupItemDo").edit().putString("userId", "u1").putString("shopId", "s9")
                .putString("userName", "张三").putString("lastMessage", "有空房吗").putInt("unReadNum", 3).putInt("blocked", 1)
                .putString("unknownField", "skipped").generate();
        Collector handler = fetch(new ArchiveWriter().beginArray(1).writeDPObject(item).toByteArray());
        assertNull(handler.msg);
        assertEquals(1, handler.items.length);
        assertEquals("u1", handler.items[0].userId);
        assertEquals("s9", handler.items[0].shopId);
        assertEquals("张三", handler.items[0].userName);
        assertEquals("有空房吗", handler.items[0].lastMessage);
        assertEquals(3, handler.items[0].unReadNum);
        assertEquals(1, handler.items[0].blocked);
    }

    @Test
    public void objectAnswerForAnArrayRequestGivesAMessage() {
        DPObject single = new DPObject("ShopChatGroupItemDo").edit().putString("userId", "u1").generate();
        Collector handler = fetch(single.toByteArray());
        assertNull(handler.items);
        assertNotNull(handler.msg);
    }
}
