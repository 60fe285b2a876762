// Stand-in for the WAPS offer-wall SDK: told the points balance; not the real SDK.
package cn.waps;

public interface UpdatePointsListener {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
