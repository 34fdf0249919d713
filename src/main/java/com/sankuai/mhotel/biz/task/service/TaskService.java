/*
 * Declares the task feature's HTTP endpoints as Retrofit-style annotated methods, each returning
 * an RxJava Observable that the caller subscribes to. Two calls read data: award info, and a paged
 * task list filtered by status, poi and partner. Two calls post actions: operating on a task and
 * accepting a prize.
 */
package com.sankuai.mhotel.biz.task.service;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.biz.task.model.TaskAcceptPrizeParam;
import com.sankuai.mhotel.biz.task.model.TaskAcceptPrizeResult;
import com.sankuai.mhotel.biz.task.model.TaskListModel;
import com.sankuai.mhotel.biz.task.model.TaskOperateParamModel;
import com.sankuai.mhotel.biz.task.model.TaskWheelModel;
import com.sankuai.mhotel.egg.bean.APIResult;

import rx.Observable;

public interface TaskService {

    /**
     * Sends no parameters, so the content of the returned TaskWheelModel is decided entirely by
     * the server.
     */
    @GET("app/task/v1/getActiveInfo")
    Observable<TaskWheelModel> fetchTaskAward();

    /**
     * 任务列表
     */
    @GET("app/task/v1/getTaskList")
    Observable<TaskListModel> fetchTaskListTest(@Query("taskStatus") int taskStatus,
                                       @Query("poiId") long poiId, @Query("partnerId") long partnerId,
                                       @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * The task id goes in the query string and the operation details go in the request body, so a
     * call needs both.
     */
    @POST("app/task/v1/operateTask")
    Observable<APIResult> operateTask(@Query("taskId") String taskId, @Body TaskOperateParamModel taskOperateParamModel);

    /**
     * Everything for this call travels in the body; the result comes back typed as
     * TaskAcceptPrizeResult rather than the generic APIResult.
     */
    @POST("app/task/v1/acceptPrize")
    Observable<TaskAcceptPrizeResult> acceptPrize(@Body TaskAcceptPrizeParam param);

}
