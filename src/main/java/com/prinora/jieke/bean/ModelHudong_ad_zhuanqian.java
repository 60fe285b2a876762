/*
 * Carries only a code string with a getter.
 */
package com.prinora.jieke.bean;

public class ModelHudong_ad_zhuanqian {
    private String code;

    public String getCode() {
        return code;
    }
}
