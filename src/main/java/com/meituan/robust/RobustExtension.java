package com.meituan.robust;

/**
 * A plug-in that PatchProxy asks about every instrumented call once it is registered; the one that
 * takes a call also answers it.
 */
public interface RobustExtension {

    Object accessDispatch(RobustArguments arguments);

    boolean isSupport(RobustArguments arguments);

    String describeSelfFunction();

    void notifyListner(String tag);
}
