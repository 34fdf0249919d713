package com.meituan.android.paycommon.lib.asynctask;

import android.os.AsyncTask;

/**
 * Base of the pay module's tasks: the platform AsyncTask, run on the executor the subclass picks.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
