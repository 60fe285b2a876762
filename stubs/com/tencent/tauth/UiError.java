// Stand-in for the QQ SDK: the error a share listener receives; not the real SDK.
package com.tencent.tauth;

public class UiError {
}
