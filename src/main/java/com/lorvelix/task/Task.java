package com.lorvelix.task;

/**
 * Data of one upload or download job.
 */
public class Task {
    public String name;
    public String url;
    public String fileName;
    public String fileType;
    public TaskState status;
}
