// Stand-in for the Weibo SDK: a share message of text and an image; not the real SDK.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
