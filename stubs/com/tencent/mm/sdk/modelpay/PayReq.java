// Stand-in for the WeChat SDK: a pay request (only what the app sets); not the real SDK.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String extData;
}
