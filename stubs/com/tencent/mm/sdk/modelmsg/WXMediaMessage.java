// Stand-in for the WeChat SDK: a share message around a web page; not the real SDK.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public WXWebpageObject webpage;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject webpage) {
        this.webpage = webpage;
    }
}
