// Stand-in for the midi offer-wall SDK: told when points were spent; not the real SDK.
package net.midi.wall.sdk;

public interface IAdWallSpendPointsNotifier {
    void onSpendPoints(String currencyName, Integer pointTotal);

    void onFailSpendPoints();
}
