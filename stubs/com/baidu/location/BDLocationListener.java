// Stand-in for the Baidu location SDK's listener interface, not the Baidu SDK.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
