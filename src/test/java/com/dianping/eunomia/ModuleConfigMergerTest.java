package com.dianping.eunomia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.eunomia.model.models.ModuleConfig;
import com.dianping.eunomia.model.models.ModuleConfigResponse;
import com.dianping.eunomia.model.models.ModuleProp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleConfigMergerTest {

    @After
    public void tearDown() {
        CacheManager.cache.set(null);
    }

    private static ModuleConfig config(String key, String... modules) {
        ModuleConfig config = new ModuleConfig();
        config.key = key;
        config.groups = modules.length == 0 ? new String[0][] : new String[][]{modules};
        return config;
    }

    private static ModuleProp prop(String key, int type) {
        ModuleProp prop = new ModuleProp();
        prop.key = key;
        prop.type = type;
        return prop;
    }

    private static ModuleConfigResponse full() {
        ModuleConfigResponse cached = new ModuleConfigResponse();
        cached.configs = new ModuleConfig[]{config("home", "a", "b"), config("order", "c"), config("mine", "d")};
        cached.moduleProps = new ModuleProp[]{prop("a", 1), prop("c", 2)};
        cached.timeStamp = 1;
        cached.md5 = "old";
        return cached;
    }

    @Test
    public void patchReplacesDeletesAndAppendsOverUnexpiredCache() {
        CacheManager.cache.set(new CacheManager.CachedResponse(full(), false));
        ModuleConfigResponse patch = new ModuleConfigResponse();
        patch.patch = true;
        patch.timeStamp = 2;
        patch.md5 = "new";
        // home 换成新模块，order 的 groups 为空即删除，coupon 是新 key
        patch.configs = new ModuleConfig[]{config("home", "x"), config("order"), config("coupon", "y")};
        patch.moduleProps = new ModuleProp[]{prop("c", -1), prop("y", 3)};

        PatchResult result = ModuleConfigMerger.INSTANCE.process(patch);

        assertTrue(result.success);
        ModuleConfigResponse merged = result.response;
        assertEquals(2, merged.timeStamp);
        assertEquals("new", merged.md5);
        Map<String, ModuleConfig> configs = new HashMap<>();
        for (ModuleConfig c : merged.configs) {
            configs.put(c.key, c);
        }
        assertEquals(3, configs.size());
        assertArrayEquals(new String[]{"x"}, configs.get("home").groups[0]);
        assertFalse(configs.containsKey("order"));
        assertTrue(configs.containsKey("mine"));
        assertTrue(configs.containsKey("coupon"));
        Map<String, ModuleProp> props = new HashMap<>();
        for (ModuleProp p : merged.moduleProps) {
            props.put(p.key, p);
        }
        assertTrue(props.containsKey("a"));
        assertFalse(props.containsKey("c"));
        assertEquals(3, props.get("y").type);
    }

    @Test
    public void patchNeedsUnexpiredCacheAndFullResponseNeedsBothLists() {
        ModuleConfigResponse patch = new ModuleConfigResponse();
        patch.patch = true;
        patch.configs = new ModuleConfig[]{config("home", "x")};

        CacheManager.cache.set(new CacheManager.CachedResponse(full(), true));
        PatchResult expired = ModuleConfigMerger.INSTANCE.process(patch);
        assertFalse(expired.success);
        assertNull(expired.response);

        ModuleConfigResponse fullResponse = full();
        assertSame(fullResponse, ModuleConfigMerger.INSTANCE.process(fullResponse).response);
        fullResponse.moduleProps = null;
        assertFalse(ModuleConfigMerger.INSTANCE.process(fullResponse).success);
    }
}
