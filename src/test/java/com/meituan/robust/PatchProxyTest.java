package com.meituan.robust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sankuai.mhotel.egg.utils.TimeSlotUtils;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PatchProxyTest {

    @After
    public void clearRedirect() {
        TimeSlotUtils.changeQuickRedirect = null;
    }

    @Test
    public void withoutRedirectTheBodyRuns() {
        assertEquals(Arrays.asList("00:00", "00:30", "01:00", "01:30"), TimeSlotUtils.buildTimeSlots(2));
    }

    @Test
    public void aSupportingRedirectTakesTheCallAndItsResultIsReturned() {
        final List<String> patched = Collections.singletonList("patched");
        TimeSlotUtils.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public Object accessDispatch(String methodName, Object[] params) {
                assertEquals(2, params[0]);
                return patched;
            }

            @Override
            public boolean isSupport(String methodName, Object[] params) {
                return "bc02043b3b78c430c1a5fef5fc54a478".equals(methodName);
            }
        };
        assertSame(patched, TimeSlotUtils.buildTimeSlots(2));
        // a method the redirect does not support still runs its own body
        assertEquals(1, TimeSlotUtils.indexOf2(Arrays.asList("a", "b"), "b"));
    }
}
