// Stand-in for the Youmi SDK's app model: an app's extra texts; plain fields that AppModelJson reads and writes; not the real SDK.
package net.youmi.android.appmodel;

public class AppExtra {
    private String ua;
    private String extra;
    private String remark;
    private String ssd;
    private String memo;
    private int weight;
    private long loyal;

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSsd() {
        return ssd;
    }

    public void setSsd(String ssd) {
        this.ssd = ssd;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public long getLoyal() {
        return loyal;
    }

    public void setLoyal(long loyal) {
        this.loyal = loyal;
    }
}
