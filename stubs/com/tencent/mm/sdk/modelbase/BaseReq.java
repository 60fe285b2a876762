// Stand-in for the WeChat SDK: a request to WeChat; not the real SDK.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
