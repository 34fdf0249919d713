package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.hotelinfo.model.HotelInfoService;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.bean.picture.PictureImageInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

/**
 * 酒店信息-上传图片：图片页签“上传图片”选房型分类，从相册里勾一张图，立即上传；这张图进了这一组，状态审核中。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class HotelInfoPhotoUploadTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.hotelinfo.HotelInfoManagerActivity",
            "com.sankuai.mhotel.biz.hotelinfo.picture.UploadListActivity",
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
    public void galleryPictureUploadedIntoRoomGroup() throws Exception {
        Phone phone = new Phone(new File("target/hotelinfo-upload-test"));
        HotelInfoBasicInfoTest.login(phone);
        // 手机相册里有一张图，用户允许读写存储
        File photo = new File(phone.app().getExternalFilesDir(null), "room.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg=="));
        }
        Gallery.photo = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Shadows.shadowOf(phone.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        HotelInfoBasicInfoTest.openHotelInfo(phone);
        phone.tap("\"酒店图片\"");
        phone.tap("submit_picture");
        phone.tap("\"高级大床房-房间\"");
        String screen = phone.tap("submit");
        assertTrue(screen, phone.topName().endsWith("ImagePickActivity"));
        phone.tap("select");
        screen = phone.tap("btn_complete");
        assertTrue(screen, phone.topName().endsWith("UploadListActivity"));
        phone.tap("toolbar_btn_first");
        screen = phone.await(2000);
        assertTrue(screen, phone.topName().endsWith("PictureTypeListActivity"));
        assertTrue(screen, screen.contains("高级大床房(2)") && screen.contains("\"审核中\""));

        HotelInfoService pictures = BizApi.create(HotelInfoService.class, HotelInfoBasicInfoTest.base, "hotel_admin", "Hotel@2026");
        int checking = 0;
        for (PictureImageGroup group : pictures.selectImage(30001L).toBlocking().first()) {
            for (PictureImageInfo info : group.getRoomImageList()) {
                checking += group.getRoomId() == 40001L && "Checking".equals(info.getStatus()) ? 1 : 0;
            }
        }
        assertEquals(1, checking);

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "hotelinfo", null);
        phone.await(300);
    }

    /** 手机的相册：只有一张图 */
    public static class Gallery extends ContentProvider {
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{1L, photo});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
