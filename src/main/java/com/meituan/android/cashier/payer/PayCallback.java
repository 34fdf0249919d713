/*
 * Lists the events a payment reports back: success data, result text, cancellation or an error.
 */
package com.meituan.android.cashier.payer;

public interface PayCallback {
    void onSuccess(String data);

    void onResult(String data);

    void onCancel();

    void onError(Exception e);
}
