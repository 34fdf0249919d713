/*
 * Hosts the media picker. It reads selection limits from the launching Intent into a MediaFilter,
 * builds a custom title bar, and swaps fragments inside R.id.content. The content switches between
 * the album list (MediaBucketFragment, tagged "imageBucket") and MediaGridFragment in several
 * modes. Fragments read the shared filter through getConfig(). The images, videos and gifs lists
 * are held here for the life of the activity through getters and setters. A pick ends through
 * cancelPick (RESULT_CANCELED) or finishWithResult (RESULT_OK with data); both go through the
 * overridden finish for a fade transition. A cached thread pool created in onCreate is shut down
 * in onDestroy.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.xm.base.util.PermissionUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.theme.Theme;
import com.sankuai.xm.threadpool.scheduler.JarvisThreadPoolScheduler;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class MediaPickActivity extends BaseActivity {
    /**
     * When PatchProxy.isSupport finds a redirect on this field, each guarded method hands its
     * arguments to PatchProxy.accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //总的数据
    private MediaFilter config;                    //配置
    /**
     * These lists are only assigned through the setters below and stay null until something sets
     * them.
     */
    private ArrayList<MediaItem> images;
    private ArrayList<MediaItem> videos;
    private ArrayList<MediaItem> gifs;
    /**
     * Created near the end of onCreate, so it is null if read before onCreate finishes.
     */
    public ExecutorService executor;
    protected DefaultTitleBarAdapter titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "72015188e46dc88e7d64f453741fceae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "72015188e46dc88e7d64f453741fceae");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_sdk_chooser_activity_fragment_frame);
        // The filter is loaded before any fragment is scheduled, so fragments that call
        // getConfig() see the Intent's limits.
        loadIntentConfig();

        ViewGroup toolbar = (ViewGroup) findViewById(R.id.fragment_toolbar);
        titleBar = new DefaultTitleBarAdapter();
        titleBar.onAttach(this);
        titleBar.createView(this, toolbar);
        // This generic title is only the starting value; MediaBucketFragment later replaces it
        // with the filter's title.
        titleBar.setTitle(R.string.xm_sdk_image);
        // The left button always installs a new album list under the tag "imageBucket", the same
        // tag onBackPressed looks for to decide whether back should leave the picker.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "805512f334bd30e4830bd62871e85d71", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "805512f334bd30e4830bd62871e85d71");
                    return;
                }
                // back
                getSupportFragmentManager().beginTransaction().replace(R.id.content, new MediaBucketFragment(), "imageBucket").commitAllowingStateLoss();
            }
        });
        titleBar.setLeftVisible(true);
        // The right button abandons the pick and closes the activity with RESULT_CANCELED.
        titleBar.setRightText(R.string.xm_sdk_media_cancel_pick_image);
        titleBar.showRight();
        titleBar.setRightClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b0550250215e37767487c34ca4576d1a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b0550250215e37767487c34ca4576d1a");
                    return;
                }
                cancelPick();
            }
        });

        // The first screen is only installed on a fresh start. After recreation, the fragment
        // manager brings back the fragment that was showing, and it is not reset.
        if (savedInstanceState == null) {
            // Without storage permission, only a toast is shown and R.id.content stays empty. The
            // title bar's buttons still work.
            if (hasStoragePermission()) {
                showDefaultGrid();
            } else {
                ToastUtils.show(this, R.string.xm_sdk_media_unavailable_because_storage_permission_denied);
            }
        }
        // A cached pool is made on every onCreate, and onDestroy shuts it down.
        executor = JarvisThreadPoolScheduler.getInstance().newCachedThreadPool("picker", null);
        applyTheme();
    }

    private void loadIntentConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3ebd47efcbf37838e561d7c00852972", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3ebd47efcbf37838e561d7c00852972");
            return;
        }
        Intent intent = getIntent();
        config = new MediaFilter(this);

        // If the caller gives no "limit" extra, up to 9 items can be selected.
        config.maxSelectCount = intent.getIntExtra("limit", 9); //默认为9
        // The MIME type and media type overwrite the filter's own values only when the Intent
        // carries them, so the MediaFilter defaults stay otherwise.
        if (intent.getType() != null) {
            config.filterMimeType = intent.getType();
        }
        if (intent.getStringExtra("support_media_type") != null) {
            config.filterMediaType = intent.getStringExtra("support_media_type");
        }
        // Each size limit falls back to 0 when its extra is absent.
        config.maxImageSize = intent.getLongExtra("max_size_normal_image", 0);
        config.maxGifSize = intent.getLongExtra("max_size_gif", 0);
        config.maxVideoSize = intent.getLongExtra("max_size_video", 0);
    }

    public MediaFilter getConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ab946a8a7119e2e3e18b9d4f684cbdc", 4611686018427387904L)) {
            return (MediaFilter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ab946a8a7119e2e3e18b9d4f684cbdc");
        }
        // If called before loadIntentConfig has run, this builds a filter with default values
        // instead of returning null. Later calls then reuse that same instance.
        if (config == null) {
            config = new MediaFilter(this);
        }
        return config;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public ArrayList<MediaItem> getImages() {
        return images;
    }

    public void setImages(ArrayList<MediaItem> images) {
        this.images = images;
    }

    public ArrayList<MediaItem> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<MediaItem> videos) {
        this.videos = videos;
    }

    public ArrayList<MediaItem> getGifs() {
        return gifs;
    }

    public void setGifs(ArrayList<MediaItem> gifs) {
        this.gifs = gifs;
    }


    private boolean hasStoragePermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c5589780166752f16613f82cb9ca7de", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c5589780166752f16613f82cb9ca7de");
        }
        return PermissionUtils.checkStoragePermission(this, false);
    }

    public void setTitleBarShown(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0e37e95384f000c15d48df7416d7c195", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0e37e95384f000c15d48df7416d7c195");
            return;
        }
        // Before onCreate builds the title bar, this and both setTitle overrides do nothing.
        if (titleBar != null) {
            if (visible) {
                titleBar.show();
            } else {
                titleBar.hide();
            }
        }
    }

    /**
     * Titles go to the custom title bar rather than the window title. This is why
     * MediaBucketFragment's activity.setTitle call shows in the bar.
     */
    @Override
    public void setTitle(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "4f3ace5e1c15e340d33b45ea418054f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "4f3ace5e1c15e340d33b45ea418054f3");
            return;
        }
        if (titleBar != null) {
            titleBar.setTitle(resId);
        }
    }

    @Override
    public void setTitle(CharSequence resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, "2cf87e7fa0284e3060ddd4e98103d91a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, "2cf87e7fa0284e3060ddd4e98103d91a");
            return;
        }
        if (titleBar != null) {
            titleBar.setTitle(resId);
        }
    }

    /**
     * The caller's bundle is used as the grid's arguments, after the selection limit is added to
     * it. For example, a tapped album sends bucketId and bucketName, and the grid also receives
     * limit 9 when the Intent gave none.
     */
    public void showImageGrid(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "9dad7e9dbb90273e57d52b9aa06e4f8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "9dad7e9dbb90273e57d52b9aa06e4f8e");
            return;
        }
        MediaGridFragment mediaGridFragment = new MediaGridFragment();
        bundle.putInt("limit", getConfig().maxSelectCount);
        mediaGridFragment.setArguments(bundle);
        mediaGridFragment.setMode(-1);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, mediaGridFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Same as the image grid, with the limit added to the bundle, but the grid is set to mode 5.
     */
    public void showVideoGrid(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "32454a9e39d312f1dfcd1a15a8db8411", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "32454a9e39d312f1dfcd1a15a8db8411");
            return;
        }
        MediaGridFragment mediaGridFragment = new MediaGridFragment();
        bundle.putInt("limit", getConfig().maxSelectCount);
        mediaGridFragment.setMode(5);
        mediaGridFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, mediaGridFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The grid gets no arguments, only mode -2. This grid is also the first screen that
     * showDefaultGrid installs.
     */
    public void showBucketGrid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "353793f0b615c67d3125fb1f42f9f3d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "353793f0b615c67d3125fb1f42f9f3d8");
            return;
        }
        MediaGridFragment fragment = new MediaGridFragment();
        fragment.setMode(-2);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
    }

    /**
     * Unlike the image and video grids, no limit is added to this bundle; the grid gets the bundle
     * as passed and mode 4.
     */
    public void showGifGrid(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "fafbfa396d8142a6538edd1b1bdd8f40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "fafbfa396d8142a6538edd1b1bdd8f40");
            return;
        }
        MediaGridFragment mediaGridFragment = new MediaGridFragment();
        mediaGridFragment.setMode(4);
        mediaGridFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, mediaGridFragment)
                .commitAllowingStateLoss();
    }

    private void showDefaultGrid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "136f70cec3640b3367e50eb2944e2bba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "136f70cec3640b3367e50eb2944e2bba");
            return;
        }
        showBucketGrid();
    }

    public void cancelPick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3fe680b281526403c770055ee5eeff4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3fe680b281526403c770055ee5eeff4");
            return;
        }
        // Every exit path runs through the overridden finish below, so cancelling also gets the
        // fade transition.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void finishWithResult(Intent data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "db8b3ed020587bd443b5809b1d8877cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "db8b3ed020587bd443b5809b1d8877cb");
            return;
        }
        // The caller receives data unchanged along with RESULT_OK.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88e1dd9d07b3b8039e44691868317949", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88e1dd9d07b3b8039e44691868317949");
            return;
        }
        super.finish();
        // The transition is set right after super.finish, so the fade applies to every way the
        // picker closes.
        overridePendingTransition(R.anim.xm_sdk_anim_alpha_in, R.anim.xm_sdk_anim_alpha_out);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39dbf7b9816d1e895adf00abd86b991a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39dbf7b9816d1e895adf00abd86b991a");
            return;
        }
        // Back is handled in two steps. If the tagged album list is not showing, for example while
        // a grid is open, back returns to the album list. If the album list is already showing,
        // back cancels the pick. commitAllowingStateLoss lets the swap go through even after state
        // has been saved.
        if (getSupportFragmentManager().findFragmentByTag("imageBucket") == null) {
            //back
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new MediaBucketFragment(), "imageBucket").commitAllowingStateLoss();
        } else {
            cancelPick();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef72854ba643a89258d56af977755a10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef72854ba643a89258d56af977755a10");
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c6173cdbcc0adc0d0ba41cb8602064b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c6173cdbcc0adc0d0ba41cb8602064b");
            return;
        }
        super.onDestroy();
        // The pool is only shut down if onCreate got far enough to create it. shutdown stops new
        // tasks from being accepted but lets already submitted ones finish.
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        if (PatchProxy.isSupport(new Object[]{theme}, this, changeQuickRedirect, false, "d0cb6d8b22d1ce45871edc15841063cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{theme}, this, changeQuickRedirect, false, "d0cb6d8b22d1ce45871edc15841063cc");
            return;
        }
        // Theme changes are passed to the title bar, which restyles itself.
        titleBar.onThemeChanged(theme);
    }
}
