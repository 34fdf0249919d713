/*
 * Offers a static API for registering exception handlers and for reading or resetting Java and JNI
 * exception counts, but every method body is empty or returns zero, so calls have no effect and
 * need no order.
 */
package com.meituan.snare;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

@Deprecated
public class ExceptionHandlerManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Context context;
    private static ArrayList<ExceptionHandler> handlers = new ArrayList<>();
    private static final Object LOCK = new Object();
    private static boolean isInit = false;

    public ExceptionHandlerManager() {
    }

    private static void init() {
    }

    /**
     * Leaves the handlers list unchanged, and a null handler is accepted because the argument is
     * never read.
     */
    public static void register(ExceptionHandler handler) {
    }

    public static void unregister(ExceptionHandler handler) {
    }

    /**
     * Returns 0 for any context, including null, as do the other count getters.
     */
    @Deprecated
    public static int getJavaExceptionCount(Context context) {
        return 0;
    }

    @Deprecated
    public static int getJNIExceptionCount(Context context) {
        return 0;
    }

    @Deprecated
    public static int getTotalCount(Context context) {
        return 0;
    }

    /**
     * The type argument selects nothing, so every value yields 0.
     */
    @Deprecated
    public static int getCount(Context context, int type) {
        return 0;
    }

    /**
     * Has no effect, so a later count read still returns 0.
     */
    @Deprecated
    public static void resetAll(Context context) {
    }

    @Deprecated
    public static void resetJavaExceptionCount(Context context) {
    }

    @Deprecated
    public static void resetJNIExceptionCount(Context context) {
    }

    @Deprecated
    public static void reset(Context context, int type) {
    }
}
