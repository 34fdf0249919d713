package com.sankuai.meituan.multiprocess.process;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The process role follows the process name: the package name is the main process, a
 * ":miniapp1" to ":miniapp5" suffix a mini-app process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessManagerTest {

    @Test
    public void roleFollowsProcessName() {
        Context context = RuntimeEnvironment.getApplication();
        String pkg = context.getPackageName();
        // The one process here carries the package name.
        assertTrue(ProcessManager.isMainProcess(context));
        assertFalse(ProcessManager.isMiniAppProcess(context));
        assertFalse(ProcessManager.isSubProcess(context));
        assertEquals(":main", ProcessManager.getCurrentProcessName(context));

        assertEquals(":main", ProcessManager.getProcessSuffix(context, pkg));
        assertEquals(":miniapp3", ProcessManager.getProcessSuffix(context, pkg + ":miniapp3"));
        assertEquals("", ProcessManager.getProcessSuffix(context, pkg + ":miniapp6"));
        assertEquals("", ProcessManager.getProcessSuffix(context, pkg + ":push"));
    }
}
