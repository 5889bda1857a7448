/*
 * Stand-in for ignition-core's IgnitedAsyncTaskContextHandler (com.github.ignition), written from
 * this app's callers; not the real library. A connected context that implements it gets the task's
 * callbacks first; returning true marks a callback handled.
 */
package com.github.ignition.core.tasks;

public interface IgnitedAsyncTaskContextHandler<ProgressT, ReturnT> {

    boolean onTaskStarted();

    boolean onTaskProgress(ProgressT... progress);

    boolean onTaskCompleted(ReturnT result);

    boolean onTaskSuccess(ReturnT result);

    boolean onTaskFailed(Exception error);
}
