package com.lorvelix.task;

/**
 * State of a queued task; getValue() is the code stored in the UploadSession table.
 */
public enum TaskState {
    FAILED(-1),
    SUCCESS(0),
    PENDING(Integer.MAX_VALUE);

    private final int value;

    private TaskState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
