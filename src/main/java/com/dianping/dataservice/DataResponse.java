package com.dianping.dataservice;

/**
 * What a data service answers: the result, or the error that kept it from coming.
 */
public interface DataResponse {

    Object result();

    Object error();
}
