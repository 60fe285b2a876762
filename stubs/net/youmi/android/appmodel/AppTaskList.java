// Stand-in for the Youmi SDK's app model: an app's task list; plain fields that AppModelJson reads and writes; not the real SDK.
package net.youmi.android.appmodel;

import java.util.ArrayList;
import java.util.List;

public class AppTaskList {
    private long interval;
    private final List<AppTask> tasks = new ArrayList<AppTask>();

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public List<AppTask> getTasks() {
        return tasks;
    }

    public void addTask(AppTask task) {
        tasks.add(task);
    }
}
