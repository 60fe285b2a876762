// Stand-in for the Youmi SDK's app model: an app's limit; plain fields that AppModelJson reads and writes; not the real SDK.
package net.youmi.android.appmodel;

public class AppLimits {
    private int limit;
    private long duration;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
