package com.meituan.virtualdoctor.display.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.virtualdoctor.display.type.VdFloatViewType;
import com.meituan.virtualdoctor.display.widget.entry.VdEntryView;
import com.meituan.virtualdoctor.display.widget.entry.VdFloatEntryView;
import com.meituan.virtualdoctor.service.VdVirtualDoctorService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 管理自助诊断的悬浮窗：按种类加到窗口上、隐藏、释放；入口上的截图按钮截下当前页面，缩略图显示在入口上，发送按钮带着截图打开反馈页。
 */
public class FloatViewManager {
    public static ChangeQuickRedirect patchRedirect;
    /** 入口上最多显示的截图数 */
    private static final int MAX_SCREENSHOTS = 3;
    private static final FloatViewManager INSTANCE = new FloatViewManager();

    private final Map<VdFloatViewType, View> floatViews = new EnumMap<>(VdFloatViewType.class);
    private final ArrayList<String> screenshots = new ArrayList<>();
    private WeakReference<Activity> resumedActivity = new WeakReference<>(null);
    private Application trackedApplication;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumedActivity.get() == activity) {
                resumedActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static FloatViewManager getInstance() {
        return INSTANCE;
    }

    /**
     * 显示给出的悬浮窗，不给种类时显示全部；已显示的不再重复添加。
     */
    public void showFloatViews(Context context, VdFloatViewType... types) {
        Context appContext = context.getApplicationContext();
        trackActivities(context);
        if (types == null || types.length == 0) {
            types = VdFloatViewType.values();
        }
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        for (VdFloatViewType type : types) {
            View view = floatViews.get(type);
            if (view == null) {
                view = createFloatView(appContext, type, windowManager);
                floatViews.put(type, view);
            } else if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏给出的悬浮窗。remove 为 true 时从窗口上移除（下次显示重新创建），否则只是不可见。
     */
    public void hideFloatViews(boolean remove, VdFloatViewType... types) {
        if (types == null) {
            return;
        }
        for (VdFloatViewType type : types) {
            View view = floatViews.get(type);
            if (view == null) {
                continue;
            }
            if (remove) {
                floatViews.remove(type);
                removeFromWindow(view);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 诊断结束：移除所有悬浮窗，清掉截图，不再跟踪页面。
     */
    public void release() {
        hideFloatViews(true, VdFloatViewType.values());
        screenshots.clear();
        if (trackedApplication != null) {
            trackedApplication.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            trackedApplication = null;
        }
        resumedActivity = new WeakReference<>(null);
    }

    public List<String> getScreenshots() {
        return screenshots;
    }

    /**
     * 开始跟踪前台页面；给的是页面时，它就是当前页面（诊断从这一页发起）。
     */
    public void trackActivities(Context context) {
        if (trackedApplication != null) {
            return;
        }
        trackedApplication = (Application) context.getApplicationContext();
        trackedApplication.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        if (context instanceof Activity) {
            resumedActivity = new WeakReference<>((Activity) context);
        }
    }

    private View createFloatView(final Context context, VdFloatViewType type, WindowManager windowManager) {
        // 目前只有入口一种
        final VdFloatEntryView entryView = new VdFloatEntryView(context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = context.getResources().getDisplayMetrics().heightPixels / 3;
        entryView.setParams(params);
        final VdEntryView controls = entryView.getFloatView();
        controls.setImage(screenshots);
        controls.setCloseClickLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭入口即结束诊断，服务停止时释放悬浮窗
                VdVirtualDoctorService.stopVirtualDoctor(context);
            }
        });
        controls.setScreenShootClickLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = takeScreenshot(context);
                if (path != null) {
                    controls.setImage(screenshots);
                }
            }
        });
        controls.setSendClickLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 带着截图去反馈页填写问题
                VdFeedbackActivity.startFeedbackActivity(context, new ArrayList<>(screenshots), true);
            }
        });
        windowManager.addView(entryView, params);
        return entryView;
    }

    /**
     * 截下当前在前台的页面，存成 png，返回路径；没有前台页面或已有三张时返回 null。
     */
    public String takeScreenshot(Context context) {
        Activity activity = resumedActivity.get();
        if (activity == null || screenshots.size() >= MAX_SCREENSHOTS) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(context.getCacheDir(), "vd_screenshot");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + screenshots.size() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        screenshots.add(file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    private void removeFromWindow(View view) {
        WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
    }
}
