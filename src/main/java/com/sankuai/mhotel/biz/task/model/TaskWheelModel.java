/*
 * Parses the lottery wheel response: a status, a message and a nested DataModel. convert builds a
 * new instance from a JSON tree through the shared Gson. The getters then read the remaining draw
 * count, the url string and the display flag from the nested data, falling back to defaults when
 * that data is absent.
 */
package com.sankuai.mhotel.biz.task.model;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

/**
 * describe: 抽奖转盘数据Model
 */
@NoProguard
public class TaskWheelModel implements ConvertData<TaskWheelModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DataModel data;
    private String message;
    private int status;

    /**
     * Nested payload whose public fields the outer getters read directly.
     */
    @NoProguard
    static class DataModel {
        public int awardNum;
        public int remainNum;
        public boolean showDraw;
        public String url;
    }

    public TaskWheelModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17251a4b4cf575a8415daa923a673ba2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17251a4b4cf575a8415daa923a673ba2", new Class[0], Void.TYPE);
        }
    }

    @Override
    public TaskWheelModel convert(JsonElement jsonElement) throws IOException {
        return PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "62b13389331d3fdee3c07ff5de1ca878", 4611686018427387904L, new Class[]{JsonElement.class}, TaskWheelModel.class) ? (TaskWheelModel) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "62b13389331d3fdee3c07ff5de1ca878", new Class[]{JsonElement.class}, TaskWheelModel.class) : MHotelGsonProvider.getInstance().get().fromJson(jsonElement, TaskWheelModel.class);
    }

    public int getRemainNum() {
        // Returns 0 when the data block is missing.
        return this.data == null ? 0 : this.data.remainNum;
    }

    /**
     * Returns an empty string when data is missing, but null when data exists without a url.
     */
    public String getUrl() {
        return this.data == null ? "" : this.data.url;
    }

    public boolean showDraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bda09deef90dc32d42e4517e7b56032c", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bda09deef90dc32d42e4517e7b56032c", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // All three conditions must hold: status equal to 0, data present and its showDraw set.
        // For example, status 1 with showDraw true still returns false.
        return this.status == 0 && this.data != null && this.data.showDraw;
    }
}
