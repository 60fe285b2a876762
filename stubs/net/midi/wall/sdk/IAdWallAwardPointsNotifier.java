// Stand-in for the midi offer-wall SDK: told when points were awarded; not the real SDK.
package net.midi.wall.sdk;

public interface IAdWallAwardPointsNotifier {
    void onAwardPoints(String currencyName, Integer pointTotal);

    void onFailAwardPoints();
}
