/*
 * Generic callback that receives a request's result data of type T.
 */
package com.meituan.epassport.subaccount.rmsaccount;

public interface OnSuccessListener<T> {
    void onSuccess(T t);
}
