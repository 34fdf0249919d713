package com.sankuai.mhotel.start;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part for the app under Robolectric: starts the launcher named in the manifest, follows the
 * activities the app starts (task stack, launch modes, results), and acts as a person on the phone (open, type,
 * tap, back, wait). After each step it writes what the screen shows to target/start/ (NN-step.txt: view tree;
 * NN-step.png: drawn through native graphics).
 */
public class Phone {

    /** One activity of the task, as the system keeps it. */
    static class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        final Entry caller;
        final int requestCode;
        /** 1 created, 2 started (or paused), 3 resumed, 4 stopped */
        int state;

        Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode) {
            this.controller = controller;
            this.activity = controller.get();
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /**
     * Android calls Application.onCreate through the Instrumentation that ActivityThread holds by then, which the
     * app may have put in place in attachBaseContext; Robolectric calls the one it made. This sends the call
     * down the app's chain, as the system does (use with {@code @Config(shadows = Phone.SystemInstrumentation.class)}).
     */
    @Implements(Instrumentation.class)
    public static class SystemInstrumentation extends ShadowInstrumentation {
        private static boolean inChain;

        @Implementation
        protected Instrumentation.ActivityResult execStartActivity(android.content.Context who, android.os.IBinder contextThread,
                android.os.IBinder token, Activity target, Intent intent, int requestCode, android.os.Bundle options) {
            declared(who, intent);
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }

        @Implementation
        protected Instrumentation.ActivityResult execStartActivity(android.content.Context who, android.os.IBinder contextThread,
                android.os.IBinder token, String target, Intent intent, int requestCode, android.os.Bundle options) {
            declared(who, intent);
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }

        /** Android refuses an explicit intent to an activity the manifest does not declare. */
        private static void declared(android.content.Context who, Intent intent) {
            ComponentName c = intent.getComponent();
            if (c == null) {
                return;
            }
            try {
                who.getPackageManager().getActivityInfo(c, 0);
            } catch (Exception e) {
                if (who.getPackageManager().resolveActivity(intent, 0) == null) {
                    throw new android.content.ActivityNotFoundException("Unable to find explicit activity class "
                            + c.toShortString() + "; have you declared this activity in your AndroidManifest.xml?");
                }
            }
        }

        @Implementation
        protected void callApplicationOnCreate(Application app) {
            Instrumentation current = ActivityThread.currentActivityThread().getInstrumentation();
            if (inChain || current == null || current == realObject) {
                app.onCreate();
                return;
            }
            inChain = true;
            try {
                current.callApplicationOnCreate(app);
            } finally {
                inChain = false;
            }
        }
    }

    /**
     * Robolectric's own TabHost shadow puts each tab's indicator into the TabHost itself, over the whole screen;
     * on a phone the indicators sit in the TabWidget. With this shadow (robolectric.properties) TabHost runs as Android's.
     */
    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    /** Its tab spec, as Android's (Robolectric's keeps the indicator where TabHost does not look for it). */
    @Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    private final List<Entry> stack = new ArrayList<>();
    private final java.util.Map<String, ServiceController<?>> services = new java.util.HashMap<>();
    private int serviceStarts;
    private final File out;
    private final long settleMs = Long.getLong("start.settle", 2000);
    private final StringBuilder events = new StringBuilder();
    private int step;
    private String lastToast;

    public Phone(File out) {
        this.out = out;
        out.mkdirs();
        for (File f : out.listFiles()) {
            f.delete();
        }
        // a phone gives each app a native library folder, the host none; React Native's SoLoader reads it when the
        // engine the app prepares after its start comes up
        if (app().getApplicationInfo().nativeLibraryDir == null) {
            app().getApplicationInfo().nativeLibraryDir = app().getCacheDir().getAbsolutePath();
        }
        try {
            dropNetworkClients();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    public String topName() {
        Activity a = top();
        return a == null ? "(none)" : a.getClass().getName();
    }

    // ---------------- a person's steps ----------------

    /** Taps the app's icon: the MAIN/LAUNCHER activity of the manifest. */
    public String launch() {
        return act("launch", () -> {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app().getPackageName());
            List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
            }
            main.setPackage(null);
            main.setComponent(new ComponentName(app().getPackageName(), found.get(0).activityInfo.name));
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(main, null, -1);
        });
    }

    /**
     * Opens a link (imhotel://..., http...) or a named activity (full class name, name relative to the
     * package, or the simple name of an activity in the manifest), as another app would: through startActivity
     * of the screen shown. Extras: key=value words after the name.
     */
    public String open(String target, String... extras) {
        return act("open " + target, () -> {
            Intent intent;
            if (target.contains("://")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            } else {
                intent = new Intent().setClassName(app().getPackageName(), activityName(target));
            }
            for (String e : extras) {
                int eq = e.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(e.substring(0, eq), e.substring(eq + 1));
                }
            }
            Activity a = top();
            if (a != null) {
                a.startActivity(intent);
            } else {
                app().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    /**
     * Types text into the view with that id name (into the first EditText inside it, for a compound field).
     * A field a person can't see (nothing shown, zero size, off the window) fails the step: {@link Refused}.
     */
    public String type(String idName, String text) {
        return act("type " + idName + " " + text, () -> {
            View v = reachable(idName);
            EditText edit = v instanceof EditText ? (EditText) v : firstEditText(v);
            if (edit == null) {
                throw new IllegalStateException("#" + idName + " is a " + v.getClass().getName() + " with no text field");
            }
            if (edit != v) {
                onScreen(edit, idName);
            }
            edit.requestFocus();
            edit.setText(text);
            edit.setSelection(edit.getText().length());
        });
    }

    /**
     * Taps the view with that id name, or, given "text" in quotes, the view showing that text. A view a person
     * can't touch (nothing shown, zero size, its middle off the window) fails the step: {@link Refused}.
     */
    public String tap(String what) {
        return act("tap " + what, () -> tapView(reachable(what)));
    }

    /** A step a person can't take: the view isn't on the screen. It fails the test, with the screen as it was. */
    public static class Refused extends AssertionError {
        Refused(String message) {
            super(message);
        }
    }

    /** Presses the back key. */
    public String back() {
        return act("back", () -> {
            View root = topWindow();
            boolean handled = false;
            if (root != null) {
                long now = SystemClock.uptimeMillis();
                handled = root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                handled |= root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
            }
            if (!handled && top() != null) {
                top().onBackPressed();
            }
        });
    }

    /** Waits (the main looper and the app's background work go on for that long). */
    public String await(long ms) {
        return act("wait " + ms, () -> settle(ms));
    }

    // ---------------- the host ----------------

    private interface Action {
        void run() throws Exception;
    }

    /** Runs one step, lets the app settle, follows the activities it started and writes the screen. */
    private String act(String name, Action action) {
        step++;
        String error = null;
        Refused refused = null;
        try {
            action.run();
            settle(settleMs);
        } catch (Refused r) {
            refused = r;
            error = "REFUSED: " + r.getMessage();
        } catch (Throwable t) {
            error = stackText(t);
            try {
                settle(200);
            } catch (Throwable again) {
                error += "\nwhile settling: " + stackText(again);
            }
        }
        String screen = writeScreen(name, error);
        if (refused != null) {
            throw new Refused(name + ": " + refused.getMessage() + "\n" + screen);
        }
        return screen;
    }

    /** Lets time pass on the main looper in real time, following started and finished activities. */
    void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // a busy machine makes each round take longer than the 20 ms it moves the app's clock: the clock still moves
        // at least three quarters of the step (as on an idle machine; a short toast the step brought up is still shown)
        long advanced = 0;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            advanced += 20;
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end || advanced < ms * 3 / 4);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Starts each activity the app asked for and takes finished ones off the stack. */
    private void follow() {
        for (int guard = 0; guard < 20; guard++) {
            boolean changed = runStartedServices();
            for (Object[] started : takeStarted()) {
                Intent intent = (Intent) started[0];
                int requestCode = (Integer) started[1];
                startActivity(intent, top() == null ? null : stack.get(stack.size() - 1), requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity.isFinishing() || stack.get(i).activity.isDestroyed()) {
                    finishEntry(stack.get(i));
                    changed = true;
                }
            }
            if (!stack.isEmpty() && stack.get(stack.size() - 1).state != 3) {
                Entry e = stack.get(stack.size() - 1);
                if (e.state == 4) {
                    e.controller.restart();
                } else if (e.state == 1) {
                    e.controller.start().postCreate(null);
                }
                e.controller.resume().visible().topActivityResumed(true).windowFocusChanged(true);
                e.state = 3;
                changed = true;
            }
            if (!changed) {
                return;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The system's part of startActivity: resolves the intent and runs the launch mode and flags. */
    private void startActivity(Intent intent, Entry caller, int requestCode) {
        String className = resolve(intent);
        if (className == null) {
            event("left the app (no activity of the app takes it): " + intent);
            return;
        }
        if (activityInfo(className) == null) {
            event("ActivityNotFound: " + className + " is not declared in the manifest: " + intent);
            return;
        }
        event("start " + className + " " + intent);
        int flags = intent.getFlags();
        ActivityInfo info = activityInfo(className);
        int mode = info == null ? ActivityInfo.LAUNCH_MULTIPLE : info.launchMode;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) {
                finishEntry(stack.get(stack.size() - 1));
            }
        }
        Entry existing = null;
        for (Entry e : stack) {
            if (e.activity.getClass().getName().equals(className)) {
                existing = e;
            }
        }
        boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        if (existing != null && (clearTop || (singleTop && existing == stack.get(stack.size() - 1)))) {
            while (stack.get(stack.size() - 1) != existing) {
                finishEntry(stack.get(stack.size() - 1));
            }
            if (singleTop || mode != ActivityInfo.LAUNCH_MULTIPLE) {
                if (existing.state == 3) {
                    existing.controller.pause();
                    existing.state = 2;
                }
                existing.controller.newIntent(intent);
                return;
            }
            finishEntry(existing);
        }
        Activity activity;
        try {
            Instrumentation inst = ActivityThread.currentActivityThread().getInstrumentation();
            if (intent.getComponent() == null) {
                intent.setComponent(new ComponentName(app().getPackageName(), className));
            }
            activity = inst.newActivity(app().getClassLoader(), className, intent);
        } catch (ClassNotFoundException e) {
            event("NOT IN THE BUILD: " + className + " (named in the manifest, class not compiled)");
            return;
        } catch (Exception e) {
            throw new RuntimeException("newActivity " + className, e);
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.state == 3) {
            below.controller.pause();
            below.state = 2;
        }
        Entry entry = new Entry(ActivityController.of(activity, intent), caller, requestCode);
        stack.add(entry);
        entry.controller.create();
        entry.state = 1;
        if (!activity.isFinishing()) {
            entry.controller.start().postCreate(null).resume().visible().topActivityResumed(true).windowFocusChanged(true);
            entry.state = 3;
        }
        if (below != null && below.state == 2 && !activity.isFinishing()) {
            below.controller.saveInstanceState(new android.os.Bundle()).stop();
            below.state = 4;
        }
    }

    /** Destroys the activity, gives its result to the one that started it for a result. */
    private void finishEntry(Entry e) {
        if (!stack.remove(e)) {
            return;
        }
        event("finish " + e.activity.getClass().getName());
        try {
            if (e.state == 3) {
                e.controller.pause();
            }
            if (e.state == 2 || e.state == 3) {
                e.controller.stop();
            }
            e.controller.destroy();
        } catch (Throwable t) {
            event("destroy " + e.activity.getClass().getName() + " threw " + t);
        }
        if (e.requestCode >= 0 && e.caller != null && stack.contains(e.caller)) {
            try {
                Method dispatch = Activity.class.getDeclaredMethod("dispatchActivityResult",
                        String.class, int.class, int.class, Intent.class, String.class);
                dispatch.setAccessible(true);
                dispatch.invoke(e.caller.activity, null, e.requestCode,
                        Shadows.shadowOf(e.activity).getResultCode(), Shadows.shadowOf(e.activity).getResultIntent(),
                        "ActivityResult");
            } catch (Throwable t) {
                event("result to " + e.caller.activity.getClass().getName() + " threw " + t);
            }
        }
    }

    /** The intents the app passed to startActivity since the last look, oldest first, with request codes. */
    /** Services the app started and the manifest declares, as a phone runs them: created once, one onStartCommand a start. */
    private boolean runStartedServices() {
        boolean changed = false;
        List<Object> seen = new ArrayList<>();
        Instrumentation current = ActivityThread.currentActivityThread().getInstrumentation();
        for (Instrumentation i = current; i != null && !seen.contains(Shadow.extract(i)); i = nextInChain(i)) {
            Object shadow = Shadow.extract(i);
            seen.add(shadow);
            try {
                Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedService");
                next.setAccessible(true);
                Intent intent;
                while ((intent = (Intent) next.invoke(shadow)) != null) {
                    changed = true;
                    ComponentName name = intent.getComponent();
                    try {
                        app().getPackageManager().getServiceInfo(name, 0);
                    } catch (Exception notDeclared) {
                        event("service not in the manifest: " + intent);
                        continue;
                    }
                    ServiceController<?> service = services.get(name.getClassName());
                    if (service == null) {
                        event("start service " + name.getClassName());
                        service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(android.app.Service.class), intent).create();
                        services.put(name.getClassName(), service);
                    }
                    service.withIntent(intent).startCommand(0, ++serviceStarts);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return changed;
    }

    private List<Object[]> takeStarted() {
        List<Object[]> taken = new ArrayList<>();
        List<Instrumentation> chain = new ArrayList<>();
        Instrumentation current = ActivityThread.currentActivityThread().getInstrumentation();
        // a hook chain put in the system's place hands calls on to the instrumentation it replaced
        for (Instrumentation i = current; i != null && !chain.contains(i); i = nextInChain(i)) {
            chain.add(i);
        }
        List<Object> seen = new ArrayList<>();
        for (Instrumentation i : chain) {
            Object shadow = Shadow.extract(i);
            if (seen.contains(shadow)) {
                continue;
            }
            seen.add(shadow);
            try {
                Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
                Method plain = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivity");
                next.setAccessible(true);
                plain.setAccessible(true);
                List<Object[]> fromThis = new ArrayList<>();
                Object r;
                while ((r = next.invoke(shadow)) != null) {
                    plain.invoke(shadow);
                    Field intent = r.getClass().getField("intent");
                    Field code = r.getClass().getField("requestCode");
                    fromThis.add(0, new Object[]{intent.get(r), code.get(r)});
                }
                taken.addAll(fromThis);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return taken;
    }

    /**
     * Puts the system's Instrumentation back where an app's hook chain replaced it, as the process ends;
     * Robolectric finishes the one ActivityThread holds after the test (call it from @After).
     */
    public static void restoreSystemInstrumentation() {
        Instrumentation tail = ActivityThread.currentActivityThread().getInstrumentation();
        for (Instrumentation next = tail; next != null; next = nextInChain(next)) {
            tail = next;
        }
        try {
            Field field = ActivityThread.class.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            field.set(ActivityThread.currentActivityThread(), tail);
            // the process ends: the stores it kept in memory go with it (the next test's app reads its own storage)
            Field store = Class.forName("com.meituan.epassport.base.datastore.EPassportPersistUtil").getDeclaredField("sAccountStore");
            store.setAccessible(true);
            store.set(null, null);
            Field centers = Class.forName("com.meituan.android.cipstorage.CIPStorageCenter").getDeclaredField("centers");
            centers.setAccessible(true);
            ((java.util.Map<?, ?>) centers.get(null)).clear();
            dropNetworkClients();
            // the pop-up queue lives in the process too: its layers and the app it watched go with it
            Object layers = Class.forName("com.sankuai.floatinglayer.FloatingLayerManager").getMethod("getInstance").invoke(null);
            for (String name : new String[] {"globalItems", "localItems", "lifecycleRegistered", "currentActivityRef"}) {
                Field f = layers.getClass().getDeclaredField(name);
                f.setAccessible(true);
                Object value = f.get(layers);
                if (value instanceof java.util.Collection) {
                    ((java.util.Collection<?>) value).clear();
                } else if (value instanceof java.util.Map) {
                    ((java.util.Map<?, ?>) value).clear();
                } else {
                    f.set(layers, f.getType() == boolean.class ? (Object) false : null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The app's network clients (ApiClientHub) live in the process, with a response cache in the storage of the
     * phone that built them: a new phone (or the process ending) drops them, so no test reads answers cached on
     * another.
     */
    private static void dropNetworkClients() throws ReflectiveOperationException {
        Field f = Class.forName("com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub").getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static Instrumentation nextInChain(Instrumentation i) {
        for (Class<?> c = i.getClass(); c != null && c != Instrumentation.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Instrumentation.class.isAssignableFrom(f.getType())) {
                    try {
                        f.setAccessible(true);
                        Object next = f.get(i);
                        if (next != null) {
                            return (Instrumentation) next;
                        }
                    } catch (ReflectiveOperationException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private String resolve(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo ri = app().getPackageManager().resolveActivity(intent, 0);
        if (ri == null || ri.activityInfo == null || !app().getPackageName().equals(ri.activityInfo.packageName)) {
            return null;
        }
        return ri.activityInfo.name;
    }

    private ActivityInfo activityInfo(String className) {
        try {
            return app().getPackageManager().getActivityInfo(new ComponentName(app().getPackageName(), className), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** A class name for what a person calls a screen: full name, ".relative" name or simple name in the manifest. */
    String activityName(String name) throws Exception {
        String pkg = app().getPackageName();
        if (name.startsWith(".")) {
            return pkg + name;
        }
        if (name.contains(".")) {
            return name;
        }
        for (ActivityInfo a : app().getPackageManager().getPackageInfo(pkg, android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            if (a.name.endsWith("." + name)) {
                return a.name;
            }
        }
        throw new IllegalArgumentException("no activity named " + name + " in the manifest");
    }

    // ---------------- the screen ----------------

    /** The shown root views of the windows, bottom first (activity, then dialogs, popups). */
    @SuppressWarnings("unchecked")
    List<View> windows() {
        List<View> shown = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View v : new ArrayList<>((List<View>) views.get(instance))) {
                if (v.getVisibility() == View.VISIBLE && v.getWindowToken() != null) {
                    shown.add(v);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return shown;
    }

    private View topWindow() {
        List<View> w = windows();
        return w.isEmpty() ? (top() == null ? null : top().getWindow().getDecorView()) : w.get(w.size() - 1);
    }

    /** The shown view with that id name (or "text"), topmost window first. */
    View find(String what) {
        boolean byText = what.length() > 1 && what.startsWith("\"") && what.endsWith("\"");
        String key = byText ? what.substring(1, what.length() - 1) : what;
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            View v = find(w.get(i), key, byText);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalStateException("nothing shown " + (byText ? "with text " : "with id ") + what);
    }

    private View find(View v, String key, boolean byText) {
        if (!v.isShown()) {
            return null;
        }
        if (byText ? v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()))
                : key.equals(idName(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), key, byText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText firstEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The shown view a person can reach: found, of non-zero size, its middle inside its window and the display. */
    View reachable(String what) {
        boolean byText = what.length() > 1 && what.startsWith("\"") && what.endsWith("\"");
        String key = byText ? what.substring(1, what.length() - 1) : what;
        List<View> found = new ArrayList<>();
        List<View> w = windows();
        // the topmost window that shows it: a window below (an activity under another) takes no finger
        for (int i = w.size() - 1; i >= 0 && found.isEmpty(); i--) {
            findAll(w.get(i), key, byText, found);
        }
        if (found.isEmpty()) {
            throw new Refused("nothing shown " + (byText ? "with text " : "with id ") + what);
        }
        // the same id shows on several pages or rows: a person taps the one on the screen
        Refused first = null;
        for (View v : found) {
            try {
                onScreen(v, what);
                return v;
            } catch (Refused r) {
                first = first == null ? r : first;
            }
        }
        throw first;
    }

    private void findAll(View v, String key, boolean byText, List<View> found) {
        if (!v.isShown()) {
            return;
        }
        if (byText ? v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()))
                : key.equals(idName(v))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                findAll(g.getChildAt(i), key, byText, found);
            }
        }
    }

    private void onScreen(View v, String what) {
        String name = v.getClass().getSimpleName() + (idName(v) == null ? "" : " #" + idName(v)) + " (" + what + ")";
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            throw new Refused(name + " is " + v.getWidth() + "x" + v.getHeight() + " px: nothing a person can touch");
        }
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        android.util.DisplayMetrics dm = app().getResources().getDisplayMetrics();
        android.graphics.Rect visible = new android.graphics.Rect();
        // the part of the view its parents and its window leave shown, in the window's coordinates
        boolean any = v.getGlobalVisibleRect(visible);
        if (x < 0 || y < 0 || x >= Math.min(root.getWidth(), dm.widthPixels) || y >= Math.min(root.getHeight(), dm.heightPixels)
                || !any || !visible.contains((int) x, (int) y)) {
            throw new Refused(name + " has its middle at (" + (int) x + "," + (int) y + "), outside the visible part of its window ("
                    + root.getWidth() + "x" + root.getHeight() + (any ? ", the view shows " + visible.toShortString() : ", the view shows nothing") + ")");
        }
    }

    /**
     * A finger on the middle of the view (on screen: see {@link #reachable}); a view that takes no touch there gets
     * the click of the list item or clickable view it lies in.
     */
    private void tapView(View v) {
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        boolean touched = root.dispatchTouchEvent(down);
        touched &= root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        if (touched) {
            return;
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (c.isClickable() || c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "0x" + Integer.toHexString(v.getId());
        }
    }

    /** What the screen shows, as text: one line per view (class, #id, "text", state). */
    public String screenText() {
        StringBuilder sb = new StringBuilder();
        sb.append("activity: ").append(topName()).append('\n');
        sb.append("stack:");
        for (Entry e : stack) {
            sb.append(' ').append(e.activity.getClass().getSimpleName());
        }
        sb.append('\n');
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            sb.append("toast: ").append(toast).append('\n');
        }
        lastToast = toast;
        int n = 0;
        for (View w : windows()) {
            sb.append("-- window ").append(++n).append(": ").append(windowTitle(w)).append('\n');
            tree(w, 0, sb);
        }
        return sb.toString();
    }

    private static String windowTitle(View w) {
        ViewGroup.LayoutParams p = w.getLayoutParams();
        return p instanceof WindowManager.LayoutParams ? String.valueOf(((WindowManager.LayoutParams) p).getTitle()) : "";
    }

    private static void tree(View v, int depth, StringBuilder sb) {
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getName().startsWith("android.") ? v.getClass().getSimpleName() : v.getClass().getName());
        String id = idName(v);
        if (id != null) {
            sb.append(" #").append(id);
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) {
                sb.append(" \"").append(t.getText().toString().replace("\n", "\\n")).append('"');
            } else if (t.getHint() != null) {
                sb.append(" hint=\"").append(t.getHint()).append('"');
            }
        }
        if (v.getContentDescription() != null) {
            sb.append(" desc=\"").append(v.getContentDescription()).append('"');
        }
        if (v instanceof CompoundButton) {
            sb.append(((CompoundButton) v).isChecked() ? " [checked]" : " [unchecked]");
        }
        if (!v.isEnabled()) {
            sb.append(" [disabled]");
        }
        if (v.getVisibility() != View.VISIBLE) {
            sb.append(v.getVisibility() == View.GONE ? " [GONE]" : " [INVISIBLE]").append('\n');
            return;
        }
        sb.append(" ").append(v.getWidth()).append('x').append(v.getHeight()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                tree(g.getChildAt(i), depth + 1, sb);
            }
        }
    }

    /** Draws the shown windows, bottom first, as the screen shows them. */
    public Bitmap screenshot() {
        android.util.DisplayMetrics dm = app().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View w : windows()) {
            if (w.getWidth() == 0 || w.getHeight() == 0) {
                continue;
            }
            ViewGroup.LayoutParams p = w.getLayoutParams();
            if (p instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) p).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * ((WindowManager.LayoutParams) p).dimAmount), 0, 0, 0));
            }
            int[] at = new int[2];
            w.getLocationOnScreen(at);
            if (at[0] == 0 && at[1] == 0 && w.getWidth() < dm.widthPixels) {
                // a dialog or popup the window manager left at the corner: show it centred
                at[0] = (dm.widthPixels - w.getWidth()) / 2;
                at[1] = (dm.heightPixels - w.getHeight()) / 2;
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            w.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** How many colours the screen shows where the shown view with that id name (or "text") lies: 1 is a flat patch. */
    public int colours(String what) {
        View v = find(what);
        Bitmap shot = screenshot();
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (int x = Math.max(0, at[0]); x < Math.min(shot.getWidth(), at[0] + v.getWidth()); x++) {
            for (int y = Math.max(0, at[1]); y < Math.min(shot.getHeight(), at[1] + v.getHeight()); y++) {
                seen.add(shot.getPixel(x, y));
            }
        }
        return seen.size();
    }

    private String writeScreen(String name, String error) {
        String file = String.format("%02d-%s", step, name.replaceAll("[^\\p{L}\\p{N}_.-]+", "_"));
        if (file.length() > 60) {
            file = file.substring(0, 60);
        }
        StringBuilder text = new StringBuilder("== step " + step + ": " + name + "\n");
        if (events.length() > 0) {
            text.append(events);
            events.setLength(0);
        }
        if (error != null) {
            text.append("ERROR: ").append(error).append('\n');
        }
        try {
            text.append(screenText());
        } catch (Throwable t) {
            text.append("(screen not readable: ").append(stackText(t)).append(")\n");
        }
        try (FileOutputStream png = new FileOutputStream(new File(out, file + ".png"))) {
            screenshot().compress(Bitmap.CompressFormat.PNG, 100, png);
        } catch (Throwable t) {
            text.append("(no picture: ").append(t).append(")\n");
        }
        try {
            Files.write(new File(out, file + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
            try (PrintWriter log = new PrintWriter(new File(out, "logcat.txt"), "UTF-8")) {
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    log.println(item.type + "/" + item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + stackText(item.throwable)));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.out.print(text);
        return text.toString();
    }

    private void event(String line) {
        events.append("  > ").append(line).append('\n');
    }

    private static String stackText(Throwable t) {
        StringBuilder sb = new StringBuilder();
        for (Throwable c = t; c != null; c = c.getCause()) {
            sb.append(c == t ? "" : "\ncaused by: ").append(c);
            StackTraceElement[] st = c.getStackTrace();
            for (int i = 0; i < Math.min(8, st.length); i++) {
                sb.append("\n    at ").append(st[i]);
            }
        }
        return sb.toString();
    }
}
