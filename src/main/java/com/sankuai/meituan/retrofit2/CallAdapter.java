package com.sankuai.meituan.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Adapts a Call of R into what a service method returns (a Call, an Observable, ...).
 */
public interface CallAdapter<R, T> {

    /** The type the response body is converted to, e.g. User for Call&lt;User&gt;. */
    Type responseType();

    T adapt(Call<R> call);

    /**
     * Makes adapters for the return types it handles; null for the others.
     */
    abstract class Factory {

        public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);
    }
}
