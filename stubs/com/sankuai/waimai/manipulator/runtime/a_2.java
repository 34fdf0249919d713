// Stand-in for the method hook tool's hook result: tells the call site whether to run the original method.
package com.sankuai.waimai.manipulator.runtime;

public class a_2<T> {
    /** true: the call site goes on with the original method; false: the hook handled it and value is the result */
    public final boolean proceed;
    public final T value;

    private a_2(boolean proceed, T value) {
        this.proceed = proceed;
        this.value = value;
    }

    /** the hook handled the call; the original method does not run */
    public static <T> a_2<T> a() {
        return new a_2<>(false, null);
    }

    /** the hook handled the call and gives this as its result */
    public static <T> a_2<T> a(T value) {
        return new a_2<>(false, value);
    }
}
