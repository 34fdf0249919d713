package com.squareup.picasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicassoLoadTest {

    private Application app;
    private byte[] image;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // 每个用例一个新的 Application，全局实例随之重建
        Picasso.singleton = null;
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        image = out.toByteArray();
    }

    /** 等后台解码完成，并执行主线程上投递的结果回调 */
    private static void awaitMain(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void loadsAnImageIntoAnImageView() throws Exception {
        final ImageView view = new ImageView(app);
        view.layout(0, 0, 40, 20);
        Picasso.with(app).a(image).noFade().into(view);
        awaitMain(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void aNullPathShowsThePlaceholderWithoutLoading() {
        ImageView view = new ImageView(app);
        Drawable placeholder = new ColorDrawable(Color.GRAY);
        Picasso.with(app).load((String) null).placeholder(placeholder).into(view);
        assertSame(placeholder, view.getDrawable());
    }

    @Test
    public void anEmptyPathIsRefused() {
        try {
            Picasso.with(app).load("  ");
        } catch (IllegalArgumentException expected) {
            return;
        }
        throw new AssertionError("empty path was accepted");
    }

    @Test
    public void aTargetGetsTheTransformedBitmap() throws Exception {
        final Bitmap[] loaded = new Bitmap[1];
        final Picasso.LoadedFrom[] from = new Picasso.LoadedFrom[1];
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                loaded[0] = bitmap;
                from[0] = loadedFrom;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // 变换把图缩成 10x10，结果应是变换后的图
        v.k(app).a(image).a(new ap() {
            @Override
            public Bitmap transform(Bitmap source) {
                return Bitmap.createScaledBitmap(source, 10, 10, false);
            }

            @Override
            public String key() {
                return "scale10";
            }
        }).a(target);
        awaitMain(() -> loaded[0] != null);
        assertNotNull(loaded[0]);
        assertEquals(10, loaded[0].getWidth());
        assertEquals(Picasso.LoadedFrom.DISK, from[0]);
    }
}
