/*
 * Static entry points for reporting metrics: bundle download, unzip, load and execute, init
 * timings, page and render durations, exceptions, configuration cost, and frame-rate reporting for
 * a page. Each method wraps its arguments in an Object array with a matching Class array and hands
 * both to PatchProxy under a string key of its own. Past that check each body is empty, so without
 * a patch a call returns at once, records nothing and throws nothing of its own. Apart from
 * changeQuickRedirect the class holds no state, so nothing here enforces an order between calls,
 * such as pairing startReportFPS with stopReportFPS.
 */
package com.meituan.android.mrn.monitor;

import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Metric hooks do nothing unless a hotfix patch supplies an implementation.
public class MetricsUtil {
    /**
     * Passed to every PatchProxy call in this class and never assigned here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every reporting method is static, so an instance serves no purpose in the shown code.
     */
    public MetricsUtil() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54243204bd5a5b4af58715c7f565694d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54243204bd5a5b4af58715c7f565694d", new Class[0], Void.TYPE);
        }
    }

    /**
     * duration is boxed as a Long for the patch; nothing here fixes its unit or checks its sign.
     */
    public static void addAppInitEvent(String bundleName, String componentName, long duration) {
        if (PatchProxy.isSupport(new Object[]{bundleName, componentName, new Long(duration)}, null, changeQuickRedirect, true, "d5b75630197f085a733ca81b160760d2", 4611686018427387904L, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, componentName, new Long(duration)}, null, changeQuickRedirect, true, "d5b75630197f085a733ca81b160760d2", new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE);
        }
    }

    /**
     * success travels as a Byte of 1 or 0, while the type array lists Boolean.TYPE; the other
     * success flags in this class use the same encoding.
     */
    public static void addBundleDownloadEvent(String bundleName, String componentName, boolean success) {
        if (PatchProxy.isSupport(new Object[]{bundleName, componentName, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c79d4ac50e35a03aa2d113cf21b634fa", 4611686018427387904L, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, componentName, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c79d4ac50e35a03aa2d113cf21b634fa", new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
        }
    }

    /**
     * Same argument shape as the download and unzip events, but under its own key, so a patch can
     * cover one without the others.
     */
    public static void addBundleLoadEvent(String bundleName, String componentName, boolean success) {
        if (PatchProxy.isSupport(new Object[]{bundleName, componentName, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e815f1b34811777b54c13bb765e3017e", 4611686018427387904L, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, componentName, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e815f1b34811777b54c13bb765e3017e", new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
        }
    }

    /**
     * Carries a duration rather than a success flag; the long is boxed as a Long.
     */
    public static void addBundleLoadExecuteEvent(String bundleName, String componentName, long duration) {
        if (PatchProxy.isSupport(new Object[]{bundleName, componentName, new Long(duration)}, null, changeQuickRedirect, true, "805c75d78159acf4ea5b01ab756c1d35", 4611686018427387904L, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, componentName, new Long(duration)}, null, changeQuickRedirect, true, "805c75d78159acf4ea5b01ab756c1d35", new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE);
        }
    }

    /**
     * Any patch receives the three values in this order: bundle name, component name, success
     * byte.
     */
    public static void addBundleUnZipEvent(String bundleName, String componentName, boolean success) {
        if (PatchProxy.isSupport(new Object[]{bundleName, componentName, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a2a5d9c9bd3d3c09d6d612c13348879b", 4611686018427387904L, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, componentName, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a2a5d9c9bd3d3c09d6d612c13348879b", new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
        }
    }

    /**
     * message goes into the array unchanged, so a null bundle name or message reaches the patch as
     * null.
     */
    public static void addFatalExceptionEvent(String bundleName, String message) {
        if (PatchProxy.isSupport(new Object[]{bundleName, message}, null, changeQuickRedirect, true, "1a5e5d9905b2f06d2484f9ed5eeb9a3e", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, message}, null, changeQuickRedirect, true, "1a5e5d9905b2f06d2484f9ed5eeb9a3e", new Class[]{String.class, String.class}, Void.TYPE);
        }
    }

    /**
     * The only hook with no bundle or component name; it carries just the cost, boxed as a Long.
     */
    public static void addHornConfigCostEvent(long cost) {
        if (PatchProxy.isSupport(new Object[]{new Long(cost)}, null, changeQuickRedirect, true, "c1671634674945edba6317343babd554", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(cost)}, null, changeQuickRedirect, true, "c1671634674945edba6317343babd554", new Class[]{Long.TYPE}, Void.TYPE);
        }
    }

    /**
     * Takes a bundle name but no component name, unlike the other success events.
     */
    public static void addInitEvent(String bundleName, boolean success) {
        if (PatchProxy.isSupport(new Object[]{bundleName, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e41c986b802f2e13b431f60f39210316", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e41c986b802f2e13b431f60f39210316", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        }
    }

    /**
     * Same argument shape as the fatal and soft exception events, but under a separate key.
     */
    public static void addJSExceptionEvent(String bundleName, String message) {
        if (PatchProxy.isSupport(new Object[]{bundleName, message}, null, changeQuickRedirect, true, "9c67cfc731cd7398517e828290feb336", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, message}, null, changeQuickRedirect, true, "9c67cfc731cd7398517e828290feb336", new Class[]{String.class, String.class}, Void.TYPE);
        }
    }

    /**
     * Shares its signature with addRenderTimeEvent; only the key differs, so a patch tells the two
     * apart by key.
     */
    public static void addPageRenderTimeEvent(String bundleName, long duration) {
        if (PatchProxy.isSupport(new Object[]{bundleName, new Long(duration)}, null, changeQuickRedirect, true, "2570570adf62ae0cbde8f54b7b7a4173", 4611686018427387904L, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, new Long(duration)}, null, changeQuickRedirect, true, "2570570adf62ae0cbde8f54b7b7a4173", new Class[]{String.class, Long.TYPE}, Void.TYPE);
        }
    }

    /**
     * duration is boxed as a Long, exactly as in addPageRenderTimeEvent.
     */
    public static void addRenderTimeEvent(String bundleName, long duration) {
        if (PatchProxy.isSupport(new Object[]{bundleName, new Long(duration)}, null, changeQuickRedirect, true, "838c68dbe516b9e44a9009c51a8a4b36", 4611686018427387904L, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, new Long(duration)}, null, changeQuickRedirect, true, "838c68dbe516b9e44a9009c51a8a4b36", new Class[]{String.class, Long.TYPE}, Void.TYPE);
        }
    }

    /**
     * message is passed through unchanged; nothing here trims, truncates or checks it.
     */
    public static void addSoftExceptionEvent(String bundleName, String message) {
        if (PatchProxy.isSupport(new Object[]{bundleName, message}, null, changeQuickRedirect, true, "ce1019d7a478e9ddd53bc3916105c582", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, message}, null, changeQuickRedirect, true, "ce1019d7a478e9ddd53bc3916105c582", new Class[]{String.class, String.class}, Void.TYPE);
        }
    }

    /**
     * Takes the MRNInstance itself rather than a bundle name, so a patch receives the instance
     * object directly.
     */
    public static void startReportFPS(MRNInstance instance, String pageName) {
        if (PatchProxy.isSupport(new Object[]{instance, pageName}, null, changeQuickRedirect, true, "522b8e0c7fb9892ddf8ff161323cc1ce", 4611686018427387904L, new Class[]{MRNInstance.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{instance, pageName}, null, changeQuickRedirect, true, "522b8e0c7fb9892ddf8ff161323cc1ce", new Class[]{MRNInstance.class, String.class}, Void.TYPE);
        }
    }

    /**
     * This overload and the three-argument one each have their own key and Class array, so a patch
     * must cover each one separately.
     */
    public static void stopReportFPS(String bundleName, String pageName) {
        if (PatchProxy.isSupport(new Object[]{bundleName, pageName}, null, changeQuickRedirect, true, "a6c5b3593480943c275c14116ef9b2e1", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, pageName}, null, changeQuickRedirect, true, "a6c5b3593480943c275c14116ef9b2e1", new Class[]{String.class, String.class}, Void.TYPE);
        }
    }

    /**
     * Adds componentName between bundleName and pageName; the Class array lists three String
     * entries to match.
     */
    public static void stopReportFPS(String bundleName, String componentName, String pageName) {
        if (PatchProxy.isSupport(new Object[]{bundleName, componentName, pageName}, null, changeQuickRedirect, true, "4081092ce81450014d47bab78ebd3adc", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, componentName, pageName}, null, changeQuickRedirect, true, "4081092ce81450014d47bab78ebd3adc", new Class[]{String.class, String.class, String.class}, Void.TYPE);
        }
    }
}
