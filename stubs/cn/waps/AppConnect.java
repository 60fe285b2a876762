// Stand-in for the WAPS offer-wall SDK: the wall shows nothing and reports itself closed at once; getPoints reports 0; not the real SDK.
package cn.waps;

import android.content.Context;

public class AppConnect {
    private static AppConnect instance;
    private AppListener offersCloseListener;

    public static AppConnect getInstance(String appId, String channel, Context context) {
        return getInstance(context);
    }

    public static AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public void setOffersCloseListener(AppListener listener) {
        offersCloseListener = listener;
    }

    public void showOffers(Context context) {
        offersCloseListener.onOffersClose();
    }

    public void showOffers(Context context, String userId) {
        showOffers(context);
    }

    public void getPoints(UpdatePointsListener listener) {
        listener.getUpdatePoints("积分", 0);
    }

    public void close() {
        instance = null;
    }
}
