package com.sankuai.mhotel.biz.mine;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 存下的 RN 模块历史（偏好 "newRNModule"）的 Gson 类型
 */
public class ModuleHistoryTypeToken extends TypeToken<List<RnModule>> {
    public ModuleHistoryTypeToken(RnEntranceActivity activity) {
        super();
    }
}
