package com.sankuai.meituan.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.meituan.retrofit2.cache.ResponseCache;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Turns an interface of annotated methods into calls: create() returns an implementation whose
 * methods build requests against the base url, send them through the raw call factory (after the
 * interceptors and the response cache) and convert the responses.
 */
public final class Retrofit {
    private final Map<Method, ServiceMethod> serviceMethodCache = new ConcurrentHashMap<>();
    final RawCallFactoryContainer.RawCallFactory callFactory;
    final String baseUrl;
    final List<Converter.Factory> converterFactories;
    final List<CallAdapter.Factory> adapterFactories;
    final List<Interceptor2> interceptors;
    final ResponseCache cache;
    final Executor callbackExecutor;

    Retrofit(Builder builder) {
        this.callFactory = builder.callFactory;
        this.baseUrl = builder.baseUrl;
        this.converterFactories = Collections.unmodifiableList(new ArrayList<>(builder.converterFactories));
        this.adapterFactories = Collections.unmodifiableList(new ArrayList<>(builder.adapterFactories));
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.cache = builder.cache;
        this.callbackExecutor = builder.callbackExecutor;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                ServiceMethod serviceMethod = loadServiceMethod(method);
                return serviceMethod.callAdapter.adapt(new ClientCall<>(Retrofit.this, serviceMethod, args));
            }
        });
    }

    ServiceMethod loadServiceMethod(Method method) {
        ServiceMethod result = serviceMethodCache.get(method);
        if (result == null) {
            result = new ServiceMethod(this, method);
            serviceMethodCache.put(method, result);
        }
        return result;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public RawCallFactoryContainer.RawCallFactory callFactory() {
        return callFactory;
    }

    public ResponseCache cache() {
        return cache;
    }

    public List<Interceptor2> interceptors() {
        return interceptors;
    }

    public List<Converter.Factory> converterFactories() {
        return converterFactories;
    }

    public Executor callbackExecutor() {
        return callbackExecutor;
    }

    public CallAdapter<?, ?> callAdapter(Type returnType, Annotation[] annotations) {
        for (CallAdapter.Factory factory : adapterFactories) {
            CallAdapter<?, ?> adapter = factory.get(returnType, annotations, this);
            if (adapter != null) {
                return adapter;
            }
        }
        throw new IllegalArgumentException("Could not locate call adapter for " + returnType);
    }

    @SuppressWarnings("unchecked")
    public <T> Converter<ResponseBody, T> responseBodyConverter(Type type, Annotation[] annotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return (Converter<ResponseBody, T>) converter;
            }
        }
        throw new IllegalArgumentException("Could not locate ResponseBody converter for " + type);
    }

    @SuppressWarnings("unchecked")
    public <T> Converter<T, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<?, RequestBody> converter = factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, this);
            if (converter != null) {
                return (Converter<T, RequestBody>) converter;
            }
        }
        throw new IllegalArgumentException("Could not locate RequestBody converter for " + type);
    }

    @SuppressWarnings("unchecked")
    public <T> Converter<T, String> stringConverter(Type type, Annotation[] annotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<?, String> converter = factory.stringConverter(type, annotations, this);
            if (converter != null) {
                return (Converter<T, String>) converter;
            }
        }
        return (Converter<T, String>) BuiltInConverters.ToStringConverter.INSTANCE;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private RawCallFactoryContainer.RawCallFactory callFactory;
        private String baseUrl;
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.Factory> adapterFactories = new ArrayList<>();
        private final List<Interceptor2> interceptors = new ArrayList<>();
        private ResponseCache cache;
        private Executor callbackExecutor;

        public Builder() {
        }

        Builder(Retrofit retrofit) {
            this.callFactory = retrofit.callFactory;
            this.baseUrl = retrofit.baseUrl;
            // the built-in converters and adapters are added again by build()
            this.converterFactories.addAll(retrofit.converterFactories.subList(1, retrofit.converterFactories.size()));
            this.adapterFactories.addAll(retrofit.adapterFactories.subList(0, retrofit.adapterFactories.size() - 1));
            this.interceptors.addAll(retrofit.interceptors);
            this.cache = retrofit.cache;
            this.callbackExecutor = retrofit.callbackExecutor;
        }

        public Builder baseUrl(String baseUrl) {
            if (baseUrl == null) {
                throw new NullPointerException("baseUrl == null");
            }
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder callFactory(RawCallFactoryContainer.RawCallFactory factory) {
            if (factory == null) {
                throw new NullPointerException("factory == null");
            }
            this.callFactory = factory;
            return this;
        }

        /** A factory registered in RawCallFactoryContainer under that name. */
        public Builder callFactory(String name) {
            return callFactory(RawCallFactoryContainer.get(name));
        }

        /**
         * The network kernel's shared call factory ("oknv"). The kernel here has no mock tunnel, so
         * the injector's enableOkMock has nothing to switch off.
         */
        public Builder callFactoryWithInjector(com.sankuai.meituan.kernel.net.CallFactoryInjector injector) {
            return callFactory("oknv");
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            if (factory == null) {
                throw new NullPointerException("factory == null");
            }
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            if (factory == null) {
                throw new NullPointerException("factory == null");
            }
            adapterFactories.add(factory);
            return this;
        }

        public Builder addInterceptor(Interceptor2 interceptor) {
            if (interceptor == null) {
                throw new NullPointerException("interceptor == null");
            }
            interceptors.add(interceptor);
            return this;
        }

        public Builder addInterceptors(List<? extends Interceptor2> list) {
            if (list != null) {
                for (Interceptor2 interceptor : list) {
                    addInterceptor(interceptor);
                }
            }
            return this;
        }

        public Builder cache(ResponseCache cache) {
            this.cache = cache;
            return this;
        }

        public Builder callbackExecutor(Executor executor) {
            this.callbackExecutor = executor;
            return this;
        }

        public Retrofit build() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            if (callFactory == null) {
                callFactory = RawCallFactoryContainer.get("defaultokhttp");
            }
            if (callbackExecutor == null) {
                callbackExecutor = new MainThreadExecutor();
            }
            List<Converter.Factory> converters = new ArrayList<>();
            converters.add(new BuiltInConverters());
            converters.addAll(converterFactories);
            converterFactories.clear();
            converterFactories.addAll(converters);
            adapterFactories.add(new DefaultCallAdapterFactory());
            Retrofit retrofit = new Retrofit(this);
            converterFactories.remove(0);
            adapterFactories.remove(adapterFactories.size() - 1);
            return retrofit;
        }
    }

    static final class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    }
}
