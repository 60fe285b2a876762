// Stand-in for the midi offer-wall SDK: the wall shows nothing and awards nothing; getPoints reports failure; not the real SDK.
package net.midi.wall.sdk;

import android.content.Context;

public class AdWall {
    public static void init(Context context, String appId, String appSecret) {
    }

    public static void getPoints(IAdWallGetPointsNotifier notifier) {
        notifier.onFailReceivePoints();
    }

    public static void showAppOffers(IAdWallShowAppsNotifier notifier) {
    }
}
