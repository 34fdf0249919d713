package com.sankuai.mhotel.biz.hotelinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.hotelinfo.model.HotelInfoService;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.bean.picture.PictureImageInfo;
import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadApiService;
import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadData;
import com.sankuai.mhotel.standin.StandInServer;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传酒店图片（参数按 UploadTask：文件 files，其余字段如 CommonUtils2.toRequestBodies 所编）：传到房型组里，
 * 分组里出现这张待审核的图，按返回的地址取回的就是传上去的字节。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureUploadTest {

    private UploadApiService upload;
    private HotelInfoService pictures;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        upload = BizApi.create(UploadApiService.class, base, "hotel_admin", "Hotel@2026");
        pictures = BizApi.create(HotelInfoService.class, base, "hotel_admin", "Hotel@2026");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void uploadedRoomPictureJoinsItsGroup() throws Exception {
        byte[] image = new byte[]{(byte) 0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a, 0, (byte) 0xff, 0x10};
        Map<String, RequestBody> params = new HashMap<>();
        for (String[] kv : new String[][]{{"partnerId", "20001"}, {"poiId", "30001"}, {"imageCategory", "ROOM_TYPE"}, {"roomId", "40002"},
                {"typeId", "3"}, {"imageDesc", "豪华双床房"}}) {
            params.put(kv[0], RequestBodyBuilder.build(kv[1].getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8"));
        }
        MultipartBody.Part file = MultipartBody.Part.createFormData("files", "room.png", RequestBodyBuilder.build(image, "image/png"));

        UploadData uploaded = upload.upload(params, file).execute().body().getData().get(0);

        PictureImageInfo listed = null;
        for (PictureImageGroup group : pictures.selectImage(30001L).toBlocking().first()) {
            if (group.getRoomId() == 40002L) {
                listed = group.getRoomImageList().get(0);
            }
        }
        assertEquals(uploaded.getId(), listed.getId());
        try (InputStream in = new URL(uploaded.getUrl()).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                out.write(b);
            }
            assertArrayEquals(image, out.toByteArray());
        }
    }
}
