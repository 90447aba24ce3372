package com.lorvelix.task;

/**
 * Outcome of a task step: S is the success payload, F the failure payload.
 */
public interface TaskCallback<S, F> {

    public void onTaskSuccess(S result);

    public void onTaskFailed(F error);
}
