package com.dianping.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionCheckHelperTest {

    @Test
    public void grantedPermissionsAnswerAtOnceAndMissingOnesAreDeniedWithoutAnActivity() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        final int[][] results = new int[1][];
        final int[] codes = new int[1];
        PermissionCheckHelper.PermissionCallbackListener listener = new PermissionCheckHelper.PermissionCallbackListener() {
            @Override
            public void onPermissionCheckCallback(int requestCode, String[] permissions, int[] grantResults) {
                codes[0] = requestCode;
                results[0] = grantResults;
            }
        };

        PermissionCheckHelper.instance().requestPermissions(app, 7, new String[]{Manifest.permission.CAMERA},
                new String[]{"相机"}, listener);
        assertEquals(7, codes[0]);
        assertArrayEquals(new int[]{PackageManager.PERMISSION_GRANTED}, results[0]);

        PermissionCheckHelper.instance().requestPermissions(app, 8, new String[]{Manifest.permission.RECORD_AUDIO},
                new String[]{"麦克风"}, listener);
        assertEquals(8, codes[0]);
        assertArrayEquals(new int[]{PackageManager.PERMISSION_DENIED}, results[0]);
    }
}
