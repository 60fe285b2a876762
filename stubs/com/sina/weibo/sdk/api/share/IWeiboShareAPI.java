// Stand-in for the Weibo SDK: the share handle; the app never gets one, so nothing implements it; not the real SDK.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    void sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    void handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
