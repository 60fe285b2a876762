// Stand-in for the midi offer-wall SDK: told the points balance; not the real SDK.
package net.midi.wall.sdk;

public interface IAdWallGetPointsNotifier {
    void onReceivePoints(String currencyName, Integer pointTotal);

    void onFailReceivePoints();
}
