package com.solnorix.httptask.task;

/**
 * Background work with results on the main thread; the platform AsyncTask under this package's
 * name.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
