/*
 * Shows a safe-mode screen with three pulsing circles, then after three seconds switches it to one
 * of three pages: patch applied, upgrade available, or a fallback with restart and exit. onCreate
 * builds the views from SafeModeStrings and schedules a delayed check. That check tries
 * PatchLoader.applyPatch, reads the "apply_patch" preference and the upgrade info, and posts one
 * page task to the main-looper handler. Each page task stops the animation, reshapes the same
 * buttons, rebinds their listeners and logs a "mobile.launch.page" event tagged with the current
 * pageName. Click listeners relaunch, open an upgrade URL, call customer service or kill the
 * process, each reporting its own event.
 */
package com.meituan.metrics;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NetworkUtils;
import com.sankuai.mhotel.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SafeModeActivity extends Activity {
    /**
     * Every method and runnable below starts with PatchProxy.isSupport against this field. When
     * that returns true, the call is handed to PatchProxy.accessDispatch, which supplies the
     * return value where there is one, and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread even when posted
     * from the delayed check in onCreate.
     */
    private Handler handler;
    /**
     * Holds the three pulsing circle views. circleIndex points at the circle currently grown and
     * stays in 0..2 because it is advanced modulo circles.length.
     */
    private View[] circles;
    private int circleIndex;
    /**
     * The two animators are kept in fields so stopAnimations can cancel whichever is still
     * running.
     */
    private ObjectAnimator firstAnimator;
    private ObjectAnimator secondAnimator;

    private TextView noteText;
    private TextView solution1Text;
    private TextView solution2Text;
    private TextView phoneText;
    private Button restartButton;
    private Button exitButton;
    private LinearLayout circleContainer;
    /**
     * Set from LaunchMonitor.isDebug(), and it only gates one debug log in the fallback branch of
     * the delayed check.
     */
    private boolean hotFixEnabled;
    /**
     * Filled by checkUpgrade during the delayed check. first says an upgrade is needed and second
     * is the URL the upgrade listener opens; the pair itself may be null.
     */
    private Pair<Boolean, String> upgradeInfo;
    /**
     * Tag value sent with every logged event. It starts as "startup_page" and is replaced by the
     * name of whichever page task ran last.
     */
    private String pageName;

    public SafeModeActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc161f404733e4c929d5b70e572cde3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc161f404733e4c929d5b70e572cde3f");
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        // Starting at 0 means the first tick shrinks circle 0 and grows circle 1.
        circleIndex = 0;
    }

    /**
     * Reads the current theme's window attributes through the internal R.styleable.Window array,
     * then asks the hidden static ActivityInfo.isTranslucentOrFloating whether they describe a
     * translucent or floating window. Any reflection failure is printed and reported as false.
     */
    private boolean isTranslucent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f564e8a483e3d28df681846e5ef3da9e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f564e8a483e3d28df681846e5ef3da9e");
        }
        boolean isTranslucent = false;
        try {
            int[] styleable = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            TypedArray typedArray = obtainStyledAttributes(styleable);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            isTranslucent = (boolean) method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucent;
    }

    /**
     * Reaches Activity's private mActivityInfo and sets its screenOrientation to unspecified, so
     * this activity no longer requests a fixed orientation. Returns false if the field cannot be
     * read or written, true otherwise.
     */
    private boolean fixScreenOrientation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "444eb2f36f4996fde50dab534540235f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "444eb2f36f4996fde50dab534540235f");
        }
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9f123f25c27865e67ed3139d19304b24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9f123f25c27865e67ed3139d19304b24");
            return;
        }
        // The theme must be set before super.onCreate creates the window. It must also come before
        // isTranslucent, which reads its attributes from this theme.
        setTheme(R.style.SafeModeTheme_Fullscreen);
        // On API 26 the platform rejects a fixed orientation for a translucent or floating
        // activity inside Activity.onCreate. The orientation is therefore cleared before
        // super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            fixScreenOrientation();
        }
        super.onCreate(savedInstanceState);
        // The layout id comes from the metrics manager, so every view id looked up below must
        // exist in whatever layout it returns.
        int layout = LaunchMonitor.getInstance().getMetricsManager().getLayoutResId();
        setContentView(layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Loading must finish before the setText calls below, because they read the static
        // SafeModeStrings fields this fills.
        SafeModeStrings.loadStrings(
                LaunchMonitor.getInstance().getApplication(),
                LaunchMonitor.getInstance().getMetricsManager().getXmlResId());

        hotFixEnabled = LaunchMonitor.getInstance().isDebug();

        circles = new View[]{
                findViewById(R.id.safe_mode_circle1),
                findViewById(R.id.safe_mode_circle2),
                findViewById(R.id.safe_mode_circle3)};
        TextView modeText = findViewById(R.id.safe_mode_text);
        modeText.setText(SafeModeStrings.mode);
        noteText = findViewById(R.id.safe_mode_note);
        noteText.setText(SafeModeStrings.tryFix);
        solution1Text = findViewById(R.id.safe_mode_solution1);
        solution1Text.setText(SafeModeStrings.solution1);
        solution2Text = findViewById(R.id.safe_mode_solution2);
        solution2Text.setText(SafeModeStrings.solution2);
        phoneText = findViewById(R.id.safe_mode_text_phone);
        phoneText.setText(SafeModeStrings.customerServicePhone);
        restartButton = findViewById(R.id.safe_mode_btn_restart);
        restartButton.setText(SafeModeStrings.restartApp);
        exitButton = findViewById(R.id.safe_mode_btn_exit);
        exitButton.setText(SafeModeStrings.exitText);
        circleContainer = findViewById(R.id.safe_mode_circle_container);

        // Until the delayed check picks a page, only the mode text, note, phone number and pulsing
        // circles are visible.
        solution1Text.setVisibility(View.GONE);
        solution2Text.setVisibility(View.GONE);
        restartButton.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);

        // These bindings are defaults; each page task rebinds the buttons to match its own layout.
        restartButton.setOnClickListener(restartListener);
        exitButton.setOnClickListener(exitListener);
        phoneText.setOnClickListener(callServiceListener);

        HashMap<String, String> tags = new HashMap<>();
        pageName = "startup_page";
        tags.put("page_name", pageName);
        logEvent("mobile.launch.page", tags);

        startCircleAnimation();

        // The decision runs 3000 ms later. Its results are applied by posting page tasks to the
        // main-looper handler. If anything throws, the stack trace goes to logDebug, no page task
        // is posted and the circles keep pulsing.
        BlockChecker.postDelayedSafe(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "207ddc937ac6b37192f4746f53b65d3a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "207ddc937ac6b37192f4746f53b65d3a");
                    return;
                }
                try {
                    // Network state is checked once here and reused for both the patch attempt and
                    // the upgrade branch.
                    boolean available = hasNetwork();
                    boolean triedHotfix = tryHotFix(available);
                    // The preference is read with a default of 0, and only the value 1 together
                    // with triedHotfix counts as a patch that applied. For example, tryHotFix
                    // returning true with a stored 0 still falls through to the upgrade check.
                    int patchResult = LaunchMonitor.getInstance().getMetricsManager().getStore().getPreferences().getInt("apply_patch", 0);
                    if (triedHotfix && patchResult == 1) {
                        // tryFix already finished, and it seems succeeded, then fixup
                        handler.post(fixupPageTask);
                        logDebug("成功应用补丁 进入引导页");
                    } else {
                        // dynamic fix not suitable
                        // 判断是否需要升级
                        upgradeInfo = LaunchMonitor.getInstance().getMetricsManager().checkUpgrade();
                        if (available
                                && upgradeInfo != null
                                && upgradeInfo.first) {
                            // has internet and
                            // need to upgrade a new version
                            handler.post(upgradePageTask);
                            logDebug("没有应用补丁 有新版本 进入引导页");
                        } else {
                            // no network or no new version available
                            // go leftFlowPageTask
                            handler.post(leftFlowPageTask);
                            if (hotFixEnabled) {
                                logDebug((available ? "没有新版本" : "没网") + " 进入引导页");
                            }
                        }
                    }
                } catch (final Throwable e) {
                    logDebug(Log.getStackTraceString(e));
                }
            }
        }, 3000);
    }

    /**
     * Delegates to NetworkUtils with the monitored Application rather than this activity as
     * context.
     */
    private boolean hasNetwork() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3ad022b80d8d803a4577a8c82189fb9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3ad022b80d8d803a4577a8c82189fb9");
        }
        return NetworkUtils.isNetworkAvailable(LaunchMonitor.getInstance().getApplication());
    }

    /**
     * Returns true only when applyPatch was reached and returned without throwing. The two cases
     * that skip it are a recent finished launch status and no network; any throwable is printed
     * and yields false.
     */
    private boolean tryHotFix(boolean available) {
        if (PatchProxy.isSupport(new Object[]{new Byte(available ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6a3548eff95885273fa920299e1e3c0c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Byte(available ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6a3548eff95885273fa920299e1e3c0c");
        }
        try {
            logDebug("checkAndHotFix");
            boolean shouldTryHotfix = true;
            LaunchMonitor.Status status = LaunchMonitor.getInstance().getStatus();
            long currentTimestamp = System.currentTimeMillis();
            // 30 * 60 * 1000 is 1,800,000 ms. A finished status stamped 10 minutes ago gives
            // 600,000 < 1,800,000, so the patch is skipped. An unfinished status ignores the time
            // window entirely.
            if (status.finished && currentTimestamp - status.timestamp < 30 * 60 * 1000) {
                shouldTryHotfix = false;
                logDebug("< 30min, skip hotfix");
            }
            if (shouldTryHotfix) {
                if (available) {
                    logDebug("start hotfix");
                    // true only means the attempt ran. Whether the patch actually took effect is
                    // read by the caller from the "apply_patch" preference.
                    PatchLoader.applyPatch();
                    return true;
                } else {
                    logDebug("no network");
                }
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Relaunches the app. Any throwable along the way shows the hotfixFailure toast instead.
     */
    private View.OnClickListener restartListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "eebfe83637693e9114a61e81906300c4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "eebfe83637693e9114a61e81906300c4");
                return;
            }
            try {
                // The metrics manager is reset before the relaunch starts.
                LaunchMonitor.getInstance().getMetricsManager().reset();
                Intent intent = new Intent();
                // The target activity is the class named by the metrics manager's getUuid(),
                // looked up inside this package.
                intent.setClassName(SafeModeActivity.this, LaunchMonitor.getInstance().getMetricsManager().getUuid());
                // CLEAR_TOP with NEW_TASK brings the target to the top of a task instead of
                // stacking it on this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(getPackageName());
                intent.setExtrasClassLoader(getClassLoader());

                // This screen finishes before the new activity starts.
                // overridePendingTransition(0, 0) suppresses the switch animation. The click event
                // is logged only once these calls have returned without throwing.
                finish();
                startActivity(intent);
                overridePendingTransition(0, 0);

                HashMap<String, String> tags = new HashMap<>();
                tags.put("page_name", pageName);
                logEvent("mobile.launch.click.launch", tags);
            } catch (Throwable e) {
                Toast.makeText(SafeModeActivity.this, SafeModeStrings.hotfixFailure, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "445eae1159b16c11c597dc1d7690d920", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "445eae1159b16c11c597dc1d7690d920");
                return;
            }
            try {
                CountDownLatch countDownLatch = null;
                // Only with network does the exit wait for the click event upload. The process is
                // killed once the latch is released or after 2 seconds. Without network it is killed at once.
                if (hasNetwork()) {
                    // has network
                    countDownLatch = new CountDownLatch(1);
                    HashMap<String, String> tags = new HashMap<>();
                    tags.put("page_name", pageName);
                    logEventAndWait("mobile.launch.click.exit", tags, countDownLatch);
                }
                if (countDownLatch != null) {
                    countDownLatch.await(2, TimeUnit.SECONDS);
                }
                // killProcess ends the app without finishing this activity. If await is
                // interrupted, the exception is caught below and the kill is skipped.
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Does nothing when upgradeInfo or its URL is null or empty: no event is logged and the screen
     * stays open. Otherwise the integer from openUrl is sent as the "result" tag. The listener
     * then waits up to 2 seconds for the upload and finishes this activity.
     */
    private View.OnClickListener upgradeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8bd8c4f240c86a37db239e6d29eaf6d6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8bd8c4f240c86a37db239e6d29eaf6d6");
                return;
            }
            CountDownLatch countDownLatch = new CountDownLatch(1);
            Application application = LaunchMonitor.getInstance().getApplication();
            HashMap<String, String> tags = new HashMap<>();
            tags.put("page_name", pageName);

            String url = null;
            if (upgradeInfo != null && !TextUtils.isEmpty(upgradeInfo.second)) {
                url = upgradeInfo.second;
            }
            if (url != null) {
                int result = LoginActions.openUrl(application, url);
                tags.put("result", String.valueOf(result));
                logEventAndWait("mobile.launch.click.upgrade", tags, countDownLatch);
                try {
                    countDownLatch.await(2, TimeUnit.SECONDS);
                } catch (Throwable ignore) {
                }
                finish();
            }
        }
    };

    /**
     * Dials the same number shown in phoneText through LoginActions.callPhone, then logs the click
     * without waiting for the upload.
     */
    private View.OnClickListener callServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "de06a489326ab7af265ed2aa2dc8ee4a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "de06a489326ab7af265ed2aa2dc8ee4a");
                return;
            }
            Application application = LaunchMonitor.getInstance().getApplication();
            LoginActions.callPhone(application, SafeModeStrings.customerServicePhone);
            HashMap<String, String> tags = new HashMap<>();
            tags.put("page_name", pageName);
            logEvent("mobile.launch.click.call_custom_service", tags);
        }
    };

    /**
     * The first tick runs through the handler, so it happens on the main thread after onCreate
     * returns.
     */
    private void startCircleAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab5f702c8618939a18a765d14d1ddc90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab5f702c8618939a18a765d14d1ddc90");
            return;
        }
        handler.post(circleAnimationTask);
    }

    /**
     * Each tick shrinks the current circle back to scale 1 and grows the next one to 1.3. Tick 1
     * shrinks circle 0 and grows circle 1; the next tick shrinks 1 and grows 2; the one after
     * shrinks 2 and grows 0.
     */
    private Runnable circleAnimationTask = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a1ac287644b9a7bb927294b3b0dba03", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a1ac287644b9a7bb927294b3b0dba03");
                return;
            }
            try {
                firstAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        circles[circleIndex],
                        PropertyValuesHolder.ofFloat("scaleX", 1), PropertyValuesHolder.ofFloat("scaleY", 1));
                firstAnimator.setDuration(500);
                firstAnimator.start();

                // The modulo wraps index 2 back to 0, keeping circleIndex inside the array.
                circleIndex = (circleIndex + 1) % circles.length;
                secondAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        circles[circleIndex],
                        PropertyValuesHolder.ofFloat("scaleX", 1.3f), PropertyValuesHolder.ofFloat("scaleY", 1.3f));
                secondAnimator.setDuration(500);
                secondAnimator.start();

                // The task reschedules itself every 1000 ms, and each 500 ms animation ends before
                // the next tick. A throwable prints and stops the rescheduling.
                handler.postDelayed(this, 1000);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Removing the pending tick first keeps any new animators from starting after the cancels.
     * Cancelled circles stay at whatever scale they had reached.
     */
    private void stopAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0133532457e1eddf9a762fc0bedde879", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0133532457e1eddf9a762fc0bedde879");
            return;
        }
        try {
            handler.removeCallbacks(circleAnimationTask);
            if (firstAnimator != null && firstAnimator.isRunning()) {
                firstAnimator.cancel();
            }
            if (secondAnimator != null && secondAnimator.isRunning()) {
                secondAnimator.cancel();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Patch page: only the restart button is shown, with the hasFix note, and the page is logged
     * as "try_fixup_page".
     */
    private Runnable fixupPageTask = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1eb8b4d023f6580fef79024bda1cd46", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1eb8b4d023f6580fef79024bda1cd46");
                return;
            }
            try {
                stopAnimations();

                circleContainer.setVisibility(View.GONE);
                restartButton.setVisibility(View.VISIBLE);

                noteText.setText(SafeModeStrings.hasFix);
                restartButton.setText(SafeModeStrings.restartApp);
                restartButton.setOnClickListener(restartListener);
                pageName = "try_fixup_page";
                HashMap<String, String> tags = new HashMap<>();
                tags.put("page_name", pageName);
                logEvent("mobile.launch.page", tags);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Upgrade page: the restart button becomes "to upgrade" wired to upgradeListener, and the exit
     * button becomes a restart button wired to restartListener. Both solution texts stay hidden.
     */
    private Runnable upgradePageTask = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20cc975e96612673626b98562bd098f2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20cc975e96612673626b98562bd098f2");
                return;
            }
            try {
                stopAnimations();

                noteText.setText(SafeModeStrings.needUpgrade);

                circleContainer.setVisibility(View.GONE);
                restartButton.setVisibility(View.VISIBLE);
                exitButton.setVisibility(View.VISIBLE);

                restartButton.setText(SafeModeStrings.toUpgrade);
                restartButton.setOnClickListener(upgradeListener);
                exitButton.setText(SafeModeStrings.restartApp);
                exitButton.setOnClickListener(restartListener);
                pageName = "upgrade_page";
                HashMap<String, String> tags = new HashMap<>();
                tags.put("page_name", pageName);
                logEvent("mobile.launch.page", tags);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fallback page: both solution texts and both buttons are shown, and the buttons are rebound
     * to their original restart and exit listeners in case another page changed them.
     */
    private Runnable leftFlowPageTask = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "393f0920ed136526d7489f471fb940a4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "393f0920ed136526d7489f471fb940a4");
                return;
            }
            try {
                stopAnimations();

                noteText.setText(SafeModeStrings.hasClean);

                circleContainer.setVisibility(View.GONE);
                solution1Text.setVisibility(View.VISIBLE);
                solution2Text.setVisibility(View.VISIBLE);
                restartButton.setVisibility(View.VISIBLE);
                exitButton.setVisibility(View.VISIBLE);

                restartButton.setOnClickListener(restartListener);
                exitButton.setOnClickListener(exitListener);
                pageName = "left_flow_page";
                HashMap<String, String> tags = new HashMap<>();
                tags.put("page_name", pageName);
                logEvent("mobile.launch.page", tags);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fire-and-forget form that passes a null latch, so no caller waits for the upload.
     */
    private void logEvent(String eventName, HashMap<String, String> tags) {
        if (PatchProxy.isSupport(new Object[]{eventName, tags}, this, changeQuickRedirect, false, "4572ed529ef6f87ac3bb2d9ec359e254", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventName, tags}, this, changeQuickRedirect, false, "4572ed529ef6f87ac3bb2d9ec359e254");
            return;
        }
        logEventAndWait(eventName, tags, null);
    }

    /**
     * A null or empty eventName returns before uploading, so a passed latch is never counted down
     * and any wait on it runs to its timeout. Otherwise the upload runs through
     * BlockChecker.runSafely with the latch handed to the store's upload.
     */
    private void logEventAndWait(final String eventName, final HashMap<String, String> tags, final CountDownLatch countDownLatch) {
        if (PatchProxy.isSupport(new Object[]{eventName, tags, countDownLatch}, this, changeQuickRedirect, false, "92f963823fe2e973d02b355444c729fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventName, tags, countDownLatch}, this, changeQuickRedirect, false, "92f963823fe2e973d02b355444c729fd");
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        BlockChecker.runSafely(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54befb70f9b8c7a353efa8d25507d31f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54befb70f9b8c7a353efa8d25507d31f");
                    return;
                }
                LaunchMonitor.getInstance().getMetricsManager().getStore().upload(eventName, 0, tags, countDownLatch);
            }
        });
    }

    /**
     * Writes to standard output with a fixed prefix on every call, independent of hotFixEnabled.
     */
    private void logDebug(String log) {
        if (PatchProxy.isSupport(new Object[]{log}, this, changeQuickRedirect, false, "3d81636131a98d9464cf1ca4d86aedd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{log}, this, changeQuickRedirect, false, "3d81636131a98d9464cf1ca4d86aedd3");
            return;
        }
        System.out.println("LD SafeMode:\t" + log);
    }
}
