/*
 * Carries only a code string with a getter.
 */
package com.prinora.jieke.bean;

public class ModelZhanshi_ad_make {
    private String code;

    public String getCode() {
        return code;
    }
}
