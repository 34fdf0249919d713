package com.meituan.msi.api;

public interface ResultCallback<T> {
    /**
     * Takes one result; the caller fixes its type T.
     */
    void accept(T result);
}
