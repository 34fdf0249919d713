package com.dianping.dataservice;

/**
 * What a data service answers: the result, or the error that kept it from coming.
 */
public interface DataResponse extends RequestResult {

    Object result();

    Object error();

    @Override
    default Object getContent() {
        return result();
    }

    @Override
    default Object getMetadata() {
        return error();
    }
}
