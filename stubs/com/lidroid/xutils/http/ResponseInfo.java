// Small replacement for xUtils 2: a reply; result holds its body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public T result;
}
