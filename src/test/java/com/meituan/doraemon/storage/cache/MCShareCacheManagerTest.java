package com.meituan.doraemon.storage.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.meituan.doraemon.sdk.MCEnviroment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 小程序与 H5 共享的存储：写入、读取、删除；空值不写入
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MCShareCacheManagerTest {

    @Before
    public void setUp() {
        MCEnviroment.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void storesReadsAndRemoves() {
        IShareStorage storage = MCShareCacheManager.instance();
        assertEquals("me_account_info", storage.setShareStorage("me_account_info", "{\"poiId\":7}"));
        assertEquals("{\"poiId\":7}", storage.getShareStorage("me_account_info"));

        storage.removeShareStorage("me_account_info");
        assertNull(storage.getShareStorage("me_account_info"));
    }

    @Test
    public void emptyValueOrKeyIsNotStored() {
        IShareStorage storage = MCShareCacheManager.instance();
        assertNull(storage.setShareStorage("mc_empty_value", ""));
        assertNull(storage.getShareStorage("mc_empty_value"));
        assertFalse(storage.removeShareStorage(""));
    }
}
