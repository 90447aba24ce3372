package com.lorvelix.task;

/**
 * Base for tasks. T is the request type and must extend Task.
 */
public abstract class BaseTask<T extends Task> {

    // Hook for subclasses; does nothing by default
    protected void onStart() {
    }
}
