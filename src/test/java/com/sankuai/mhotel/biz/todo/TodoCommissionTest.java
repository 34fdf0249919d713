package com.sankuai.mhotel.biz.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.todo.model.TodoListDataModel;
import com.sankuai.mhotel.biz.todo.service.TodoService;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 待办：列出待确认订单与未处理差评；按 taskIds 处理掉差评后，再取待办差评为 0。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TodoCommissionTest {

    private TodoService todo;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        todo = BizApi.create(TodoService.class, base, "hotel_admin", "Hotel@2026");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void dealtBadCommentsLeaveTheTodoList() {
        TodoListDataModel before = todo.getCommissionList(30001L, 20001L).toBlocking().first().getData();
        assertTrue(before.getUnConfirmOrderModel().getTotal() > 0);
        assertTrue(before.getBadCommentModel().getTotal() > 0);

        assertTrue(todo.getCommissionDealTask(before.getBadCommentModel().getTaskIds()).toBlocking().first().isOk());

        assertEquals(0, todo.getCommissionList(30001L, 20001L).toBlocking().first().getData().getBadCommentModel().getTotal());
    }
}
