// Stand-in for the Youmi SDK: told when the offer wall closes; not the real SDK.
package net.youmi.android.listener;

import android.content.Context;

public interface Interface_ActivityListener {
    void onActivityDestroy(Context context);
}
