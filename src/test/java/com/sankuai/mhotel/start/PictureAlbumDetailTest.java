package com.sankuai.mhotel.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.hotelinfo.model.HotelInfoService;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.bean.picture.PictureImageInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * 酒店图片详情：在房型分组里点开一张图，删除它（门店还有别的图），回到分组，服务端也没有这张图了。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class PictureAlbumDetailTest {

    @BeforeClass
    public static void server() {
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
    public void deletedPictureLeavesTheGroup() throws Exception {
        Phone phone = new Phone(new File("target/picture-album-test"));
        HotelInfoBasicInfoTest.login(phone);
        HotelInfoBasicInfoTest.openHotelInfo(phone);
        phone.tap("\"酒店图片\"");
        phone.tap("\"高级大床房-房间\"");

        String screen = phone.tap("\"审核通过\"");
        assertTrue(screen, phone.topName().endsWith("PictureAlbumDetailActivity"));
        assertTrue(screen, screen.contains("高级大床房 1/1") && screen.contains("\"更换分类\"") && screen.contains("\"删除\""));
        phone.tap("\"删除\"");
        phone.tap("\"确定\"");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("PictureTypeListActivity"));

        HotelInfoService pictures = BizApi.create(HotelInfoService.class, HotelInfoBasicInfoTest.base, "hotel_admin", "Hotel@2026");
        for (PictureImageGroup group : pictures.selectImage(30001L).toBlocking().first()) {
            for (PictureImageInfo image : group.getRoomImageList()) {
                assertFalse(screen, image.getId() == 9700003L);
            }
        }

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "hotelinfo", null);
        phone.await(300);
    }
}
