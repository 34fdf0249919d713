package com.sankuai.mhotel.biz.rival;

import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.model.Request;

import java.io.IOException;

/**
 * 钟点房：type 1 查询门店开通钟点房的状态，type 2 申请开通（通知业务经理）。
 * 结果为状态码：1 可申请，2 已开通，3 已通知业务经理，4 没有注册大象，5 没有找到业务经理。
 */
public class HourRoomRequest extends Request<Integer> {

    private final long poiId;
    private final int type;

    public HourRoomRequest(long poiId, int type) {
        this.poiId = poiId;
        this.type = type;
    }

    @Override
    public Integer execute(Origin origin) throws IOException {
        try {
            return RivalService.getInstance(MHotelApplication.getInstance()).getHourRoomStatus(poiId, type).toBlocking().first();
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
