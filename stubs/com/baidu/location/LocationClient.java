// Stand-in for the Baidu location SDK's LocationClient, not the Baidu SDK: it stands for the
// device's position. start() reports one network fix to the registered listeners on the main
// thread: 浙江省杭州市西湖区 at 30.27, 120.15, unless the system properties location.address,
// location.latitude and location.longitude say otherwise.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        final BDLocation location = new BDLocation(System.getProperty("location.address", "浙江省杭州市西湖区"),
                Double.parseDouble(System.getProperty("location.latitude", "30.27")),
                Double.parseDouble(System.getProperty("location.longitude", "120.15")));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    // Drops a fix not yet delivered.
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
