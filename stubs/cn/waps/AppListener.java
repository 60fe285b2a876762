// Stand-in for the WAPS offer-wall SDK: told when the wall closes; not the real SDK.
package cn.waps;

public abstract class AppListener {
    public abstract void onOffersClose();
}
