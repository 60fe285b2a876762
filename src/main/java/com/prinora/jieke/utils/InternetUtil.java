/*
 * Performs a blocking HTTP request on the calling thread and returns the whole body decoded as
 * UTF-8, or an empty string when opening or reading fails.
 */
package com.prinora.jieke.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class InternetUtil {

    // 同步 GET, 返回内容 (失败时为 "")
    public static String inter(String url) {
        // try-with-resources closes the stream on both the success path and the failure path.
        try (InputStream in = new URL(url).openConnection().getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
