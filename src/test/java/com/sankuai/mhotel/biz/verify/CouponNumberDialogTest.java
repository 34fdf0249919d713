package com.sankuai.mhotel.biz.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.NumberPicker;

import com.sankuai.mhotel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * 一个码能验多张券时，验证页弹出张数选择：选 1..可用张数，确定后把选的张数和券码串交给宿主。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponNumberDialogTest {

    public static class Host extends Fragment implements CouponNumberDialogFragment.Callback2 {
        int num = -1;
        String coupons;
        boolean cancelled;

        @Override
        public void onSubmit(int num, String coupons) {
            this.num = num;
            this.coupons = coupons;
        }

        @Override
        public void onCancel() {
            cancelled = true;
        }
    }

    @Test
    public void submitHandsPickedCountAndCodesToHost() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Host host = new Host();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        CouponNumberDialogFragment dialog = CouponNumberDialogFragment.newInstance(3, "1111,2222,3333");
        dialog.show(host.getChildFragmentManager(), "num");
        host.getChildFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        NumberPicker picker = (NumberPicker) dialog.getDialog().findViewById(R.id.number_picker);
        assertEquals(1, picker.getMinValue());
        assertEquals(3, picker.getMaxValue());
        picker.setValue(2);
        dialog.getDialog().findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(2, host.num);
        assertEquals("1111,2222,3333", host.coupons);
        assertFalse(host.cancelled);
        assertNull(host.getChildFragmentManager().findFragmentByTag("num"));
    }
}
