package com.sankuai.mhotel.egg.service.net.retrofit.base;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.room.KpInfo;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseConverterTest {

    private static <T> ResponseConverter<T> converter(Type type) {
        Gson gson = MHotelGsonProvider.getInstance().get();
        return new ResponseConverter<T>(gson, null, type);
    }

    private static ResponseBody body(String contentType, String json, String charset) throws Exception {
        return ResponseBody.create(contentType, json.getBytes(charset));
    }

    @Test
    public void envelopeTypeConvertsItselfAndStatusReachesListener() throws Exception {
        ResponseConverter<APIResult> converter = converter(APIResult.class);
        final List<Integer> statuses = new ArrayList<>();
        converter.setStatusListener(statuses::add);
        APIResult result = converter.convert(body("application/json", "{\"status\":3,\"message\":\"操作过于频繁\"}", "UTF-8"));
        assertEquals(3, result.getStatus());
        assertEquals("操作过于频繁", result.getMessage());
        assertEquals(1, statuses.size());
        assertEquals(3, (int) statuses.get(0));
    }

    @Test
    public void plainTypeIsTakenFromDataInTheBodysCharset() throws Exception {
        ResponseConverter<KpInfo> converter = converter(KpInfo.class);
        KpInfo info = converter.convert(body("application/json; charset=GBK", "{\"status\":0,\"data\":{\"phone\":\"手机13800000000\"}}", "GBK"));
        assertEquals("手机13800000000", info.getPhone());
    }

    @Test
    public void errorWithoutDataBecomesApiError() throws Exception {
        ResponseConverter<KpInfo> converter = converter(KpInfo.class);
        try {
            converter.convert(body("application/json", "{\"error\":{\"code\":401,\"message\":\"登录已失效\"}}", "UTF-8"));
            fail();
        } catch (ApiErrorException e) {
            assertEquals("登录已失效", e.getMessage());
        }
    }
}
