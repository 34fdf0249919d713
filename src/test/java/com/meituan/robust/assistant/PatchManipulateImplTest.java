package com.meituan.robust.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.RobustCallBack;
import com.meituan.robust.common.MD5;
import com.sankuai.mhotel.egg.utils.TimeSlotUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PatchManipulateImplTest {

    /**
     * The redirect a patch hands in: it takes over TimeSlotUtils.buildTimeSlots.
     */
    public static class SlotsRedirect implements ChangeQuickRedirect {
        @Override
        public Object accessDispatch(String methodName, Object[] params) {
            return Collections.singletonList("patched");
        }

        @Override
        public boolean isSupport(String methodName, Object[] params) {
            return "bc02043b3b78c430c1a5fef5fc54a478".equals(methodName);
        }
    }

    @After
    public void clearRedirect() {
        TimeSlotUtils.changeQuickRedirect = null;
    }

    private static File writePatch(File dir, String name, String redirectClass, boolean corrupt) throws Exception {
        dir.mkdirs();
        File tmp = new File(dir, "tmp.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(tmp));
        out.putNextEntry(new JarEntry(PatchManipulateImpl.PATCHED_CLASSES_ENTRY));
        out.write((TimeSlotUtils.class.getName() + "=" + redirectClass + "\n").getBytes("UTF-8"));
        out.closeEntry();
        out.close();
        String md5 = corrupt ? "00000000000000000000000000000000" : MD5.getHashString(tmp);
        File patch = new File(dir, name + "_" + md5 + ".jar");
        assertTrue(tmp.renameTo(patch));
        return patch;
    }

    @Test
    public void aLocalPatchIsVerifiedAndItsRedirectTakesOverTheMethod() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PatchManipulateImpl.init(context);
        writePatch(PatchManipulateImpl.getPatchDir(), "7", SlotsRedirect.class.getName(), false);
        final List<String> applied = new ArrayList<>();
        final List<Boolean> fetches = new ArrayList<>();
        new PatchManipulateImpl().executePatch(null, new RobustCallBack() {
            @Override
            public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
                fetches.add(result);
            }

            @Override
            public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
            }

            @Override
            public void onPatchApplied(boolean result, Patch patch) {
                applied.add(patch.getName() + ":" + result);
            }

            @Override
            public void logNotify(String log, String where) {
            }

            @Override
            public void exceptionNotify(Throwable throwable, String where) {
            }
        }, null);

        // the server list can't be had, the local list can
        assertEquals(java.util.Arrays.asList(false, true), fetches);
        assertEquals(Collections.singletonList("7:true"), applied);
        assertEquals(Collections.singletonList("patched"), TimeSlotUtils.buildTimeSlots(2));
    }

    @Test
    public void aPatchWhoseContentDoesNotMatchItsMd5IsNotApplied() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PatchManipulateImpl.init(context);
        writePatch(PatchManipulateImpl.getPatchDir(), "8", SlotsRedirect.class.getName(), true);
        final List<String> outcomes = new ArrayList<>();
        new PatchManipulateImpl().executePatch(null, new RobustCallBack() {
            @Override
            public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
            }

            @Override
            public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
                if ("8".equals(patch.getName())) {
                    outcomes.add("fetched " + patch.getName() + ":" + result);
                }
            }

            @Override
            public void onPatchApplied(boolean result, Patch patch) {
                if ("8".equals(patch.getName())) {
                    outcomes.add("applied " + patch.getName() + ":" + result);
                }
            }

            @Override
            public void logNotify(String log, String where) {
            }

            @Override
            public void exceptionNotify(Throwable throwable, String where) {
            }
        }, null);

        assertEquals(Collections.singletonList("fetched 8:false"), outcomes);
        assertEquals(4, TimeSlotUtils.buildTimeSlots(2).size());
    }
}
