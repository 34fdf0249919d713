package com.sankuai.mhotel.biz.hotelinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.hotelinfo.model.ApplyFrontImageRequest;
import com.sankuai.mhotel.biz.hotelinfo.model.HotelInfoService;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.bean.picture.PictureImageInfo;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 酒店图片：把房型分组里的一张图设为首图（ApplyFrontImageRequest，如 PictureAlbumDetailActivity 所发），
 * 再读首图就是它，图片分组里也只有它标为首图。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureFrontImageTest {

    private HotelInfoService pictures;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        pictures = BizApi.create(HotelInfoService.class, base, "hotel_admin", "Hotel@2026");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void appliedImageBecomesTheOnlyFrontImage() {
        long before = pictures.fetchFrontImage(30001L).toBlocking().first().getData().getId();
        PictureImageInfo chosen = null;
        for (PictureImageGroup group : pictures.selectImage(30001L).toBlocking().first()) {
            if ("ROOM_TYPE".equals(group.getImageCategory())) {
                chosen = group.getRoomImageList().get(0);
            }
        }
        assertNotEquals(before, chosen.getId());

        assertEquals(0, pictures.applyFrontImage(new ApplyFrontImageRequest(30001L, chosen.getId())).toBlocking().first().getStatus());

        assertEquals(chosen.getId(), pictures.fetchFrontImage(30001L).toBlocking().first().getData().getId());
        int fronts = 0;
        for (PictureImageGroup group : pictures.selectImage(30001L).toBlocking().first()) {
            for (PictureImageInfo info : group.getRoomImageList()) {
                fronts += info.isFront() ? 1 : 0;
            }
        }
        assertEquals(1, fronts);
    }
}
