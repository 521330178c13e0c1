package com.brivonex.marriage.platform.event;

/**
 * Another screen reports a finished task by its id.
 */
public class TaskEvent {

    private String task_id;

    public TaskEvent(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_id() {
        return task_id;
    }
}
