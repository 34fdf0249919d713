package com.dianping.archive;

/**
 * The DECODER a model class offers: it creates the model, which then reads its own members.
 */
public interface InstanceFactory<T> extends DecodingFactory<T> {
}
