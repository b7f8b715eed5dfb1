package com.solnorix.admin.commons.callback;

import com.solnorix.admin.commons.d.UploadCallback;

/**
 * Result of an asynchronous task: onSuccess with the result or onError. The same shape as
 * {@link UploadCallback}, so it can stand wherever an upload callback is taken.
 */
public interface ResultCallback<T> extends UploadCallback<T> {
}
