// Stand-in for the Youmi offer-wall SDK: the wall shows nothing, awards nothing and reports itself closed at once; not the real SDK.
package net.youmi.android.offers;

import android.content.Context;

import net.youmi.android.listener.Interface_ActivityListener;

public class OffersManager {
    private final Context context;

    private OffersManager(Context context) {
        this.context = context;
    }

    public static OffersManager getInstance(Context context) {
        return new OffersManager(context);
    }

    public void setCustomUserId(String userId) {
    }

    public void showOffersWall(Interface_ActivityListener listener) {
        listener.onActivityDestroy(context);
    }
}
