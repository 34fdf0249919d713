/*
 * Holds process-wide static state: three string-keyed HashMap caches for objects, reflected Method
 * handles and values, a public Context, and a fixed pool of five threads created through Jarvis
 * under the name lyingkit-executor.
 */
package com.meituan.android.nom.lyingkit;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class LyingKitHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static Map<String, Object> objectCache = new HashMap<>();
    private static Map<String, Method> methodCache = new HashMap<>();
    private static Map<String, Object> valueCache = new HashMap<>();
    public static Context context;
    private static final ExecutorService executor = Jarvis.newFixedThreadPool("lyingkit-executor", 5);

}
