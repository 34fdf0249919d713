package com.sankuai.mhotel.start;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the app as a phone does (Application and launcher from src/main/AndroidManifest.xml, against the
 * stand-in server) and runs a person's steps from a script; what each step shows goes to target/start/.
 *
 * <pre>
 * mvn -q -B test -Dtest=StartRunner [-Dstart.script=FILE | -Dstart.steps='type x a; tap y; ...']
 * </pre>
 * Script lines (or steps split by ';'): {@code open NAME|imhotel://...|http... [key=value...]},
 * {@code type ID TEXT}, {@code tap ID|"TEXT"}, {@code back}, {@code wait MS}; '#' starts a comment.
 * The app is launched before the first line.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class StartRunner {

    static final String SERVER = "com.sankuai.mhotel.standin.StandInServer";

    static String manifestApplication() {
        try {
            String manifest = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<application[^>]*?android:name=\"([^\"]+)\"", Pattern.DOTALL).matcher(manifest);
            return m.find() ? m.group(1) : null;
        } catch (Exception e) {
            return null;
        }
    }

    static boolean inBuild(String className) {
        try {
            Class.forName(className, false, StartRunner.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Starts the backend stand-in server (stubs/); returns its base URL, or null while it is not in the build. */
    static String startServer() {
        try {
            return (String) Class.forName(SERVER).getMethod("start").invoke(null);
        } catch (ClassNotFoundException e) {
            System.out.println("NOT IN THE BUILD: " + SERVER + " (the backend stand-in); the app has no server");
            return null;
        } catch (Exception e) {
            throw new RuntimeException("starting " + SERVER, e);
        }
    }

    /** Points the app's base URLs at the server; after the Application's onCreate. */
    static void pointApp(String base) {
        if (base == null) {
            return;
        }
        try {
            Class.forName(SERVER).getMethod("pointApp", String.class).invoke(null, base);
        } catch (Exception e) {
            throw new RuntimeException("pointing the app at " + base, e);
        }
    }

    static void stopServer() {
        try {
            Class.forName(SERVER).getMethod("stop").invoke(null);
        } catch (Exception ignored) {
            // no server was started
        }
    }

    private static String base;

    @BeforeClass
    public static void server() {
        Assume.assumeTrue("StartRunner runs when asked: -Dtest=StartRunner, -Dstart.script or -Dstart.steps",
                System.getProperty("start.script") != null || System.getProperty("start.steps") != null
                        || System.getProperty("test", "").contains("StartRunner"));
        String app = manifestApplication();
        if (app != null && !inBuild(app)) {
            System.out.println("NOT IN THE BUILD: " + app + " (the Application the manifest names); nothing to start");
            Assume.assumeTrue(false);
        }
        base = startServer();
    }

    @After
    public void endProcess() {
        Phone.restoreSystemInstrumentation();
    }

    @AfterClass
    public static void shutdown() {
        stopServer();
    }

    @Test
    public void run() throws Exception {
        Phone phone = new Phone(new File("target/start"));
        System.out.println("stand-in server: " + base + "; application: " + phone.app().getClass().getName());
        phone.launch();
        // a first start asks for the privacy consent before anything else; the Application's onCreate waits for it
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        pointApp(base);
        runScript(phone, script());
        System.out.println("screens: " + new File("target/start").getAbsolutePath());
    }

    /** Runs a person's steps on the phone. */
    static void runScript(Phone phone, List<String> lines) {
        for (String line : lines) {
            List<String> words = words(line);
            if (words.isEmpty()) {
                continue;
            }
            String cmd = words.get(0);
            switch (cmd) {
                case "open":
                    phone.open(words.get(1), words.subList(2, words.size()).toArray(new String[0]));
                    break;
                case "type":
                    String text = String.join(" ", words.subList(2, words.size()));
                    phone.type(words.get(1), text.matches("\".*\"") ? text.substring(1, text.length() - 1) : text);
                    break;
                case "tap":
                    phone.tap(words.get(1));
                    break;
                case "back":
                    phone.back();
                    break;
                case "wait":
                    phone.await(words.size() > 1 ? Long.parseLong(words.get(1)) : 1000);
                    break;
                default:
                    System.out.println("?? unknown step: " + line);
            }
        }
    }

    static List<String> script() throws Exception {
        String file = System.getProperty("start.script");
        if (file != null) {
            return Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        }
        String steps = System.getProperty("start.steps");
        return steps == null ? new ArrayList<>() : Arrays.asList(steps.split("\\s*[;\\n]\\s*"));
    }

    /** Splits a line into words; "quoted text" stays one word with its quotes (tap "登录"). */
    static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        String s = line.trim();
        if (s.startsWith("#")) {
            return words;
        }
        Matcher m = Pattern.compile("\"[^\"]*\"|\\S+").matcher(s);
        while (m.find()) {
            words.add(m.group());
        }
        return words;
    }
}
