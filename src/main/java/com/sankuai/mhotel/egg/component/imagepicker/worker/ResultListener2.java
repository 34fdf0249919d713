/*
 * Callback for a task's start, success or failure with its result.
 */
package com.sankuai.mhotel.egg.component.imagepicker.worker;

public interface ResultListener2<Result> {
    void onSuccess(Result result);

    void onFailure(Result result);

    void onStart(Result result);
}
