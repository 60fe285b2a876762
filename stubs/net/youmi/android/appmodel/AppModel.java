// Stand-in for the Youmi SDK's app model: an offered app; plain fields that AppModelJson reads and writes; not the real SDK.
package net.youmi.android.appmodel;

public class AppModel {
    private int version;
    private String platform;
    private int strategy;
    private long expire;
    private AppExtra extra;
    private AppDetail detail;
    private AppStats stats;
    private AppFlags flags;
    private AppRating rating;
    private AppLimits limits;
    private AppTaskList taskList;

    public int getVersion() {
        return version;
    }

    public String getPlatform() {
        return platform;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public AppExtra getExtra() {
        return extra;
    }

    public void setExtra(AppExtra extra) {
        this.extra = extra;
    }

    public AppDetail getDetail() {
        return detail;
    }

    public void setDetail(AppDetail detail) {
        this.detail = detail;
    }

    public AppStats getStats() {
        return stats;
    }

    public void setStats(AppStats stats) {
        this.stats = stats;
    }

    public AppFlags getFlags() {
        return flags;
    }

    public void setFlags(AppFlags flags) {
        this.flags = flags;
    }

    public AppRating getRating() {
        return rating;
    }

    public void setRating(AppRating rating) {
        this.rating = rating;
    }

    public AppLimits getLimits() {
        return limits;
    }

    public void setLimits(AppLimits limits) {
        this.limits = limits;
    }

    public AppTaskList getTaskList() {
        return taskList;
    }

    public void setTaskList(AppTaskList taskList) {
        this.taskList = taskList;
    }
}
