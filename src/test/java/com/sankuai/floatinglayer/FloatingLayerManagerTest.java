package com.sankuai.floatinglayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FloatingLayerManagerTest {

    private static class Layer extends DialogFloatingLayer {
        Dialog dialog;

        Layer(Activity activity, int priority) {
            super(activity, false, priority);
        }

        @Override
        public Dialog createDialog(Context context) {
            dialog = new Dialog(context);
            return dialog;
        }
    }

    @Test
    public void aLowerLayerWaitsUntilTheHigherOneIsDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Layer high = new Layer(activity, 2);
        Layer low = new Layer(activity, 1);

        assertTrue(high.show(null));
        ShadowLooper.idleMainLooper();
        assertEquals(LayerItem.Status.SHOWING, high.getStatus());

        // 同一页面已有更高优先级的浮层在展示，低优先级的进入等待
        assertFalse(low.show(null));
        assertEquals(LayerItem.Status.SLEEPING, low.getStatus());

        high.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(LayerItem.Status.DISMISSED, high.getStatus());
        assertEquals(LayerItem.Status.SHOWING, low.getStatus());
        assertTrue(low.dialog.isShowing());
    }
}
