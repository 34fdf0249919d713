package com.sankuai.mhotel.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.room.model.RoomService;
import com.sankuai.mhotel.biz.task.model.TaskAcceptPrizeParam;
import com.sankuai.mhotel.biz.task.model.TaskListDataItemModel;
import com.sankuai.mhotel.biz.task.model.TaskOperateParamModel;
import com.sankuai.mhotel.biz.task.service.TaskService;
import com.sankuai.mhotel.biz.task.type.TaskOperateType;
import com.sankuai.mhotel.biz.task.type.TaskStatusType;
import com.sankuai.mhotel.biz.task.type.TaskType;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务与奖励：满房任务在房型没关之前不能完成；关房后完成，领奖得到一次抽奖，转盘显示可抽。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskRewardTest {

    private TaskService tasks;
    private RoomService rooms;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        tasks = BizApi.create(TaskService.class, base, "hotel_admin", "Hotel@2026");
        rooms = BizApi.create(RoomService.class, base, "hotel_admin", "Hotel@2026");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void fullRoomTaskIsRewardedOnceRoomIsClosed() {
        TaskListDataItemModel task = null;
        for (TaskListDataItemModel t : list(TaskStatusType.PENDING)) {
            if (t.getTaskType() == TaskType.FULL_ROOM.getTaskTypeValue()) {
                task = t;
            }
        }
        String taskId = String.valueOf(task.getTaskId());
        assertFalse(tasks.operateTask(taskId, new TaskOperateParamModel(taskId, TaskOperateType.FINISH)).toBlocking().first().isOk());

        Map<String, String> form = new HashMap<>();
        form.put("goodsId", "-1");
        form.put("roomId", String.valueOf(task.getRoomId()));
        rooms.modifyStatus("50002", String.valueOf(task.getCheckInDate()), "CLOSE", "1", form).toBlocking().first();
        assertTrue(tasks.operateTask(taskId, new TaskOperateParamModel(taskId, TaskOperateType.FINISH)).toBlocking().first().isOk());
        assertTrue(list(TaskStatusType.FINISHED).get(0).isShowDraw());

        TaskAcceptPrizeParam prize = new TaskAcceptPrizeParam();
        prize.setTaskId(task.getTaskId());
        assertEquals(1, tasks.acceptPrize(prize).toBlocking().first().getLottery());
        assertEquals(1, tasks.fetchTaskAward().toBlocking().first().getRemainNum());
    }

    private List<TaskListDataItemModel> list(TaskStatusType status) {
        return tasks.fetchTaskListTest(status.getTypeValue(), 30001L, 20001L, 1, 10).toBlocking().first().getData().getTaskList();
    }
}
