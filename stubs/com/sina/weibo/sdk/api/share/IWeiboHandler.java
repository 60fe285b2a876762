// Stand-in for the Weibo SDK: holds the listener of a share's answer; not the real SDK.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
