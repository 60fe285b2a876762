/*
 * Hashes strings with MD5 over their UTF-8 bytes into 32 lowercase hex characters; the password
 * variant hands its input straight to the same hash.
 */
package com.prinora.jieke.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    // 小写十六进制 MD5 (UTF-8)
    public static String MD5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Masking with 0xff stops negative bytes from sign-extending, so byte -1 prints as
                // ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    // 发给服务器的密码
    public static String MD5Pwd(String pwd) {
        return MD5(pwd);
    }
}
