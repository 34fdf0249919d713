package com.meituan.robust;

/**
 * What a loaded patch sets into an instrumented class's {@code changeQuickRedirect} field. Each
 * instrumented method asks {@link #isSupport} first; when it answers true the method's arguments are
 * handed to {@link #accessDispatch} and the method's own body is skipped.
 */
public interface ChangeQuickRedirect {

    Object accessDispatch(String methodName, Object[] paramArrayOfObject);

    boolean isSupport(String methodName, Object[] paramArrayOfObject);
}
