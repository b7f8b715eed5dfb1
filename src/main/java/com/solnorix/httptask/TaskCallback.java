package com.solnorix.httptask;

/**
 * A {@link ResponseCallback} under its task-level name.
 */
public interface TaskCallback<T> extends ResponseCallback<T> {
}
