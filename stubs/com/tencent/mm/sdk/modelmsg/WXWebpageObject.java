// Stand-in for the WeChat SDK: a web page to share; not the real SDK.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
