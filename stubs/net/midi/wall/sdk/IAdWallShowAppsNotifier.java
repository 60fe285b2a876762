// Stand-in for the midi offer-wall SDK: told when the wall was shown or closed; not the real SDK.
package net.midi.wall.sdk;

public interface IAdWallShowAppsNotifier {
    void onShowApps();

    void onDismissApps();
}
