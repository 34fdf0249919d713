package com.sankuai.mhotel.biz.hotelinfo.upload;

import com.sankuai.mhotel.biz.hotelinfo.worker.HopedResult;

import java.util.List;

/**
 * 上传队列的变化：一张上传失败、一张上传成功、开始上传的一批
 */
public interface UploadListener {
    void onFailed(HopedResult hopedResult);

    void onSuccess(HopedResult hopedResult);

    void onPending(List<HopedResult> hopedResults);
}
