package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.hotelinfo.model.HotelInfoService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * 酒店信息-酒店图片：图片页签按分类列出门店的图，点开一组看这组的图和审核状态；从首图进入换首图，选房型图设为首图。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class HotelInfoPictureTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.hotelinfo.HotelInfoManagerActivity",
            "com.sankuai.mhotel.biz.hotelinfo.picture.PictureHomeFragment",
            StartRunner.SERVER,
    };

    @BeforeClass
    public static void server() {
        for (String c : PATH) {
            Assume.assumeTrue("NOT IN THE BUILD: " + c, c == null || StartRunner.inBuild(c));
        }
        HotelInfoBasicInfoTest.startServer();
    }

    @After
    public void endProcess() {
        Phone.restoreSystemInstrumentation();
    }

    @AfterClass
    public static void shutdown() {
        StartRunner.stopServer();
    }

    @Test
    public void groupsListedAndRoomPictureBecomesFront() throws Exception {
        Phone phone = new Phone(new File("target/hotelinfo-picture-test"));
        HotelInfoBasicInfoTest.login(phone);
        HotelInfoBasicInfoTest.openHotelInfo(phone);

        String screen = phone.tap("\"酒店图片\"");
        assertTrue(screen, screen.contains("\"外观\"") && screen.contains("\"高级大床房-房间\""));

        screen = phone.tap("\"高级大床房-房间\"");
        assertTrue(screen, phone.topName().endsWith("PictureTypeListActivity"));
        assertTrue(screen, screen.contains("高级大床房(1)") && screen.contains("\"审核通过\""));
        phone.back();

        screen = phone.tap("image_view");
        assertTrue(screen, phone.topName().endsWith("FrontImageDetailActivity"));
        screen = phone.tap("submit_btn");
        assertTrue(screen, phone.topName().endsWith("FrontImageListActivity"));
        phone.tap("\"高级大床房 1/1\"");
        phone.tap("set_front_image_btn");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("HotelInfoManagerActivity"));
        HotelInfoService pictures = BizApi.create(HotelInfoService.class, HotelInfoBasicInfoTest.base, "hotel_admin", "Hotel@2026");
        assertEquals(9700003L, pictures.fetchFrontImage(30001L).toBlocking().first().getData().getId());

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "hotelinfo", null);
        phone.await(300);
    }
}
