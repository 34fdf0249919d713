/*
 * Hooks instrumented methods so that configured commands can record data around their calls. For
 * each intercepted call, isSupport runs isEnable, which traces the method number and looks up a
 * command. When the command needs the method's result, isEnable returns true so that
 * accessDispatch runs invoke; otherwise it reports only start data and lets the original body run.
 * isEnable hands the command and the caller details to invoke through per-thread caches, so the
 * two must run in that order on one thread. invoke calls the original method again by reflection
 * and reports start and end data together, while a per-thread toggle and map keep that re-entered
 * call from being dispatched a second time.
 */
package com.meituan.android.common.holmes;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.method.MethodEndArgs;
import com.meituan.android.common.holmes.commands.method.MethodStartArgs;
import com.meituan.android.common.holmes.trace.TraceDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustArguments;
import com.meituan.robust.RobustExtension;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolmesRobustExtension implements RobustExtension {

    /**
     * Each method below first passes its arguments and this field to PatchProxy.isSupport; when
     * that returns true, the value from PatchProxy.accessDispatch is returned and the rest of the
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Describes one intercepted call: the class and method name taken from the frame found just
     * below PatchProxy.isSupport, plus the remaining frames of the caller chain, innermost first.
     */
    private static class MethodCalls {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String className;
        private String methodName;
        private List<StackTraceElement> previousStackTrace;

        public MethodCalls(String className, String methodName,
                           List<StackTraceElement> previousStackTrace) {
            Object[] patchArgs = {className, methodName, previousStackTrace};
            if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, false, "32a81ef928f132b7e5a196bf30d4ae37", 4611686018427387904L)) {
                PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, false, "32a81ef928f132b7e5a196bf30d4ae37");
                return;
            }
            this.className = className;
            this.methodName = methodName;
            this.previousStackTrace = previousStackTrace;
        }
    }

    /**
     * Per-thread flag, false by default, that tells a method's first interception apart from the
     * re-entry caused by invoke's reflective call.
     */
    private static final ThreadLocal<Boolean> isReflected = new ThreadLocal<Boolean>() {
        @Override
        public Boolean initialValue() {
            return false;
        }
    };

    /**
     * Per-thread map from a key built by getMethodClassMapKey to the class whose method invoke is
     * calling by reflection at that moment; invoke adds the entry before the call and removes it
     * in finally.
     */
    private static final ThreadLocal<Map<String, String>> methodClassMap = new ThreadLocal<Map<String, String>>() {
        @Override
        public Map<String, String> initialValue() {
            return new HashMap<>();
        }
    };
    /**
     * Together with commandInfoCache, carries the caller details and the command from isEnable to
     * the following invoke on the same thread; both are only ever set, so each intercepted call
     * overwrites them.
     */
    private static final ThreadLocal<MethodCalls> methodCallsCache = new ThreadLocal<>();
    private static final ThreadLocal<CommandManager.CommandInfo> commandInfoCache = new ThreadLocal<>();

    // methodValue 中该位被置上时不做 trace
    private static final long ORIGIN_BIT_VALUE = 0x2000000000000000L;

    @Override
    public Object accessDispatch(RobustArguments arguments) {
        Object[] patchArgs = {arguments};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, false, "4f7f8e07d728fd96938e9c5affe39289", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, false, "4f7f8e07d728fd96938e9c5affe39289");
        }
        // With null arguments nothing is invoked, and null goes back to the dispatcher.
        if (arguments != null) {
            return invoke(arguments.current,
                    arguments.methodNumber,
                    arguments.methodValue,
                    arguments.paramsArray,
                    arguments.paramsClassTypes,
                    arguments.returnType);
        } else {
            return null;
        }
    }

    @Override
    public boolean isSupport(RobustArguments arguments) {
        Object[] patchArgs = {arguments};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, false, "09a6b450b0178babfb92328206de7562", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, false, "09a6b450b0178babfb92328206de7562");
        }
        if (arguments != null) {
            return isEnable(arguments.current,
                    arguments.methodNumber,
                    arguments.methodValue,
                    arguments.paramsArray,
                    arguments.paramsClassTypes,
                    arguments.returnType);
        } else {
            return false;
        }
    }

    @Override
    public String describeSelfFunction() {
        return "com.meituan.android.common.holmes 动态日志";
    }

    @Override
    public void notifyListner(String tag) {

    }

    /**
     * Decides whether the intercepted call is dispatched to invoke (true) or left to its original
     * body (false), and runs the start commands itself on the false paths that reach a command.
     * Tracing happens before any command check, so a method with no command is still traced unless
     * the origin bit is set in methodValue.
     */
    private static boolean isEnable(@Nullable Object current,
                                    String methodNumber,
                                    long methodValue,
                                    @Nullable Object[] paramsArray,
                                    @Nullable Class<?>[] paramsClassTypes,
                                    @NonNull Class<?> returnType) {
        Object[] patchArgs = {current, methodNumber, methodValue, paramsArray, paramsClassTypes, returnType};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, true, "130c813a4ca97186e1a2bfd19ed8265d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, true, "130c813a4ca97186e1a2bfd19ed8265d");
        }
        // 统一 trace
        if ((methodValue & ORIGIN_BIT_VALUE) == 0) {
            TraceDelegate.getInstance().trace(methodNumber);
        }

        if (!CommandManager.isHit(methodNumber)) {
            return false;
        }

        CommandManager.CommandInfo commandInfo = CommandManager.getCommandInfoByMethod(methodNumber);
        if (commandInfo == null) {
            return false;
        }

        // Cached before the empty check so that a later invoke on this thread sees the command for
        // this call.
        commandInfoCache.set(commandInfo);

        if (commandInfo.isEmpty()) {
            return false;
        }

        // Booleans are converted before the arguments go into MethodStartArgs, so commands see
        // Boolean values.
        replaceArgs(paramsArray, paramsClassTypes);
        // Null when no PatchProxy.isSupport frame is on the stack or nothing lies below it; the
        // call is then not intercepted.
        final MethodCalls methodCalls = getCurrentMethodCalls();
        if (methodCalls == null) {
            return false;
        }
        methodCallsCache.set(methodCalls);
        MethodStartArgs startArgs = new MethodStartArgs(current, methodNumber, paramsArray, paramsClassTypes,
                methodCalls.className, methodCalls.methodName, methodCalls.previousStackTrace);

        // Commands that need the method's return value or exception go through invoke; all others
        // get their start data here, and the original body runs.
        if (commandInfo.needReflect()) {
            String methodClass = methodCalls.className;
            // This is the same key that invoke stores while it reflects; for example, a receiver
            // with hash 12345 calling foo(int) that returns void gives "12345/foo(int)void".
            String methodCacheKey = getMethodClassMapKey(current, methodClass, getMethodSignature(
                    methodCalls.methodName, paramsClassTypes, returnType));
            String ownerClass = methodClassMap.get().get(methodCacheKey);

            // 同签名方法正由另一个类反射执行中，只做 onMethodStart
            if (ownerClass != null && !ownerClass.equals(methodClass)) {
                //执行onMethodStart的动作
                executeAndReportOnMethodStart(startArgs, commandInfo);
                // The key holds no class name, so a super call with the same signature on the same
                // receiver lands here while the subclass method is being reflected. Method.invoke
                // dispatches virtually, so reflecting this method would run the override again;
                // returning false runs this body directly.
                return false;
            }

            // The first pass sees false, stores true and returns true, so accessDispatch runs
            // invoke. invoke's reflective call then re-enters here, sees true, stores false and
            // returns false, so the original body runs once and the flag ends at false.
            boolean isReflect = isReflected.get();
            isReflected.set(!isReflect);
            return !isReflect;
        } else {
            executeAndReportOnMethodStart(startArgs, commandInfo);
            return false;
        }
    }

    /**
     * Rewrites paramsArray in place: each boolean-typed slot holding a Byte becomes false for 0
     * and true otherwise (Byte 2 becomes true). A converted value is a Boolean, not a Byte, so
     * calling this again on the same array changes nothing.
     */
    private static void replaceArgs(@Nullable Object[] paramsArray, @Nullable Class<?>[] paramsClassTypes) {
        Object[] patchArgs = {paramsArray, paramsClassTypes};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, true, "17c26a002c786bac657d85c3ee6d1baf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, true, "17c26a002c786bac657d85c3ee6d1baf");
            return;
        }
        // boolean 参数以 Byte 传入，这里转回 Boolean
        if (paramsArray != null && paramsClassTypes != null) {
            for (int i = 0; i < paramsArray.length; ++i) {
                Class clz = paramsClassTypes[i];
                Object value = paramsArray[i];
                if (clz == boolean.class && (value instanceof Byte)) {
                    paramsArray[i] = ((Byte) value).byteValue() != 0;
                }
            }
        }
    }

    /**
     * Runs the command's start actions and hands the resulting data to the reporter
     * asynchronously; used on the paths that are not dispatched to invoke.
     */
    private static void executeAndReportOnMethodStart(@NonNull MethodStartArgs startArgs,
                                                      @NonNull CommandManager.CommandInfo commandInfo) {
        Object[] patchArgs = {startArgs, commandInfo};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, true, "e0dc35efd9d5d11ccba4c6dd9e0eb85e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, true, "e0dc35efd9d5d11ccba4c6dd9e0eb85e");
            return;
        }
        List<Data> dataList = CommandManager.executeOnMethodStart(startArgs, commandInfo);
        Reporter.reportDataAsync(dataList);
    }

    /**
     * The dispatched path: reads the command and call details that isEnable cached on this thread,
     * runs the start commands, calls the original method by reflection, then runs the end commands
     * with its return value or throwable and reports start and end data in one batch. Returns null
     * without calling the method when a cache is empty or the command is empty.
     */
    private static Object invoke(@Nullable Object current,
                                 String methodNumber,
                                 long methodValue,
                                 @Nullable Object[] paramsArray,
                                 @Nullable Class<?>[] paramsClassTypes,
                                 @NonNull Class<?> returnType) {
        Object[] patchArgs = {current, methodNumber, methodValue, paramsArray, paramsClassTypes, returnType};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, true, "ecb91b472acbc5192e27d521e6831458", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, true, "ecb91b472acbc5192e27d521e6831458");
        }
        CommandManager.CommandInfo commandInfo = commandInfoCache.get();
        if (commandInfo == null) {
            return null;
        }

        if (commandInfo.isEmpty()) {
            return null;
        }

        final MethodCalls methodCalls = methodCallsCache.get();
        if (methodCalls == null) {
            return null;
        }

        String methodClass = methodCalls.className;
        String methodName = methodCalls.methodName;
        // 这里把参数进行转换
        replaceArgs(paramsArray, paramsClassTypes);

        MethodStartArgs startArgs = new MethodStartArgs(current, methodNumber, paramsArray, paramsClassTypes,
                methodClass, methodName, methodCalls.previousStackTrace);
        // Must equal the key isEnable computes for the re-entered call, so that its ownerClass
        // lookup finds this class and takes the toggle path.
        String methodCacheKey = getMethodClassMapKey(current, methodClass, getMethodSignature(methodName,
                paramsClassTypes, returnType));

        // Start data is held back and reported together with the end data.
        List<Data> dataList = CommandManager.executeOnMethodStart(startArgs, commandInfo);

        Object ret = null;
        Throwable throwable = null;
        try {
            // Registered before the reflective call so that nested intercepted calls on this
            // thread can see which class is being reflected; the finally block removes it even
            // when debug mode throws.
            methodClassMap.get().put(methodCacheKey, methodClass);
            try {
                // Re-enters the instrumented method, where the toggle makes isSupport return
                // false, so the original body runs; an exception from that body arrives wrapped in
                // InvocationTargetException.
                ret = invoke(methodClass, methodName, paramsClassTypes, current, paramsArray);
            } catch (Throwable t) {
                throwable = t;
                // 如果是Debug模式，直接把这个异常抛出去
                if (Holmes.isDebug()) {
                    throw new RuntimeException(throwable);
                }
            }
            // End commands receive both the return value and the caught throwable; a method that
            // threw leaves ret null, and a method that returned normally leaves throwable null.
            List<Data> methodEndDataList = CommandManager.executeOnMethodEnd(
                    new MethodEndArgs(startArgs, ret, throwable), commandInfo);
            dataList.addAll(methodEndDataList);
            Reporter.reportDataAsync(dataList);
        } finally {
            methodClassMap.get().remove(methodCacheKey);
        }
        // In non-debug mode an exception thrown by the method is rethrown after the end data is
        // reported; any other failure returns null and is only visible in the end data.
        if (throwable instanceof InvocationTargetException && throwable.getCause() != null) {
            HolmesRobustExtension.<RuntimeException>rethrowUnchecked(throwable.getCause());
        }
        return ret;
    }

    /**
     * Throws any Throwable without declaring it: the cast to T is erased at runtime and the call
     * site picks RuntimeException for T, so checked exceptions from the original method pass
     * through unchanged.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Resolves the class by name and finds the method by name and exact parameter types.
     * getDeclaredMethod sees only methods declared on that class, not inherited ones, and
     * setAccessible allows private methods to be called; Method.invoke ignores o for static
     * methods.
     */
    private static Object invoke(String methodClass, String methodName, Class<?>[] paramClassArray, Object o,
                                 Object[] paramArray) throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException, ClassNotFoundException {
        Object[] patchArgs = {methodClass, methodName, paramClassArray, o, paramArray};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, true, "56303605df760da51914caa2376b3283", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, true, "56303605df760da51914caa2376b3283");
        }

        Class clz = Class.forName(methodClass);
        Method method = clz.getDeclaredMethod(methodName, paramClassArray);
        method.setAccessible(true);
        return method.invoke(o, paramArray);
    }

    /**
     * Builds the key as the class name when there is no receiver, otherwise as the receiver's
     * hashCode, followed by "/" and the signature; for example, a static foo(int) returning void
     * in class Util gives "Util/foo(int)void".
     */
    @NonNull
    private static String getMethodClassMapKey(@Nullable Object current, @NonNull String methodClass,
                                               @NonNull String methodSignature) {
        Object[] patchArgs = {current, methodClass, methodSignature};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, true, "cbf163a54f1522a55dce9a85166578b0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, true, "cbf163a54f1522a55dce9a85166578b0");
        }
        if (current == null) {
            return methodClass + "/" + methodSignature;
        } else {
            return current.hashCode() + "/" + methodSignature;
        }
    }

    /**
     * Formats name(paramTypes)returnType using Class.getName; foo taking int and String and
     * returning void gives "foo(int,java.lang.String)void", and null parameter types give
     * "foo()void".
     */
    @NonNull
    private static String getMethodSignature(@NonNull String methodName,
                                             @Nullable Class<?>[] paramsClassTypes,
                                             @NonNull Class<?> returnType) {
        Object[] patchArgs = {methodName, paramsClassTypes, returnType};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, true, "66d9d0cb2aa8444bd5c63f11b7320ece", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, true, "66d9d0cb2aa8444bd5c63f11b7320ece");
        }
        StringBuilder methodSignatureBuilder = new StringBuilder().append(methodName).append("(");
        if (paramsClassTypes != null) {
            int length = paramsClassTypes.length;
            for (int i = 0; i < length; ++i) {
                methodSignatureBuilder.append(paramsClassTypes[i].getName());
                // Adds a comma between entries only, so no comma trails the last type.
                if (i != length - 1) {
                    methodSignatureBuilder.append(",");
                }
            }
        }
        methodSignatureBuilder.append(")").append(returnType.getName());
        return methodSignatureBuilder.toString();
    }

    /**
     * Finds the intercepted method from the current stack. Frames up to and including the first
     * PatchProxy.isSupport frame are skipped and every later frame is kept in order. The first
     * kept frame supplies the class and method name, and the rest become the caller chain.
     */
    private static MethodCalls getCurrentMethodCalls() {
        Object[] patchArgs = {};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, true, "9c153e4037d4ffea9a3b5c226b7143f6", 4611686018427387904L)) {
            return (MethodCalls) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, true, "9c153e4037d4ffea9a3b5c226b7143f6");
        }
        StackTraceElement[] stackElement = new Throwable().getStackTrace();
        List<StackTraceElement> reversedElements = new ArrayList<>();
        boolean stackReady = false;
        for (int i = 0; i < stackElement.length; ++i) {
            StackTraceElement element = stackElement[i];
            if (stackReady) {
                reversedElements.add(element);
            } else {
                String methodName = element.getMethodName();
                if (TextUtils.equals(element.getClassName(), PatchProxy.class.getName()) &&
                        TextUtils.equals(methodName, "isSupport")) {
                    stackReady = true;
                }
            }
        }

        // With no PatchProxy.isSupport frame, or none below it, there is no call to describe.
        if (reversedElements.isEmpty()) {
            return null;
        }
        StackTraceElement beArtered = reversedElements.remove(0);
        String className = beArtered.getClassName();
        String methodName = beArtered.getMethodName();
        // An empty class or method name yields null, which makes isEnable return false.
        if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(methodName)) {
            return new MethodCalls(className, methodName, reversedElements);
        } else {
            return null;
        }
    }
}
